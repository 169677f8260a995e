package galbedex.lib.net

import galbedex.lib.entity.CallRecord
import galbedex.lib.entity.Contact
import galbedex.lib.entity.MyPage
import galbedex.lib.entity.PanoTokenInfo
import galbedex.lib.entity.RemainingDuration
import galbedex.lib.net.callback.RespCallback
import galbedex.lib.net.callback.RespDataCallback

/**
 * Calling features: records, contacts, remaining duration, dialing and call signalling. Methods
 * without a callback give the caller no result or failure.
 */
interface CallApi {
    /**
     * 获取拨打记录
     *
     * @param page     页码
     * @param size     每页条数
     * @param callback 回调，返回拨打记录列表
     */
    fun getCallRecords(page: Int, size: Int, callback: RespDataCallback<MyPage<CallRecord>>)

    /**
     * 获取客户联系人列表
     *
     * @param callback 回调，返回联系人列表
     */
    fun getCallContactList(callback: RespDataCallback<List<Contact>>)

    /**
     * 添加客户联系人
     *
     * @param name     联系人名称
     * @param phone    手机号码
     * @param callback 回调
     */
    fun addCallContact(name: String, phone: String, callback: RespCallback)

    /**
     * 删除客户联系人
     *
     * @param id       主键id
     * @param callback 回调
     */
    fun deleteCallContact(id: Int, callback: RespCallback)

    /**
     * 获取剩余时长
     *
     * @param callback 回调，返回剩余时长
     */
    fun getRemainingDuration(callback: RespDataCallback<RemainingDuration>)

    /**
     * 拨打
     *
     * @param phone      电话
     * @param anonymous  是否匿名
     * @param channelId  频道号
     * @param callback   回调
     */
    fun dial(phone: String, anonymous: Boolean, channelId: String, callback: RespCallback)

    /**
     * 询问是否可以拨打对方，必须用手机号码
     *
     * @param phone    手机号
     * @param callback 回调
     */
    fun askIfCanCall(phone: String, callback: RespCallback)

    /**
     * 通知是否可拨打
     */
    fun notifyIfCanCall(fromUserId: String, canCall: Boolean, reason: String? = null)

    /**
     * 通知挂断
     */
    fun notifyRefuseAnswerCall(targetUserId: String, channelId: String)

    /**
     * 获取pano的token
     */
    fun getPanoTokenInfo(channelId: String, callback: RespDataCallback<PanoTokenInfo>)


    /**
     * 通知挂断
     */
    fun notifyEnd(channelId: String, duration: Int)
}
