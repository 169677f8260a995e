// Stand-in for the Pangle (CSJ) ad SDK (not on Maven Central): the load type of an ad request.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
