/*
 * Shared string constants that both sender and receiver must spell the same way: preference or
 * extra keys, broadcast action names and a web base address. As interface fields they are
 * implicitly public, static and final.
 */
package cn.meltavik.netcall;

/**
 * No methods are declared here, so a class implementing this interface gains only these names,
 * usable without a prefix.
 */
public interface AppConstants {

    /**
     * 已显示隐私政策。
     */
    String policyShownKey = "policy_shown";

    /**
     * 已拒绝权限时间。
     */
    String denyPermissionTimeKey = "deny_permission_time";

    /**
     * 联系人列表。
     */
    String contactsKey = "contacts";

    /**
     * 联系人详情（JSON）。
     */
    String contactJsonKey = "contact_json";

    /**
     * 通话记录。
     */
    String recordsKey = "records";

    /**
     * URL。
     */
    String urlKey = "url";

    /**
     * 标题。
     */
    String titleKey = "title";

    /**
     * 值。
     */
    String valueKey = "value";

    /**
     * 检查拨号界面动作。
     */
    String checkDialPageAction = "cn.vendor.loc.ACTION_CHECK_DIAL_PAGE";

    /**
     * 挂断电话动作。
     */
    String onHangUpAction = "cn.vendor.loc.ACTION_ON_HANG_UP";

    /**
     * 取消支付动作。
     */
    String onCancelPayAction = "cn.studio.animcamera.ACTION_ON_CANCEL_PAY";

    /**
     * 极光推送准备完毕。
     */
    String onJpushReadyAction = "cn.studio.animcamera.ACTION_ON_JPUSH_READY";

    /**
     * Web 基础地址。
     */
    String webBaseUrl = "https://app1.vendor.example/web";

}
