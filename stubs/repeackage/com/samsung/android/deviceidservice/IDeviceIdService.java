// Stand-in for the Samsung device-id service interface bundled with Android_CN_OAID (not on Maven Central): only a service in this process can answer.
package repeackage.com.samsung.android.deviceidservice;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDeviceIdService extends IInterface {
    String getOAID() throws RemoteException;

    abstract class Stub {
        /**
         * A binder from another process gives null in this stub, unlike generated AIDL stubs,
         * which wrap it in a proxy.
         */
        public static IDeviceIdService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(IDeviceIdService.class.getName());
            return local instanceof IDeviceIdService ? (IDeviceIdService) local : null;
        }
    }
}
