/*
 * Runs the screen of an outgoing call. onCreate starts a looping dial tone, schedules a two-minute
 * timeout on the time view's handler and then asks the view model to dial. When inCallState turns
 * true, the tone stops and the timeout is cancelled. A toastEvent does the same and then shows a
 * dialog whose button finishes the activity. The timeout sends its message into that same
 * toastEvent, callEndEvent finishes the activity directly, and onDestroy cancels the timeout and
 * releases the player.
 */
package cn.meltavik.netcall.ui.call

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog

import app.log.postEvent

import cn.meltavik.netcall.databinding.CallActivityBinding

import galbedex.lib.entity.EventObserver
import galbedex.lib.ui.BaseBindingActivity

import xyz.talvenor.netcall.R

class CallActivity : BaseBindingActivity<CallViewModel, CallActivityBinding>() {

    /**
     * Null until onCreate and after onDestroy; MediaPlayer.create may also return null, so each
     * use checks it.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * One shared instance, so removeCallbacks with it cancels the post made in onCreate.
     */
    private val timeoutRunnable = Runnable { showNoAnswerMessage() }

    private fun onSpeakerChanged(on: Boolean) {
        viewModel.setSpeakerOn(on)
    }

    private fun onHangupClick(view: View) {
        finish()
    }

    /**
     * A false value changes nothing.
     */
    private fun onInCallChanged(inCall: Boolean) {
        if (inCall) {
            if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                mediaPlayer!!.stop()
            }
            binding.tvTime.removeCallbacks(timeoutRunnable)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.call_activity
    }

    override fun getViewModelClass(): Class<CallViewModel> {
        return CallViewModel::class.java
    }

    // Back navigation is disabled while a call is in progress
    override fun onBackPressed() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        viewModel.speakerOn.observe(this) { onSpeakerChanged(it) }
        mediaPlayer = MediaPlayer.create(this, R.raw.dial)
        mediaPlayer?.isLooping = true
        mediaPlayer?.start()
        binding.ivHangUp.setOnClickListener { onHangupClick(it) }
        // The number and anonymity are set before dial() runs below.
        viewModel.phoneNumber.value = intent.getStringExtra("phone_num")
        viewModel.setAnonymous(intent.getBooleanExtra("anonymity", false))
        viewModel.toastEvent.observe(this, EventObserver { message ->
            if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                mediaPlayer!!.stop()
            }
            // Cancelling here keeps the timeout from raising a second dialog.
            binding.tvTime.removeCallbacks(timeoutRunnable)
            val builder = AlertDialog.Builder(this).setMessage(message)
            builder.setPositiveButton("确定") { _, _ -> finish() }.setCancelable(false).show()
        })
        viewModel.callEndEvent.observe(this, EventObserver { finish() })
        viewModel.inCallState.observe(this) { onInCallChanged(it) }
        // The words under mute and speaker show with their buttons, which the binding shows only in a call.
        viewModel.inCallState.observe(this) { inCall ->
            val wordVisibility = if (inCall) View.VISIBLE else View.GONE
            findViewById<View>(R.id.tvMute).visibility = wordVisibility
            findViewById<View>(R.id.tvSpeaker).visibility = wordVisibility
        }
        // Report "no answer" if the call is not picked up within two minutes
        binding.tvTime.postDelayed(timeoutRunnable, (2 * 60 * 1000).toLong())
        viewModel.dial()
    }

    private fun showNoAnswerMessage() {
        // Goes through toastEvent, so the tone stops and the closing dialog shows, as for any view
        // model message.
        postEvent("您拨打的电话无人接听", viewModel.toastEvent)
    }

    override fun onDestroy() {
        binding.tvTime.removeCallbacks(timeoutRunnable)
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer!!.stop()
        }
        // The player is freed here, and clearing the field below makes later null checks skip it.
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroy()
    }

}
