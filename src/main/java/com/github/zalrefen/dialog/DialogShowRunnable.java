package com.github.zalrefen.dialog;

/**
 * Shows the dialog when posted to the main thread.
 */
public final class DialogShowRunnable implements Runnable {
	
	public final BaseDialog<?> dialog;

	public DialogShowRunnable(BaseDialog<?> dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		// Calls the platform dialog directly, so the owner-alive and already-showing checks in
		// BaseDialog.show() are not repeated here.
		dialog.dialog.show();
	}
}
