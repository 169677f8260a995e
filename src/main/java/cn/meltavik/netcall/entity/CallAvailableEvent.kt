/*
 * Push reply stating whether a call can go ahead, with reason, channel and sender; every field may
 * be null.
 */
package cn.meltavik.netcall.entity

class CallAvailableEvent: PushEvent() {
    var canCall: Boolean? = null
    var reason: String? = null
    var channelId: String? = null
    /** 他们的 userId */
    var fromUserId: String? = null
}
