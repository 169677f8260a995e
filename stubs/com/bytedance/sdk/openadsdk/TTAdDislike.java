// Stand-in for the Pangle (CSJ) ad SDK (not on Maven Central): the "dislike" choice on an express ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
