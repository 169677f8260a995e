/*
 * Reads the OAID on Samsung devices from the system DeviceIdService over Binder. supported() only
 * checks whether the service package is installed. doGet() builds an explicit intent for the
 * service class and hands it, together with the getter, to OAIDService.bind. It also passes a
 * RemoteCaller, which converts the connected binder into IDeviceIdService and returns its
 * getOAID() value.
 */
package com.github.gzuliyujiang.oaid.samsung;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.github.gzuliyujiang.oaid.OAIDException;
import com.github.gzuliyujiang.oaid.impl.OAIDService;

import repeackage.com.samsung.android.deviceidservice.IDeviceIdService;

/**
 * 三星手机通过DeviceIdService获取oaid
 */
class SamsungOaidProvider implements com.github.gzuliyujiang.oaid.IOAID {
    private final Context context;

    public SamsungOaidProvider(Context context) {
        this.context = context;
    }

    @Override
    public boolean supported() {
        if (context == null) {
            return false;
        }
        PackageInfo packageInfo;
        // getPackageInfo throws when the package is missing. Any exception here is logged and
        // counted as "not installed", so supported() returns false instead of failing.
        try {
            packageInfo = context.getPackageManager().getPackageInfo("com.samsung.android.deviceidservice", 0);
        } catch (Exception e) {
            com.github.gzuliyujiang.oaid.OAIDLog.print(e);
            packageInfo = null;
        }
        return packageInfo != null;
    }

    @Override
    public void doGet(final com.github.gzuliyujiang.oaid.IGetter getter) {
        // With no context or no getter there is nothing to bind to or report to, so it returns
        // silently and the getter is never called.
        if (context == null || getter == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
        OAIDService.bind(context, intent, getter, new OAIDService.RemoteCaller() {
            @Override
            public String callRemoteInterface(IBinder service) throws OAIDException, RemoteException {
                IDeviceIdService deviceIdService = IDeviceIdService.Stub.asInterface(service);
                // AIDL's asInterface returns null for a null binder. Throwing OAIDException turns
                // that case into a reported failure rather than a NullPointerException on the next
                // line.
                if (deviceIdService == null) {
                    throw new OAIDException("IDeviceIdService is null");
                }
                return deviceIdService.getOAID();
            }
        });
    }
}
