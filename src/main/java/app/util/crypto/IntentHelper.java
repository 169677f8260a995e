package app.util.crypto;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public final class IntentHelper {
  private IntentHelper() {}

  /**
   * Puts the file on the intent as data of the given type: from N on as a content uri of the app's
   * FileProvider ("<package>.fileprovider") with read (and, if writable, write) grant, before N
   * as a file uri.
   */
  public static void applyFileUri(File file, Context context, Intent intent, String type, boolean writable) {
    Uri uri;
    // From N on, a file uri sent to another app throws FileUriExposedException.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // The file must lie under a path that provider declares, else getUriForFile throws.
      uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | (writable ? Intent.FLAG_GRANT_WRITE_URI_PERMISSION : 0));
    } else {
      uri = Uri.fromFile(file);
    }
    intent.setDataAndType(uri, type);
  }
}
