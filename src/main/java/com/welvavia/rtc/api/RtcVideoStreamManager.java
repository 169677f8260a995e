package com.welvavia.rtc.api;

import com.welvavia.rtc.api.Constants.*;

/**
 * 视频流管理。
 *
 * <p>在加入频道后，此模块用来管理视频流（包括对视频流的开始推流、取消推流、订阅、取消订阅等）。</p>
 *
 * <p>RTC引擎：{@link RtcEngine}。</p>
 *
 * @see RtcEngine
 *
 */
public interface RtcVideoStreamManager {

    /**
     * 视频流相关通知的回调。
     *
     * <p>所有方法均有空的默认实现，按需覆盖即可。</p>
     *
     * @see RtcVideoStreamManager#setCallback(Callback)
     */
    interface Callback {

        /**
         * 设备采集状态变化时触发的回调。
         * @param state  参考 {@link VideoCaptureState}。
         */
        default void onVideoCaptureStateChanged(
                int streamId,
                String deviceId,
                VideoCaptureState state) {
        }

        /**
         * 开始推流结果的回调。
         * @param result 结果，成功或错误: \n
         *               <ul>
         *               <li>{@link QResult#OK}</li>
         *               <li>{@link QResult#Error}</li>
         *               </ul>
         */
        default void onVideoStartResult(int streamId, QResult result) {
        }

        /**
         * 取消推流后触发的回调。
         */
        default void onUserVideoStop(long userId, int streamId) {
        }

        /**
         * 某个远端视频解码后触发的回调。
         * <p>用于通知用户远端视频流已解码，正在进行渲染输出。</p>
         */
        default void onUserVideoStart(long userId, int streamId, VideoProfileType profile) {
        }

        /**
         * 订阅远端视频流成功或失败后触发的回调。
         * @param result 结果，参考{@link MediaSubscribeResult}。
         */
        default void onUserVideoSubscribe(long userId, int streamId, MediaSubscribeResult result) {
        }

        /**
         * 远端视频流被暂停后触发的回调。
         */
        default void onUserVideoMute(long userId, int streamId) {
        }

        /**
         * 远端继续视频流后触发的回调。
         */
        default void onUserVideoUnmute(long userId, int streamId) {
        }

        /**
         * 本地首帧视频帧被渲染完成后触发的回调
         */
        default void onFirstVideoFrameRendered(long userId, int streamId) {
        }

        /**
         * SDK 接收到远端用户首帧数据后触发。
         * SDK成功订阅并接收指定远端流首帧数据后触发。界面可在此回调中为远端视频进行渲染
         */
        default void onFirstVideoDataReceived(long userId, int streamId) {
        }


        /**
         * 视频截屏完成后触发的回调。
         * @param userId   用户 ID。本地截屏时用户 ID 为0。
         * @param streamId  视频流 ID.
         * @param success  true 表示截屏成功，false 表示截屏失败。
         * @param filePath 截屏后文件路径。
         *
         */
        default void onVideoSnapshotCompleted(long userId, int streamId, boolean success, String filePath) {
        }
    }

    /**
     * 注册回调。
     *
     * @param callback 回调的接口，具体请参考 {@link Callback}。
     * @return result code {@link QResult#OK}: 调用成功；In case of failure, value:\
     * {@link QResult#InvalidArgument}：callback 为null
     */
    QResult setCallback(Callback callback);

    /**
     * 设置指定视频流的选项。
     */
    QResult setOption(int streamId, PanoOptionType optionType, Object optionValue);

    /**
     * 创建视频流。
     *
     * @param deviceId 设备 ID。
     * @return 视频流 ID。
     */
    int createVideoStream(String deviceId);

    /**
     * 销毁视频流。
     *
     * @param streamId 视频流 ID。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK} 调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult destroyVideoStream(int streamId);

    /**
     * 开始推送指定的视频流。
     *
     * @param streamId 视频流 ID。
     * @param profile  视频媒体属性。更多内容参考{@link VideoProfileType}。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK} 调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult startVideo(int streamId, VideoProfileType profile);

    /**
     * 停止推送指定的视频流。
     *
     * @param streamId 视频流 ID。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK} 调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult stopVideo(int streamId);

    /**
     * 恢复正在推送的某条视频流。
     * @param streamId 视频流 ID。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK} 调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult unmuteVideo(int streamId);

    /**
     * 暂停指定的视频流。
     *
     *
     * @param streamId      视频流 ID。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK} 调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult muteVideo(int streamId);

    /**
     * 订阅远端用户的视频流。
     *
     * @param userId        远端流用户 ID。
     * @param streamId      推流到本客户端的远端用户的视频流 ID。
     * @param profile       订阅的视频质量。更多内容参考 {@link VideoProfileType}。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK} 调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult subscribeVideo(long userId, int streamId, VideoProfileType profile);

    /**
     * 取消订阅远端用户的视频流。
     * @param userId        远端流用户 ID。
     * @param streamId      推流到本客户端的远端用户的视频流 ID。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK} 调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult unsubscribeVideo(long userId, int streamId);

    /**
     * 视频截屏。
     *
     * <p>在截屏完成后，会触发 {@link Callback#onVideoSnapshotCompleted(long, int, boolean, String)} 回调。</p>
     * @param userId 用户 ID。本地用户可以填0。
     * @param filePath 文件路径。
     * @param option 截屏的选项。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK} 调用成功。</li>
     * <li>其它参考{@link QResult}</li>
     * </ul>
     */
    QResult snapshotVideo(long userId, int streamId, String filePath, RtcSnapshotVideoOption option);

    /**
     * 设置本地渲染。
     * @param view 本地视频渲染视图。
     */
    QResult setLocalVideoRender(int streamId, IVideoRender view);

    /**
     * 设置远端用户的视频渲染。
     * @param view 远端用户的视频渲染视图。
     */
    QResult setRemoteVideoRender(long userId, int streamId, IVideoRender view);


    /**
     * 设置视频设备ID。
     */
    QResult setCaptureDevice(int streamId, String deviceId);

    /**
     * 获取视频采集设备 ID。
     */
    String getCaptureDevice(int streamId);

}
