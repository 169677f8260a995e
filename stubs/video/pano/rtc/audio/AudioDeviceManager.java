// Stand-in for the RTC SDK's audio routing (video.pano, not on Maven Central): drives android.media.AudioManager.
package video.pano.rtc.audio;

import android.content.Context;
import android.media.AudioManager;

import java.util.Collections;
import java.util.Set;

/** Device codes: 0 speakerphone, 1 wired headset, 2 earpiece, 3 bluetooth. */
public class AudioDeviceManager {
    public interface AudioManagerEvents {
        default void onAudioDeviceChanged(int selectedDevice, Set<Integer> availableDevices) {
        }

        default void onAudioSelectedDeviceChanged(int selectedDevice) {
        }
    }

    private final AudioManager audioManager;
    private AudioManagerEvents events;
    private boolean running;
    private boolean selectionEnabled = true;
    private int defaultDevice = 0;
    private int userDevice = -1;
    private int audioMode = AudioManager.MODE_IN_COMMUNICATION;

    private AudioDeviceManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AudioDeviceManager create(Context context) {
        return new AudioDeviceManager(context);
    }

    /** A negative mode leaves the audio mode as it is (playout owned elsewhere). */
    public void start(int sampleRate, int mode, boolean stereo, AudioManagerEvents events) {
        this.events = events;
        if (mode >= 0) {
            audioMode = mode;
            audioManager.setMode(mode);
        }
        running = true;
        route();
        events.onAudioDeviceChanged(getSelectedAudioDevice(), Collections.singleton(getSelectedAudioDevice()));
    }

    public void stop() {
        if (running) {
            running = false;
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    public void setDefaultAudioDevice(int device) {
        defaultDevice = device;
        route();
    }

    public void selectAudioDevice(int device) {
        if (selectionEnabled) {
            userDevice = device;
            route();
        }
    }

    public void enableAudioDeviceSelection(boolean enable) {
        selectionEnabled = enable;
    }

    public int getSelectedAudioDevice() {
        return userDevice >= 0 ? userDevice : defaultDevice;
    }

    public void setAudioMode(int mode) {
        audioMode = mode;
        if (running) {
            audioManager.setMode(mode);
        }
    }

    private void route() {
        if (running) {
            audioManager.setSpeakerphoneOn(getSelectedAudioDevice() == 0);
            events.onAudioSelectedDeviceChanged(getSelectedAudioDevice());
        }
    }
}
