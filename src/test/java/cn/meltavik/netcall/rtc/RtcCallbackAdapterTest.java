/*
 * Drives the RTC engine the way the call screens do: it is created with a RtcCallbackAdapter
 * around a ChannelEventHandler whose three callbacks each append a line to events, then a test
 * joins, has ShadowRtcEngineImpl bring a remote user in and out, and leaves. Each step is checked
 * three ways: what joinChannel and leaveChannel return, what reached the native side as
 * ShadowRtcEngineImpl records it, and the AudioManager mode and speaker state. Events are read
 * only after idle() runs the main looper, and each test gets its own engine from createEngine and
 * loses it in destroyEngine.
 */
package cn.meltavik.netcall.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import com.welvavia.rtc.api.Constants.AudioAecType;
import com.welvavia.rtc.api.Constants.QResult;
import com.welvavia.rtc.api.Constants.UserLeaveReason;
import com.welvavia.rtc.api.RtcChannelConfig;
import com.welvavia.rtc.api.RtcEngine;
import com.welvavia.rtc.api.RtcEngineConfig;
import com.welvavia.rtc.impl.ShadowRtcEngineImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The call screens' path: engine created with this adapter, join, remote user, leave. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RtcCallbackAdapterTest {
    /**
     * Callback log compared as a whole list, so order and duplicates count; QResult and
     * UserLeaveReason print by their names, e.g. OK gives "join OK".
     */
    private final List<String> events = new ArrayList<>();
    private AudioManager audioManager;
    private RtcEngine engine;

    @Before
    public void createEngine() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        RtcEngineConfig config = new RtcEngineConfig();
        config.appId = "app-1";
        config.server = "api.pano.video";
        config.context = context;
        config.callback = new RtcCallbackAdapter(new ChannelEventHandler() {
            @Override
            public void onChannelJoinConfirm(QResult result) {
                events.add("join " + result);
            }

            @Override
            public void onUserJoinIndication(long userId, String userName) {
                events.add("userJoin " + userId + " " + userName);
            }

            @Override
            public void onUserLeaveIndication(long userId, UserLeaveReason reason) {
                events.add("userLeave " + userId + " " + reason);
            }
        });
        config.audioAecType = AudioAecType.Default;
        engine = RtcEngine.create(config);
        assertNotNull(engine);
        // Speaker off before any join, so the first test can check that joining keeps the
        // speakerphone off.
        engine.setLoudspeakerStatus(false);
        engine.unmuteAudio();
    }

    @After
    public void destroyEngine() {
        RtcEngine.destroy();
    }

    /**
     * User id 1001 and the 1v1 config stay fixed; only token and channel vary, so joinErrors can
     * pass empty or null arguments.
     */
    private QResult join(String token, String channelId) {
        RtcChannelConfig channelConfig = new RtcChannelConfig();
        channelConfig.userName = "netcall_13800000001";
        channelConfig.mode_1v1 = true;
        channelConfig.serviceFlags = 1;
        return engine.joinChannel(token, channelId, 1001L, channelConfig);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void joinRemoteUserComesAndGoesThenLeave() {
        // The padded channel id still joins; the native side gets it trimmed to "channel-1".
        assertEquals(QResult.OK, join("token-1", " channel-1 "));
        ShadowRtcEngineImpl nativeEngine = ShadowRtcEngineImpl.current();
        assertEquals("channel-1", nativeEngine.getChannelId());
        assertEquals("token-1", nativeEngine.getToken());
        assertEquals(1001L, nativeEngine.getUserId());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.getMode());
        assertFalse(audioManager.isSpeakerphoneOn());
        // The join confirmation shows in events only after the looper runs, not during
        // joinChannel.
        idle();
        assertEquals(Arrays.asList("join OK"), events);

        assertEquals(QResult.OK, engine.startAudio());
        engine.setLoudspeakerStatus(true);
        assertTrue(audioManager.isSpeakerphoneOn() && engine.isLoudspeakerOn());
        ShadowRtcEngineImpl.remoteJoin("channel-1", 2002L, "peer");
        idle();
        // Leave reason 0 reaches the handler as UserLeaveReason Normal.
        ShadowRtcEngineImpl.remoteLeave("channel-1", 2002L, 0);
        idle();
        assertEquals(Arrays.asList("join OK", "userJoin 2002 peer", "userLeave 2002 Normal"), events);

        assertEquals(QResult.OK, engine.leaveChannel());
        assertEquals(1, nativeEngine.getLeaveCount());
        // Leaving calls the native leave once and puts the audio mode back from
        // MODE_IN_COMMUNICATION to MODE_NORMAL.
        assertEquals(AudioManager.MODE_NORMAL, audioManager.getMode());
    }

    @Test
    public void joinErrors() {
        // Bad arguments are refused synchronously and never reach the native side, whose channel
        // id stays null.
        assertEquals(QResult.InvalidArgs, join("", "channel-1"));
        assertEquals(QResult.InvalidArgs, join("token-1", null));
        ShadowRtcEngineImpl nativeEngine = ShadowRtcEngineImpl.current();
        assertEquals(null, nativeEngine.getChannelId());

        // a join the server refuses is confirmed with its result and left again
        ShadowRtcEngineImpl.joinResult = QResult.AuthFailed.getValue();
        // joinChannel itself still returns OK; the refusal arrives only through the callback,
        // after which the engine leaves by itself and restores the audio mode.
        assertEquals(QResult.OK, join("token-1", "channel-1"));
        idle();
        assertEquals(Arrays.asList("join AuthFailed"), events);
        assertEquals(1, nativeEngine.getLeaveCount());
        assertEquals(AudioManager.MODE_NORMAL, audioManager.getMode());

        // once joined, a second join is refused
        ShadowRtcEngineImpl.joinResult = 0;
        join("token-1", "channel-1");
        // Running the looper lets this join be confirmed before the next one is tried; even a
        // different channel id then gets InvalidState.
        idle();
        assertEquals(QResult.InvalidState, join("token-1", "channel-2"));
    }
}
