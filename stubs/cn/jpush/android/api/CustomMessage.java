// Stand-in for the JPush SDK (not on Maven Central): a pushed custom message.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
    /** The JSON the server sent with the message. */
    public String extra;
}
