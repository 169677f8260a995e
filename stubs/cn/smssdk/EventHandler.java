// Stand-in for MobTech's SMSSDK (not on Maven Central): receives the results of SMSSDK requests.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
