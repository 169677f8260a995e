/*
 * Questions the ad code asks the host app: AdProvider checks canAdShow before each pick, and the
 * controller is passed to every platform provider's initialize.
 */
package com.github.fendarel.ad;

/**
 * 广告控制：广告是否可以展示，以及设备标识和隐私相关的开关
 */
public interface AdController {

    boolean canAdShow();

    String getOaid();

    String getImei();

    String getMacAddress();

    boolean supportMultiProcess();

    boolean canReadLocation();

    boolean canReadAppList();

    boolean canReadPhoneState();

    boolean canUseStorage();

    boolean canReadMacAddress();

    boolean isProgrammaticAdsEnabled();

    boolean isPersonalAdsEnabled();
}
