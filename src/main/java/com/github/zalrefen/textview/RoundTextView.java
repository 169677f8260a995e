/*
 * A text view that adds nothing of its own: each of its three constructors hands its arguments
 * straight to AppCompatTextView, so it behaves exactly like one.
 */
package com.github.zalrefen.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RoundTextView extends AppCompatTextView {
	public RoundTextView(Context context) {
		super(context);
	}

	public RoundTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
