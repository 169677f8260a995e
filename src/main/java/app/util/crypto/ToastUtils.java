package app.util.crypto;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.github.commons.base.AppContextHolder;

public final class ToastUtils {
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  private ToastUtils() {}

  /**
   * Shows a short toast from any thread, using the application context.
   */
  public static void show(CharSequence msg) {
    // Posted even from the main thread, so the toast shows after the current message ends.
    MAIN.post(() -> Toast.makeText(AppContextHolder.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show());
  }
}
