/*
 * Checks two helpers: postEvent sets a value wrapped in an Event on a LiveData so it can be
 * consumed only once, and putStringPref writes a string into the given SharedPreferences.
 */
package app.log

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import galbedex.lib.entity.Event
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageHelpersKtTest {
    @Test
    fun postsAOneShotEventAndStoresAStringPref() {
        val toast = MutableLiveData<Event<String>>()
        postEvent("no answer", toast)
        assertEquals("no answer", toast.value!!.getContentIfNotHandled())
        // The first read marked the event handled, so the second returns null.
        assertNull(toast.value!!.getContentIfNotHandled())

        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("sys_info", Context.MODE_PRIVATE)
        putStringPref(prefs, "oaid", "A1")
        assertEquals("A1", prefs.getString("oaid", null))
    }
}
