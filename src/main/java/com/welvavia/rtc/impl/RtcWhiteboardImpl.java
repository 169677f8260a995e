/*
 * Every public method follows one pattern: it calls the private native method of the same name
 * with the handle, the whiteboard id and its own arguments, then converts the result. Int results
 * become QResult through QResult.valueOf, enum arguments go down as getValue() ints, lists become
 * String arrays and a returned array becomes a List, and strings and objects pass through. The
 * only Java state besides the fixed id is the attached view, which open sets and close and destroy
 * clear.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.Constants.*;
import com.welvavia.rtc.api.RtcWbView;
import com.welvavia.rtc.api.RtcWhiteboard;
import com.welvavia.rtc.api.WBDocContents;
import com.welvavia.rtc.api.WBDocConvertConfig;
import com.welvavia.rtc.api.WBDocExtHtml;
import com.welvavia.rtc.api.WBDocInfo;
import com.welvavia.rtc.api.WBStamp;
import com.welvavia.rtc.api.WBVisionConfig;

import java.util.Arrays;
import java.util.List;

/**
 * One whiteboard of the engine, named by its id; every call goes to the native whiteboard with the
 * engine handle and that id. The view passed to open stays attached until close.
 */
public class RtcWhiteboardImpl implements RtcWhiteboard {
    /**
     * The engine handle, passed first to every native call together with the whiteboard id.
     */
    private final long mNativeHandle;
    /**
     * Fixed at construction, sent with every native call, and returned as is by
     * getCurrentWhiteboardId.
     */
    private final String mWhiteboardId;
    /**
     * The view given to open; only getAttachedRtcWbView reads it, and it is null before open and
     * after close or destroy.
     */
    private RtcWbView mView;

    RtcWhiteboardImpl(long nativeHandle, String whiteboardId) {
        mNativeHandle = nativeHandle;
        mWhiteboardId = whiteboardId;
    }

    /** Frees the native whiteboard; the engine calls this when it is destroyed. */
    void destroy() {
        // Clearing the view first means getAttachedRtcWbView reports null once destroy has run.
        mView = null;
        destroy(mNativeHandle, mWhiteboardId);
    }

    /**
     * The callback object is handed to native code with the whiteboard id; this class keeps no
     * reference to it.
     */
    @Override
    public QResult setCallback(Callback callback) {
        return QResult.valueOf(setCallback(mNativeHandle, mWhiteboardId, callback));
    }

    @Override
    public QResult open(RtcWbView view) {
        // The view is stored before the native open and kept whatever the native result is, so
        // getAttachedRtcWbView returns it even after a failed open.
        mView = view;
        return QResult.valueOf(open(mNativeHandle, mWhiteboardId, view));
    }

    /**
     * Each enable call passes its flag unchanged; no copy is kept here, so the current setting
     * cannot be read back from this class.
     */
    @Override
    public QResult enableCursorPosSync(boolean enabled) {
        return QResult.valueOf(enableCursorPosSync(mNativeHandle, mWhiteboardId, enabled));
    }

    @Override
    public QResult enableAutoSelected(boolean enabled) {
        return QResult.valueOf(enableAutoSelected(mNativeHandle, mWhiteboardId, enabled));
    }

    @Override
    public QResult enableScaleMove(boolean enabled) {
        return QResult.valueOf(enableScaleMove(mNativeHandle, mWhiteboardId, enabled));
    }

    @Override
    public QResult enableUIResponse(boolean enabled) {
        return QResult.valueOf(enableUIResponse(mNativeHandle, mWhiteboardId, enabled));
    }

    @Override
    public QResult enableShowRemoteCursor(boolean enabled) {
        return QResult.valueOf(enableShowRemoteCursor(mNativeHandle, mWhiteboardId, enabled));
    }

    @Override
    public QResult enableShowDraws(boolean enabled) {
        return QResult.valueOf(enableShowDraws(mNativeHandle, mWhiteboardId, enabled));
    }

    @Override
    public QResult close() {
        // Cleared before the native close, whatever its result.
        mView = null;
        return QResult.valueOf(close(mNativeHandle, mWhiteboardId));
    }

    @Override
    public String getCurrentWhiteboardId() {
        // Returns the stored id without a native call.
        return mWhiteboardId;
    }

    @Override
    public RtcWbView getAttachedRtcWbView() {
        return mView;
    }

    @Override
    public String getCurrentFileId() {
        return getCurrentFileId(mNativeHandle, mWhiteboardId);
    }

    /**
     * Any page number, including a negative one, is passed down unchanged; the returned int is
     * mapped to a QResult.
     */
    @Override
    public QResult gotoPage(int page) {
        return QResult.valueOf(gotoPage(mNativeHandle, mWhiteboardId, page));
    }

    /**
     * Page numbers and counts come straight from native code as ints; nothing is cached here.
     */
    @Override
    public int getCurrentPageNumber() {
        return getCurrentPageNumber(mNativeHandle, mWhiteboardId);
    }

    @Override
    public int getTotalNumberOfPages() {
        return getTotalNumberOfPages(mNativeHandle, mWhiteboardId);
    }

    @Override
    public float getCurrentScaleFactor() {
        return getCurrentScaleFactor(mNativeHandle, mWhiteboardId);
    }

    /**
     * factor is passed through as given; getCurrentScaleFactor reads it back from native code, not
     * from a Java copy.
     */
    @Override
    public QResult setCurrentScaleFactor(float factor) {
        return QResult.valueOf(setCurrentScaleFactor(mNativeHandle, mWhiteboardId, factor));
    }

    /**
     * The cache path string goes down unchanged; nothing here checks it.
     */
    @Override
    public QResult setFileCachePath(String cachePath) {
        return QResult.valueOf(setFileCachePath(mNativeHandle, mWhiteboardId, cachePath));
    }

    /**
     * The enum crosses as its getValue() int; a null type throws NullPointerException here, before
     * any native call.
     */
    @Override
    public QResult setRoleType(WBRoleType type) {
        return QResult.valueOf(setRoleType(mNativeHandle, mWhiteboardId, type.getValue()));
    }

    /**
     * Both message calls carry raw bytes within this whiteboard; sendMessage also names the
     * receiving user.
     */
    @Override
    public QResult broadcastMessage(byte[] message) {
        return QResult.valueOf(broadcastMessage(mNativeHandle, mWhiteboardId, message));
    }

    @Override
    public QResult sendMessage(long toUserId, byte[] message) {
        return QResult.valueOf(sendMessage(mNativeHandle, mWhiteboardId, toUserId, message));
    }

    /**
     * appId and message are both strings here, unlike the byte arrays of the other message calls.
     */
    @Override
    public QResult sendMessageToExternalHtml(String appId, String message) {
        return QResult.valueOf(sendMessageToExternalHtml(mNativeHandle, mWhiteboardId, appId, message));
    }

    /**
     * The two addDoc overloads differ only in config type; Java picks the native overload by the
     * argument's static type, and the returned string is passed back unchanged.
     */
    @Override
    public String addDoc(WBDocExtHtml config) {
        return addDoc(mNativeHandle, mWhiteboardId, config);
    }

    @Override
    public String addDoc(WBDocContents config) {
        return addDoc(mNativeHandle, mWhiteboardId, config);
    }

    /**
     * There are three createDoc forms: by type, by type with a convert config, and by a list of
     * origins; each returns the native string unchanged.
     */
    @Override
    public String createDoc(String type) {
        return createDoc(mNativeHandle, mWhiteboardId, type);
    }

    @Override
    public String createDoc(String type, WBDocConvertConfig config) {
        return createDoc(mNativeHandle, mWhiteboardId, type, config);
    }

    /**
     * toArray(new String[0]) copies the list into an array of the right size; an empty list sends
     * an empty array, and a null list throws before the native call.
     */
    @Override
    public String createDoc(List<String> origins) {
        return createDoc(mNativeHandle, mWhiteboardId, origins.toArray(new String[0]));
    }

    /**
     * isPdf is passed through; insertPage below adds a position for the same kind of page.
     */
    @Override
    public QResult addPage(boolean isPdf) {
        return QResult.valueOf(addPage(mNativeHandle, mWhiteboardId, isPdf));
    }

    @Override
    public QResult addImageFile(String path) {
        return QResult.valueOf(addImageFile(mNativeHandle, mWhiteboardId, path));
    }

    @Override
    public QResult addAudioFile(String path) {
        return QResult.valueOf(addAudioFile(mNativeHandle, mWhiteboardId, path));
    }

    @Override
    public QResult addVideoFile(String path) {
        return QResult.valueOf(addVideoFile(mNativeHandle, mWhiteboardId, path));
    }

    /**
     * Unlike the other add-file calls, this one returns a native string, not a QResult.
     */
    @Override
    public String addH5File(String url, String appId) {
        return addH5File(mNativeHandle, mWhiteboardId, url, appId);
    }

    /**
     * This overload adds a page position; the one below passes only the path.
     */
    @Override
    public QResult setBackgroundImage(String path, int pos) {
        return QResult.valueOf(setBackgroundImage(mNativeHandle, mWhiteboardId, path, pos));
    }

    @Override
    public QResult setBackgroundImage(String path) {
        return QResult.valueOf(setBackgroundImage(mNativeHandle, mWhiteboardId, path));
    }

    /**
     * Converts the list as createDoc(List) does and returns the native string unchanged.
     */
    @Override
    public String addBackgroundImages(List<String> paths) {
        return addBackgroundImages(mNativeHandle, mWhiteboardId, paths.toArray(new String[0]));
    }

    @Override
    public QResult removePage(int pos) {
        return QResult.valueOf(removePage(mNativeHandle, mWhiteboardId, pos));
    }

    /**
     * The same as removePage(int) plus includeOdds, sent to a separate native overload.
     */
    @Override
    public QResult removePage(int pos, boolean includeOdds) {
        return QResult.valueOf(removePage(mNativeHandle, mWhiteboardId, pos, includeOdds));
    }

    /**
     * nextPage and prevPage, like nextStep and prevStep below, send only the handle and id; no
     * current page is tracked on the Java side.
     */
    @Override
    public QResult nextPage() {
        return QResult.valueOf(nextPage(mNativeHandle, mWhiteboardId));
    }

    @Override
    public QResult prevPage() {
        return QResult.valueOf(prevPage(mNativeHandle, mWhiteboardId));
    }

    /**
     * pos and isPdf go down unchanged; nothing here checks pos against the page count.
     */
    @Override
    public QResult insertPage(int pos, boolean isPdf) {
        return QResult.valueOf(insertPage(mNativeHandle, mWhiteboardId, pos, isPdf));
    }

    @Override
    public QResult nextStep() {
        return QResult.valueOf(nextStep(mNativeHandle, mWhiteboardId));
    }

    @Override
    public QResult prevStep() {
        return QResult.valueOf(prevStep(mNativeHandle, mWhiteboardId));
    }

    @Override
    public List<String> enumerateFiles() {
        // Arrays.asList wraps the native array in a fixed-size list: set works, add and remove
        // throw UnsupportedOperationException, and a null array throws NullPointerException.
        return Arrays.asList(enumerateFiles(mNativeHandle, mWhiteboardId));
    }

    @Override
    public WBDocInfo getFileInfo(String fileId) {
        // The WBDocInfo object is built and returned by native code; nothing is copied here.
        return getFileInfo(mNativeHandle, mWhiteboardId, fileId);
    }

    @Override
    public QResult switchDoc(String fileId) {
        return QResult.valueOf(switchDoc(mNativeHandle, mWhiteboardId, fileId));
    }

    /**
     * Deleting a document changes no Java state, not even mView.
     */
    @Override
    public QResult deleteDoc(String fileId) {
        return QResult.valueOf(deleteDoc(mNativeHandle, mWhiteboardId, fileId));
    }

    /**
     * saveDocToImages and snapshot take a target path string that is passed on unchanged.
     */
    @Override
    public QResult saveDocToImages(String fileId, String path) {
        return QResult.valueOf(saveDocToImages(mNativeHandle, mWhiteboardId, fileId, path));
    }

    @Override
    public QResult snapshot(WBSnapshotMode mode, String path) {
        // mode crosses as its getValue() int, as do the other enum arguments below.
        return QResult.valueOf(snapshot(mNativeHandle, mWhiteboardId, mode.getValue(), path));
    }

    /**
     * The float form sends r, g, b and a separately, and the int form sends a single value; each
     * overload has its own native method.
     */
    @Override
    public QResult setBackgroundColor(float r, float g, float b, float a) {
        return QResult.valueOf(setBackgroundColor(mNativeHandle, mWhiteboardId, r, g, b, a));
    }

    @Override
    public QResult setBackgroundColor(int color) {
        return QResult.valueOf(setBackgroundColor(mNativeHandle, mWhiteboardId, color));
    }

    @Override
    public QResult setForegroundColor(float r, float g, float b, float a) {
        return QResult.valueOf(setForegroundColor(mNativeHandle, mWhiteboardId, r, g, b, a));
    }

    @Override
    public QResult setForegroundColor(int color) {
        return QResult.valueOf(setForegroundColor(mNativeHandle, mWhiteboardId, color));
    }

    @Override
    public QResult setFillColor(float r, float g, float b, float a) {
        return QResult.valueOf(setFillColor(mNativeHandle, mWhiteboardId, r, g, b, a));
    }

    @Override
    public QResult setFillColor(int color) {
        return QResult.valueOf(setFillColor(mNativeHandle, mWhiteboardId, color));
    }

    /**
     * The width goes down as an int, unchecked here.
     */
    @Override
    public QResult setLineWidth(int width) {
        return QResult.valueOf(setLineWidth(mNativeHandle, mWhiteboardId, width));
    }

    @Override
    public QResult setToolType(WBToolType type) {
        return QResult.valueOf(setToolType(mNativeHandle, mWhiteboardId, type.getValue()));
    }

    @Override
    public WBToolType getToolType() {
        // WBToolType.valueOf turns the native int back into the enum, the reverse of the
        // getValue() call in setToolType.
        return WBToolType.valueOf(getToolType(mNativeHandle, mWhiteboardId));
    }

    @Override
    public QResult setStamp(String stamp) {
        return QResult.valueOf(setStamp(mNativeHandle, mWhiteboardId, stamp));
    }

    /**
     * Unlike setStamp, which takes a string, addStamp hands a whole WBStamp object to native code.
     */
    @Override
    public QResult addStamp(WBStamp info) {
        return QResult.valueOf(addStamp(mNativeHandle, mWhiteboardId, info));
    }

    /**
     * The font size goes down as an int, and the style below as its getValue(); a null style
     * throws before the native call.
     */
    @Override
    public QResult setFontSize(int size) {
        return QResult.valueOf(setFontSize(mNativeHandle, mWhiteboardId, size));
    }

    @Override
    public QResult setFontStyle(WBFontStyle style) {
        return QResult.valueOf(setFontStyle(mNativeHandle, mWhiteboardId, style.getValue()));
    }

    /**
     * setFillType and setBackgroundImageScalingMode follow the same enum-to-int rule.
     */
    @Override
    public QResult setFillType(WBFillType type) {
        return QResult.valueOf(setFillType(mNativeHandle, mWhiteboardId, type.getValue()));
    }

    @Override
    public QResult setBackgroundImageScalingMode(WBImageScalingMode mode) {
        return QResult.valueOf(setBackgroundImageScalingMode(mNativeHandle, mWhiteboardId, mode.getValue()));
    }

    /**
     * The five vision calls take no arguments and only map their native results.
     */
    @Override
    public QResult startShareVision() {
        return QResult.valueOf(startShareVision(mNativeHandle, mWhiteboardId));
    }

    @Override
    public QResult stopShareVision() {
        return QResult.valueOf(stopShareVision(mNativeHandle, mWhiteboardId));
    }

    @Override
    public QResult startFollowVision() {
        return QResult.valueOf(startFollowVision(mNativeHandle, mWhiteboardId));
    }

    @Override
    public QResult stopFollowVision() {
        return QResult.valueOf(stopFollowVision(mNativeHandle, mWhiteboardId));
    }

    @Override
    public QResult syncVision() {
        return QResult.valueOf(syncVision(mNativeHandle, mWhiteboardId));
    }

    @Override
    public QResult undo() {
        // Undo and redo take no arguments; no history is kept on the Java side.
        return QResult.valueOf(undo(mNativeHandle, mWhiteboardId));
    }

    @Override
    public QResult redo() {
        return QResult.valueOf(redo(mNativeHandle, mWhiteboardId));
    }

    /**
     * Like clearContents below but with a userId first; a null type throws before any native call.
     */
    @Override
    public QResult clearUserContents(long userId, boolean background, WBClearType type) {
        return QResult.valueOf(clearUserContents(mNativeHandle, mWhiteboardId, userId, background, type.getValue()));
    }

    @Override
    public QResult clearContents(boolean background, WBClearType type) {
        // background is passed through, and type goes down as its getValue() int.
        return QResult.valueOf(clearContents(mNativeHandle, mWhiteboardId, background, type.getValue()));
    }

    /**
     * The config object goes to native code as is; resetVision takes none.
     */
    @Override
    public QResult initVision(WBVisionConfig config) {
        return QResult.valueOf(initVision(mNativeHandle, mWhiteboardId, config));
    }

    @Override
    public QResult resetVision() {
        return QResult.valueOf(resetVision(mNativeHandle, mWhiteboardId));
    }

    /**
     * stop and leave report a QResult like close does, but neither clears mView, so the view stays
     * attached after them.
     */
    @Override
    public QResult stop() {
        return QResult.valueOf(stop(mNativeHandle, mWhiteboardId));
    }

    @Override
    public QResult leave() {
        return QResult.valueOf(leave(mNativeHandle, mWhiteboardId));
    }

    /**
     * Native counterparts: each takes the engine handle and whiteboard id first, and each int
     * return is a result code for QResult.valueOf.
     */
    private native int setCallback(long handle, String whiteboardId, Callback callback);
    private native int open(long handle, String whiteboardId, RtcWbView view);
    private native int enableCursorPosSync(long handle, String whiteboardId, boolean enabled);
    private native int enableAutoSelected(long handle, String whiteboardId, boolean enabled);
    private native int enableScaleMove(long handle, String whiteboardId, boolean enabled);
    private native int enableUIResponse(long handle, String whiteboardId, boolean enabled);
    private native int enableShowRemoteCursor(long handle, String whiteboardId, boolean enabled);
    private native int enableShowDraws(long handle, String whiteboardId, boolean enabled);
    private native int close(long handle, String whiteboardId);
    private native String getCurrentFileId(long handle, String whiteboardId);
    private native int gotoPage(long handle, String whiteboardId, int page);
    private native int getCurrentPageNumber(long handle, String whiteboardId);
    private native int getTotalNumberOfPages(long handle, String whiteboardId);
    private native float getCurrentScaleFactor(long handle, String whiteboardId);
    private native int setCurrentScaleFactor(long handle, String whiteboardId, float factor);
    private native int setFileCachePath(long handle, String whiteboardId, String cachePath);
    private native int setRoleType(long handle, String whiteboardId, int type);
    private native int broadcastMessage(long handle, String whiteboardId, byte[] message);
    private native int sendMessage(long handle, String whiteboardId, long toUserId, byte[] message);
    private native int sendMessageToExternalHtml(long handle, String whiteboardId, String appId, String message);
    /**
     * Overloaded natives such as these resolve to distinct JNI symbols by argument signature.
     */
    private native String addDoc(long handle, String whiteboardId, WBDocExtHtml config);
    private native String addDoc(long handle, String whiteboardId, WBDocContents config);
    private native String createDoc(long handle, String whiteboardId, String type);
    private native String createDoc(long handle, String whiteboardId, String type, WBDocConvertConfig config);
    private native String createDoc(long handle, String whiteboardId, String[] origins);
    private native int addPage(long handle, String whiteboardId, boolean isPdf);
    private native int addImageFile(long handle, String whiteboardId, String path);
    private native int addAudioFile(long handle, String whiteboardId, String path);
    private native int addVideoFile(long handle, String whiteboardId, String path);
    private native String addH5File(long handle, String whiteboardId, String url, String appId);
    private native int setBackgroundImage(long handle, String whiteboardId, String path, int pos);
    private native int setBackgroundImage(long handle, String whiteboardId, String path);
    private native String addBackgroundImages(long handle, String whiteboardId, String[] paths);
    private native int removePage(long handle, String whiteboardId, int pos);
    private native int removePage(long handle, String whiteboardId, int pos, boolean includeOdds);
    private native int nextPage(long handle, String whiteboardId);
    private native int prevPage(long handle, String whiteboardId);
    private native int insertPage(long handle, String whiteboardId, int pos, boolean isPdf);
    private native int nextStep(long handle, String whiteboardId);
    private native int prevStep(long handle, String whiteboardId);
    /**
     * Returns a String array, which enumerateFiles wraps in a List.
     */
    private native String[] enumerateFiles(long handle, String whiteboardId);
    private native WBDocInfo getFileInfo(long handle, String whiteboardId, String fileId);
    private native int switchDoc(long handle, String whiteboardId, String fileId);
    private native int deleteDoc(long handle, String whiteboardId, String fileId);
    private native int saveDocToImages(long handle, String whiteboardId, String fileId, String path);
    private native int snapshot(long handle, String whiteboardId, int mode, String path);
    private native int setBackgroundColor(long handle, String whiteboardId, float r, float g, float b, float a);
    private native int setBackgroundColor(long handle, String whiteboardId, int color);
    private native int setForegroundColor(long handle, String whiteboardId, float r, float g, float b, float a);
    private native int setForegroundColor(long handle, String whiteboardId, int color);
    private native int setFillColor(long handle, String whiteboardId, float r, float g, float b, float a);
    private native int setFillColor(long handle, String whiteboardId, int color);
    private native int setLineWidth(long handle, String whiteboardId, int width);
    private native int setToolType(long handle, String whiteboardId, int type);
    /**
     * Returns the tool type as an int for WBToolType.valueOf.
     */
    private native int getToolType(long handle, String whiteboardId);
    private native int setStamp(long handle, String whiteboardId, String stamp);
    private native int addStamp(long handle, String whiteboardId, WBStamp info);
    private native int setFontSize(long handle, String whiteboardId, int size);
    private native int setFontStyle(long handle, String whiteboardId, int style);
    private native int setFillType(long handle, String whiteboardId, int type);
    private native int setBackgroundImageScalingMode(long handle, String whiteboardId, int mode);
    private native int startShareVision(long handle, String whiteboardId);
    private native int stopShareVision(long handle, String whiteboardId);
    private native int startFollowVision(long handle, String whiteboardId);
    private native int stopFollowVision(long handle, String whiteboardId);
    private native int syncVision(long handle, String whiteboardId);
    private native int undo(long handle, String whiteboardId);
    private native int redo(long handle, String whiteboardId);
    private native int clearUserContents(long handle, String whiteboardId, long userId, boolean background, int type);
    private native int clearContents(long handle, String whiteboardId, boolean background, int type);
    private native int initVision(long handle, String whiteboardId, WBVisionConfig config);
    private native int resetVision(long handle, String whiteboardId);
    private native int stop(long handle, String whiteboardId);
    private native int leave(long handle, String whiteboardId);
    /**
     * The only void native here; destroy() calls it after clearing the view.
     */
    private native void destroy(long handle, String whiteboardId);
}
