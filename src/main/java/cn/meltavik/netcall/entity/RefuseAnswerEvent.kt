/*
 * Push message reporting that the other side refused to answer, naming sender and channel.
 */
package cn.meltavik.netcall.entity

class RefuseAnswerEvent: PushEvent() {
    /** 他们的用户id */
    var fromUserId: String? = null
    /** 他们的用户名 */
    var fromUsername: String? = null
    var channelId: String? = null
}
