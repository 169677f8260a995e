package com.welvavia.rtc.api;

import com.welvavia.rtc.api.Constants.*;

import java.util.List;

/**
 * 互动白板。
 *
 * <p>在加入频道后，此模块负责实时互动白板功能。用户可以通过白板，与其它用户共同标注文件、看到其它用户的标注、
 * 高亮标示远端用户的鼠标指针位置，等等。</p>
 *
 * <p>RTC引擎：{@link RtcEngine}。</p>
 *
 * @see RtcEngine
 *
 */
public interface RtcWhiteboard {

    /**
     * 互动白板相关通知的回调。
     *
     * @see RtcWhiteboard#setCallback(Callback)
     */
    interface Callback {

        /**
         * 白板角色变化时触发的回调。
         *
         * @param type 新的角色。
         */
        void onRoleTypeChanged(WBRoleType type);
        /**
         * 页数变化时触发的回调。
         * <p>页面增加时、SDK与远端同步模式下重新进频道初次拉取页面以及 SDK 监听到远端翻页或增减页动作后，触发此回调。</p>
         * @param page 当前页序号。
         * @param curPageCount 当前文件的总页数。
         *
         */
        void onPageNumberChanged(int page, int curPageCount);

        /**
         * 对白板进行涂写或擦除等操作后，画面内容会发生变化，触发此回调。
         *
         */
        void onContentUpdated();

        /**
         * 添加背景图片的回调。
         *
         * @param result 参考{@link QResult}。
         */
        default void onAddBackgroundImages(QResult result, String docID) {
        }

        /**
         * 添加h5文件的回调。
         *
         * @param result 参考{@link QResult}。
         * @param url 文件路径。
         */
        default void onAddH5File(QResult result, String url) {
        }

        /**
         * 添加文档的回调。
         *
         * @param result 参考{@link QResult}。
         * @param fileId 文档 ID 。
         */
        default void onCreateDoc(QResult result, String fileId) {
        }

        /**
         * 删除文档的回调。
         *
         * @param result  参考{@link QResult}。
         * @param fileId 文档 ID 。
         */
        default void onDeleteDoc(QResult result, String fileId) {
        }

        /**
         * 文档缩略图就绪时通知的回调。
         * 调用{@link RtcWhiteboard#saveDocToImages}并成功执行时触发此回调。
         * 这是方法执行生成缩略图任务的异步操作反馈。
         *
         * @param fileId 文档ID
         * @param thumbnails 文档缩略图路径列表。
         */
        default void onDocThumbnailReady(String fileId, List<String> thumbnails) {
        }

        /**
         * 新文档转码进度通知的回调。
         *
         * @param result 参考{@link QResult}。
         * @param fileId 文档ID。
         * @param status 文档转码状态。
         * @param progress 文档转码进度。
         */
        default void onDocTranscodeStatus(QResult result, String fileId, int status, int progress) {
        }

        /**
         * 收到外部 HTML 发来的消息时触发的回调。
         *
         * @param srcUrl 消息来源。
         * @param msg    消息内容。
         */
        default void onExternalHtmlMessageReceived(String srcUrl, String msg) {
        }

        /**
         * 文档保存的回调。
         *
         * @param result  参考{@link QResult}。
         * @param fileId  文档 ID。
         * @param path   本地存储路径。
         */
        default void onSaveDoc(QResult result, String fileId, String path) {
        }

        /**
         * 图片加载状态变化时通知的回调。
         *
         * @param imageId  图片 ID。
         * @param state   图片状态。参考{@link WBImageState}。
         */
        void onImageStateChanged(String imageId, WBImageState state);

        /**
         * 截屏结果通知的回调。
         *
         * @param result 参考{@link QResult}。
         * @param path   文件存储路径。
         */
        default void onSnapshotComplete(QResult result, String path) {
        }

        /**
         * 互动白板收到其他人广播或点对点消息时通知的回调。
         *
         * @param fromUserId 发送此条消息的用户 ID。
         * @param message   消息内容。
         */
        void onMessage(long fromUserId, byte[] message);

        /**
         * 与远端状态同步后通知的回调。
         */
        default void onStatusSynced() {
        }

        /**
         * 白板内容缩放比例变化时的回调。
         *
         * @param factor 当前缩放比例。
         */
        void onViewScaleChanged(float factor);

        /**
         * 切换文档的回调。
         *
         * @param result  参考{@link QResult}。
         * @param fileId  文档 ID。
         */
        default void onSwitchDoc(QResult result, String fileId) {
        }

        /**
         * 用户加入白板时的回调。
         */
        default void onUserJoined(long uid, String name) {
        }

        /**
         * 用户离开白板时的回调。
         */
        default void onUserLeft(long uid) {
        }

        /**
         * 用户开始共享视角时的回调。
         */
        default void onVisionShareStarted(long uid) {
        }

        /**
         * 用户停止共享视角时的回调。
         */
        default void onVisionShareStopped(long uid) {
        }
    }

    /**
     * 注册回调。
     *
     * @param callback 回调的接口，具体请参考 {@link Callback}。
     * @return result code {@link QResult#OK}: 调用成功；In case of failure, value:\
     * {@link QResult#InvalidArgument}：callback 为空 \
     * {@link QResult#WrongOperation}：当前状态不正确。
     */
    QResult setCallback(Callback callback);

    /**
     * 打开互动白板。
     *
     * @param view 展示互动白板的容器。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#InvalidArgument}：调用失败。 参数不正确。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult open(RtcWbView view);

    /** 开启或关闭光标位置同步。 */
    QResult enableCursorPosSync(boolean enabled);
    /** 开启或关闭自动选中。 */
    QResult enableAutoSelected(boolean enabled);
    /** 开启或关闭缩放和移动。 */
    QResult enableScaleMove(boolean enabled);
    /** 开启或关闭界面操作响应。 */
    QResult enableUIResponse(boolean enabled);
    /** 开启或关闭远端光标显示。 */
    QResult enableShowRemoteCursor(boolean enabled);
    /** 开启或关闭绘制内容显示。 */
    QResult enableShowDraws(boolean enabled);

    /**
     * 关闭互动白板。
     *
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult close();

    /**
     * 获取当前正在使用的 Whiteboard ID。
     *
     * @return 当前正在使用的 Whiteboard ID。
     */
    String getCurrentWhiteboardId();

    /**
     * 获取白板当前所在的视图。
     */
    RtcWbView getAttachedRtcWbView();

    /**
     * 获取当前正在显示的文档的 ID。
     *
     * <p>文档 ID 可以在添加文档通过结果通知回调传递，并可用以切换回调，删除等操作的参数。</p>
     *
     * @return 当前文档ID。
     */
    String getCurrentFileId();

    /**
     * 设置当前页码。
     *
     * <p>如果要切换到指定 ID 的文档的指定页，请先切换文档(switchDoc)后，再切换页(gotoPage)。</p>
     * <p>在每次页码变化或增减页数后，均触发回调 {@link Callback#onPageNumberChanged(int, int)} 以通知相关信息。</p>
     *
     * @param page 页码。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult gotoPage(int page);

    /**
     * 获取当前页码。
     *
     * @return 当前页码。
     */
    int getCurrentPageNumber();

    /**
     * 获取当前文档的总页数。
     *
     * @return 总页数。
     */
    int getTotalNumberOfPages();

    /**
     * 获取当前缩放比例。
     *
     * @return 当前缩放比例。
     */
    float getCurrentScaleFactor();

    /**
     * 设置当前缩放比例。
     *
     * @param factor 缩放比例。
     * @return 结果码。
     */
    QResult setCurrentScaleFactor(float factor);

    /**
     * 设置白板文件缓存路径。
     *
     * @param cachePath 缓存路径。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult setFileCachePath(String cachePath);

    /**
     * 设置白板的角色。
     *
     * <p>参考{@link Callback#onRoleTypeChanged} 以获取角色变更的通知。</p>
     *
     * @param type 角色。参考 {@link WBRoleType}。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */

    QResult setRoleType(WBRoleType type);

    /**
     * 广播消息。
     *
     * <p>消息可以被所有其它用户收到。</p>
     *
     * @param message 消息。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult broadcastMessage(byte[] message);

    /**
     * 发送点对点消息。
     *
     * <p>消息只发送给指定用户收到。</p>
     *
     * @param toUserId 接收此条消息的用户ID。
     * @param message  消息。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult sendMessage(long toUserId, byte[] message);

    /**
     * 发送消息到外部HTML。
     *
     * @param message 消息。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult sendMessageToExternalHtml(String appId, String message);

    /**
     * 添加外部 HTML 文档。
     *
     * @param config 配置信息。
     * @return 文档 ID。
     */
    String addDoc(WBDocExtHtml config);

    /**
     * 从指定的内容创建一个白板文档。
     *
     * @param config 配置信息。
     * @return 文档 ID。
     */
    String addDoc(WBDocContents config);

    /**
     * 创建文档。
     *
     * @param type      文档类型。
     * @return 文档 ID。
     */
    String createDoc(String type);

    /**
     * 创建文档。
     *
     * @param type      文档类型。
     * @param config    文档转码相关配置。
     * @return 文档 ID。
     */
    String createDoc(String type, WBDocConvertConfig config);

    /**
     * 从指定的文件列表创建文档。
     *
     * @param origins   指定文件的URL列表。
     * @return 文档 ID。
     */
    String createDoc(List<String> origins);

    /**
     * 添加一页新页面。
     *
     * @param isPdf     指示新页面是否基于当前页面的背景（如适用）。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult addPage(boolean isPdf);

    /**
     * 添加图片文件。
     *
     * @param path 路径。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult addImageFile(String path);

    /**
     * 添加并播放音频文件。
     *
     * @param path 路径。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult addAudioFile(String path);

    /**
     * 添加并播放视频文件。
     *
     * @param path 路径。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult addVideoFile(String path);

    /**
     * 添加外部 h5 文件。
     *
     * @param url 指定的外部网页URL。
     * @param appId APP ID。
     * @return 添加的文件 ID。
     */
    String addH5File(String url, String appId);

    /**
     * 将指定的图片文件位置添加为背景。
     *
     * <p>添加图片文件，将其作为当前页面的背景。</p>
     *
     * @param path 路径。
     * @param pos 在当前页面的背景列表中的添加位置。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult setBackgroundImage(String path, int pos);

    /**
     * 将指定的图片文件位置添加为背景。
     *
     * <p>添加图片文件，将其作为当前页面的背景。</p>
     *
     * @param path 路径。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult setBackgroundImage(String path);

    /*
     * 添加白板背景图片文件列表。
     *
     * @param paths 图片文件路径列表。
     * @return 已添加背景图片的文件ID。
     */
    String addBackgroundImages(List<String> paths);

    /**
     * 移除指定位置的页面。
     *
     * @param pos 页面的位置。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult removePage(int pos);

    /**
     * 移除指定位置的页面。
     *
     * @param pos 页面的位置。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult removePage(int pos, boolean includeOdds);

    /**
     * 导航到下一页。
     *
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult nextPage();

    /**
     * 导航到上一页。
     *
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult prevPage();

    /**
     * 在指定的位置插入新页面。
     *
     * @param pos   页位置页面。
     * @param isPdf 指示新页面是否基于当前页面的背景（如适用）。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult insertPage(int pos, boolean isPdf);

    /**
     * 导航到下一步。
     *
     * <p>对于动态 ppt，如果当前页有多个Step，可以一步一步地转到下一步。</p>
     *
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult nextStep();

    /**
     * 导航到上一步。
     *
     * <p>对于动态 ppt，如果当前页有多个Step，可以一步一步地转到上一步。</p>
     *
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult prevStep();

    /**
     * 获取当前所有文档的 ID。
     *
     * @return 文档ID列表。
     */
    List<String> enumerateFiles();

    /**
     * 根据 ID 获取文档信息。
     *
     * @param fileId 文档ID。
     * @return 文档信息 {@link WBDocInfo}。
     */
    WBDocInfo getFileInfo(String fileId);

    /**
     * 根据 ID 切换已打开的文档。
     *
     * @param fileId 文档 ID。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult switchDoc(String fileId);

    /**
     * 删除文档。
     *
     * <p>删除指定 ID 的文档。</p>
     *
     * @param fileId 文档ID。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。状态无效。</li>
     * </ul>
     */
    QResult deleteDoc(String fileId);

    /**
     * 保存文档至指定本地目录。
     *
     * @param fileId    文档id。
     * @param path  本地存储路径。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult saveDocToImages(String fileId, String path);

    /**
     * 截屏。
     *
     * <p>结果通过{@link Callback#onSnapshotComplete(QResult, String)}异步通知。</p>
     *
     * @param mode    截屏模式，参考{@link WBSnapshotMode}。
     * @param path    文件存储路径。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation}：调用失败。当前状态无效。</li>
     * </ul>
     */
    QResult snapshot(WBSnapshotMode mode, String path);

    /**
     * 设定背景填充色。
     *
     * @param r 0.0－1.0 范围。
     * @param g 0.0－1.0 范围。
     * @param b 0.0－1.0 范围。
     * @param a 0.0－1.0 范围。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult setBackgroundColor(float r, float g, float b, float a);

    /**
     * 设定背景填充色。
     *
     * @param color rgb颜色。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult setBackgroundColor(int color);

    /**
     * 设定前景填充色 (即笔划)。
     *
     * @param r 0.0－1.0 范围。
     * @param g 0.0－1.0 范围。
     * @param b 0.0－1.0 范围。
     * @param a 0.0－1.0 范围。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult setForegroundColor(float r, float g, float b, float a);

    /**
     * 设定前景填充色 (即笔划)。
     *
     * @param color 颜色值。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation}：调用失败。当前状态下无效。</li>
     * </ul>
     */
    QResult setForegroundColor(int color);

    /**
     * 设定填充色。
     *
     * @param r 0.0－1.0 范围。
     * @param g 0.0－1.0 范围。
     * @param b 0.0－1.0 范围。
     * @param a 0.0－1.0 范围。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult setFillColor(float r, float g, float b, float a);

    /**
     * 设定填充色。
     *
     * @param color 颜色值。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult setFillColor(int color);

    /**
     * 设定线条宽度。
     *
     * @param width 宽度值。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult setLineWidth(int width);

    /**
     * 设定绘图工具类型。
     *
     * @param type 工具类型。参考{@link WBToolType}。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult setToolType(WBToolType type);

    /**
     * 获取当前绘图工具的类型。
     * @return 工具类型。参考{@link WBToolType}。
     */
    WBToolType getToolType();

    /**
     * 设置要绘制的图章。
     *
     * @param stamp 图章id。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult setStamp(String stamp);

    /**
     * 在当前页添加图章。
     *
     * @param info  图章信息。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult addStamp(WBStamp info);

    /**
     * 设定字体。
     *
     * @param size 字体大小。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult setFontSize(int size);

    /**
     * 设定字体风格。
     *
     * @param style 风格类型。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult setFontStyle(WBFontStyle style);

    /**
     * 设定填充类型。
     *
     * @param type 填充类型。参考{@link WBFillType}。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult setFillType(WBFillType type);

    /**
     * 设定背景图片缩放模式。
     *
     * @param mode 缩放模式。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult setBackgroundImageScalingMode(WBImageScalingMode mode);

    /**
     * 启动文档/屏幕的同步显示。
     *
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult startShareVision();

    /**
     * 停止同步显示。
     *
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult stopShareVision();

    /**
     * 跟随文档/屏幕同步显示。
     *
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult startFollowVision();

    /**
     * 停止跟随同步显示。
     *
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult stopFollowVision();

    /**
     * 与共享端同步一次视角。
     *
     * <p>同步完成后触发 {@link Callback#onStatusSynced()} 回调。</p>
     *
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult syncVision();

    /**
     * 撤销
     *
     * <p>如果当前文档操作可以被撤销，此方法撤销之前的操作。</p>
     *
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult undo();

    /**
     * 重做
     *
     * <p>如果当前文档操作可以被重新执行，此方法重新执行上次撤销的操作。</p>
     *
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult redo();

    /**
     * 清除指定用户绘制过的内容。
     *
     * @param userId 将被移除的用户 ID。
     * @param background    是否移除背景内容。
     * @param type 清除方式。参考{@link WBClearType}。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult clearUserContents(long userId, boolean background, WBClearType type);

    /**
     * 清除所有用户绘制的内容。
     *
     * @param background    是否移除背景内容。
     * @param type 清除方式。参考{@link WBClearType}。
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult clearContents(boolean background, WBClearType type);

    /**
     * 初始化视角相关设置
     * @param config 参考 {@link WBVisionConfig}
     * @return 结果码。
     */
    QResult initVision(WBVisionConfig config);

    /**
     * 重置视角相关设置。
     *
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult resetVision();

    /**
     * 停止互动白板。
     *
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult stop();

    /**
     * 退出互动白板的使用。
     *
     * @return 结果码。
     * <ul>
     * <li>{@link QResult#OK}：调用成功。</li>
     * <li>{@link QResult#WrongOperation} 调用失败。调用不正确。</li>
     * </ul>
     */
    QResult leave();
}
