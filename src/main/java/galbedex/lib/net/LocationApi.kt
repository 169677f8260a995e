package galbedex.lib.net

import galbedex.lib.entity.Couple
import galbedex.lib.entity.Friend
import galbedex.lib.entity.LatestLocation
import galbedex.lib.entity.LocationAuthorized
import galbedex.lib.entity.LocationPoint
import galbedex.lib.entity.RealtimeLocation
import galbedex.lib.net.callback.RespCallback
import galbedex.lib.net.callback.RespDataCallback

/**
 * 定位相关接口
 */
interface LocationApi {

    /**
     * 上传当前位置信息
     *
     * @param location 位置信息
     * @param callback 回调
     */
    fun uploadCurrentLocation(location: RealtimeLocation, callback: RespCallback? = null)

    /**
     * 获取用户位置轨迹(分页)
     *
     * @param userId    用户ID
     * @param startTime 开始时间，时间戳
     * @param endTime   结束时间，时间戳
     * @param page      页码
     * @param size      每页大小
     * @param callback  回调
     */
    fun getLocationPath(
        userId: String,
        startTime: Long,
        endTime: Long,
        page: Int,
        size: Int,
        callback: RespDataCallback<List<LocationPoint>>,
    )

    /**
     * 上传位置信息（多个）
     *
     * @param list     位置信息
     * @param callback 回调
     */
    fun uploadLocationBatch(list: List<LocationPoint>, callback: RespCallback? = null)

    /**
     * 获取朋友列表
     *
     * @param callback 回调
     */
    fun getFriendList(callback: RespDataCallback<List<Friend>>)

    /**
     * 请求定位朋友
     *
     * @param username 用户名
     * @param callback 回调
     */
    fun requestLocateFriend(username: String, callback: RespCallback)

    /**
     * 删除朋友
     *
     * @param id       关系ID
     * @param callback 回调
     */
    fun deleteFriend(id: Int, callback: RespCallback)

    /**
     * 新建绑定请求
     *
     * @param username 用户名
     * @param callback 回调
     */
    fun bind(username: String, callback: RespCallback)

    /**
     * 获取绑定信息
     *
     * @param callback 回调，绑定信息
     */
    fun getCouple(callback: RespDataCallback<Couple>)

    /**
     * 确认绑定请求
     *
     * @param reqUserId 请求方用户ID
     * @param agree     是否同意
     * @param callback  回调
     */
    fun replyBindRequest(reqUserId: String, agree: Boolean, callback: RespCallback)

    /**
     * 解除绑定
     *
     * @param coupleId 绑定ID
     * @param callback 回调
     */
    fun unbind(coupleId: Int, callback: RespCallback)

    /**
     * 回复定位请求
     *
     * @param observerId 观察者ID
     * @param agree      是否同意
     * @param callback   回调
     */
    fun replyLocationRequest(observerId: String, agree: Boolean, callback: RespCallback)

    /**
     * 获取定位权限列表
     *
     * @param callback 回调，定位授权列表
     */
    fun getLocationAuthorizedList(callback: RespDataCallback<List<LocationAuthorized>>)

    /**
     * 获取最新的定位位置
     *
     * @param userId   用户ID
     * @param callback 回调
     */
    fun getLatestLocation(userId: String, callback: RespDataCallback<LatestLocation>)

    /**
     * Sends a poke to the bound partner; the outcome is reported only through the callback.
     */
    fun pokeCouple(callback: RespCallback)

    /**
     * 将位置通知给另一半
     */
    fun notifyLocationToHalf(location: RealtimeLocation, callback: RespCallback? = null)

    /**
     * 请求用户上传定位
     */
    fun requestHalfUploadLocation(targetId: String, callback: RespCallback? = null)

    /**
     * 请求朋友的当前位置
     */
    fun requestFriendCurrentLocation(observedId: String, callback: RespDataCallback<LatestLocation>?)
}
