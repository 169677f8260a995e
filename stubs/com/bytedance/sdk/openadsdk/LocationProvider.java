// Stand-in for the Pangle (CSJ) ad SDK (not on Maven Central): a location handed to the SDK.
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
}
