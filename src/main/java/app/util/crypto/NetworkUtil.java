package app.util.crypto;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public final class NetworkUtil {
  private NetworkUtil() {}

  public static boolean isWifiConnected(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // With no active network this is null; a network still connecting counts as not connected.
    NetworkInfo info = cm.getActiveNetworkInfo();
    return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
  }

  /**
   * An IPv4 address as WifiManager gives it (little-endian int) in dotted form, e.g. 0x0100A8C0
   * gives "192.168.0.1".
   */
  public static String intToIp(int ip) {
    // >>> 24 needs no mask: it stays 0..255 even when the top byte is 128 or more.
    return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >>> 24);
  }

  /**
   * The Wi-Fi MAC address WifiManager reports (a fixed placeholder from Android 6 on), or null.
   */
  public static String getMacAddress(Context context) {
    WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    return wm == null ? null : wm.getConnectionInfo().getMacAddress();
  }
}
