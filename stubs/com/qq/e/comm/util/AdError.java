// Stand-in for the Tencent GDT ad SDK (not on Maven Central): an ad error as the listeners receive it.
package com.qq.e.comm.util;

public class AdError {
    /** What every load answers here: no ad to fill the slot. */
    public static final AdError NO_FILL = new AdError(5004, "no fill");

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
