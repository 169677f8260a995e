/*
 * Keeps the Java-side bookkeeping for local and remote video streams while the native engine
 * behind mNativeHandle does the actual capture, subscription and snapshots. Each public call
 * forwards to a native method, then updates a StreamInfo record in mStreamList or a proxy render
 * that the engine draws into. Once the first local stream starts, a camera-availability listener
 * and an activity-lifecycle listener are registered. If the app is in the background when a
 * capturing camera becomes available, the stream is stopped and flagged. On resume or after a
 * successful failover, flagged streams are restarted with their saved profile and mute state.
 * Native events come back through the RtcVideoStreamMgrCallback methods and are passed on to the
 * app's Callback.
 */
package com.welvavia.rtc.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.util.SparseArray;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.Constants.FailoverState;
import com.welvavia.rtc.api.Constants.QResult;
import com.welvavia.rtc.api.Constants.VideoProfileType;
import com.welvavia.rtc.api.IVideoRender;
import com.welvavia.rtc.api.RtcSnapshotVideoOption;
import com.welvavia.rtc.api.RtcVideoStreamManager;
import com.welvavia.rtc.api.model.BuiltinTransformParams;
import com.welvavia.rtc.api.model.FaceBeautifyParams;
import com.welvavia.rtc.api.model.QuadTransformParams;
import com.welvavia.rtc.api.model.VideoBrightnessParams;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import video.pano.VideoSink;
import video.pano.rtc.base.thread.ThreadUtils;
import video.pano.rtc.impl.GlobalRef;
import video.pano.rtc.impl.PLogger;

public class RtcVideoStreamMgrImpl implements RtcVideoStreamManager, RtcVideoStreamMgrCallback {
	
	/**
	 * App listener set by setCallback; native events are dropped while it is null.
	 */
	private Callback mCallback;
	/**
	 * Holds a CameraManager.AvailabilityCallback while registered, or null; its non-null state is
	 * what isCameraCallbackRegistered reports, and each use casts it back.
	 */
	private Object mCameraCallback;
	private Application.ActivityLifecycleCallbacks mAppLifecycleCallback;
	/**
	 * Engine handle passed as the first argument of every native call.
	 */
	private final long mNativeHandle;
	private final RtcVideoFilterMgrImpl mRtcVideoFilterMgrImpl;
	/**
	 * Local proxy renders keyed by stream id, created on demand by getLocalProxyRender.
	 */
	private final SparseArray<ProxyVideoRender> mLocalVideoRenders = new SparseArray<>();
	/**
	 * Remote proxy renders keyed by the string "userId-streamId", for example "42-1" for user 42,
	 * stream 1.
	 */
	private final HashMap<String, ProxyVideoRender> mRemoteVideoRenders = new HashMap<>();
	private final static String TAG = "[pano]";
	/**
	 * One record per stream id returned by a successful createVideoStream; destroyVideoStream and
	 * clearForLeave remove records.
	 */
	private final SparseArray<StreamInfo> mStreamList = new SparseArray<>();
	/**
	 * Set when an activity pauses and cleared when one resumes; while set, a freed camera stops
	 * its stream instead of restarting it.
	 */
	private boolean mIsAppInBackground = false;
	/**
	 * Availability per numeric camera id 0 to 9, where true means free; ids outside that range are
	 * not tracked and count as available.
	 */
	private final boolean[] mCameraStates = new boolean[] {true, true, true, true, true, true, true, true, true, true};
	/**
	 * True between a Reconnecting and a Success failover state; while set, no stream is restarted.
	 */
	private boolean mFailoverFlag = false;
	
	/**
	 * Per-stream state used to restart capture; profile is set together with started in
	 * onLocalVideoStreamStarted, so it is never null on a started stream.
	 */
	static class StreamInfo {
		int streamId = 0;
		String deviceId = "";
		String cameraId = "";
		VideoProfileType profile;
		boolean started = false;
		boolean muted = false;
		/**
		 * Set only when a camera became available while the app was in the background and the
		 * stream was stopped natively; cleared by a successful restart or by stopVideo.
		 */
		boolean restartFlag = false;
	}
	
	/**
	 * Native results are ints converted with QResult.valueOf, except createVideoStream, which
	 * returns the new stream id or a negative value on failure.
	 */
	private native int createVideoStream(long nativeHandle, String deviceId);
	private native int destroyVideoStream(long nativeHandle, int streamId);
	private native int startVideo(long nativeHandle, int streamId, VideoSink renderer, int profile);
	private native int muteVideo(long nativeHandle, int streamId);
	private native int unmuteVideo(long nativeHandle, int streamId);
	private native int subscribeVideo(long nativeHandle, long userId, int streamId, VideoSink renderer, int profile);
	private native int unsubscribeVideo(long nativeHandle, long userId, int streamId);
	private native int snapshotVideo(long nativeHandle, long userId, int streamId, String path, int format, boolean mirror);
	private native int setCaptureDevice(long nativeHandle, int streamId, String deviceId);
	private native String getCaptureDevice(long nativeHandle, int streamId);
	private native int setCallback(long nativeHandle, RtcVideoStreamMgrCallback callback);
	private native int stopVideo(long nativeHandle, int streamId);
	
	RtcVideoStreamMgrImpl(long nativeHandle, RtcVideoFilterMgrImpl rtcVideoFilterMgrImpl) {
		mNativeHandle = nativeHandle;
		mRtcVideoFilterMgrImpl = rtcVideoFilterMgrImpl;
	}
	
	/**
	 * Example: "Camera 1, Facing front" becomes "Camera 1", then " 1" from the first space onward,
	 * then "1" after trim. A comma or space at index 0 is not treated as a separator.
	 */
	static String getCameraId(String deviceId) {
		// keep the part before the first comma, then cut everything before the first space
		int index = deviceId.indexOf(',');
		if (index > 0) {
			deviceId = deviceId.substring(0, index);
		}

        index = deviceId.indexOf(' ');
        if (index > 0) {
            deviceId = deviceId.substring(index);
        }
		return deviceId.trim();
	}
	
	void addStream(int streamId, StreamInfo stream) {
		mStreamList.put(streamId, stream);
	}
	
	void removeStream(int streamId) {
		mStreamList.remove(streamId);
	}
	
	StreamInfo getStream(int streamId) {
		return mStreamList.get(streamId);
	}
	
	/**
	 * Resets all per-session state so that a later session starts clean; all camera states return
	 * to available.
	 */
	void clearForLeave() {
		StreamInfo stream = getStream(Constants.kDefaultVideoStreamId);
		ProxyVideoRender render = null;
		// The default stream's local render survives the reset only when that stream is absent or
		// not started; every other render is dropped.
		if (stream == null || !stream.started) {
			render = mLocalVideoRenders.get(Constants.kDefaultVideoStreamId);
		}
		mLocalVideoRenders.clear();
		if (render != null) {
			mLocalVideoRenders.put(Constants.kDefaultVideoStreamId, render);
		}
		mRemoteVideoRenders.clear();
		mStreamList.clear();
		mFailoverFlag = false;
		Arrays.fill(mCameraStates, true);
	}
	
	/**
	 * Lets onLocalVideoStreamStopped unregister the listeners only after the last started stream
	 * stops.
	 */
	private boolean hasVideoStreamStarted() {
		int size = mStreamList.size();
		for (int i = 0; i < size; i++) {
			StreamInfo stream = mStreamList.valueAt(i);
			if (stream.started) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the first started stream capturing from cameraId, in ascending stream-id order, or
	 * null if no started stream uses it.
	 */
	StreamInfo getActiveStream(String cameraId) {
		int size = mStreamList.size();
		for (int i = 0; i < size; i++) {
			StreamInfo stream = mStreamList.valueAt(i);
			if (stream.started && stream.cameraId.equals(cameraId)) {
				return stream;
			}
		}
		return null;
	}
	
	private boolean isCameraAvailable(String cameraId) {
		// Requires a numeric camera id, as produced by getCameraId.
		int i = Integer.parseInt(cameraId);
		if (i < 0 || i >= mCameraStates.length) {
			return true;
		}
		return mCameraStates[i];
	}
	
	private boolean isCameraCallbackRegistered() {
		return mCameraCallback != null;
	}
	
	/**
	 * Restarts one flagged stream into its existing proxy render with the saved profile; the
	 * do-while(false) lets each guard leave early.
	 */
	private void recoverLocalVideoStream(StreamInfo stream) {
		PLogger.ni(TAG, String.format("VideoStreamMgr.recoverLocalVideoStream, s=%s, r=%s, f=%s", stream.started, stream.restartFlag, mFailoverFlag));
		do {
			if (!stream.started) {
				break;
			}
			if (!stream.restartFlag) {
				break;
			}
			if (mFailoverFlag) {
				break;
			}
			// this preview can only be local preview
			PLogger.ni(TAG, "VideoStreamMgr.recoverLocalVideoStream, restart video, streamId=" + stream.streamId + ", mute=" + stream.muted);
			VideoSink renderer = getLocalProxyRender(stream.streamId);
			// A native restart does not keep the earlier mute, so a muted stream is muted again
			// below; stream.muted already holds true, so only the native call is made.
			QResult ret = QResult.valueOf(startVideo(mNativeHandle, stream.streamId, renderer, stream.profile.getValue()));
			if (ret == QResult.OK) {
				PLogger.ni(TAG, "VideoStreamMgr.recoverLocalVideoStream, video restarted");
				stream.restartFlag = false;
				if (stream.muted) {
					muteVideo(mNativeHandle, stream.streamId);
				}
			} else {
				PLogger.ni(TAG, "VideoStreamMgr.recoverLocalVideoState, restart video failed, ret=" + ret);
			}
		} while (false);
	}
	
	/**
	 * Resets camera states to available and replaces any earlier listeners, so at most one pair
	 * stays registered.
	 */
	private void registerCameraCallback() {
		do {
			Arrays.fill(mCameraStates, true);
			if (mCameraCallback != null) {
				unregisterCameraCallback();
			}
			CameraManager cameraManager = (CameraManager)GlobalRef.applicationContext.getSystemService(Context.CAMERA_SERVICE);
			// Availability events update mCameraStates and drive the stop-in-background /
			// restart-in-foreground cycle for the stream using that camera.
			mCameraCallback = new CameraManager.AvailabilityCallback() {
				@Override
				public void onCameraAvailable(String cameraId) {
					super.onCameraAvailable(cameraId);
					PLogger.i(TAG, "----- camera off id=" + cameraId + " -----");
					int i = Integer.parseInt(cameraId);
					if (i >= 0 && i < mCameraStates.length) {
						mCameraStates[i] = true;
					}
					do {
						// The stream is stopped through the native call rather than the public
						// stopVideo, so its record stays started and its proxy render is kept for
						// the later restart.
						StreamInfo stream = getActiveStream(cameraId);
						if (stream == null) {
							break;
						}
						PLogger.i(TAG, "----- video stream: " + stream.streamId +
							", started=" + stream.started + ", restart=" + stream.restartFlag + ", background=" + mIsAppInBackground + " -----");
						if (mIsAppInBackground) {
							PLogger.i(TAG, "----- stop video stream: " + stream.streamId + " -----");
							stream.restartFlag = true;
							stopVideo(mNativeHandle, stream.streamId);
						} else if (stream.started && stream.restartFlag) {
							recoverLocalVideoStream(stream);
						}
					} while (false);
				}
				
				@Override
				public void onCameraUnavailable(String cameraId) {
					super.onCameraUnavailable(cameraId);
					PLogger.i(TAG, "----- camera on id=" + cameraId + " -----");
					int i = Integer.parseInt(cameraId);
					if (i >= 0 && i < mCameraStates.length) {
						mCameraStates[i] = false;
					}
				}
			};
			// With a null handler, CameraManager delivers the callbacks on the calling thread's
			// looper.
			cameraManager.registerAvailabilityCallback((CameraManager.AvailabilityCallback)mCameraCallback, null);
			mAppLifecycleCallback = new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
				@Override
				public void onActivityStarted(Activity activity) {}
				@Override
				public void onActivityResumed(Activity activity) {
					PLogger.i(TAG, "----- onActivityResumed ----- " + activity.toString());
					mIsAppInBackground = false;
					recoverLocalVideoState();
				}
				@Override
				public void onActivityPaused(Activity activity) {
					PLogger.i(TAG, "----- onActivityPaused ----- " + activity.toString());
					mIsAppInBackground = true;
				}
				@Override
				public void onActivityStopped(Activity activity) {}
				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
				@Override
				public void onActivityDestroyed(Activity activity) {}
			};
			Application app = (Application)GlobalRef.applicationContext.getApplicationContext();
			app.registerActivityLifecycleCallbacks(mAppLifecycleCallback);
		} while (false);
	}
	
	/**
	 * The lifecycle listener is removed only together with the camera listener, and the background
	 * flag is reset so the next registration starts in the foreground.
	 */
	private void unregisterCameraCallback() {
		if (mCameraCallback != null) {
			CameraManager cameraManager = (CameraManager)GlobalRef.applicationContext.getSystemService(Context.CAMERA_SERVICE);
			cameraManager.unregisterAvailabilityCallback((CameraManager.AvailabilityCallback)mCameraCallback);
			mCameraCallback = null;
			if (mAppLifecycleCallback != null) {
				Application app = (Application)GlobalRef.applicationContext.getApplicationContext();
				app.unregisterActivityLifecycleCallbacks(mAppLifecycleCallback);
				mAppLifecycleCallback = null;
				mIsAppInBackground = false;
			}
		}
	}
	
	/**
	 * Called on activity resume and on failover Success; does nothing while in the background or
	 * during failover.
	 */
	void recoverLocalVideoState() {
		PLogger.ni(TAG, String.format("VideoStreamMgr.recoverLocalVideoState, b=%s, f=%s", mIsAppInBackground, mFailoverFlag));
		do {
			if (mIsAppInBackground) {
				break;
			}
			if (mFailoverFlag) {
				break;
			}
			int size = mStreamList.size();
			for (int i = 0; i < size; i++) {
				StreamInfo stream = mStreamList.valueAt(i);
				if (!stream.started) {
					continue;
				}
				if (!stream.restartFlag) {
					continue;
				}
				// A stream whose camera is still held elsewhere keeps its restartFlag and is
				// retried on the next resume, failover Success or availability event.
				if (isCameraAvailable(stream.cameraId)) {
					recoverLocalVideoStream(stream);
				} else {
					PLogger.nw(TAG, "VideoStreamMgr.recoverLocalVideoState, camera is still in use, id=" + stream.cameraId);
				}
			}
		} while (false);
	}

	/**
	 * New proxy render whose snapshot callback receives an NV21 frame with its size and rotation.
	 */
	ProxyVideoRender createProxyRender() {
		ProxyVideoRender proxyVideoRender = new ProxyVideoRender();
		// snapshot frames arrive as NV21 and are converted to a bitmap on a worker thread
		proxyVideoRender.setSnapShotCallback((nv21Buffer, width, height, rotation) -> {
			new Thread(() -> {
				Bitmap bitmap;
				try {
					// Conversion path: NV21 to JPEG at quality 100 covering the whole frame,
					// decoded back into a Bitmap, then rotated by the given degrees when rotation
					// is not zero.
					YuvImage yuvImage = new YuvImage(nv21Buffer.array(), ImageFormat.NV21, width, height, null);
					ByteArrayOutputStream baos = new ByteArrayOutputStream(nv21Buffer.array().length);
					if (!yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, baos)) {
						PLogger.e(TAG, "yuvImage.compressToJpeg failed !");
						return;
					}
					byte[] jpeg = baos.toByteArray();
					baos.close();
					bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
					if (rotation != 0) {
						Matrix matrix = new Matrix();
						matrix.setRotate(rotation);
						bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
					}
				} catch (Exception e) {
					PLogger.e(TAG, "create snapshot bitmap failed: " + e.getMessage());
				}
			}).start();
		});
		return proxyVideoRender;
	}
	
	/**
	 * Detaches each local render from its view and snapshot callback before dropping it.
	 */
	void removeAllLocalProxyRenders() {
		int size = mLocalVideoRenders.size();
		for (int i = 0; i < size; i++) {
			ProxyVideoRender renderer = mLocalVideoRenders.valueAt(i);
			renderer.setTarget(null);
			renderer.setSnapShotCallback(null);
		}
		mLocalVideoRenders.clear();
	}

	/**
	 * Never returns null, because a missing render is created and stored, so later calls for the
	 * same stream reuse it.
	 */
	ProxyVideoRender getLocalProxyRender(int streamId) {
		ProxyVideoRender proxyRender = mLocalVideoRenders.get(streamId);
		if (proxyRender == null) {
			proxyRender = createProxyRender();
			mLocalVideoRenders.put(streamId, proxyRender);
		}
		return proxyRender;
	}
	
	/**
	 * Detaches the render before removing it; an absent stream id is ignored.
	 */
	void removeLocalProxyRender(int streamId) {
		ProxyVideoRender proxyRender = mLocalVideoRenders.get(streamId);
		if (proxyRender != null) {
			proxyRender.setTarget(null);
			proxyRender.setSnapShotCallback(null);
			mLocalVideoRenders.remove(streamId);
		}
	}

	void removeAllRemoteProxyRenders() {
		for (Map.Entry<String, ProxyVideoRender> entry : mRemoteVideoRenders.entrySet()) {
			ProxyVideoRender renderer = entry.getValue();
			renderer.setTarget(null);
			renderer.setSnapShotCallback(null);
		}
		mRemoteVideoRenders.clear();
	}

	/**
	 * Same on-demand creation as the local variant, keyed by the combined user and stream string.
	 */
	ProxyVideoRender getRemoteProxyRender(long userId, int streamId) {
		String key = "" + userId + "-" + streamId;
		ProxyVideoRender proxyRender = mRemoteVideoRenders.get(key);
		if (proxyRender == null) {
			proxyRender = createProxyRender();
			mRemoteVideoRenders.put(key, proxyRender);
		}
		return proxyRender;
	}

	void removeRemoteProxyRender(long userId, int streamId) {
		String key = "" + userId + "-" + streamId;
		ProxyVideoRender proxyRender = mRemoteVideoRenders.get(key);
		if (proxyRender != null) {
			proxyRender.setTarget(null);
			proxyRender.setSnapShotCallback(null);
			mRemoteVideoRenders.remove(key);
		}
	}
	
	/**
	 * A null renderer only clears the target and keeps the proxy; otherwise the view's scaling and
	 * mirror settings are pushed to the engine with user id 0, which marks a local stream.
	 */
	private void targetLocalProxyRender(int streamId, IVideoRender renderer) {
		ProxyVideoRender proxyRender = getLocalProxyRender(streamId);
		proxyRender.setTarget(renderer);
		if (renderer != null) {
			proxyRender.setScalingType(renderer.getScalingType(), mNativeHandle, 0L, streamId);
			boolean mirror = renderer.getMirror();
			proxyRender.setMirror(mirror, mNativeHandle, 0L, streamId);
		}
	}

	private void targetRemoteProxyRender(long userId, int streamId, IVideoRender renderer) {
		ProxyVideoRender proxyRender = getRemoteProxyRender(userId, streamId);
		proxyRender.setTarget(renderer);
		if (renderer != null) {
			proxyRender.setScalingType(renderer.getScalingType(), mNativeHandle, userId, streamId);
			boolean mirror = renderer.getMirror();
			proxyRender.setMirror(mirror, mNativeHandle, userId, streamId);
		}
	}
	
	/**
	 * Reconnecting blocks restarts; Success clears the block and retries flagged streams at once;
	 * any other state leaves the flag unchanged.
	 */
	public void notifyChannelFailover(Constants.FailoverState state) {
		PLogger.i(TAG, "VideoStreamMgr.notifyChannelFailover, state=" + state);
		if (state == FailoverState.Reconnecting) {
			mFailoverFlag = true;
		} else if (state == FailoverState.Success) {
			mFailoverFlag = false;
			recoverLocalVideoState();
		}
	}
	
	@Override
	public int createVideoStream(String deviceId) {
		// A negative result means creation failed and no record is kept.
		int streamId = createVideoStream(mNativeHandle, deviceId);
		if (streamId >= 0) {
			StreamInfo stream = new StreamInfo();
			stream.streamId = streamId;
			stream.deviceId = deviceId;
			stream.cameraId = getCameraId(deviceId);
			addStream(streamId, stream);
		}
		return streamId;
	}

	@Override
	public QResult destroyVideoStream(int streamId) {
		// The record is removed whatever the native result; the proxy render is left in place.
		QResult ret = QResult.valueOf(destroyVideoStream(mNativeHandle, streamId));
		removeStream(streamId);
		return ret;
	}
	
	@Override
	public QResult startVideo(int streamId, VideoProfileType profileType) {
		// The proxy render always exists here, so the warning fires for any call off the UI
		// thread, and the start still goes ahead.
		VideoSink renderer = getLocalProxyRender(streamId);
		if (renderer != null && !ThreadUtils.runningOnUiThread()) {
			PLogger.w(TAG, "VideoStreamMgr.startVideo, not on main thread");
		}
		QResult ret = QResult.valueOf(startVideo(mNativeHandle, streamId, renderer, profileType.getValue()));
		// Only a successful start records the profile and registers the camera and lifecycle
		// listeners.
		if (ret == QResult.OK) {
			onLocalVideoStreamStarted(streamId, profileType);
		}
		return ret;
	}
	
	@Override
	public QResult stopVideo(int streamId) {
		// The render and the started, muted and restart state are cleared even when the native
		// stop fails.
		QResult ret = QResult.valueOf(stopVideo(mNativeHandle, streamId));
		removeLocalProxyRender(streamId);
		onLocalVideoStreamStopped(streamId);
		return ret;
	}
	
	@Override
	public QResult muteVideo(int streamId) {
		// The mute state is recorded only on success, while unmuteVideo below records false
		// whatever the native result.
		QResult result = QResult.valueOf(muteVideo(mNativeHandle, streamId));
		if (result == QResult.OK) {
			onLocalVideoStreamMuteState(streamId, true);
		}
		return result;
	}
	
	@Override
	public QResult unmuteVideo(int streamId) {
		QResult result = QResult.valueOf(unmuteVideo(mNativeHandle, streamId));
		onLocalVideoStreamMuteState(streamId, false);
		return result;
	}
	
	@Override
	public QResult subscribeVideo(long userId, int streamId, VideoProfileType profileType) {
		// No StreamInfo is kept for remote streams; only the proxy render tracks them.
		VideoSink renderer = getRemoteProxyRender(userId, streamId);
		if (renderer != null && !ThreadUtils.runningOnUiThread()) {
			PLogger.w(TAG, "VideoStreamMgr.subscribeVideo, not on main thread, userId=" + userId +
				", streamId=" + streamId);
		}
		return QResult.valueOf(subscribeVideo(mNativeHandle, userId, streamId, renderer, profileType.getValue()));
	}
	
	@Override
	public QResult unsubscribeVideo(long userId, int streamId) {
		QResult ret = QResult.valueOf(unsubscribeVideo(mNativeHandle, userId, streamId));
		removeRemoteProxyRender(userId, streamId);
		return ret;
	}
	
	@Override
	public QResult snapshotVideo(long userId, int streamId, String filePath, RtcSnapshotVideoOption option) {
		// The file is written natively; completion arrives later through onVideoSnapshotCompleted.
		return QResult.valueOf(snapshotVideo(mNativeHandle, userId, streamId,
				filePath, option.format.getValue(), option.mirror));
	}
	
	/**
	 * Requests a snapshot by flagging the proxy render, whose snapshot callback then receives the
	 * next frame; a render is created first if none existed.
	 */
	public QResult takeLocalSnapshot(int streamId) {
		ProxyVideoRender proxyRender = getLocalProxyRender(streamId);
		if (proxyRender != null) {
			PLogger.i(TAG, "takeLocalSnapshot: " + streamId);
			proxyRender.isSnapShot = true;
			return QResult.OK;
		} else {
			PLogger.w(TAG, "takeLocalSnapshot: " + streamId + " failed, not startPreview or startVideo");
			return QResult.NotFound;
		}
	}
	
	/**
	 * Same flagging as takeLocalSnapshot, for the render of a subscribed remote stream.
	 */
	public QResult takeRemoteSnapshot(long userId, int streamId) {
		ProxyVideoRender proxyRender = getRemoteProxyRender(userId, streamId);
		if (proxyRender != null) {
			PLogger.i(TAG, "takeRemoteSnapshot: " + userId + "-" + streamId);
			proxyRender.isSnapShot = true;
			return QResult.OK;
		} else {
			PLogger.w(TAG, "takeRemoteSnapshot: " + userId + "-" + streamId + " failed");
			return QResult.NotFound;
		}
	}
	
	@Override
	public String getCaptureDevice(int streamId) {
		return getCaptureDevice(mNativeHandle, streamId);
	}
	
	// switching to another device while capturing moves the filter settings to the new device
	@Override
	public QResult setCaptureDevice(int streamId, String deviceId) {
		String oldDevice = getCaptureDevice(streamId);
		// A dynamic switch needs both the current and the new device to be non-empty and
		// different; for example, switching from "A" to "B" counts, while setting "B" again does
		// not.
		boolean dynamicSwitchDevice = !oldDevice.isEmpty() &&
				!deviceId.isEmpty() && !deviceId.equals(oldDevice);
		if (dynamicSwitchDevice) {
			mRtcVideoFilterMgrImpl.transFilterParamIfDynamic(oldDevice, deviceId);
		}
		
		QResult ret = QResult.valueOf(setCaptureDevice(mNativeHandle, streamId, deviceId));
		
		StreamInfo stream = getStream(streamId);
		if (stream != null && ret == QResult.OK) {
			// Filter parameters are moved again from the device the record held before, which can
			// differ from the device the engine reported.
			mRtcVideoFilterMgrImpl.transFilterParamIfDynamic(stream.deviceId, deviceId);
			stream.deviceId = deviceId;
			stream.cameraId = getCameraId(deviceId);
		}
		if (dynamicSwitchDevice) {
			// After a successful switch, filters on the old device are closed; after a failed one,
			// the ones just moved to the new device are closed.
			mRtcVideoFilterMgrImpl.closeFilterIfDynamic(ret == QResult.OK ? oldDevice : deviceId);
		}
		return ret;
	}
	
	@Override
	public QResult setCallback(RtcVideoStreamManager.Callback callback) {
		mCallback = callback;
		return QResult.valueOf(setCallback(mNativeHandle, this));
	}

	@Override
	public void onVideoStartResult(int streamId, int result) {
		if (mCallback != null) {
			mCallback.onVideoStartResult(streamId, QResult.valueOf(result));
		}
	}

	@Override
	public void onFirstVideoDataReceived(long userId, int streamId) {
		if (mCallback != null) {
			mCallback.onFirstVideoDataReceived(userId, streamId);
		}
	}

	@Override
	public void onFirstVideoFrameRendered(long userId, int streamId) {
		if (mCallback != null) {
			mCallback.onFirstVideoFrameRendered(userId, streamId);
		}
	}

	@Override
	public void onUserVideoSubscribe(long userId, int streamId, int resultCode) {
		if (mCallback != null) {
			// Native int codes are turned into API enums by RtcEngineImpl before reaching the app.
			mCallback.onUserVideoSubscribe(userId, streamId, RtcEngineImpl.ToMediaSubscribeResult(resultCode));
		}
	}

	@Override
	public void onUserVideoStart(long userId, int streamId, int profile) {
		if (mCallback != null) {
			mCallback.onUserVideoStart(userId, streamId, RtcEngineImpl.ToVideoProfileType(profile));
		}
	}

	@Override
	public void onUserVideoMute(long userId, int streamId) {
		if (mCallback != null) {
			mCallback.onUserVideoMute(userId, streamId);
		}
	}

	@Override
	public void onUserVideoUnmute(long userId, int streamId) {
		if (mCallback != null) {
			mCallback.onUserVideoUnmute(userId, streamId);
		}
	}

	@Override
	public void onUserVideoStop(long userId, int streamId) {
		if (mCallback != null) {
			mCallback.onUserVideoStop(userId, streamId);
		}
	}

	@Override
	public void onVideoSnapshotCompleted(long userId, int streamId, boolean success, String filePath) {
		if (mCallback != null) {
			mCallback.onVideoSnapshotCompleted(userId, streamId, success, filePath);
		}
	}
	
	@Override
	public void onVideoCaptureStateChanged(int streamId, String device, int state) {
		if (mCallback != null) {
			mCallback.onVideoCaptureStateChanged(streamId, device, RtcEngineImpl.ToVideoCaptureState(state));
		}
	}

	/**
	 * The listeners are registered only once, on the first successful start while none are
	 * registered.
	 */
	void onLocalVideoStreamStarted(int streamId, VideoProfileType profile) {
		StreamInfo stream = getStream(streamId);
		if (stream != null) {
			stream.profile = profile;
			stream.started = true;
		}
		if (!isCameraCallbackRegistered()) {
			registerCameraCallback();
		}
	}
	
	/**
	 * Once no stream remains started, both listeners are removed and the background flag is reset.
	 */
	void onLocalVideoStreamStopped(int streamId) {
		StreamInfo stream = getStream(streamId);
		if (stream != null) {
			stream.started = false;
			stream.muted = false;
			stream.restartFlag = false;
		}
		if (!hasVideoStreamStarted()) {
			unregisterCameraCallback();
		}
	}
	
	void onLocalVideoStreamMuteState(int streamId, boolean mute) {
		StreamInfo stream = getStream(streamId);
		if (stream != null) {
			stream.muted = mute;
		}
	}
	
	@Override
	public QResult setLocalVideoRender(int streamId, IVideoRender renderer) {
		PLogger.i(TAG, "VideoStreamMgr.setLocalVideoRender, streamId=" + streamId + ", render=" + renderer);
		targetLocalProxyRender(streamId, renderer);
		return QResult.OK;
	}

	@Override
	public QResult setRemoteVideoRender(long userId, int streamId, IVideoRender renderer) {
		PLogger.i(TAG, "VideoStreamMgr.setRemoteVideoRender, userId=" + userId + ", streamId=" + streamId + ", render=" + renderer);
		targetRemoteProxyRender(userId, streamId, renderer);
		return QResult.OK;
	}
	
	@Override
	public QResult setOption(int streamId, Constants.PanoOptionType optionType, Object optionData) {
		StreamInfo stream = getStream(streamId);
		if (stream == null) {
			return QResult.NotExist;
		}
		switch (optionType) {
            case MediaFaceBeautify:
                if (optionData instanceof FaceBeautifyParams) {
                    FaceBeautifyParams params = (FaceBeautifyParams) optionData;
                    return mRtcVideoFilterMgrImpl.setFaceBeautify(params, stream.deviceId, true);
                }
                break;
            case MediaBuiltinTransform:
                if (optionData instanceof BuiltinTransformParams) {
                    BuiltinTransformParams params = (BuiltinTransformParams) optionData;
                    return mRtcVideoFilterMgrImpl.setBuiltinTransform(params, stream.deviceId, true);
                }
                break;
            case MediaVideoBrightness:
                if (optionData instanceof VideoBrightnessParams) {
                    VideoBrightnessParams params = (VideoBrightnessParams) optionData;
                    return mRtcVideoFilterMgrImpl.setVideoBrightness(params, stream.deviceId, true);
                }
                break;
            case MediaQuadTransform:
                if (optionData instanceof QuadTransformParams) {
                    QuadTransformParams params = (QuadTransformParams) optionData;
                    return mRtcVideoFilterMgrImpl.setQuadTransform(params, stream.deviceId, true);
                }
                break;
            default:
                return QResult.NotImplemented;
        }
		return QResult.InvalidArgs;
	}
	
	/**
	 * Returns false only when the camera list was read and does not contain id; a missing
	 * CameraManager or an exception while reading the list gives true.
	 */
	static boolean verifyCameraId(String id) {
		CameraManager cameraManager = (CameraManager)GlobalRef.applicationContext.getSystemService(Context.CAMERA_SERVICE);
		if (cameraManager != null) {
			try {
				String[] cameraIdList = cameraManager.getCameraIdList();
				for (String s : cameraIdList) {
					if (s.equals(id)) {
						return true;
					}
				}
				return false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}
}
