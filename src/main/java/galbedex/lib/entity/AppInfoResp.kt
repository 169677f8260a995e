package galbedex.lib.entity

/**
 * Wraps the app info as data alongside the shared code and msg.
 */
class AppInfoResp : Resp() {
    /**
     * Null until filled from the response, so readers handle its absence.
     */
    var data: AppInfo? = null
}
