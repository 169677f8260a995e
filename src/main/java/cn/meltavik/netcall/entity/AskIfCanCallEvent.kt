/*
 * Push message asking whether a call is possible; it adds only the sender's id to msgType.
 */
package cn.meltavik.netcall.entity

class AskIfCanCallEvent: PushEvent() {
    /** 他们的 userId */
    var fromUserId: String? = null
}
