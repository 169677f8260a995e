// Stand-in for MobTech's SMSSDK (not on Maven Central): the backend server replacement issues the code for the
// phone; the result goes to the registered EventHandlers as the SDK reports it (event 2, result -1 = sent, or a
// Throwable whose message is {"status":..,"detail":..}).
package cn.smssdk;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;

public class SMSSDK {
    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String zone, String phone) {
        getVerificationCode(null, zone, phone);
    }

    public static void getVerificationCode(String tempCode, String zone, String phone) {
        new Thread(() -> {
            Object data = null;
            try {
                JsonObject resp = BackendServer.request("/sms/code", "zone", zone, "phone", phone, "tempCode", tempCode);
                if (resp.get("code").getAsInt() != 200) data = error(resp.get("code").getAsInt(), resp.get("msg").getAsString());
            } catch (Exception e) {
                data = error(-1, String.valueOf(e));
            }
            for (EventHandler handler : handlers) handler.afterEvent(2, data == null ? -1 : 0, data);
        }, "smssdk").start();
    }

    private static Throwable error(int status, String detail) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("detail", detail);
        return new Throwable(o.toString());
    }
}
