/*
 * Acts as a single facade for the network layer. Each Api method is forwarded unchanged to one of
 * eight helper objects grouped by feature, and this class adds no logic beyond holding the base
 * address. Every helper is built with this same instance, and as a UrlProvider it exposes the
 * current base address through url, so the value stored by setBaseUrl is state the helpers can
 * read. Generic HTTP verbs, the Gson instance and the call timeout go to baseApi. Account,
 * message, order and app-config calls go to userApi, and the remaining feature groups each go to
 * their own helper.
 */
package galbedex.lib.net.impl

import com.github.jalvovia.callback.ResponseCallback
import galbedex.lib.entity.Almanac
import galbedex.lib.entity.AppInfo
import galbedex.lib.entity.BaiduCloudApp
import galbedex.lib.entity.CallRecord
import galbedex.lib.entity.CompanyBaseInfo
import galbedex.lib.entity.CompanyFullInfo
import galbedex.lib.entity.Constellation
import galbedex.lib.entity.Contact
import galbedex.lib.entity.Couple
import galbedex.lib.entity.Friend
import galbedex.lib.entity.Goods
import galbedex.lib.entity.LatestLocation
import galbedex.lib.entity.LocationAuthorized
import galbedex.lib.entity.LocationPoint
import galbedex.lib.entity.LoginRespData
import galbedex.lib.entity.Msg
import galbedex.lib.entity.MyPage
import galbedex.lib.entity.OrderData
import galbedex.lib.entity.PanoTokenInfo
import galbedex.lib.entity.PersonalCreditCaseVO
import galbedex.lib.entity.RealtimeLocation
import galbedex.lib.entity.RecommendAppConfig
import galbedex.lib.entity.RemainingDuration
import galbedex.lib.net.Api
import galbedex.lib.net.callback.Callback
import galbedex.lib.net.callback.RespCallback
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.net.callback.ResultCallback
import galbedex.lib.net.callback.UrlProvider
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * 网络接口总工程实现
 */
class ApiImpl : Api, UrlProvider {

    /**
     * The only mutable state in this class. setBaseUrl is its only writer and the url getter is
     * its only reader. It is declared before the helpers, so its initializer has already run when
     * they are constructed with this instance.
     */
    private var baseUrl: String = ""

    /**
     * Receives every generic request method (get, post, postForm, postJsonBody, delete), plus
     * gson, setCallTimeout and toGetParams. Property initializers run top to bottom, so this
     * helper is created before the feature helpers below.
     */
    private val baseApi = BaseApiImpl(this)
    /**
     * Despite its name, this GeneralApiImpl serves app config and app info as well as account,
     * login, message, tried-times, goods, order, Baidu cloud app and feedback calls.
     */
    private val userApi = GeneralApiImpl(this)
    /**
     * Used by one method only, getRecommendApps; app config and app info go through userApi
     * instead.
     */
    private val recommendApi = AppConfigApiImpl(this)
    /**
     * Serves the real-time calling section: call permission, dialing, call end and refusal
     * notices, Pano token, call records and call contacts.
     */
    private val callApi = CallApiImpl(this)
    /**
     * This CalendarApiImpl serves getAlmanac and getConstellation.
     */
    private val fortuneApi = CalendarApiImpl(this)
    /**
     * This LocationApiImpl serves every location, friend and couple call, including binding,
     * poking and location upload requests.
     */
    private val relationApi = LocationApiImpl(this)
    /**
     * Serves the four vibrate calls: start, stop, and the running and stopped notifications.
     */
    private val vibrateApi = PhoneVibrateApiImpl(this)
    /**
     * Serves company info lookups, personal credit queries, the available-times count and query
     * completion.
     */
    private val creditApi = CreditQueryApiImpl(this)

    /**
     * Computed on every read rather than stored, so a later setBaseUrl is visible on the next read
     * of url without rebuilding any helper.
     */
    override val url: String
        get() = baseUrl

    /**
     * Returns whatever Gson baseApi provides; this class keeps no Gson of its own.
     */
    override fun gson(): com.google.gson.Gson {
        return baseApi.gson()
    }

    /**
     * Stores the value as given, with no validation or normalisation. Any request path a helper
     * appends is combined with exactly this string.
     */
    override fun setBaseUrl(url: String) {
        baseUrl = url
    }

    /**
     * Only the number of seconds is passed on; how and when the timeout is applied is decided
     * inside baseApi.
     */
    override fun setCallTimeout(seconds: Int) {
        baseApi.setCallTimeout(seconds)
    }

    /**
     * Turning the map into a query string is done entirely by baseApi.
     */
    override fun toGetParams(params: Map<String, *>): String {
        return baseApi.toGetParams(params)
    }

    /**
     * This overload has no parameter map; the overload below adds one for query parameters.
     */
    override fun <T : Any> get(
        path: String,
        converter: Converter<ResponseBody, T>,
        callback: ResponseCallback<T>
    ) {
        baseApi.get(path, converter, callback)
    }

    override fun <T : Any> get(
        path: String,
        params: Map<String, *>,
        converter: Converter<ResponseBody, T>,
        callback: ResponseCallback<T>
    ) {
        baseApi.get(path, params, converter, callback)
    }

    /**
     * Carries no body or parameters. Use postForm or postJsonBody when data must be sent.
     */
    override fun <T : Any> post(
        path: String,
        converter: Converter<ResponseBody, T>,
        callback: ResponseCallback<T>
    ) {
        baseApi.post(path, converter, callback)
    }

    /**
     * Sends params as a form. For a JSON payload, use postJsonBody with an already serialised
     * string, for example produced with gson().
     */
    override fun <T : Any> postForm(
        path: String,
        params: Map<String, *>,
        converter: Converter<ResponseBody, T>,
        callback: ResponseCallback<T>
    ) {
        baseApi.postForm(path, params, converter, callback)
    }

    override fun <T : Any> postJsonBody(
        path: String,
        body: String,
        converter: Converter<ResponseBody, T>,
        callback: ResponseCallback<T>
    ) {
        // The body is already a String, so nothing is serialised here; it is handed to baseApi as
        // is.
        baseApi.postJsonBody(path, body, converter, callback)
    }

    /**
     * The three delete overloads differ only in their second argument. Kotlin picks one by its
     * static type: none, a Map of params, or a String body.
     */
    override fun <T : Any> delete(
        path: String,
        converter: Converter<ResponseBody, T>,
        callback: ResponseCallback<T>
    ) {
        baseApi.delete(path, converter, callback)
    }

    /**
     * Chosen when the second argument is a Map; the String-body version below is chosen for a
     * String.
     */
    override fun <T : Any> delete(
        path: String,
        params: Map<String, *>,
        converter: Converter<ResponseBody, T>,
        callback: ResponseCallback<T>
    ) {
        baseApi.delete(path, params, converter, callback)
    }

    override fun <T : Any> delete(
        path: String,
        body: String,
        converter: Converter<ResponseBody, T>,
        callback: ResponseCallback<T>
    ) {
        baseApi.delete(path, body, converter, callback)
    }


    // ---------------------------------   APK配置相关的接口   ------------------------------------ //

    override fun getAppConfig(force: Boolean, callback: Callback?) {
        // The force flag and the nullable callback go to userApi unchanged; the meaning of force
        // is defined there.
        userApi.getAppConfig(force, callback)
    }

    override fun getAppInfo(callback: RespDataCallback<AppInfo>?) {
        userApi.getAppInfo(callback)
    }

    override fun getRecommendApps(callback: RespDataCallback<RecommendAppConfig>) {
        recommendApi.getRecommendApps(callback)
    }

    // ---------------------------------   用户账号相关的接口   ------------------------------------ //

    override fun isUserExists(username: String, callback: RespCallback) {
        userApi.isUserExists(username, callback)
    }

    override fun register(username: String, password: String, callback: RespCallback) {
        userApi.register(username, password, callback)
    }

    override fun resetPasswordByCode(
        username: String,
        password: String,
        code: String,
        callback: RespCallback
    ) {
        // The call returns Unit, so the return here yields the same result as a plain call.
        return userApi.resetPasswordByCode(username, password, code, callback)
    }

    override fun loginByPassword(
        username: String,
        password: String,
        callback: RespDataCallback<LoginRespData>?
    ) {
        // The nullable callback is forwarded as is; what happens when it is null depends on
        // userApi.
        userApi.loginByPassword(username, password, callback)
    }

    override fun loginByCode(
        username: String,
        code: String,
        callback: RespDataCallback<LoginRespData>?
    ) {
        userApi.loginByCode(username, code, callback)
    }

    override fun loginByToken(callback: ResultCallback) {
        userApi.loginByToken(callback)
    }

    override fun changePassword(
        username: String,
        oldPassword: String,
        newPassword: String,
        callback: RespCallback
    ) {
        userApi.changePassword(username, oldPassword, newPassword, callback)
    }

    override fun deleteAccount(callback: RespCallback?) {
        userApi.deleteAccount(callback)
    }

    override fun logout(callback: RespCallback?) {
        userApi.logout(callback)
    }

    /**
     * checkOnly is passed through untouched; its effect is defined in userApi.
     */
    override fun checkTokenExpires(checkOnly: Boolean, callback: ResultCallback?) {
        userApi.checkTokenExpires(checkOnly, callback)
    }

    override fun getUserInfo(callback: RespCallback) {
        userApi.getUserInfo(callback)
    }

    override fun getUnreadMessages(
        page: Int,
        size: Int,
        callback: RespDataCallback<List<Msg>>
    ) {
        userApi.getUnreadMessages(page, size, callback)
    }


    /**
     * Single-id overload; the List<Int> overload below marks several messages in one call.
     */
    override fun markMessageRead(id: Int, callback: RespCallback?) {
        userApi.markMessageRead(id, callback)
    }

    override fun markMessageRead(ids: List<Int>, callback: RespCallback?) {
        userApi.markMessageRead(ids, callback)
    }

    // ---------------------------------   我的相关的接口   ---------------------------------------//

    override fun queryTriedTimes(type: Int, callback: RespDataCallback<Int>) {
        // The type code is forwarded unchanged and must match the same code used with
        // increaseTriedTimes.
        userApi.queryTriedTimes(type, callback)
    }

    override fun increaseTriedTimes(type: Int, callback: RespCallback?) {
        userApi.increaseTriedTimes(type, callback)
    }

    override fun getGoodsList(callback: RespDataCallback<List<Goods>>) {
        userApi.getGoodsList(callback)
    }

    override fun placeOrder(goodsId: Int, callback: RespDataCallback<OrderData>) {
        userApi.placeOrder(goodsId, callback)
    }

    /**
     * Takes no callback, so the caller receives no success or failure result through this facade.
     */
    override fun cancelOrder(orderId: String) {
        userApi.cancelOrder(orderId)
    }

    override fun queryBaiduCloudAppInfo(type: String, callback: RespDataCallback<BaiduCloudApp>) {
        userApi.queryBaiduCloudAppInfo(type, callback)
    }

    /**
     * Only the content text is forwarded; any user or device details are added, if at all, inside
     * userApi.
     */
    override fun submitFeedback(
        content: String,
        callback: ResultCallback
    ) {
        userApi.submitFeedback(content, callback)
    }

    override fun queryOrderStatus(orderId: String, callback: RespDataCallback<String>) {
        userApi.queryOrderStatus(orderId, callback)
    }

    // ---------------------------------   日历与运势相关的接口   ---------------------------------------//

    override fun getAlmanac(date: String, callback: RespDataCallback<Almanac>) {
        // Returning the forwarded call yields Unit, the same as a plain call.
        return fortuneApi.getAlmanac(date, callback)
    }

    override fun getConstellation(
        date: String,
        name: String,
        callback: RespDataCallback<Constellation>
    ) {
        return fortuneApi.getConstellation(date, name, callback)
    }

    // ---------------------------------   位置与好友相关的接口   ---------------------------------------//

    override fun getLocationAuthorizedList(callback: RespDataCallback<List<LocationAuthorized>>) {
        return relationApi.getLocationAuthorizedList(callback)
    }

    override fun getLatestLocation(
        userId: String,
        callback: RespDataCallback<LatestLocation>
    ) {
        relationApi.getLatestLocation(userId, callback)
    }

    /**
     * The time range and paging values go to relationApi without any check here. For example, a
     * startTime later than endTime, or a page or size of zero, reaches it unchanged.
     */
    override fun getLocationPath(
        userId: String,
        startTime: Long,
        endTime: Long,
        page: Int,
        size: Int,
        callback: RespDataCallback<List<LocationPoint>>
    ) {
        relationApi.getLocationPath(userId, startTime, endTime, page, size, callback)
    }

    override fun replyLocationRequest(observerId: String, agree: Boolean, callback: RespCallback) {
        relationApi.replyLocationRequest(observerId, agree, callback)
    }

    /**
     * The whole list is forwarded in one call; an empty list is not filtered out here.
     */
    override fun uploadLocationBatch(list: List<LocationPoint>, callback: RespCallback?) {
        relationApi.uploadLocationBatch(list, callback)
    }

    override fun getFriendList(callback: RespDataCallback<List<Friend>>) {
        relationApi.getFriendList(callback)
    }

    override fun requestFriendCurrentLocation(
        observedId: String,
        callback: RespDataCallback<LatestLocation>?
    ) {
        relationApi.requestFriendCurrentLocation(observedId, callback)
    }

    override fun requestLocateFriend(username: String, callback: RespCallback) {
        relationApi.requestLocateFriend(username, callback)
    }

    override fun deleteFriend(id: Int, callback: RespCallback) {
        relationApi.deleteFriend(id, callback)
    }

    override fun bind(username: String, callback: RespCallback) {
        relationApi.bind(username, callback)
    }

    override fun replyBindRequest(reqUserId: String, agree: Boolean, callback: RespCallback) {
        relationApi.replyBindRequest(reqUserId, agree, callback)
    }

    override fun unbind(coupleId: Int, callback: RespCallback) {
        relationApi.unbind(coupleId, callback)
    }

    override fun getCouple(callback: RespDataCallback<Couple>) {
        relationApi.getCouple(callback)
    }

    override fun pokeCouple(callback: RespCallback) {
        relationApi.pokeCouple(callback)
    }

    /**
     * This location notice and the two methods below all go to relationApi, like the friend and
     * couple methods above.
     */
    override fun notifyLocationToHalf(location: RealtimeLocation, callback: RespCallback?) {
        relationApi.notifyLocationToHalf(location, callback)
    }

    override fun requestHalfUploadLocation(targetId: String, callback: RespCallback?) {
        relationApi.requestHalfUploadLocation(targetId, callback)
    }

    override fun uploadCurrentLocation(location: RealtimeLocation, callback: RespCallback?) {
        relationApi.uploadCurrentLocation(location, callback)
    }

    // ---------------------------------   手机震动相关的接口   ---------------------------------------//

    override fun startVibrate(mode: Int, level: Int, callback: RespCallback?) {
        // mode and level are forwarded as raw ints with no range check in this class.
        vibrateApi.startVibrate(mode, level, callback)
    }

    override fun stopVibrate(callback: RespCallback?) {
        vibrateApi.stopVibrate(callback)
    }

    override fun notifyVibrateRunning(callback: RespCallback?) {
        vibrateApi.notifyVibrateRunning(callback)
    }

    override fun notifyVibrateStopped(callback: RespCallback?) {
        vibrateApi.notifyVibrateStopped(callback)
    }

    // ---------------------------------   实时拨打电话相关的接口   -------------------------------------//

    override fun askIfCanCall(phone: String, callback: RespCallback) {
        callApi.askIfCanCall(phone, callback)
    }

    /**
     * Takes no callback, and reason may be null; both are passed to callApi unchanged.
     */
    override fun notifyIfCanCall(fromUserId: String, canCall: Boolean, reason: String?) {
        callApi.notifyIfCanCall(fromUserId, canCall, reason)
    }

    /**
     * All four arguments reach callApi unchanged. anonymous is only a flag here, and its effect is
     * decided there.
     */
    override fun dial(phone: String, anonymous: Boolean, channelId: String, callback: RespCallback) {
        callApi.dial(phone, anonymous, channelId, callback)
    }

    override fun getRemainingDuration(callback: RespDataCallback<RemainingDuration>) {
        callApi.getRemainingDuration(callback)
    }

    /**
     * Like notifyRefuseAnswerCall below, it takes no callback, so the caller learns nothing of the
     * outcome.
     */
    override fun notifyEnd(channelId: String, duration: Int) {
        callApi.notifyEnd(channelId, duration)
    }

    override fun notifyRefuseAnswerCall(targetUserId: String, channelId: String) {
        callApi.notifyRefuseAnswerCall(targetUserId, channelId)
    }

    override fun getPanoTokenInfo(channelId: String, callback: RespDataCallback<PanoTokenInfo>) {
        callApi.getPanoTokenInfo(channelId, callback)
    }

    /**
     * Unlike getUnreadMessages, which returns a plain List, the result is wrapped in MyPage.
     */
    override fun getCallRecords(page: Int, size: Int, callback: RespDataCallback<MyPage<CallRecord>>) {
        callApi.getCallRecords(page, size, callback)
    }

    override fun addCallContact(name: String, phone: String, callback: RespCallback) {
        callApi.addCallContact(name, phone, callback)
    }

    override fun deleteCallContact(id: Int, callback: RespCallback) {
        callApi.deleteCallContact(id, callback)
    }

    override fun getCallContactList(callback: RespDataCallback<List<Contact>>) {
        callApi.getCallContactList(callback)
    }


    // --------------------------------------- 征信查询相关 ---------------------------------------------//


    override fun queryCompanyFullInfo(
        keyword: String,
        callback: RespDataCallback<CompanyFullInfo>
    ) {
        // keyword goes to creditApi unchanged; the company lookup has no local caching.
        creditApi.queryCompanyFullInfo(keyword, callback)
    }

    override fun queryCompanyBaseInfo(keyword: String, callback: RespDataCallback<CompanyBaseInfo>) {
        creditApi.queryCompanyBaseInfo(keyword, callback)
    }

    override fun queryPersonalCredit(
        idCard: String,
        phone: String,
        name: String,
        callback: RespDataCallback<PersonalCreditCaseVO>
    ) {
        // The three identity values are forwarded in the order idCard, phone, name. Their order in
        // this signature must match the helper's.
        creditApi.queryPersonalCredit(idCard, phone, name, callback)
    }

    override fun getPersonalCreditAvailableTimes(callback: RespDataCallback<Long>) {
        creditApi.getPersonalCreditAvailableTimes(callback)
    }

    /**
     * Takes only the session string and no callback, so completion is not reported back through
     * this facade.
     */
    override fun completePersonalCreditQuery(session: String) {
        creditApi.completePersonalCreditQuery(session)
    }
}
