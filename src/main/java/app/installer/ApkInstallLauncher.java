/*
 * Installs an APK file through the system package viewer, first sending the user to the
 * unknown-sources settings screen when the app may not yet request package installs. The launcher
 * is registered in the constructor against either an activity or a fragment. Its callback ignores
 * the returned result and calls resumeInstall, which checks the permission again and opens the APK
 * only if it is now granted. getActivity resolves the host on each call, so a fragment with no
 * activity makes install and resumeInstall return without doing anything.
 */
package app.installer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.crypto.IntentHelper;

import java.io.File;

public class ApkInstallLauncher {
    private final ActivityResultLauncher<Intent> launcher;
    private final File apkFile;
    private ComponentActivity activity;
    private Fragment fragment;

    public ApkInstallLauncher(@NonNull ComponentActivity activity, @NonNull File apkFile) {
        this.activity = activity;
        this.apkFile = apkFile;
        // AndroidX requires registration before the host reaches STARTED, so this object has to be
        // created early, for example in onCreate.
        launcher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> resumeInstall());
    }

    public ApkInstallLauncher(@NonNull Fragment fragment, @NonNull File apkFile) {
        this.fragment = fragment;
        this.apkFile = apkFile;
        launcher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> resumeInstall());
    }

    private void openApk(Activity activity) {
        // A missing file is skipped with no error and no callback.
        if(apkFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            IntentHelper.applyFileUri(apkFile, activity, intent,
                    "application/vnd.android.package-archive",
                    false);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    private void onInstallResult(ActivityResult result) {
        resumeInstall();
    }

    private void onPermissionResult(ActivityResult result) {
        resumeInstall();
    }

    private void resumeInstall() {
        Activity activity = getActivity();
        if(activity == null)
            return;

        // Below Android O nothing happens here, because install opens the APK directly on those
        // versions and never launches the settings screen.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            if(activity.getPackageManager().canRequestPackageInstalls()) {
                openApk(activity);
            }
    }

    @Nullable
    private Activity getActivity() {
        if(activity != null)
            return activity;

        // Only reached through the fragment constructor, where activity stays null and fragment is
        // non-null.
        if(fragment.getActivity() != null)
            return fragment.getActivity();
        else
            return null;
    }

    public void install() {
        Activity activity = getActivity();
        if(activity == null)
            return;

        // On O and later without the install permission, the settings page for this package is
        // opened, and opening the APK waits for the launcher callback.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
            Uri packageUri = Uri.parse("package:" + activity.getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
            launcher.launch(intent);
        } else {
            openApk(activity);
        }
    }

}
