/*
 * Base for push payloads, holding only the nullable message type that subclasses extend.
 */
package cn.meltavik.netcall.entity

open class PushEvent {
    /**
     * 消息类型
     */
    var msgType: Int? = null
}
