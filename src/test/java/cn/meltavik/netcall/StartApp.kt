package cn.meltavik.netcall

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import backend.BackendServer
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import xyz.talvenor.netcall.R
import java.io.File
import java.time.Duration

/**
 * The README's start command (not a test: surefire runs it only by name): the manifest's launcher
 * activity against the server replacement on loopback, as a user starts the app; a PNG of each
 * screen reached goes to target/screens, with one line naming it. The user agrees to the policy.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    companion object {
        @BeforeClass @JvmStatic
        fun server() {
            // Port 0 lets the system pick a free port.
            BackendServer.start(0)
        }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The loop starts from the manifest's launcher intent and then follows each activity the
        // previous screen started, ending when none was started.
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var n = 0
        while (intent != null) {
            // setup() runs create, start, resume and visible, so the decor view has a size to draw
            // into.
            val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            settle()
            // The number prefix keeps the files in the order the screens were reached.
            val file = File("target/screens/${++n}-${activity.javaClass.simpleName}.png")
            shoot(activity, file)
            println("Screen ${activity.javaClass.name}: $file")
            // Tapping a showing dialog's positive button lets the flow continue past it.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.tvPositive)?.let {
                it.performClick()
                settle()
            }
            intent = shadowOf(app).nextStartedActivity
        }
    }

    /** Runs the main looper, on a clock that moves with it, until requests and delays are done. */
    private fun settle() {
        // In total this is about 3 s of real time and 6 s of looper time. The sleeps give
        // background threads time to answer, and the idles run what they posted.
        repeat(60) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** The activity's window with the dialog shown over it. */
    private fun shoot(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let {
            // Black at alpha 128 dims the window, then the dialog is drawn centred over it.
            canvas.drawColor(Color.argb(128, 0, 0, 0))
            canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
            it.draw(canvas)
        }
        // mkdirs does nothing once the folder exists, so calling it for every file is harmless.
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
