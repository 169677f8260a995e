// Stand-in for the JPush SDK (not on Maven Central): a command result (none is sent here).
package cn.jpush.android.api;

public class CmdMessage {
}
