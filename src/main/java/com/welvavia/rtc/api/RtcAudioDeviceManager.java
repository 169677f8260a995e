/*
 * Declares the audio device calls: set and read volumes for playout and recording, read current
 * levels, loudspeaker and microphone mute state, and playout device choice; setters report a
 * QResult.
 */
package com.welvavia.rtc.api;

import com.welvavia.rtc.api.Constants.AudioDevice;
import com.welvavia.rtc.api.Constants.QResult;

public interface RtcAudioDeviceManager {
    QResult setPlayoutDeviceVolume(int volume);
    QResult setRecordDeviceVolume(int volume);
    int getPlayoutDeviceVolume();
    int getRecordDeviceVolume();
    int getPlayoutLevel();
    int getRecordingLevel();
    QResult setLoudspeakerStatus(boolean enable);
    boolean isLoudspeakerOn();
    QResult setMicrophoneMuteStatus(boolean mute);
    QResult setPlayoutDevice(AudioDevice device);
    QResult enablePlayoutDeviceSelection(boolean enable);
}
