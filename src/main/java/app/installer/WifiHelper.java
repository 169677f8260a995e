/*
 * Wraps WifiManager to scan for networks, build and join network configurations, forget saved
 * networks, and read DHCP addresses. startScan registers a broadcast receiver and posts a timeout
 * on the main handler. Whichever of the two runs first cancels the other and delivers the scan
 * list with duplicate SSIDs removed. connect runs connectInternal on a new thread, which polls
 * until the target SSID is connected or time runs out, then posts the result to the main thread.
 * The scanning and connecting flags stop overlapping calls, and they are cleared by
 * deliverScanResults and notifyResult.
 */
package app.installer;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util.crypto.NetworkUtil;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * 获取wifi信息、扫描wifi、连接wifi等
 */
public class WifiHelper {

	/**
	 * @see #getScanSecurity(android.net.wifi.ScanResult)
	 * @see #getSecurity(android.net.wifi.WifiConfiguration)
	 */
	public static final int SECURITY_OPEN = 1;
	/**
	 * SECURITY_* and ENCRYPTION_* both use 1 to 4, so the compiler cannot tell them apart. Passing
	 * SECURITY_WEP (3) to createConfiguration would be read as ENCRYPTION_WPA.
	 */
	public static final int SECURITY_EAP = SECURITY_OPEN + 1;
	public static final int SECURITY_WEP = SECURITY_EAP + 1;
	public static final int SECURITY_PSK = SECURITY_WEP + 1;

	/**
	 * 网络加密方式
	 *
	 * @see #createConfiguration
	 * @see #getScanSecurityWpa(android.net.wifi.ScanResult)
	 */
	public static final int ENCRYPTION_NONE = 1;
	public static final int ENCRYPTION_WEP = ENCRYPTION_NONE + 1;
	public static final int ENCRYPTION_WPA = ENCRYPTION_WEP + 1;
	public static final int ENCRYPTION_WPA2 = ENCRYPTION_WPA + 1;

	private final WifiManager wifiManager;
	private final Handler mainHandler;
	private final Context context;
	/**
	 * These hold the current scan's receiver and timeout so that whichever fires first can cancel
	 * the other. The receiver field is set to null once it is unregistered.
	 */
	private BroadcastReceiver scanReceiver;
	private ScanTimeoutTask scanTimeoutTask;
	/**
	 * 正在扫描中...
	 */
	private boolean scanning;
	/**
	 * 正在尝试连接
	 */
	private boolean connecting;

	/**
	 * Only the application context is kept, so the helper does not hold an Activity. The
	 * main-looper handler runs scan timeouts and connect callbacks.
	 */
	public WifiHelper(@NonNull Context context) {
		this.context = context.getApplicationContext();
		mainHandler = new Handler(Looper.getMainLooper());
		wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * 在子线程中运行，阻塞调用
	 */
	private void connectInternal(WifiConfiguration config, int timeout, ConnectCallback callback) {
		// This value is the quoted form made by createConfiguration. It is compared with both
		// saved configurations and WifiInfo.getSSID, which also return quoted names.
		final String ssid = config.SSID;
		// 如果这个ssid已保存过，则不重新保存
		WifiConfiguration find = null;
		final List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
		if (list != null) {
			for (WifiConfiguration network : list) {
				if (network.SSID.equals(ssid)) {
					find = network;
					break;
				}
			}
		}
		// A saved network with the same SSID is reused by its id, and its stored settings win over
		// the config passed in.
		final int networkId = find == null ? wifiManager.addNetwork(config) : find.networkId;
		// enableNetwork 成功并不代表已经连接上
		wifiManager.enableNetwork(networkId, true);

		long startMillis = System.currentTimeMillis();

		// Checks about every 500 ms. A 5000 ms timeout gives roughly ten checks. Interrupts are
		// swallowed, so the loop always runs until the time is up or a match is found.
		while ((System.currentTimeMillis() - startMillis) < timeout) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException ignored) {
			}
			// 已连接到wifi，并且ssid和目标值相同
			if (NetworkUtil.isWifiConnected(context) && ssid != null && ssid.equals(getConnectionInfo().getSSID())) {
				notifyResult(callback, true);
				return;
			}
		}
		notifyResult(callback, false);
	}

	/**
	 * 创建 WifiConfiguration
	 *
	 * @param ssid     ssid
	 * @param password password 若为null 则创建一个空密码
	 * @param security security
	 */
	public static WifiConfiguration createConfiguration(@NonNull String ssid, String password, int security) {
		// The password may be null, but the SSID may not. Every key string below is wrapped in
		// quotes, so the password is taken as text, for example abc becomes "abc" with the quotes.
		Objects.requireNonNull(ssid, "ssid is null");
		if (password == null) {
			password = "";
		}
		final WifiConfiguration conf = new WifiConfiguration();
		conf.allowedAuthAlgorithms.clear();
		conf.allowedGroupCiphers.clear();
		conf.allowedKeyManagement.clear();
		conf.allowedPairwiseCiphers.clear();
		conf.allowedProtocols.clear();
		conf.SSID = "\"" + ssid + "\"";

		// A value outside 1 to 4 matches no case and returns a config with only the SSID and
		// cleared bitsets.
		switch (security) {
			case ENCRYPTION_NONE:
				conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				break;

			case ENCRYPTION_WEP:
				// WEP and WPA set hiddenSSID, but WPA2 does not.
				conf.hiddenSSID = true;
				conf.wepKeys[0] = "\"" + password + "\"";
				conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
				conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
				conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
				conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
				conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
				conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				conf.wepTxKeyIndex = 0;
				break;

			case ENCRYPTION_WPA:
				conf.hiddenSSID = true;
				conf.preSharedKey = "\"" + password + "\"";
				conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
				conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
				conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
				conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
				conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
				conf.status = WifiConfiguration.Status.ENABLED;
				break;

			case ENCRYPTION_WPA2:
				conf.preSharedKey = "\"" + password + "\"";
				conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
				conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
				conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
				conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
				conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
				conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
				conf.status = WifiConfiguration.Status.ENABLED;
				break;
		}
		return conf;
	}

	/**
	 * 获取安全性
	 * <p>
	 * 利用ScanResult的 {@link ScanResult#capabilities} 值来判断网络安全性
	 * </p>
	 *
	 * @param scanResult 扫描到的结果
	 */
	public static int getScanSecurity(@NonNull ScanResult scanResult) {
		// The order of checks matters. A capabilities string holding both WEP and PSK counts as
		// WEP, and one holding PSK and EAP counts as PSK. A string such as "[ESS]" with none of
		// them, or a null value, counts as open.
		String cap = scanResult.capabilities;
		if (cap != null) {
			cap = cap.toUpperCase(Locale.ENGLISH);
			if (cap.contains("WEP")) {
				return SECURITY_WEP;
			} else if (cap.contains("PSK")) {
				// PSK
				return SECURITY_PSK;
			} else if (cap.contains("EAP")) {
				return SECURITY_EAP;
			}
		}
		return SECURITY_OPEN;
	}

	/**
	 * 获取安全性
	 *
	 * @param config {@link #getConfiguredNetworks()} 中的配置
	 */
	public static int getSecurity(@NonNull WifiConfiguration config) {
		// Checks key management bits before WEP keys. A config with WPA_PSK set is PSK even if
		// wepKeys[0] is filled.
		if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)
				// WPA2!
				|| config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA2_PSK)) {
			return SECURITY_PSK;
		} else if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
				|| config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
			return SECURITY_EAP;
		}
		return (config.wepKeys[0] != null) ? SECURITY_WEP : SECURITY_OPEN;
	}

	/**
	 * <p>解析 WPA 安全性
	 * </p>
	 *
	 * @param scanResult the object to parse
	 */
	public static int getScanSecurityWpa(@NonNull ScanResult scanResult) {
		// WPA2-PSK is checked before WPA-PSK, so "[WPA-PSK-TKIP][WPA2-PSK-CCMP]" gives
		// ENCRYPTION_WPA2. An EAP-only network gives ENCRYPTION_NONE, because EAP is not checked
		// here.
		String cap = scanResult.capabilities;
		if (cap != null) {
			cap = cap.toUpperCase(Locale.ENGLISH);
			if (cap.contains("WEP")) {
				return ENCRYPTION_WEP;
			} else if (cap.contains("WPA2-PSK")) {
				return ENCRYPTION_WPA2;
			} else if (cap.contains("WPA-PSK")) {
				return ENCRYPTION_WPA;
			}
		}
		return ENCRYPTION_NONE;
	}

	/**
	 * With a callback, connecting is cleared only when the posted runnable runs on the main
	 * thread. Until then a new connect call returns without doing anything.
	 */
	private void notifyResult(ConnectCallback callback, boolean success) {
		if (callback != null) {
			mainHandler.post(() -> {
				connecting = false;
				if (success) {
					callback.onSuccess();
				} else {
					callback.onFail();
				}
			});
		} else {
			connecting = false;
		}
	}

	/**
	 * Drops empty and quoted-empty SSIDs and keeps only the first result for each SSID, which
	 * costs O(n²) in the number of results. It is reached from the receiver or the main-handler
	 * timeout, so onScanResults is called on the main thread.
	 */
	private void deliverScanResults(ScanCallback callback) {
		scanning = false;
		final List<ScanResult> unique = new ArrayList<>();
		final List<ScanResult> results = wifiManager.getScanResults();
		if (results != null) {
			for (final ScanResult result : results) {
				if (!TextUtils.isEmpty(result.SSID) && !"\"\"".equals(result.SSID)) {
					boolean exist = false;
					for (ScanResult res : unique) {
						if (result.SSID.equals(res.SSID)) {
							exist = true;
							break;
						}
					}
					if (!exist) {
						unique.add(result);
					}
				}
			}
		}
		if (callback != null) {
			callback.onScanResults(unique);
		}
	}

	/**
	 * 启动wifi设置界面
	 */
	public void openWifiSettings() {
		final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
		// 使用的是 Application Context，需要新任务栈
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 启用wifi
	 */
	public void enableWifi() {
		if (!isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}

	/**
	 * 扫描wifi
	 *
	 * @param timeout  超时时间单位 ms
	 * @param callback 结果回调
	 */
	public void startScan(int timeout, ScanCallback callback) {
		// Checking and setting the flag inside one lock stops two callers from both registering a
		// receiver. A second call during a scan gets no callback.
		synchronized (this) {
			if (scanning) {
				return;
			}
			scanning = true;
		}
		scanTimeoutTask = new ScanTimeoutTask(callback);
		scanReceiver = new ScanResultReceiver(callback);
		final IntentFilter intentFilter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
		context.registerReceiver(scanReceiver, intentFilter);
		mainHandler.postDelayed(scanTimeoutTask, timeout);
		// Below Android P this asks for a scan. On P and later it waits for a broadcast the system
		// sends anyway, or for the timeout, which then delivers the cached results.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			wifiManager.startScan();
		}
	}

	/**
	 * 连接热点
	 *
	 * @see #connectInternal(android.net.wifi.WifiConfiguration, int, ConnectCallback)
	 */
	public void connect(WifiConfiguration config, int timeout, ConnectCallback callback) {
		// Same guard as startScan. The flag is cleared only through notifyResult.
		synchronized (this) {
			if (connecting) {
				return;
			}
			connecting = true;
		}
		// Drops the current connection before the polling thread starts.
		disconnect();
		new Thread(() -> connectInternal(config, timeout, callback)).start();
	}

	/**
	 * 忘记当前连接的网络
	 */
	public void forgetCurrentNetwork() {
		if (isWifiEnabled()) {
			final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			// Whatever id the current connection info reports is removed, then the change is
			// saved.
			final int networkId = wifiInfo.getNetworkId();
			wifiManager.removeNetwork(networkId);
			wifiManager.saveConfiguration();
		}
	}

	/**
	 * 忘记网络
	 */
	public void forgetNetwork(WifiConfiguration config) {
		wifiManager.removeNetwork(config.networkId);
		wifiManager.saveConfiguration();
	}

	/**
	 * 关闭wifi
	 */
	@SuppressWarnings("deprecation")
	public void disableWifi() {
		wifiManager.setWifiEnabled(false);
	}

	/**
	 * 断开连接
	 *
	 * @return true if no error occurred
	 */
	public boolean disconnect() {
		// Returns false without calling the manager when Wi-Fi is off.
		if (isWifiEnabled()) {
			return wifiManager.disconnect();
		}
		return false;
	}

	/**
	 * 获取IP地址
	 *
	 * @return ip v4地址
	 */
	@SuppressLint("DefaultLocale")
	public String getIpAddress() {
		final DhcpInfo info = wifiManager.getDhcpInfo();
		// DhcpInfo packs the address as an int, and NetworkUtil.intToIp turns it into text.
		return NetworkUtil.intToIp(info.ipAddress);
	}

	/**
	 * 获得dhcp信息
	 *
	 * @see DhcpInfo
	 */
	public DhcpInfo getDhcpInfo() {
		return wifiManager.getDhcpInfo();
	}

	/**
	 * 获取网关
	 *
	 * @return 网关v4地址
	 */
	public String getGateway() {
		final DhcpInfo info = wifiManager.getDhcpInfo();
		return NetworkUtil.intToIp(info.gateway);
	}

	/**
	 * 获取服务器地址
	 *
	 * @return 服务器地址
	 */
	public String getServerAddress() {
		final DhcpInfo info = wifiManager.getDhcpInfo();
		return NetworkUtil.intToIp(info.serverAddress);
	}

	/**
	 * 获取已保存的wifi列表
	 * <p>
	 * 包括当前wifi信息
	 * </p>
	 *
	 * @return 如果没有读到则返回null
	 */
	public List<WifiConfiguration> getConfiguredNetworks() {
		return wifiManager.getConfiguredNetworks();
	}

	/**
	 * 获取当前的连接信息
	 * <p>
	 * 1. getSSID 返回的值带双引号 2.获取 ip 等属性使用 {@link DhcpInfo}
	 * </p>
	 *
	 * @return 如果不存在则返回null
	 */
	public WifiInfo getConnectionInfo() {
		return wifiManager.getConnectionInfo();
	}

	/**
	 * 判断Wifi是否可用
	 */
	public boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}

	public interface ScanCallback {

		/**
		 * 扫描结果回调
		 * <p>
		 * 调用方应做好自己的线程处理
		 * </p>
		 */
		void onScanResults(@NonNull List<ScanResult> list);
	}

	public interface ConnectCallback {
		/**
		 * 连接成功
		 */
		void onSuccess();

		/**
		 * 连接失败
		 */
		void onFail();
	}

	private class ScanResultReceiver extends BroadcastReceiver {
		private ScanCallback callback;

		ScanResultReceiver(ScanCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// A late broadcast after the timeout has already delivered results is ignored, because
			// scanning is false by then.
			if (!scanning || !WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
				return;
			}
			if (scanTimeoutTask != null) {
				mainHandler.removeCallbacks(scanTimeoutTask);
			}
			if (scanReceiver != null) {
				// The outer context is used because this receiver was registered on it.
				WifiHelper.this.context.unregisterReceiver(scanReceiver);
				scanReceiver = null;
			}
			deliverScanResults(callback);
		}
	}

	/**
	 * If no broadcast comes in time, the receiver is unregistered and the results the manager
	 * already holds are delivered.
	 */
	private class ScanTimeoutTask implements Runnable {
		private ScanCallback callback;

		ScanTimeoutTask(ScanCallback callback) {
			this.callback = callback;
		}

		@Override
		public void run() {
			if (scanReceiver != null) {
				context.unregisterReceiver(scanReceiver);
				scanReceiver = null;
			}
			scanning = false;
			deliverScanResults(callback);
		}
	}
}
