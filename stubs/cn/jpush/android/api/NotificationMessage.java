// Stand-in for the JPush SDK (not on Maven Central): a notification message (the server replacement sends none).
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
