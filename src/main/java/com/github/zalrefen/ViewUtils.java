package com.github.zalrefen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public final class ViewUtils {
	private ViewUtils() {}

	public static int dpToPx(Context context, float dp) {
		// Rounds to the nearest pixel, e.g. 10dp at density 2.75 is 27.5, which gives 28.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * A filled shape whose flagged corners (top left, top right, bottom left, bottom right) are
	 * rounded by radius.
	 */
	public static Drawable createRoundedDrawable(int color, int radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
		// A false flag gives that corner radius 0, i.e. a square corner.
		float tl = topLeft ? radius : 0, tr = topRight ? radius : 0, bl = bottomLeft ? radius : 0, br = bottomRight ? radius : 0;
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		// GradientDrawable takes the corners clockwise from top left, x and y for each.
		drawable.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
		return drawable;
	}

	/**
	 * A rounded shape in the pressed color while pressed, else in the normal color.
	 */
	public static Drawable createSelectorDrawable(int normal, int pressed, int radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_pressed}, createRoundedDrawable(pressed, radius, topLeft, topRight, bottomLeft, bottomRight));
		// The empty state set matches every state, so it must come after the pressed state;
		// StateListDrawable uses the first match.
		drawable.addState(new int[]{}, createRoundedDrawable(normal, radius, topLeft, topRight, bottomLeft, bottomRight));
		return drawable;
	}
}
