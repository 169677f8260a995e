/*
 * Turns a view click into a call on a ClickCallback, passing the source id fixed at construction
 * along with the view, so one callback can tell many views apart.
 */
package cn.meltavik.netcall.callback;

import android.view.View;

/**
 * 统一的view点击事件
 */

public final class CallbackClickListener implements View.OnClickListener {

    public interface ClickCallback {
        void _internalCallbackOnClick(int sourceId, View view);
    }

    final ClickCallback listener;
    final int sourceId;

    public CallbackClickListener(ClickCallback listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View v) {
        listener._internalCallbackOnClick(sourceId, v);
    }
}
