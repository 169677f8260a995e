// Stand-in for the Android_CN_OAID library (not on Maven Central): one maker's OAID source.
package com.github.gzuliyujiang.oaid;

public interface IOAID {
    boolean supported();

    void doGet(IGetter getter);
}
