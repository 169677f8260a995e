// Stand-in for the JPush SDK (not on Maven Central): the alias is registered with the backend server replacement,
// which is polled for the messages pushed to it; each reaches the app's manifest-registered receiver on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.BackendServer;

public class JPushInterface {
    /** The action of the intents the receiver gets (its manifest filter). */
    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    private static final String TAG = "JPush";
    private static volatile Context context;
    private static volatile String alias;
    /** Moves on with each setAlias / deleteAlias: a poll serves only the setting it was started for. */
    private static volatile int generation;
    private static boolean debug;

    /**
     * Only switches this stub's poll logging; in JPush it turns on the SDK's debug logs.
     */
    public static void setDebugMode(boolean debug) {
        JPushInterface.debug = debug;
    }

    /**
     * Only keeps the application context; JPush's init also starts its push service.
     */
    public static void init(Context context) {
        JPushInterface.context = context.getApplicationContext();
    }

    public static void setAlias(Context context, int sequence, String alias) {
        init(context);
        JPushInterface.alias = alias;
        operate(sequence, alias, "set", ++generation);
    }

    public static void deleteAlias(Context context, int sequence) {
        init(context);
        String old = alias;
        alias = null;
        operate(sequence, old, "delete", ++generation);
    }

    private static void operate(int sequence, String alias, String op, int setting) {
        new Thread(() -> {
            int error;
            try {
                JsonObject resp = BackendServer.request("/jpush/alias", "alias", alias, "op", op);
                error = resp.get("code").getAsInt() == 200 ? 0 : resp.get("code").getAsInt();
            } catch (Exception e) {
                error = -1;
            }
            Intent result = intent("alias").putExtra("alias", alias).putExtra("sequence", sequence).putExtra("errorCode", error);
            deliver(result);
            if (error == 0 && op.equals("set")) poll(alias, setting);
        }, "jpush-alias").start();
    }

    /** Receives what the server pushes to the alias until the alias is set again or deleted. */
    private static void poll(String polled, int setting) {
        while (setting == generation) {
            try {
                JsonObject resp = BackendServer.request("/jpush/poll", "alias", polled);
                if (resp.get("code").getAsInt() != 200) return;
                for (JsonElement e : resp.getAsJsonArray("data")) {
                    if (setting != generation) return; // the alias changed meanwhile: no longer this app's messages
                    JsonObject m = e.getAsJsonObject();
                    if (debug) Log.d(TAG, "message to " + polled + ": " + m);
                    deliver(intent("message").putExtra("messageId", m.get("messageId").getAsString())
                            .putExtra("title", m.get("title").getAsString()).putExtra("message", m.get("message").getAsString())
                            .putExtra("extra", m.get("extra").getAsString()));
                }
            } catch (Exception e) {
                if (debug) Log.d(TAG, "poll failed: " + e);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }

    private static Intent intent(String kind) {
        return new Intent(ACTION).addCategory(context.getPackageName()).setPackage(context.getPackageName()).putExtra("kind", kind);
    }

    private static void deliver(Intent intent) {
        Context c = context;
        new Handler(Looper.getMainLooper()).post(() -> c.sendBroadcast(intent));
    }
}
