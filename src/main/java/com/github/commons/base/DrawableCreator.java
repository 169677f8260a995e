/*
 * Single-method interface that supplies a drawable, and @NonNull forbids returning null.
 */
package com.github.commons.base;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public interface DrawableCreator {
	@NonNull
	Drawable createDrawable();
}
