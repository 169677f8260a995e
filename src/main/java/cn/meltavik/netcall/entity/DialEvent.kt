/*
 * Incoming-call push payload; Navigator.openAnswerCall serializes it to JSON for the answer
 * screen.
 */
package cn.meltavik.netcall.entity

class DialEvent: PushEvent() {
    var anonymous: Boolean? = null

    /** 他们的 userId */
    var fromUserId: String? = null

    /** 他们的用户名 */
    var fromUsername: String? = null

    var channelId: String? = null
}
