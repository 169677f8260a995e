/*
 * Wraps a platform Dialog so a subclass can override lifecycle and key hooks, and outside code can
 * register observers. The constructor builds an ObserverDialog whose overrides and listeners all
 * call one internal DialogObserver. That observer runs the matching BaseDialog hook first, then
 * each registered observer from a copied list. Key events reach the BaseDialog key hooks before
 * the Dialog defaults. The observer list is guarded by its own lock and, by default, is emptied
 * after the dismiss notifications. Setters return the subclass type T so calls can be chained.
 */
package com.github.zalrefen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * T is the concrete subclass, as in MessageDialog extends BaseDialog<MessageDialog>, so the
 * unchecked (T) this casts in the setters give chained calls the subclass type.
 */
public class BaseDialog<T extends BaseDialog> {

	/**
	 * dialog is the ObserverDialog built in the constructor; window is its window, read right
	 * after creation so the setters can change layout params before show.
	 */
	protected Dialog dialog;
	protected View contentView;
	protected Window window;

	/**
	 * Registered observers, compared by identity; every read and write synchronizes on this list
	 * itself.
	 */
	@NonNull
	private final List<DialogObserver> observers = new ArrayList<>();
	/**
	 * When true, the list is emptied at the end of each dismiss, after all observers have been
	 * told; keepObserversOnDismiss sets it to false and nothing sets it back.
	 */
	private boolean clearOnDismiss = true;

	/**
	 * Copies under the lock so callbacks run without holding it, and an observer can add or remove
	 * observers during a callback without a ConcurrentModificationException. Null entries, which
	 * addObserver accepts, are purged here: with observers holding only null, the snapshot is
	 * empty and observers ends up empty too.
	 */
	@NonNull
	private List<DialogObserver> snapshotObservers() {
		synchronized (observers) {
			List<DialogObserver> snapshot = new ArrayList<>();
			Iterator<DialogObserver> iterator = observers.iterator();
			while (iterator.hasNext()) {
				DialogObserver next = iterator.next();
				if (next == null) {
					iterator.remove();
				} else {
					snapshot.add(next);
				}
			}
			return snapshot;
		}
	}

	public BaseDialog(@NonNull Activity activity, @NonNull View contentView) {
		this(activity, contentView, 0);
	}

	public BaseDialog(@NonNull Activity activity, @LayoutRes int layout) {
		this(activity, layout, 0);
	}

	public BaseDialog(@NonNull Activity activity, @LayoutRes int layout, @StyleRes int theme) {
		this(activity, View.inflate(activity, layout, null), theme);
	}

	/**
	 * Every other constructor ends here; the layout variants first inflate the layout with no
	 * parent, and theme 0 is passed to Dialog unchanged.
	 */
	public BaseDialog(@NonNull Activity activity, @NonNull View contentView, @StyleRes int theme) {
		this.contentView = contentView;
		// Each callback runs the BaseDialog hook before the loop, so subclass code sees an event
		// before any registered observer does.
		this.dialog = new ObserverDialog(this, new DialogObserver() {
			@Override
			public void onCreate(Bundle savedInstanceState) {
				BaseDialog.this.onCreate(savedInstanceState);
				for (DialogObserver observer : snapshotObservers()) {
					observer.onCreate(savedInstanceState);
				}
			}

			@Override
			public void onAttachedToWindow() {
				BaseDialog.this.onAttachedToWindow();
				for (DialogObserver observer : snapshotObservers()) {
					observer.onAttachedToWindow();
				}
			}

			@Override
			public void onContentChanged() {
				BaseDialog.this.onContentChanged();
				for (DialogObserver observer : snapshotObservers()) {
					observer.onContentChanged();
				}
			}

			@Override
			public void onStart() {
				BaseDialog.this.onStart();
				for (DialogObserver observer : snapshotObservers()) {
					observer.onStart();
				}
			}

			@Override
			public void onShow() {
				BaseDialog.this.onShow();
				for (DialogObserver observer : snapshotObservers()) {
					observer.onShow();
				}
			}

			@Override
			public void onBackPressed() {
				BaseDialog.this.onBackPressed();
				for (DialogObserver observer : snapshotObservers()) {
					observer.onBackPressed();
				}
			}

			@Override
			public void onStop() {
				BaseDialog.this.onStop();
				for (DialogObserver observer : snapshotObservers()) {
					observer.onStop();
				}
			}

			@Override
			public void onCancel() {
				BaseDialog.this.onCancel();
				for (DialogObserver observer : snapshotObservers()) {
					observer.onCancel();
				}
			}

			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				BaseDialog.this.onWindowFocusChanged(hasFocus);
				for (DialogObserver observer : snapshotObservers()) {
					observer.onWindowFocusChanged(hasFocus);
				}
			}

			@Override
			public void onDetachedFromWindow() {
				BaseDialog.this.onDetachedFromWindow();
				for (DialogObserver observer : snapshotObservers()) {
					observer.onDetachedFromWindow();
				}
			}

			@Override
			public void onDismiss() {
				BaseDialog.this.onDismiss();
				for (DialogObserver observer : snapshotObservers()) {
					observer.onDismiss();
				}
				// Clearing comes after the loop, so every observer registered at dismiss time
				// still receives onDismiss, including any added from inside another observer's
				// onDismiss before it was snapshotted.
				if (clearOnDismiss) {
					clearObservers();
				}
			}
		}, activity, theme);
		this.window = dialog.getWindow();
		this.dialog.setOwnerActivity(activity);
		// requestFeature has to run before setContentView below, or the platform throws.
		this.window.requestFeature(Window.FEATURE_NO_TITLE);
		// Zero decor padding and a transparent window background leave only the content view's own
		// background visible.
		this.window.getDecorView().setPadding(0, 0, 0, 0);
		this.window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.dialog.setContentView(contentView);
	}

	/**
	 * Lifecycle hooks, empty here; a subclass override runs before the registered observers for
	 * the same event.
	 */
	public void onCreate(Bundle savedInstanceState) {

	}

	public void onAttachedToWindow() {

	}

	public void onContentChanged() {

	}

	public void onStart() {

	}

	public void onShow() {

	}

	public void onBackPressed() {

	}

	public void onStop() {

	}

	public void onCancel() {

	}

	public void onWindowFocusChanged(boolean hasFocus) {

	}

	public void onDetachedFromWindow() {

	}

	public void onDismiss() {

	}

	/**
	 * Key hooks called from ObserverDialog; returning true consumes the event and skips the Dialog
	 * default handling, while false, the default here, lets it run.
	 */
	protected boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		return false;
	}

	protected boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
		return false;
	}

	protected boolean onKeyLongPress(int keyCode, @NonNull KeyEvent event) {
		return false;
	}

	protected boolean onKeyMultiple(int keyCode, int repeatCount, @NonNull KeyEvent event) {
		return false;
	}

	/**
	 * An observer already present by identity is ignored, so adding one twice still gives one call
	 * per event.
	 */
	public void addObserver(DialogObserver observer) {
		synchronized (observers) {
			for (DialogObserver o : observers) {
				if (o == observer) {
					return;
				}
			}
			observers.add(observer);
		}
	}

	/**
	 * Each setter acts on the dialog or window at once and returns this cast to T; the
	 * layout-param setters write the params back with setAttributes.
	 */
	@SuppressWarnings("unchecked")
	public T setWindowAnimations(@StyleRes int animations) {
		window.setWindowAnimations(animations);
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setDimAmount(float amount) {
		window.setDimAmount(amount);
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setGravity(int gravity) {
		window.setGravity(gravity);
		return (T) this;
	}

	/**
	 * x and y are offsets whose meaning depends on the gravity set with setGravity, as
	 * WindowManager.LayoutParams defines them.
	 */
	@SuppressWarnings("unchecked")
	public T setPosition(int x, int y) {
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = x;
		params.y = y;
		window.setAttributes(params);
		return (T) this;
	}

	/**
	 * Replaces the zero decor padding set by the constructor.
	 */
	@SuppressWarnings("unchecked")
	public T setPadding(int left, int top, int right, int bottom) {
		window.getDecorView().setPadding(left, top, right, bottom);
		return (T) this;
	}

	/**
	 * Rotates only the content view; the window keeps its size and position.
	 */
	@SuppressWarnings("unchecked")
	public T setRotation(float rotation) {
		contentView.setRotation(rotation);
		return (T) this;
	}

	/**
	 * Takes pixels or the ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT constants;
	 * MessageDialog passes WRAP_CONTENT for the height.
	 */
	@SuppressWarnings("unchecked")
	public T setSize(int width, int height) {
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = width;
		params.height = height;
		window.setAttributes(params);
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setWindowType(int type) {
		WindowManager.LayoutParams params = window.getAttributes();
		params.type = type;
		window.setAttributes(params);
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	@CallSuper
	public T show() {
		// Does nothing when the owner activity is finishing or destroyed, or the dialog is already
		// showing; both checks run on the calling thread.
		if (isOwnerActivityAlive() && !dialog.isShowing()) {
			if (Looper.getMainLooper() == Looper.myLooper()) {
				dialog.show();
			} else {
				// Off the main thread the show is posted to the owner activity's main thread, so it
				// runs later and the return value does not mean the dialog is visible yet.
				getActivity().runOnUiThread(new DialogShowRunnable(this));
			}
		}
		return (T) this;
	}

	/**
	 * Also called at the end of each dismiss unless keepObserversOnDismiss was called.
	 */
	public void clearObservers() {
		synchronized (observers) {
			observers.clear();
		}
	}

	/**
	 * Removes only the first entry that is the same object; an observer not in the list is
	 * ignored.
	 */
	public void removeObserver(DialogObserver observer) {
		synchronized (observers) {
			Iterator<DialogObserver> iterator = observers.iterator();
			while (iterator.hasNext()) {
				if (iterator.next() == observer) {
					iterator.remove();
					break;
				}
			}
		}
	}

	@CallSuper
	public void cancel() {
		// Skipped once the owner activity is finishing or destroyed; otherwise Dialog.cancel
		// reaches onCancel and then onDismiss through the listeners set in ObserverDialog.
		if (isOwnerActivityAlive()) {
			dialog.cancel();
		}
	}

	/**
	 * Keeps the observers registered after the dialog is dismissed.
	 */
	public void keepObserversOnDismiss() {
		clearOnDismiss = false;
	}

	@CallSuper
	public void dismiss() {
		// Skipped under the same owner-activity check as cancel.
		if (isOwnerActivityAlive()) {
			dialog.dismiss();
		}
	}

	public WindowManager.LayoutParams getWindowAttributes() {
		return window.getAttributes();
	}

	/**
	 * Returns the activity passed to the constructor through setOwnerActivity.
	 */
	public Activity getActivity() {
		return dialog.getOwnerActivity();
	}

	public Context getContext() {
		return dialog.getContext();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	/**
	 * Shows without the owner-activity, already-showing and thread checks that show applies.
	 */
	public void showDirectly() {
		dialog.show();
	}

	//region Private Methods

	/**
	 * Whether the activity that owns the dialog is still alive.
	 */
	private boolean isOwnerActivityAlive() {
		// Null only when no owner was set; the constructor sets the activity it was given.
		Activity activity = dialog.getOwnerActivity();
		return activity != null && !activity.isDestroyed() && !activity.isFinishing();
	}

	private void showInternal() {
		dialog.show();
	}

	//endregion

	private static class ObserverDialog extends Dialog {

		/**
		 * The single forwarding observer built by BaseDialog; every override and listener in this
		 * class calls it.
		 */
		@NonNull
		private final DialogObserver observer;

		/**
		 * Used only to reach the four key hooks.
		 */
		@NonNull
		private final BaseDialog<?> baseDialog;

		/**
		 * The cancel, dismiss and show listeners are set here, so calling setOnCancelListener,
		 * setOnDismissListener or setOnShowListener on this dialog later replaces them and those
		 * events stop reaching BaseDialog and its observers.
		 */
		ObserverDialog(@NonNull BaseDialog<?> baseDialog, @NonNull DialogObserver observer, @NonNull Context context, int theme) {
			super(context, theme);
			this.observer = observer;
			this.baseDialog = baseDialog;
			//noinspection Convert2Lambda
			setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					observer.onCancel();
				}
			});
			//noinspection Convert2Lambda
			setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					observer.onDismiss();
				}
			});
			//noinspection Convert2Lambda
			setOnShowListener(new OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					observer.onShow();
				}
			});
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			observer.onCreate(savedInstanceState);
		}

		@Override
		public void onAttachedToWindow() {
			observer.onAttachedToWindow();
		}

		@Override
		public void onContentChanged() {
			observer.onContentChanged();
		}

		@Override
		protected void onStart() {
			// super.onStart runs before the hooks, and onStop below likewise runs super first.
			super.onStart();
			observer.onStart();
		}

		@Override
		protected void onStop() {
			super.onStop();
			observer.onStop();
		}

		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			observer.onWindowFocusChanged(hasFocus);
		}

		@Override
		public void onDetachedFromWindow() {
			observer.onDetachedFromWindow();
		}

		@Override
		public void onBackPressed() {
			// super.onBackPressed cancels the dialog when it is cancelable, before the back-press
			// hooks run.
			super.onBackPressed();
			observer.onBackPressed();
		}

		@Override
		public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
			// The || short-circuits, so the Dialog default runs only when the BaseDialog hook
			// returns false.
			return baseDialog.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
		}

		@Override
		public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
			return baseDialog.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
		}

		@Override
		public boolean onKeyLongPress(int keyCode, @NonNull KeyEvent event) {
			return baseDialog.onKeyLongPress(keyCode, event) || super.onKeyLongPress(keyCode, event);
		}

		@Override
		public boolean onKeyMultiple(int keyCode, int repeatCount, @NonNull KeyEvent event) {
			return baseDialog.onKeyMultiple(keyCode, repeatCount, event) || super.onKeyMultiple(keyCode, repeatCount, event);
		}
	}
}
