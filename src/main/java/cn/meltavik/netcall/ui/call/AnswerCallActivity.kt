/*
 * Drives the incoming-call screen. It reads a DialEvent from the launching intent, hands it to
 * AnswerCallViewModel, and has the view model request a token while the default ringtone plays.
 * The answer button joins the channel. The hang-up button tells the caller the call was refused
 * and closes the page. LiveData observers show or hide labels and close the page on failure or
 * hang-up, and an EventBus subscription closes the page if a hang-up notice arrives before the
 * call connects. viewModel.dialEvent must be set before requestToken, which reads it.
 */
package cn.meltavik.netcall.ui.call

import android.media.Ringtone
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import cn.meltavik.netcall.MyApplication
import cn.meltavik.netcall.audio.CallUtils
import cn.meltavik.netcall.databinding.AnswerCallActivityBinding
import cn.meltavik.netcall.entity.DialEvent
import galbedex.lib.MKMP
import galbedex.lib.entity.EventObserver
import galbedex.lib.ui.BaseBindingActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.talvenor.netcall.R

class AnswerCallActivity : BaseBindingActivity<AnswerCallViewModel, AnswerCallActivityBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.answer_call_activity
    }

    override fun getViewModelClass(): Class<AnswerCallViewModel> {
        return AnswerCallViewModel::class.java
    }

    private var ringtone: Ringtone? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        // Without this extra there is no call to show, so the page closes before any other setup.
        val dialEventJsonStr = intent.getStringExtra("dial_event_json_str")
        if (dialEventJsonStr == null) {
            finish()
            return
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Assigned before requestToken because requestToken reads the lateinit dialEvent and would
        // throw if it were unset.
        val dialEvent: DialEvent = MyApplication.gson.fromJson(dialEventJsonStr, DialEvent::class.java)
        viewModel.dialEvent = dialEvent
        // Only an explicit true hides the name; a null anonymous flag shows fromUsername.
        viewModel.callerName.value = if (dialEvent.anonymous == true) "匿名来电" else dialEvent.fromUsername

        viewModel.requestToken()

        // The ringtone may be null, so every later use goes through a safe call.
        ringtone = CallUtils.getDefaultRingtone(this)
        ringtone?.play()

        binding.ivAnswer.setOnClickListener {
            ringtone?.stop()
            binding.ivAnswer.visibility = View.GONE
            findViewById<View>(R.id.tvAnswer).visibility = View.GONE

            // Once the answer button is gone, hang-up is re-anchored to the parent start instead
            // of to that button's end; UNSET clears the old constraint.
            val layoutParams = binding.ivHangUp.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.startToEnd = ConstraintLayout.LayoutParams.UNSET
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            binding.ivHangUp.layoutParams = layoutParams

            viewModel.joinChannel()
        }

        // The words under answer and hang-up show with their buttons, which the binding shows once the token is got.
        viewModel.tokenReady.observe(this) { ready ->
            val wordVisibility = if (ready) View.VISIBLE else View.GONE
            findViewById<View>(R.id.tvAnswer).visibility = wordVisibility
            findViewById<View>(R.id.tvHangUp).visibility = wordVisibility
        }

        // LiveData delivers the current value when the observer starts, so the initial false is
        // passed on once; setLoudspeaker does nothing until the engine exists.
        viewModel.speakerOn.observe(this) { enabled ->
            viewModel.setLoudspeaker(enabled)
        }

        // Every toast event from the view model means call setup failed, so the page closes
        // without showing the text.
        viewModel.toastEvent.observe(this, EventObserver {
            finish()
        })

        binding.ivHangUp.setOnClickListener {
            val api = MKMP.getInstance().api()
            // The !! throws if the DialEvent lacks either id.
            val fromUserId = dialEvent.fromUserId!!
            val channelId = dialEvent.channelId!!
            // This same listener also runs after the call is answered; closing the page then leads
            // the view model's onDestroy to leave the channel and report the call end.
            api.notifyRefuseAnswerCall(fromUserId, channelId)
            finish()
        }

        // The ringtone is also stopped when the connection comes up, in case it is still playing.
        // The words under mute and speaker show with their buttons, which the binding shows while connected.
        viewModel.connected.observe(this) { isConnected ->
            val wordVisibility = if (isConnected) View.VISIBLE else View.GONE
            findViewById<View>(R.id.tvMute).visibility = wordVisibility
            findViewById<View>(R.id.tvSpeaker).visibility = wordVisibility
            if (isConnected) {
                if (ringtone?.isPlaying() == true) {
                    ringtone?.stop()
                }
            }
        }

        // Fired when the channel is left or when the caller leaves it.
        viewModel.hangUpEvent.observe(this) { finish() }
    }


    override fun onDestroy() {
        if (ringtone?.isPlaying() == true) {
            ringtone?.stop()
        }
        // Unregisters on every destroy, including the early finish taken when the intent extra is
        // missing.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 尚未接通时收到挂断通知则关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(action: String) {
        // After the call connects, this notice is ignored; the end is then handled through the
        // view model's leave events.
        if (action == "cn.mkcx.loc.ACTION_ON_HANG_UP") {
            if (viewModel.connected.value == false) {
                finish()
            }
        }
    }


    /**
     * Not calling super keeps the back button from closing the screen, so the user must answer or
     * hang up.
     */
    override fun onBackPressed() {
    }
}
