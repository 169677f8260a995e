/*
 * Manages audio devices through two back-ends. Volumes, levels, mute and device tests go to native
 * code through a handle. Speaker and route selection go to a Java AudioDeviceManager, which must
 * be started with start and released with stop or releaseDeviceManager. Native int results are
 * mapped to QResult, while calls that go to the Java manager return OK without checking anything.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcAudioDeviceManager;

import java.util.Set;

import video.pano.rtc.audio.AudioDeviceManager;
import video.pano.rtc.impl.GlobalRef;

public class RtcAudioDeviceMgrImpl implements RtcAudioDeviceManager {
    private final AudioDeviceManager mDeviceMgr;
    private final long mNativeHandle;


    private native int setMicrophoneMuteStatus(long nativeHandle, boolean mute);
    private native int setRecordDeviceVolume(long nativeHandle, int volume);
    private native int setPlayoutDeviceVolume(long nativeHandle, int volume);
    private native int getPlayoutDeviceVolume(long nativeHandle);
    private native int getRecordDeviceVolume(long nativeHandle);
    private native int startAudioDeviceTest(long nativeHandle, String audioFile, String deviceName);
    private native int stopAudioDeviceTest(long nativeHandle);
    private native int getRecordingLevel(long nativeHandle);
    private native int getPlayoutLevel(long nativeHandle);

    /**
     * Needs GlobalRef.applicationContext to be set before construction.
     */
    RtcAudioDeviceMgrImpl(long nativeHandle) {
        mNativeHandle = nativeHandle;
        mDeviceMgr = AudioDeviceManager.create(GlobalRef.applicationContext);
    }

    @Override
    public Constants.QResult enablePlayoutDeviceSelection(boolean enable) {
        mDeviceMgr.enableAudioDeviceSelection(enable);
        return Constants.QResult.OK;
    }

    @Override
    public int getPlayoutDeviceVolume() {
        return getPlayoutDeviceVolume(mNativeHandle);
    }

    @Override
    public int getPlayoutLevel() {
        return getPlayoutLevel(mNativeHandle);
    }

    @Override
    public int getRecordDeviceVolume() {
        return getRecordDeviceVolume(mNativeHandle);
    }

    @Override
    public int getRecordingLevel() {
        return getRecordingLevel(mNativeHandle);
    }

    @Override
    public boolean isLoudspeakerOn() {
        // device type 0 is the speakerphone
        return mDeviceMgr.getSelectedAudioDevice() == 0;
    }

    /**
     * Does the same as stop.
     */
    void releaseDeviceManager() {
        mDeviceMgr.stop();
    }

    public void setAudioMode(int value) {
        mDeviceMgr.setAudioMode(value);
    }

    @Override
    public Constants.QResult setLoudspeakerStatus(boolean enable) {
        // Uses the same type codes as setPlayoutDevice, so turning the loudspeaker off makes the
        // earpiece (2) the default.
        mDeviceMgr.setDefaultAudioDevice(enable ? 0 : 2);
        return Constants.QResult.OK;
    }

    @Override
    public Constants.QResult setMicrophoneMuteStatus(boolean mute) {
        int result = setMicrophoneMuteStatus(mNativeHandle, mute);
        return Constants.QResult.valueOf(result);
    }


    @Override
    public Constants.QResult setPlayoutDevice(Constants.AudioDevice device) {
        // Maps each device to a manager type: speakerphone 0, wired headset 1, earpiece 2,
        // Bluetooth 3. Any constant not listed leaves -1, which is passed on unchanged, and a null
        // device throws NullPointerException at the switch.
        int type = -1;
        switch (device) {
            case Speakerphone:
                type = 0;
                break;
            case Earpiece:
                type = 2;
                break;
            case WiredHeadset:
                type = 1;
                break;
            case Bluetooth:
                type = 3;
                break;
        }
        mDeviceMgr.selectAudioDevice(type);
        return Constants.QResult.OK;
    }

    @Override
    public Constants.QResult setPlayoutDeviceVolume(int value) {
        return Constants.QResult.valueOf(setPlayoutDeviceVolume(mNativeHandle, value));
    }

    @Override
    public Constants.QResult setRecordDeviceVolume(int value) {
        return Constants.QResult.valueOf(setRecordDeviceVolume(mNativeHandle, value));
    }

    void start(int sampleRate, int audioMode) {
        // A device change falls through to the interface's default handling, and a change of the
        // selected device is ignored.
        mDeviceMgr.start(sampleRate, audioMode, false, new AudioDeviceManager.AudioManagerEvents() {
            @Override
            public void onAudioDeviceChanged(int selectedDevice, Set<Integer> availableDevices) {
                AudioDeviceManager.AudioManagerEvents.super.onAudioDeviceChanged(selectedDevice, availableDevices);
            }

            @Override
            public void onAudioSelectedDeviceChanged(int selectedDevice) {

            }
        });
    }

    public Constants.QResult startAudioDeviceTest(String audioFile, String deviceName) {
        return Constants.QResult.valueOf(startAudioDeviceTest(mNativeHandle, audioFile, deviceName));
    }

    void stop() {
        mDeviceMgr.stop();
    }

    public Constants.QResult stopAudioDeviceTest() {
        return Constants.QResult.valueOf(stopAudioDeviceTest(mNativeHandle));

    }
}
