/*
 * Gives the widget library the app's layout and view ids under stable names, each copied from the
 * app R constant of the same name.
 */
package com.github.zalrefen;

import xyz.talvenor.netcall.R;

/**
 * The widget library's resource ids, which live in the app's resources.
 */
public final class WidgetResources {
	public static final class layout {
		public static final int dialog_default_alert = R.layout.dialog_default_alert;
	}

	/**
	 * Renaming or removing one of these views in the app resources breaks compilation here until
	 * the matching field is changed.
	 */
	public static final class id {
		public static final int tvTitle = R.id.tvTitle;
		public static final int titleDivider = R.id.titleDivider;
		public static final int layoutContent = R.id.layoutContent;
		public static final int layoutText = R.id.layoutText;
		public static final int tvMsg = R.id.tvMsg;
		public static final int tvSubMsg = R.id.tvSubMsg;
		public static final int horizontalDivider = R.id.horizontalDivider;
		public static final int tvNegative = R.id.tvNegative;
		public static final int verticalDivider = R.id.verticalDivider;
		public static final int tvPositive = R.id.tvPositive;
	}
}
