package galbedex.lib.entity

/**
 * Wraps the app config as data alongside the shared code and msg.
 */
class AppConfigResp : Resp() {
    /**
     * Null until filled from the response, so readers handle its absence.
     */
    var data: AppConfig? = null
}
