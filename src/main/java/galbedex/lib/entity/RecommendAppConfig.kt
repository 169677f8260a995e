/*
 * Holds the recommended-app list plus its display settings; the boolean flags default to false,
 * while apps and loopDuration start as null.
 */
package galbedex.lib.entity

class RecommendAppConfig {
    var apps: MutableList<RecommendApp>? = null
    var dimensionRatio: String? = null    // 宽:高
    var loopDuration: Int? = null
    var display: Boolean? = false
    var single: Boolean? = false
    var clickable: Boolean? = false
    var closeable: Boolean? = false
}
