package galbedex.lib.entity

/**
 * SMS service keys, from the app config or the manifest meta-data.
 */
class MobTechApp {
    /**
     * All four keys are nullable, and a source may omit any of them.
     */
    var appId: String? = null
    var appKey: String? = null
    var appSecret: String? = null
    var tempCode: String? = null
}
