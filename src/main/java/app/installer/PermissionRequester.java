/*
 * Requests a list of permissions through subclass hooks and reports to a callback once all of them
 * are granted. request copies the list into pendingPermissions and calls handlePermissions, which
 * deals first with WRITE_SETTINGS and then with REQUEST_INSTALL_PACKAGES, since each needs its own
 * settings screen, and only then asks for the ordinary permissions still needed. While requesting
 * is set, new request calls are dropped. hasPermissions runs the same logic with dryRun set, so no
 * screen is opened.
 */
package app.installer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class PermissionRequester {
    protected final List<String> pendingPermissions = new ArrayList<>();
    protected final List<String> grantedPermissions = new ArrayList<>();
    protected PermissionCallback callback;
    /**
     * Set each time a hook is called, and cleared when a non-dry pass finds nothing left to ask
     * for.
     */
    protected boolean requesting;

    PermissionRequester() {}

    /**
     * 检查是否已经注册
     *
     * @param permissions 需要检查的权限
     */
    private void checkDeclared(List<String> permissions) {
        List<String> listManifest = getRequestedPermissions(getActivity());
        // If the manifest list cannot be read, the check is skipped rather than failing.
        if(listManifest == null || listManifest.size() == 0)
            return;

        for(String permission : permissions) {
            if(!listManifest.contains(permission))
                throw new RuntimeException(permission + " 权限未在AndroidManifest中注册");
        }
    }

    private List<String> filterNeeded(List<String> permissions) {
        List<String> list = new ArrayList<>();
        for(String permission : permissions) {
            // A permission is dropped only if it is granted and no rationale is due; for example,
            // a granted CAMERA is dropped, while a denied one, or one that needs a rationale, is
            // kept.
            if(ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission))
                continue;
            else
                list.add(permission);
        }
        return list;
    }

    private List<String> getRequestedPermissions(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        List<String> list = null;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            // A null requestedPermissions array makes asList throw; the catch swallows that and
            // any lookup failure, so the method returns null.
            list = Arrays.asList(packageInfo.requestedPermissions);
        } catch (Exception e) {
        }
        return list;
    }


    public void request(@NonNull List<String> permissions) {
        // Runs before the requesting check, so an undeclared permission throws even while a
        // request is open.
        checkDeclared(permissions);

        if(requesting)
            return;

        grantedPermissions.clear();
        pendingPermissions.clear();

        pendingPermissions.addAll(permissions);

        handlePermissions(pendingPermissions, false);
    }

    /**
     * Each special permission is removed from the list it is given even when already granted, so
     * filterNeeded sees only ordinary ones. If WRITE_SETTINGS is missing, the method returns at
     * once and the install check waits for a later pass.
     */
    protected boolean handlePermissions(List<String> permissions, boolean dryRun) {
        //WRITE_SETTINGS
        if(permissions.remove(Manifest.permission.WRITE_SETTINGS))
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getActivity())) {
                if(!dryRun) {
                    requestWriteSettings();
                    requesting = true;
                }
                return false;
            }

        //REQUEST_INSTALL_PACKAGES
        if(permissions.remove(Manifest.permission.REQUEST_INSTALL_PACKAGES))
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getActivity().getPackageManager().canRequestPackageInstalls()) {
                if(!dryRun) {
                    requestInstallPermission();
                    requesting = true;
                }
                return false;
            }

        // The callback at the end fires only after a round trip; if everything was already granted
        // on the first pass, requesting is false and no callback runs.
        final List<String> needed = filterNeeded(permissions);
        if(dryRun) {
            return needed.isEmpty();
        } else if(!needed.isEmpty()) {
            requestPermissions(needed);
            requesting = true;
            return false;
        } else {
            if(callback != null && requesting)
                callback.onGranted(grantedPermissions);
            requesting = false;
            return true;
        }
    }

    protected abstract void requestInstallPermission();

    protected abstract void requestWriteSettings();

    @NonNull
    protected abstract Activity getActivity();

    protected abstract void requestPermissions(@NonNull List<String> permissions);

    public boolean hasPermissions(@NonNull List<String> permissions) {
        return handlePermissions(permissions, true);
    }

    public void setCallback(@Nullable PermissionCallback callback) {
        this.callback = callback;
    }

    public interface PermissionCallback {
        void onGranted(List<String> permissions);
    }

}
