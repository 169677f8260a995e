package galbedex.lib.entity

import com.github.fendarel.ad.AdConfig

/**
 * App info from the server: ad config, client IP, policy links, upgrade and contact info.
 */
class AppInfo {
    /**
     * A null ad keeps MKMP.adProvider null even after the policy is agreed.
     */
    var ad: AdConfig? = null
    var ip: String? = null
    var douyacunIpGeoToken: String? = null
    var policyUrl: String? = null
    var agreementUrl: String? = null
    var upgradeInfo: UpgradeInfo? = null
    var contact: ContactInfo? = null

    class ContactInfo {
        var email: String? = null
    }
}
