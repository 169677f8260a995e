package com.github.fendarel.ad

/**
 * Ad config delivered with the app info; ads show only when canShow is true.
 */
class AdConfig {
    var canShow: Boolean? = null
}
