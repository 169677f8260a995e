/*
 * Collects integer constants and enums whose int codes are passed across the SDK's API. Every enum
 * except AudioDevice and MessageServiceState stores a fixed code that getValue returns. That code
 * may differ from the ordinal because of gaps, negative numbers or bit flags. Only QResult and
 * WBToolType map an int back to a constant. Each does it through a static HashMap filled once when
 * the enum class initialises, and each falls back to a default constant for codes it does not
 * know.
 */
package com.welvavia.rtc.api;

import java.util.HashMap;
import java.util.Map;

public class Constants {
    public static final int kDefaultVideoStreamId   = 0;
    /**
     * Sentinel meaning no valid page number.
     */
    public static final int kInvalidPageNumber      = -1;

    /**
     * The three service codes are distinct powers of two, so they can be OR-ed into a mask: media
     * plus message gives 1 | 4 = 5.
     */
    public static final int kChannelServiceMedia        = 1;
    public static final int kChannelServiceWhiteboard   = 2;
    public static final int kChannelServiceMessage      = 4;

    /**
     * 0 means success and every failure is negative. The codes are grouped in ranges: -1 to -18
     * general, -101 to -104 user, -151 to -155 channel, and -301 network.
     */
    public enum QResult {
        OK             (0),
        Failed         (-1),
        Fatal          (-2),
        InvalidArgs    (-3),
        InvalidState   (-4),
        InvalidIndex   (-5),
        alreadyExist   (-6),
        NotExist       (-7),
        NotFound       (-8),
        NotSupported   (-9),
        NotImplemented (-10),
        NotInitialized (-11),
        LimitReached   (-12),
        NoPrivilege    (-13),
        InProgress     (-14),
        WrongThread    (-15),
        Timeout        (-16),
        Aborted        (-17),
        TooManyOps     (-18),
        AuthFailed     (-101),
        UserRejected   (-102),
        UserExpelled   (-103),
        UserDuplicate  (-104),
        ChannelClosed  (-151),
        ChannelFull    (-152),
        ChannelLocked  (-153),
        ChannelMode    (-154),
        ChannelCryptoType (-155),
        NetworkError   (-301);


        private final int value;
        /**
         * The map is filled in the static block, not in the constructor. Java runs enum constant
         * constructors before the enum's other static fields are initialised, so the map would
         * still be null inside the constructor.
         */
        static private final Map<Integer, QResult> map = new HashMap<>();
        static {
            for(QResult item: QResult.values()){
                map.put(item.value, item);
            }
        }
        QResult(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }

        /**
         * This overloads the compiler-generated valueOf(String). Unknown codes return Failed
         * instead of null, so valueOf(-200) gives Failed and cannot be told apart from a real -1.
         */
        public static QResult valueOf(int val) {
            QResult result = map.get(val);
            if (result == null) {
                result = Failed;
            }

            return result;
        }

    }


    /**
     * Each value is the rotation in degrees, always a multiple of 90.
     */
    public enum VideoRotation {
        Rotation_0(0),
        Rotation_90(90),
        Rotation_180(180),
        Rotation_270(270);

        private final int value;
        VideoRotation(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    public enum ActionType {
        Add(0),
        Update(1),
        Remove(2);

        private final int value;
        ActionType(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Codes rise from Lowest (0) to HD1080P (4) in declaration order, so here the code equals the
     * ordinal.
     */
    public enum VideoProfileType {
        Lowest(0),
        Low(1),
        Standard(2),
        HD720P(3),
        HD1080P(4);

        private final int value;
        VideoProfileType(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    public enum UserLeaveReason {
        Normal(0),
        Expelled(1),
        Disconnected(2),
        ChannelEnd(3),
        DuplicateUserID(4);

        private final int value;
        UserLeaveReason(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }


    /**
     * Success is 0 and failures are positive, unlike QResult. Failed is 1 here but -1 in QResult,
     * so the two sets of codes cannot be swapped.
     */
    public enum MediaSubscribeResult {
        Success(0),
        Failed(1),
        UserNotFound(2),
        LimitReached(3);

        private final int value;
        MediaSubscribeResult(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * No explicit code is stored, so only the name or ordinal identifies a constant, and
     * reordering the constants changes the ordinals.
     */
    public enum AudioDevice {
        None,
        Speakerphone,   //扬声器
        Earpiece,       //听筒
        WiredHeadset,   //耳机
        Bluetooth       //蓝牙
    }
    /**
     * Unknown is 0 and the two real directions are 1 and 2.
     */
    public enum AudioDeviceType {
        Unknown(0),
        Record(1),
        Playout(2);

        private final int value;
        AudioDeviceType(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    public enum AudioDeviceState {
        Active(0),
        Inactive(1);
        private final int value;
        AudioDeviceState(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Off is 0; Default and Software are the two active settings.
     */
    public enum AudioAecType {
        Off(0),
        Default(1),
        Software(2);
        private final int value;
        AudioAecType(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Codes run 0 to 13 without gaps, so each code equals its ordinal.
     */
    public enum AudioEqualizationMode {
        None(0),
        Bass(1),
        Loud(2),
        VocalMusic(3),
        Strong(4),
        Pop(5),
        Live(6),
        DanceMusic(7),
        Club(8),
        Soft(9),
        Rock(10),
        Party(11),
        Classical(12),
        Test(13);
        private final int value;
        AudioEqualizationMode(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Codes run 0 to 9 without gaps, with None as 0.
     */
    public enum AudioReverbMode {
        None(0),
        VocalI(1),
        VocalII(2),
        Bathroom(3),
        SmallRoomBright(4),
        SmallRoomDark(5),
        MediumRoom(6),
        LargeRoom(7),
        ChurchHall(8),
        Cathedral(9);
        private final int value;
        AudioReverbMode(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Codes run 0 to 6 without gaps, with None as 0 meaning no voice change.
     */
    public enum AudioVoiceChangerOption {
        None(0),
        Monster(1),
        Male(2),
        Female(3),
        Echo(4),
        Thriller(5),
        Loli(6);
        private int value;
        AudioVoiceChangerOption(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * The code is the sample rate in hertz, for example 48000 for AudioSampleRate48KHz.
     */
    public enum PanoAudioSampleRate {
        AudioSampleRate16KHz(16000),
        AudioSampleRate48KHz(48000);
        private final int value;
        PanoAudioSampleRate(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * The code is the channel count: 1 for Mono, 2 for Stereo.
     */
    public enum PanoAudioChannel {
        Mono(1),
        Stereo(2);
        private final int value;
        PanoAudioChannel(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    public enum PanoAudioProfileQuality {
        Default(0),
        High(1);
        private final int value;
        PanoAudioProfileQuality(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Only Capture is a real device kind; Unknown is 0.
     */
    public enum VideoDeviceType {
        Unknown(0),
        Capture(1);

        private final int value;
        VideoDeviceType(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Codes describe a device being added (0) or removed (1).
     */
    public enum VideoDeviceState {
        Added(0),
        Removed(1);

        private final int value;
        VideoDeviceState(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Unknown is 0, and Normal and Suspended are the two known capture states.
     */
    public enum VideoCaptureState {
        Unknown(0),
        Normal(1),
        Suspended(2);

        private final int value;
        VideoCaptureState(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * The codes behave as bits: Both (3) equals EncodeOnly (1) | DecodeOnly (2), and None (0) has
     * no bits set.
     */
    public enum VideoHwAccelerationType {
        None(0),
        EncodeOnly(1),
        DecodeOnly(2),
        Both(3);
        private final int value;
        VideoHwAccelerationType(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Reconnecting is 0, and Success and Failed are the two end states, 1 and 2.
     */
    public enum FailoverState {
        Reconnecting (0),
        Success (1),
        Failed (2);
        private final int value;
        FailoverState(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Codes run from Admin (0) through Attendee (1) to Viewer (2).
     */
    public enum WBRoleType {
        Admin(0),
        Attendee(1),
        Viewer(2);
        private final int value;
        WBRoleType(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * There is a gap between Arrow (10) and Laser (15). From Laser on the code differs from the
     * ordinal: Laser has ordinal 11 but code 15.
     */
    public enum WBToolType {
        None(0),
        Select(1),
        Path(2),
        Line(3),
        Rect(4),
        Ellipse(5),
        Image(6),
        Text(7),
        Eraser(8),
        Brush(9),
        Arrow(10),
        Laser(15),
        Stamp(16);

        private final int value;
        WBToolType(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }

        /** Map from int code to tool. */
        private static final Map<Integer, WBToolType> map = new HashMap<>();
        static {
            for (WBToolType wbToolType : WBToolType.values()) {
                map.put(wbToolType.value, wbToolType);
            }
        }
        /**
         * Unknown codes map to None, so valueOf(12) returns None because 12 falls in the gap.
         */
        public static WBToolType valueOf(int val) {
            WBToolType type = map.get(val);
            if(type == null) {
                type = WBToolType.None;
            }
            return type;
        }
    }
    /**
     * None is 0 and Color is 1.
     */
    public enum WBFillType {
        None(0),
        Color(1);

        private final int value;
        WBFillType(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Codes run 0 to 3, ending with BoldItalic at 3.
     */
    public enum WBFontStyle {
        Normal(0),
        Bold(1),
        Italic(2),
        BoldItalic(3);

        private final int value;
        WBFontStyle(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Load progress as codes 0 (start), 1 (complete) and 2 (fail).
     */
    public enum WBImageState {
        LoadStart(0),
        LoadComplete(1),
        LoadFail(2);

        private final int value;
        WBImageState(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Codes run 0 to 4 without gaps.
     */
    public enum WBImageScalingMode {
        Fit(0),
        AutoFill(1),
        FillWidth(2),
        FillHeight(3),
        FitCenter(4);

        private final int value;
        WBImageScalingMode(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Codes start at 1, not 0, so each code is one more than its ordinal.
     */
    public enum WBDocConvertType {
        JPG(1),
        PNG(2),
        H5(3);

        private final int value;
        WBDocConvertType(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Codes start at 1. H5 has code 2 here but 3 in WBDocConvertType, so the two enums' codes
     * cannot be swapped.
     */
    public enum WBDocType {
        NORMAL(1),
        H5(2);

        private final int value;
        WBDocType(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * These are bit flags: Draws is bit 0 and BackgroundImage is bit 1. All covers the low eight
     * bits, so it includes both flags plus six more bits.
     */
    public enum WBClearType {
        Draws(1),
        BackgroundImage(1<<1),
        /**
         * (1 << 8) - 1 = 256 - 1 = 255, binary 11111111.
         */
        All((1<<8) - 1);

        private final int value;
        WBClearType(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * View is 0 and All is 1.
     */
    public enum WBSnapshotMode {
        View(0),
        All(1);

        private final int value;
        WBSnapshotMode(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Unknown is -1, so General starts at 0 and the code is always one less than the ordinal.
     */
    public enum FeedbackType {
        Unknown(-1),
        General(0),
        Audio(1),
        Video(2),
        Whiteboard(3),
        Screen(4);

        private final int value;
        FeedbackType(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * The two texture kinds are coded 0 and 1.
     */
    public enum TextureType {
        TextureOES(0),
        Texture2D(1);

        private final int value;
        TextureType(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Started is 0 and Finished is 1.
     */
    public enum AudioMixingState {
        Started(0),
        Finished(1);

        private final int value;
        AudioMixingState(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * 0 means no rating is available, and 1 to 5 run from VeryBad to Excellent.
     */
    public enum QualityRating {
        Unavailable(0),
        VeryBad(1),
        Bad(2),
        Poor(3),
        Good(4),
        Excellent(5);

        private final int value;
        QualityRating(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Uses the same codes as QualityRating, 0 for unavailable and 1 to 5 for ratings, but as a
     * separate type.
     */
    public enum DeviceRating {
        Unavailable(0),
        VeryBad(1),
        Bad(2),
        Poor(3),
        Good(4),
        Excellent(5);

        private final int value;
        DeviceRating(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Codes run 0 to 2: JPEG, PNG, BMP.
     */
    public enum ImageFileFormat {
        JPEG(0),
        PNG(1),
        BMP(2);

        private final int value;
        ImageFileFormat(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Low is 0 and Standard is 1.
     */
    public enum VideoFrameRateType {
        Low(0),
        Standard(1);
        private final int value;
        VideoFrameRateType(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Unknown is 0, so real codecs start at 1.
     */
    public enum VideoCodecType {
        Unknown(0),
        H264(1),
        AV1X(2);
        private final int value;
        VideoCodecType(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Unknown is 0, and codecs run 1 to 5 without gaps.
     */
    public enum AudioCodecType {
        Unknown(0),
        G711(1),
        G722(2),
        ILBC(3),
        ISAC(4),
        OPUS(5);

        private final int value;
        AudioCodecType(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Default is 0, meaning the option is left unset, and explicit choices follow.
     */
    public enum AudioPreProcessModeOption {
        Default(0),
        Enable(1),
        Disable(2);
        private final int value;
        AudioPreProcessModeOption(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Disable is 1 here but 2 in AudioAutoGainControlOption, so code values cannot be carried over
     * between these option enums.
     */
    public enum AudioNoiseSuppressionLevelOption {
        Default(0),
        Disable(1),
        Low(2),
        High(3),
        VeryHigh(4);

        private final int value;
        AudioNoiseSuppressionLevelOption(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Same code layout as AudioPreProcessModeOption: Default 0, Enable 1, Disable 2.
     */
    public enum AudioAutoGainControlOption {
        Default(0),
        Enable(1),
        Disable(2);

        private final int value;
        AudioAutoGainControlOption(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Audio processors use codes 1 to 3, and the video filter jumps to 100.
     */
    public enum MediaProcessorType {
        LocalAudioRecordProcessor(1),
        LocalAudioPlayoutProcessor(2),
        RemoteAudioPlayoutProcessor(3),
        LocalVideoFilter(100);
        private final int value;
        MediaProcessorType(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Codes are not contiguous: 3 to 5, 20 and 21 are unused. Each option must therefore be passed
     * through getValue rather than its ordinal, for example AudioBwe has ordinal 17 but code 22.
     */
    public enum PanoOptionType {
        MediaFaceBeautify(0),
        EnableUploadDebugLogs(1),
        EnableUploadAudioDump(2),
        EnableAudioEarMonitoring(6),
        MediaBuiltinTransform(7),
        EnableUploadDebugLogsAtFailure(8),
        EnableCpuAdaption(9),
        AudioProfile(10),
        MediaQuadTransform(11),
        AudioPreProcessMode(12),
        AudioNoiseSuppressionLevel(13),
        AudioAutoGainControl(14),
        EnableVideoQualityAdaption(15),
        AudioVoiceChangerMode(16),
        ScreenOptimization(17),
        MediaVideoBrightness(18),
        VideoCaptureStateCheckInterval(19),
        AudioBwe(22),
        AudioStartWithPlayback(23);

        private final int value;
        PanoOptionType(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Corners are numbered row by row: the top row (0, 1), then the bottom row (2, 3).
     */
    public enum QuadIndex {
        TopLeft(0),
        TopRight(1),
        BottomLeft(2),
        BottomRight(3);
        private final  int value;
        QuadIndex(int value){
            this.value = value;
        }
        public int getValue(){
            return this.value;
        }
    }
    /**
     * Like AudioDevice, this enum stores no code, so it is identified only by name or ordinal.
     */
    public enum MessageServiceState {
        Unavailable,
        Available
    }
}
