/*
 * Declares one asynchronous request for the recommended-apps configuration, with the result
 * delivered through a RespDataCallback.
 */
package galbedex.lib.net

import galbedex.lib.entity.RecommendAppConfig
import galbedex.lib.net.callback.RespDataCallback

interface AppConfigApi {

    /**
     * 获取应用推荐的配置
     */
    fun getRecommendApps(callback: RespDataCallback<RecommendAppConfig>)

}
