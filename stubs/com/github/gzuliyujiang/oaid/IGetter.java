// Stand-in for the Android_CN_OAID library (not on Maven Central): the OAID result callback.
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception error);
}
