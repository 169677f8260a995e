/*
 * A beautify switch and its intensity, false and zero by default.
 */
package com.welvavia.rtc.api.model;

public class FaceBeautifyParams {
    public boolean enable;
    public float intensity;
}
