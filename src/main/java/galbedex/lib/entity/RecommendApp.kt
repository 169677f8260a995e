/*
 * Holds one recommended app's display data; sort defaults to 0.
 */
package galbedex.lib.entity

class RecommendApp {
    var name: String? = null
    var title: String? = null
    var packageName: String? = null
    var imageUrl: String? = null
    var markets: String? = null
    var detailUrl: String? = null
    var sort: Int? = 0
}
