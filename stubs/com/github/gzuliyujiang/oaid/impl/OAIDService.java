// Stand-in for the Android_CN_OAID library (not on Maven Central): binds a maker's id service and asks it for the OAID.
package com.github.gzuliyujiang.oaid.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.github.gzuliyujiang.oaid.IGetter;
import com.github.gzuliyujiang.oaid.OAIDException;

public final class OAIDService implements ServiceConnection {
    private final Context context;
    private final IGetter getter;
    private final RemoteCaller caller;

    private OAIDService(Context context, IGetter getter, RemoteCaller caller) {
        this.context = context;
        this.getter = getter;
        this.caller = caller;
    }

    /**
     * The result, or the failure to bind or to call, goes to the getter.
     */
    public static void bind(Context context, Intent intent, IGetter getter, RemoteCaller caller) {
        OAIDService connection = new OAIDService(context, getter, caller);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            getter.onOAIDGetError(new OAIDException("Service binding failed: " + intent.getComponent()));
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            String oaid = caller.callRemoteInterface(service);
            if (oaid == null || oaid.isEmpty()) {
                throw new OAIDException("OAID is empty");
            }
            getter.onOAIDGetComplete(oaid);
        } catch (Exception e) {
            getter.onOAIDGetError(e);
        } finally {
            context.unbindService(this);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    public interface RemoteCaller {
        String callRemoteInterface(IBinder service) throws OAIDException, RemoteException;
    }
}
