/*
 * Static screen and context helpers: display sizes and dp/px conversion from the system display
 * metrics, finding the activity behind a context with a fallback to the last resumed one,
 * plain-text clipboard copy, and a two-press exit check whose last press time is one static value
 * shared by every caller.
 */
package app.util.crypto;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.github.commons.base.ActivityHolder;

public final class DisplayUtils {
  private static long lastBackTime;

  private DisplayUtils() {}

  public static int getScreenWidth() {
    return Resources.getSystem().getDisplayMetrics().widthPixels;
  }

  public static int getScreenHeight() {
    return Resources.getSystem().getDisplayMetrics().heightPixels;
  }

  public static int dp2px(float dp) {
    // Rounds to the nearest pixel, e.g. 10 dp at density 2.75 gives 27.5, which becomes 28.
    return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
  }

  public static float px2dp(int px) {
    return px / Resources.getSystem().getDisplayMetrics().density;
  }

  /**
   * The activity a (possibly wrapped) context belongs to, or null.
   */
  public static Activity getActivityByContext(Context context) {
    // Unwraps wrappers until an Activity appears; an Application, or a base context that is no
    // wrapper, ends the loop with null.
    while(context instanceof ContextWrapper) {
      if(context instanceof Activity)
        return (Activity) context;
      context = ((ContextWrapper) context).getBaseContext();
    }
    return null;
  }

  /**
   * The context's own activity, else the activity last resumed in the app.
   */
  public static Activity getTopActivity(Context context) {
    Activity activity = getActivityByContext(context);
    return activity != null ? activity : ActivityHolder.getInstance().getCurrentActivity();
  }

  public static void copyToClipboard(Context context, String label, String text) {
    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    cm.setPrimaryClip(ClipData.newPlainText(label, text));
  }

  /**
   * The first back press shows a hint; a second one within 2 s finishes the activity.
   */
  public static void confirmExit(Activity activity) {
    long now = System.currentTimeMillis();
    // lastBackTime starts at 0, so a first press takes the else branch; the mark is static, so a
    // press in one activity counts toward a press in the next.
    if(now - lastBackTime < 2000) {
      activity.finish();
    } else {
      lastBackTime = now;
      ToastUtils.show("再按一次退出");
    }
  }
}
