/*
 * Each method takes a DialogObserver plus that event's arguments and returns without calling the
 * observer or touching any state.
 */
package com.github.zalrefen.dialog;

import android.os.Bundle;

/**
 * Static no-op callbacks, one for each DialogObserver method.
 */
public final class ObserverDispatcher {
	public static void dispatchAttachedToWindow(DialogObserver observer) {
	}

	public static void dispatchBackPressed(DialogObserver observer) {
	}

	public static void dispatchCancel(DialogObserver observer) {
	}

	public static void dispatchContentChanged(DialogObserver observer) {
	}

	public static void dispatchCreate(DialogObserver observer, Bundle savedInstanceState) {
	}

	public static void dispatchDetachedFromWindow(DialogObserver observer) {
	}

	public static void dispatchDismiss(DialogObserver observer) {
	}

	public static void dispatchShow(DialogObserver observer) {
	}

	public static void dispatchStart(DialogObserver observer) {
	}

	public static void dispatchStop(DialogObserver observer) {
	}

	/**
	 * hasFocus is accepted but not read, like every other parameter in this class.
	 */
	public static void dispatchWindowFocusChanged(DialogObserver observer, boolean hasFocus) {
	}
}
