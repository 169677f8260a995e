package galbedex.lib.net

import galbedex.lib.entity.AppInfo
import galbedex.lib.entity.BaiduCloudApp
import galbedex.lib.entity.Goods
import galbedex.lib.entity.LoginRespData
import galbedex.lib.entity.Msg
import galbedex.lib.entity.OrderData
import galbedex.lib.net.callback.Callback
import galbedex.lib.net.callback.RespCallback
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.net.callback.ResultCallback

/**
 * 通用接口类
 */
interface GeneralApi {

    /**
     * 登录
     *
     * @param username 用户名/手机号
     * @param password 密码
     * @param callback 回调
     */
    fun loginByPassword(username: String, password: String, callback: RespDataCallback<LoginRespData>?)


    /**
     * 登录
     *
     * @param username 用户名/手机号
     * @param code     验证码
     * @param callback 回调
     */
    fun loginByCode(username: String, code: String, callback: RespDataCallback<LoginRespData>?)

    /**
     * 退出登录
     *
     * @param callback 回调
     */
    fun logout(callback: RespCallback? = null)

    /**
     * 获取用户信息
     *
     * @param callback 回调
     */
    fun getUserInfo(callback: RespCallback)

    /**
     * 获取消息
     *
     * @param page     页码
     * @param size     每页数量
     * @param callback 回调，消息列表
     */
    fun getUnreadMessages(page: Int, size: Int, callback: RespDataCallback<List<Msg>>)

    /**
     * 标记消息为已读
     *
     * @param id       id
     * @param callback 回调
     */
    fun markMessageRead(id: Int, callback: RespCallback?)

    /**
     * 标记消息为已读
     *
     * @param ids      id
     * @param callback 回调
     */
    fun markMessageRead(ids: List<Int>, callback: RespCallback?)

    /**
     * 用户是否存在
     *
     * @param username 用户名
     * @param callback 回调
     */
    fun isUserExists(username: String, callback: RespCallback)

    /**
     * 注册
     *
     * @param username 用户名
     * @param password 密码
     * @param callback 回调
     */
    fun register(username: String, password: String, callback: RespCallback)

    /**
     * 重置密码
     *
     * @param username 用户名
     * @param password 密码
     * @param code     验证码
     * @param callback 回调
     */
    fun resetPasswordByCode(username: String, password: String, code: String, callback: RespCallback)

    /**
     * 修改密码
     *
     * @param username    用户名
     * @param oldPassword 密码
     * @param newPassword 密码
     * @param callback 回调
     */
    fun changePassword(username: String, oldPassword: String, newPassword: String, callback: RespCallback)

    /**
     * 删除账号
     *
     * @param callback 回调
     */
    fun deleteAccount(callback: RespCallback? = null)

    /**
     * 提交反馈
     *
     * @param content  反馈内容
     * @param callback 回调
     */
    fun submitFeedback(content: String, callback: ResultCallback)

    /**
     * 校验Token是否过期
     *
     * @param checkOnly 是否仅检查
     * @param callback  回调，检查结果
     */
    fun checkTokenExpires(checkOnly: Boolean, callback: ResultCallback? = null)

    /**
     * 通过Token登录
     *
     * @param callback 回调，检查结果
     */
    fun loginByToken(callback: ResultCallback)

    /**
     * 获取应用信息
     *
     * @param callback 回调，应用信息
     */
    fun getAppInfo(callback: RespDataCallback<AppInfo>? = null)

    /**
     * 获取应用配置
     *
     * @param force    是否强制获取
     * @param callback 回调
     */
    fun getAppConfig(force: Boolean = false, callback: Callback? = null)

    /**
     * 下单
     *
     * @param goodsId  商品id
     * @param callback 回调
     */
    fun placeOrder(goodsId: Int, callback: RespDataCallback<OrderData>)

    /**
     * 根据类型查询百度云应用信息
     *
     * @param type 类型
     */
    fun queryBaiduCloudAppInfo(type: String, callback: RespDataCallback<BaiduCloudApp>)

    /**
     * 获取商品列表
     *
     * @param callback 回调
     */
    fun getGoodsList(callback: RespDataCallback<List<Goods>>)

    /**
     * 获取尝试次数查询
     *
     * @param type 类型
     * @param callback 回调
     */
    fun queryTriedTimes(type: Int, callback: RespDataCallback<Int>)

    /**
     * 增加尝试次数
     *
     * @param type 类型
     * @param callback 回调
     */
    fun increaseTriedTimes(type: Int, callback: RespCallback?)

    /**
     * 取消订单
     *
     * @param orderId 订单id
     */
    fun cancelOrder(orderId: String)

    /**
     * 查询订单状态
     *
     * @param orderId 订单id
     */
    fun queryOrderStatus(orderId: String, callback: RespDataCallback<String>)
}
