/*
 * Holds an app upgrade's version, download, checksum and publish details.
 */
package galbedex.lib.entity

import com.google.gson.annotations.SerializedName

class UpgradeInfo {
    /**
     * Gson reads the JSON key appId into packageName.
     */
    @SerializedName("appId")
    var packageName: String? = null
    var versionCode: Int? = null
    var versionName: String? = null
    var newFeature: String? = null
    var apkUrl: String? = null
    var apkMd5: String? = null
    var publishTime: Long? = null
    var fileSize: Long? = null
    var force: Boolean? = false
    var channel: String? = null
}
