/*
 * Builds a standard alert from a fixed layout: an optional title with a divider, message and
 * sub-message text, a replaceable content area, and up to two buttons. The constructor finds the
 * child views, sends both button clicks to one handler, builds rounded backgrounds from the corner
 * radius and sizes the window to 80% of the shorter screen side. Setting a button marks it
 * present, then refreshes which buttons and dividers show and how the button backgrounds are
 * shaped. By default a click dismisses before the button listener runs, and an optional timer
 * started on show dismisses after a delay.
 */
package com.github.zalrefen.dialog;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.github.zalrefen.ViewUtils;
import com.github.zalrefen.WidgetResources;

public class MessageDialog extends BaseDialog<MessageDialog> {

	@NonNull
	private TextView titleView;

	@NonNull
	private View titleDivider;

	@NonNull
	private FrameLayout contentLayout;

	@NonNull
	private LinearLayout textLayout;

	@NonNull
	private TextView messageView;

	@NonNull
	private TextView subMessageView;

	@NonNull
	private View horizontalDivider;

	@NonNull
	private TextView negativeButton;

	@NonNull
	private View verticalDivider;

	@NonNull
	private TextView positiveButton;

	/**
	 * autoDismissDelay is in milliseconds, as passed to postDelayed, so the default 1500 dismisses
	 * 1.5 seconds after onShow.
	 */
	private boolean autoDismiss;
	private int autoDismissDelay = 1500;
	/**
	 * Both colors are kept so setCornerRadius can rebuild their drawables with a new radius.
	 */
	private int backgroundColor = Color.WHITE;
	private int titleBackgroundColor = 0xDDF8F8F8;
	private boolean clickDismiss = true;
	/**
	 * Each turns true when its button is set; no method turns it back to false.
	 */
	private boolean hasNegative;
	private boolean hasPositive;
	private View.OnClickListener positiveListener;
	private View.OnClickListener negativeListener;

	/**
	 * One Runnable instance, so removeCallbacks in onShow and onDismiss finds the same object that
	 * was posted.
	 */
	private Runnable autoDismissRunnable = this::dismiss;
	/**
	 * Radius in pixels; the constructor sets 8 dp converted with dpToPx, and setCornerRadius
	 * replaces it.
	 */
	private int cornerRadius;

	/**
	 * findViews has to run first, since every later call reads the view fields. Example size: on a
	 * screen reported as 1080 by 2340, the width is min(1080, 2340) * 0.8 = 864.
	 */
	public MessageDialog(@NonNull Activity activity) {
		super(activity, WidgetResources.layout.dialog_default_alert);
		findViews();
		View.OnClickListener clickListener = this::handleClick;
		negativeButton.setOnClickListener(clickListener);
		positiveButton.setOnClickListener(clickListener);

		// Must be set before the background calls below, which read it.
		cornerRadius = ViewUtils.dpToPx(activity, 8.0F);
		setBackgroundColor(backgroundColor);
		setTitleBackground(titleBackgroundColor);
		// No button is set yet, so both buttons and both dividers start hidden.
		updateButtonVisibility();
		setSize((int) (Math.min(ViewUtils.getScreenWidth(activity), ViewUtils.getScreenHeight(activity)) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 更新按钮样式
	 */
	private void updateButtonBackgrounds() {
		// Chooses corner flags for ViewUtils.createSelectorDrawable from which buttons exist: with
		// both, each button gets a different single flag; with one, that button gets the last two.
		// The else branch also runs when neither button exists and styles the hidden positive
		// button.
		if (hasNegative && hasPositive) {
			negativeButton.setBackground(ViewUtils.createSelectorDrawable(
					Color.TRANSPARENT, 0x11000000,
					cornerRadius, false, false, true, false));
			positiveButton.setBackground(ViewUtils.createSelectorDrawable(
					Color.TRANSPARENT, 0x11000000,
					cornerRadius, false, false, false, true));
		} else if (hasNegative) {
			negativeButton.setBackground(ViewUtils.createSelectorDrawable(
					Color.TRANSPARENT, 0x11000000,
					cornerRadius, false, false, true, true));
		} else {
			positiveButton.setBackground(ViewUtils.createSelectorDrawable(
					Color.TRANSPARENT, 0x11000000,
					cornerRadius, false, false, true, true));
		}
	}

	/**
	 * 根据确认按钮、取消按钮是否设置更新按钮和两个分割线的显示
	 */
	private void updateButtonVisibility() {
		// Example: with only a positive button set, the positive button and horizontal divider are
		// VISIBLE, and the negative button and vertical divider are GONE.
		positiveButton.setVisibility(hasPositive ? View.VISIBLE : View.GONE);
		negativeButton.setVisibility(hasNegative ? View.VISIBLE : View.GONE);
		horizontalDivider.setVisibility(hasNegative || hasPositive ? View.VISIBLE : View.GONE);
		verticalDivider.setVisibility(hasNegative && hasPositive ? View.VISIBLE : View.GONE);
		updateButtonBackgrounds();
	}

	/**
	 * Looks up the children of the inflated dialog_default_alert layout by id; called once, from
	 * the constructor.
	 */
	private void findViews() {
		titleView = contentView.findViewById(WidgetResources.id.tvTitle);
		titleDivider = contentView.findViewById(WidgetResources.id.titleDivider);
		contentLayout = contentView.findViewById(WidgetResources.id.layoutContent);
		textLayout = contentView.findViewById(WidgetResources.id.layoutText);
		messageView = contentView.findViewById(WidgetResources.id.tvMsg);
		subMessageView = contentView.findViewById(WidgetResources.id.tvSubMsg);
		horizontalDivider = contentView.findViewById(WidgetResources.id.horizontalDivider);
		negativeButton = contentView.findViewById(WidgetResources.id.tvNegative);
		verticalDivider = contentView.findViewById(WidgetResources.id.verticalDivider);
		positiveButton = contentView.findViewById(WidgetResources.id.tvPositive);
	}

	private ColorStateList createColorStateList(int normal, int pressed) {
		// States are matched in order and the first match wins, so the pressed entry must precede
		// the empty entry, which matches every state.
		int[][] states = new int[][]{
				new int[]{android.R.attr.state_pressed},
				new int[]{}
		};
		int[] colors = new int[]{pressed, normal};
		return new ColorStateList(states, colors);
	}

	private ColorStateList createTriColorStateList(int normal, int pressed, int disabled) {
		// Pressed is tested before not-enabled, so a view in both states takes the pressed color;
		// the empty set catches every other state.
		int[][] states = new int[][]{
				new int[]{android.R.attr.state_pressed},
				new int[]{-android.R.attr.state_enabled},
				new int[]{}
		};
		int[] colors = new int[]{pressed, disabled, normal};
		return new ColorStateList(states, colors);
	}

	private void handleClick(View view) {
		// Dismissal comes before the listener, so the listener runs while the dialog is closing;
		// setClickDismiss(false) keeps it open. A button set with a null listener still dismisses.
		if (clickDismiss) {
			dismiss();
		}
		if (negativeButton == view) {
			if (negativeListener != null) {
				negativeListener.onClick(view);
			}
		} else if (positiveButton == view) {
			if (positiveListener != null) {
				positiveListener.onClick(view);
			}
		}
	}

	public MessageDialog setTitle(@StringRes int title) {
		// Resource id 0 hides the title and its divider and leaves the old text in place.
		titleView.setVisibility(title != 0 ? View.VISIBLE : View.GONE);
		titleDivider.setVisibility(title != 0 ? View.VISIBLE : View.GONE);
		if (title != 0) {
			titleView.setText(title);
		}
		return this;
	}

	public MessageDialog setTitle(CharSequence title) {
		// Null or empty text hides the title and its divider; the text is still written.
		titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		titleDivider.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		titleView.setText(title);
		return this;
	}

	public MessageDialog setTitleBackground(@ColorInt int titleBackground) {
		// Stored so setCornerRadius can rebuild this drawable.
		this.titleBackgroundColor = titleBackground;
		titleView.setBackground(ViewUtils.createRoundedDrawable(titleBackground, cornerRadius, true, true, false, false));
		return this;
	}

	public MessageDialog setTitleDividerColor(@ColorInt int color) {
		titleDivider.setBackgroundColor(color);
		return this;
	}

	/**
	 * Height in pixels, written into the divider's existing layout params.
	 */
	public MessageDialog setTitleDividerHeight(int height) {
		ViewGroup.LayoutParams layoutParams = titleDivider.getLayoutParams();
		layoutParams.height = height;
		titleDivider.setLayoutParams(layoutParams);
		return this;
	}

	public MessageDialog setTitleTextColor(@ColorInt int color) {
		titleView.setTextColor(color);
		return this;
	}

	/**
	 * 设置标题字体大小
	 */
	public MessageDialog setTitleTextSize(int unit, float size) {
		titleView.setTextSize(unit, size);
		return this;
	}

	public MessageDialog setTitleTypeface(Typeface typeface) {
		titleView.setTypeface(typeface);
		return this;
	}

	/**
	 * Read only in onShow, so a change takes effect at the next show.
	 */
	public MessageDialog setAutoDismiss(boolean autoDismiss) {
		this.autoDismiss = autoDismiss;
		return this;
	}

	public MessageDialog setAutoDismissDelay(int autoDismissDelay) {
		this.autoDismissDelay = autoDismissDelay;
		return this;
	}

	/**
	 * 设置背景色
	 */
	public MessageDialog setBackgroundColor(@ColorInt int backgroundColor) {
		this.backgroundColor = backgroundColor;
		contentView.setBackground(ViewUtils.createRoundedDrawable(backgroundColor, cornerRadius, true, true, true, true));
		return this;
	}

	public MessageDialog setClickDismiss(boolean clickDismiss) {
		this.clickDismiss = clickDismiss;
		return this;
	}

	/**
	 * Clears the content area first, so only the given view remains in it; the dialog's own
	 * content view set by BaseDialog is unchanged.
	 */
	public MessageDialog setContentView(View view) {
		contentLayout.removeAllViews();
		contentLayout.addView(view);
		return this;
	}

	public MessageDialog setContentView(View view, ViewGroup.LayoutParams layoutParams) {
		contentLayout.removeAllViews();
		contentLayout.addView(view, layoutParams);
		return this;
	}

	public MessageDialog setContentPadding(int left, int top, int right, int bottom) {
		contentLayout.setPadding(left, top, right, bottom);
		return this;
	}

	public MessageDialog setCornerRadius(int radius) {
		// Rebuilds the dialog, title and button backgrounds with the new radius from the stored
		// colors.
		this.cornerRadius = radius;
		setBackgroundColor(backgroundColor);
		setTitleBackground(titleBackgroundColor);
		updateButtonBackgrounds();
		return this;
	}

	/**
	 * Unlike setTitle and the CharSequence setSubMessage, the message setters never change
	 * visibility.
	 */
	public MessageDialog setMessage(@StringRes int message) {
		messageView.setText(message);
		return this;
	}

	public MessageDialog setMessage(CharSequence message) {
		messageView.setText(message);
		return this;
	}

	public MessageDialog setMessageTextColor(@ColorInt int color) {
		messageView.setTextColor(color);
		return this;
	}

	public MessageDialog setMessageTextSize(int unit, float size) {
		messageView.setTextSize(unit, size);
		return this;
	}

	public MessageDialog setMessageTypeface(Typeface typeface) {
		messageView.setTypeface(typeface);
		return this;
	}

	public MessageDialog setNegativeButton(@StringRes int text, View.OnClickListener listener) {
		this.hasNegative = true;
		this.negativeButton.setText(text);
		this.negativeListener = listener;
		updateButtonVisibility();
		return this;
	}

	public MessageDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
		this.hasNegative = true;
		this.negativeButton.setText(text);
		this.negativeListener = listener;
		updateButtonVisibility();
		return this;
	}

	public MessageDialog setNegativeTextColor(@ColorInt int color) {
		this.negativeButton.setTextColor(color);
		return this;
	}

	public MessageDialog setNegativeTextColorStates(int normalColor, int pressedColor) {
		this.negativeButton.setTextColor(createColorStateList(normalColor, pressedColor));
		return this;
	}

	public MessageDialog setNegativeTextColorStates(int normalColor, int pressedColor, int disabledColor) {
		this.negativeButton.setTextColor(createTriColorStateList(normalColor, pressedColor, disabledColor));
		return this;
	}

	public MessageDialog setNegativeTextSize(int unit, float size) {
		this.negativeButton.setTextSize(unit, size);
		return this;
	}

	public MessageDialog setNegativeTypeface(Typeface typeface) {
		this.negativeButton.setTypeface(typeface);
		return this;
	}

	public MessageDialog setPositiveButton(@StringRes int text, View.OnClickListener listener) {
		this.hasPositive = true;
		this.positiveButton.setText(text);
		this.positiveListener = listener;
		updateButtonVisibility();
		return this;
	}

	public MessageDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
		this.hasPositive = true;
		this.positiveButton.setText(text);
		this.positiveListener = listener;
		updateButtonVisibility();
		return this;
	}

	public MessageDialog setPositiveTextColor(@ColorInt int color) {
		this.positiveButton.setTextColor(color);
		return this;
	}

	public MessageDialog setPositiveTextColorStates(int normalColor, int pressedColor) {
		this.positiveButton.setTextColor(createColorStateList(normalColor, pressedColor));
		return this;
	}

	public MessageDialog setPositiveTextColorStates(int normalColor, int pressedColor, int disabledColor) {
		this.positiveButton.setTextColor(createTriColorStateList(normalColor, pressedColor, disabledColor));
		return this;
	}

	public MessageDialog setPositiveTextSize(int unit, float size) {
		this.positiveButton.setTextSize(unit, size);
		return this;
	}

	public MessageDialog setPositiveTypeface(Typeface typeface) {
		this.positiveButton.setTypeface(typeface);
		return this;
	}

	/**
	 * This resource variant does not change visibility, so a sub-message hidden by empty text
	 * stays hidden.
	 */
	public MessageDialog setSubMessage(@StringRes int text) {
		this.subMessageView.setText(text);
		return this;
	}

	public MessageDialog setSubMessage(CharSequence text) {
		// Null or empty text hides the sub-message view.
		this.subMessageView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		this.subMessageView.setText(text);
		return this;
	}

	public MessageDialog setSubMessageTextColor(@ColorInt int color) {
		this.subMessageView.setTextColor(color);
		return this;
	}

	public MessageDialog setSubMessageTextSize(int unit, float size) {
		this.subMessageView.setTextSize(unit, size);
		return this;
	}

	public MessageDialog setSubMessageTypeface(Typeface typeface) {
		this.subMessageView.setTypeface(typeface);
		return this;
	}

	/**
	 * 设置文字区域的对齐方式
	 */
	public MessageDialog setTextLayoutGravity(int gravity) {
		this.textLayout.setGravity(gravity);
		return this;
	}

	@CallSuper
	@Override
	public void onDismiss() {
		// Removes a pending auto-dismiss so it cannot fire after the dialog has closed; an
		// override that skips super leaves it posted.
		contentView.removeCallbacks(autoDismissRunnable);
	}

	@CallSuper
	@Override
	public void onShow() {
		// Any earlier post is removed before posting again, so a repeat show restarts the delay
		// instead of queuing a second dismiss.
		if (autoDismiss) {
			contentView.removeCallbacks(autoDismissRunnable);
			contentView.postDelayed(autoDismissRunnable, autoDismissDelay);
		}
	}
}
