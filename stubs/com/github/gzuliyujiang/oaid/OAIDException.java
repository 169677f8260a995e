// Stand-in for the Android_CN_OAID library (not on Maven Central): a failed OAID lookup.
package com.github.gzuliyujiang.oaid;

public class OAIDException extends Exception {
    public OAIDException(String message) {
        super(message);
    }
}
