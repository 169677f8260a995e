/*
 * Loads the recommended-app promotion config from the remote API and turns it into observable UI
 * state. fetchRecommendApps hands a successful, non-null result to applyConfig. A failure, a
 * disabled display flag or an empty filtered list ends in noAppEvent instead. On success the plain
 * flags are set first, then the LiveData fields, and either currentApp or apps is filled, never
 * both.
 */
package galbedex.lib.ui.recommendapp

import androidx.lifecycle.MutableLiveData
import app.util.crypto.Logger
import galbedex.lib.MKMP
import galbedex.lib.entity.Event
import galbedex.lib.entity.RecommendApp
import galbedex.lib.entity.RecommendAppConfig
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.ui.BaseViewModel

class RecommendAppViewModel : BaseViewModel() {
    // 可关闭
    var closeable: Boolean = false
    // 显示推广内容
    val visible: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
        value = false
    }
    // 单页显示
    val single: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
        value = false
    }
    // 推广应用数据源
    val apps: MutableLiveData<Event<List<RecommendApp>>> = MutableLiveData<Event<List<RecommendApp>>>()
    // 当前推广应用
    val currentApp: MutableLiveData<RecommendApp> = MutableLiveData<RecommendApp>()
    // 推广图片大小
    val dimensionRatio: MutableLiveData<Event<String>> = MutableLiveData<Event<String>>()
    // 轮训时间
    val loopDuration: MutableLiveData<Event<Int>> = MutableLiveData<Event<Int>>()
    // 是否可点击
    var clickable: Boolean = true
    // 无推广数据事件
    val noAppEvent: MutableLiveData<Event<Unit>> = MutableLiveData<Event<Unit>>()

    fun fetchRecommendApps() {
        MKMP.getInstance().api().getRecommendApps(object : RespDataCallback<RecommendAppConfig> {
            override fun onResponse(
                isSuccess: Boolean,
                code: Int,
                msg: String,
                data: RecommendAppConfig?
            ) {
                // A failed call and a successful call with a null body are treated alike.
                if (isSuccess && data != null) {
                    // 处理数据
                    applyConfig(data)
                } else {
                    noAppEvent.value = Event(Unit)
                }
                // 记录日志
                Logger.d("RecommendApp", "结果 = $isSuccess，msg = $msg，data = ${if (data == null) null else MKMP.getInstance().api().gson().toJson(data)}")
            }
        })
    }

    /**
     * Every assignment here goes through LiveData.setValue, so this must run on the main thread.
     */
    fun applyConfig(data: RecommendAppConfig) {
        if (data.display == true) {
            val recommendApps = ArrayList<RecommendApp>()
            if(!data.apps.isNullOrEmpty()){
                for (app in data.apps!!) {
                    // An app needs an image plus a target: a package name with at least one
                    // market, or a detail URL. With imageUrl and detailUrl it passes; with
                    // imageUrl and packageName but empty markets it is dropped.
                    if (!app.imageUrl.isNullOrEmpty()
                        && ((!app.packageName.isNullOrEmpty() && !app.markets.isNullOrEmpty()) || !app.detailUrl.isNullOrEmpty())
                    ) {
                        recommendApps.add(app)
                    }
                }
            }
            if (recommendApps.isNotEmpty()) {
                // Absent values fall back to clickable true and closeable false.
                clickable = data.clickable ?: true
                closeable = data.closeable ?: false
                visible.value = true
                single.value = data.single
                loopDuration.value = Event(data.loopDuration ?: 5000)
                val dr = Regex("\\d+:\\d+")
                // Only digits-colon-digits is accepted: "16:9" passes, while "16/9" or null fall
                // back to "2:1".
                if (data.dimensionRatio != null && dr.matches(data.dimensionRatio!!)) {
                    dimensionRatio.value = Event(data.dimensionRatio!!)
                } else {
                    dimensionRatio.value = Event("2:1")
                }
                // Null single counts as list mode; only an explicit true shows the first filtered
                // app alone.
                if (data.single != true) {
                    apps.value = Event(recommendApps)
                } else {
                    currentApp.value = recommendApps[0]
                }
            } else {
                noAppEvent.value = Event(Unit)
            }
        } else {
            noAppEvent.value = Event(Unit)
        }
    }
}
