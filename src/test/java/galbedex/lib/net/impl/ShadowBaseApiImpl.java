/*
 * Robolectric runs these bodies in place of BaseApiImpl's methods, so test code calling them gets
 * readable fixed strings. The paths equal the case labels BackendServer.route switches on. The
 * base URL follows the netcall.baseUrl property that BackendServer.start sets, so calls built from
 * these values can reach that local server.
 */
package galbedex.lib.net.impl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Stand-in for the native api-lib library (BaseApiImpl's external funs): each path function answers
// "/" + its own name, each header function its own name, baseUrl() the base-URL setting. Nothing is decoded.
@Implements(BaseApiImpl.class)
public class ShadowBaseApiImpl {

    @Implementation
    protected String baseUrl() {
        return System.getProperty("netcall.baseUrl", "https://app1.example/web");
    }

    /**
     * BackendServer.appInfo reads request headers literally named headerAppId, headerVersion and
     * headerChannel. Its upgrade info depends on these names staying as returned.
     */
    @Implementation
    protected String headerAppId() {
        return "headerAppId";
    }

    @Implementation
    protected String headerAppName() {
        return "headerAppName";
    }

    @Implementation
    protected String headerVersion() {
        return "headerVersion";
    }

    @Implementation
    protected String headerChannel() {
        return "headerChannel";
    }

    @Implementation
    protected String headerTimestamp() {
        return "headerTimestamp";
    }

    @Implementation
    protected String headerSign() {
        return "headerSign";
    }

    @Implementation
    protected String headerModel() {
        return "headerModel";
    }

    @Implementation
    protected String headerBrand() {
        return "headerBrand";
    }

    @Implementation
    protected String headerManufacturer() {
        return "headerManufacturer";
    }

    /**
     * Each path keeps its leading slash. BackendServer.handle strips the /web of the base URL, so
     * /web/getGoodsListPath arrives as /getGoodsListPath and matches that route case.
     */
    @Implementation
    protected String getGoodsListPath() {
        return "/getGoodsListPath";
    }

    @Implementation
    protected String placeOrderPath() {
        return "/placeOrderPath";
    }

    @Implementation
    protected String queryOrderStatusPath() {
        return "/queryOrderStatusPath";
    }

    @Implementation
    protected String cancelOrderPath() {
        return "/cancelOrderPath";
    }

    @Implementation
    protected String getAppInfoPath() {
        return "/getAppInfoPath";
    }

    @Implementation
    protected String getAppConfigPath() {
        return "/getAppConfigPath";
    }

    @Implementation
    protected String getRecommendAppsPath() {
        return "/getRecommendAppsPath";
    }

    @Implementation
    protected String registerPath() {
        return "/registerPath";
    }

    @Implementation
    protected String getUserInfoPath() {
        return "/getUserInfoPath";
    }

    @Implementation
    protected String loginByPasswordPath() {
        return "/loginByPasswordPath";
    }

    @Implementation
    protected String loginByTokenPath() {
        return "/loginByTokenPath";
    }

    @Implementation
    protected String codeLoginPath() {
        return "/codeLoginPath";
    }

    @Implementation
    protected String resetPasswordByCodePath() {
        return "/resetPasswordByCodePath";
    }

    @Implementation
    protected String changePasswordPath() {
        return "/changePasswordPath";
    }

    @Implementation
    protected String deleteAccountPath() {
        return "/deleteAccountPath";
    }

    @Implementation
    protected String checkTokenExpiresPath() {
        return "/checkTokenExpiresPath";
    }

    @Implementation
    protected String userExistsPath() {
        return "/userExistsPath";
    }

    /**
     * BackendServer.route has no case for this path, the full-info path, the credit path or the
     * app-info path below. Calls to them get code 302 without a valid token and the
     * unknown-interface 404 envelope with one.
     */
    @Implementation
    protected String queryCompanyBaseInfoPath() {
        return "/queryCompanyBaseInfoPath";
    }

    @Implementation
    protected String queryCompanyFullInfoPath() {
        return "/queryCompanyFullInfoPath";
    }

    @Implementation
    protected String queryPersonalCreditPath() {
        return "/queryPersonalCreditPath";
    }

    @Implementation
    protected String queryBaiduCloudAppInfoPath() {
        return "/queryBaiduCloudAppInfoPath";
    }
}
