/*
 * Lifecycle and window events of a dialog; BaseDialog calls each method on every registered
 * observer, after its own matching hook.
 */
package com.github.zalrefen.dialog;

import android.os.Bundle;

/**
 * Dialog生命周期回调
 */
public interface DialogObserver {

	void onCreate(Bundle savedInstanceState);

	void onAttachedToWindow();

	void onContentChanged();

	void onStart();

	void onShow();

	void onBackPressed();

	void onStop();

	void onCancel();

	void onWindowFocusChanged(boolean hasFocus);

	void onDetachedFromWindow();

	void onDismiss();
}
