/*
 * Runs the same install flow as the launcher-based class but with the older startActivityForResult
 * API, so the host activity must forward its request codes to onActivityResult. install stores the
 * file in apkFile, which the later callback reads, so install has to run before onActivityResult
 * can open anything.
 */
package app.installer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;

import app.util.crypto.IntentHelper;

import java.io.File;
import java.util.Objects;

//安装 apk
public class ApkInstaller {
  /**
   * Request code that marks the unknown-sources settings result; onActivityResult ignores any
   * other code.
   */
  private final static int REQUEST_INSTALL_CODE = 0xf90;
  private final Activity activity;
  private File apkFile;

  public ApkInstaller(@NonNull Activity activity) {
    this.activity = activity;
  }

  private void openApk() {
    if(apkFile.exists()) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      IntentHelper.applyFileUri(apkFile, activity, intent,
          "application/vnd.android.package-archive",
          false);

      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      activity.startActivity(intent);
    }
  }

  public void install(@NonNull File apkFile) {
    Objects.requireNonNull(apkFile, "apkFile is null");
    this.apkFile = apkFile;
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
      Uri packageUri = Uri.parse("package:" + activity.getPackageName());
      Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
      activity.startActivityForResult(intent, REQUEST_INSTALL_CODE);
    } else {
      openApk();
    }
  }

  public void onActivityResult(int requestCode) {
    if(requestCode == REQUEST_INSTALL_CODE) {
      // The result code of the settings screen is not used; the permission is queried again, and
      // if the user still refused, nothing happens.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity.getPackageManager().canRequestPackageInstalls()) {
        openApk();
      }
    }
  }

}
