/*
 * Filter options; by default textures are OES and no YUV data comes with them.
 */
package com.welvavia.rtc.api;

import com.welvavia.rtc.api.Constants.TextureType;

public class RtcVideoTextureFilterConfig {
    public TextureType textureType = TextureType.TextureOES;
    public boolean withYuv = false;
}
