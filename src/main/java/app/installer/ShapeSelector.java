/*
 * Builds a state-dependent background: each state whose fill is set becomes a rounded
 * GradientDrawable in a StateListDrawable, using the corner radii from the inherited
 * cornerRadii(). The setters only store colors and stroke values, and createDrawable reads them at
 * call time. Disabled, pressed, selected and checked fills start as null and get no entry until
 * set. The normal shape is always added last as the fallback.
 */
package app.installer;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.github.commons.base.DrawableCreator;

public class ShapeSelector extends CornerShapeBase implements DrawableCreator {
	/**
	 * Light gray unless replaced. Stroke colors default to 0, which is fully transparent in ARGB,
	 * so a stroke that was never set draws nothing visible.
	 */
	private int normalFill = Color.LTGRAY;
	private int normalStrokeColor = 0;
	private int normalStrokeWidth;
	/**
	 * Null means no pressed entry is added, so a pressed view falls through to a later matching
	 * entry.
	 */
	private Integer pressedFill;
	private int pressedStrokeColor = 0;
	private int pressedStrokeWidth;
	private Integer selectedFill;
	private int selectedStrokeColor = 0;
	private int selectedStrokeWidth;
	private Integer checkedFill;
	private int checkedStrokeWidth;
	private int checkedStrokeColor = 0;
	private Integer disabledFill;
	private int disabledStrokeColor = 0;
	private int disabledStrokeWidth;

	/**
	 * Makes a new GradientDrawable on every call, so no two state entries share one mutable
	 * drawable.
	 */
	private Drawable createShape(int fill, int strokeWidth, int strokeColor) {
		final GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadii(cornerRadii());
		drawable.setColor(fill);
		drawable.setStroke(strokeWidth, strokeColor);
		return drawable;
	}

	/**
	 * StateListDrawable shows the first entry whose spec matches the view's state, so the order of
	 * the blocks below sets priority. For example, a view that is both disabled and pressed shows
	 * the disabled shape.
	 */
	@NonNull
	@Override
	public Drawable createDrawable() {
		final StateListDrawable drawable = new StateListDrawable();
		Drawable t = null;
		if (disabledFill != null) {
			t = createShape(disabledFill, disabledStrokeWidth, disabledStrokeColor);
			// The negated attribute matches when the view is not enabled.
			drawable.addState(new int[]{
					-android.R.attr.state_enabled}, t);
		}
		if (checkedFill != null) {
			t = createShape(checkedFill, checkedStrokeWidth, checkedStrokeColor);
			drawable.addState(new int[]{
					android.R.attr.state_checked}, t);
		}
		if (selectedFill != null) {
			t = createShape(selectedFill, selectedStrokeWidth, selectedStrokeColor);
			drawable.addState(new int[]{
					android.R.attr.state_selected}, t);
		}
		if (pressedFill != null) {
			t = createShape(pressedFill, pressedStrokeWidth, pressedStrokeColor);
			drawable.addState(new int[]{
					android.R.attr.state_pressed}, t);
		}
		// An empty spec matches every state, so it must be added last or it would hide every entry
		// after it.
		t = createShape(normalFill, normalStrokeWidth, normalStrokeColor);
		drawable.addState(new int[]{}, t);

		return drawable;
	}

	public void setCheckedFill(@ColorInt int checkedFill) {
		this.checkedFill = checkedFill;
	}

	/**
	 * A fill-only setter leaves the stroke at its earlier values. For example, setCheckedFill
	 * alone keeps width 0 and transparent color, unless this method set them before.
	 */
	public void setCheckedFillAndStroke(@ColorInt int checkedFill, int checkedStrokeWidth, @ColorInt int checkedStrokeColor) {
		this.checkedFill = checkedFill;
		this.checkedStrokeColor = checkedStrokeColor;
		this.checkedStrokeWidth = checkedStrokeWidth;
	}

	public void setDisabledFill(@ColorInt int disabledFill) {
		this.disabledFill = disabledFill;
	}

	public void setDisabledFillAndStroke(@ColorInt int disabledFill, int disabledStrokeWidth, @ColorInt int disabledStrokeColor) {
		this.disabledFill = disabledFill;
		this.disabledStrokeColor = disabledStrokeColor;
		this.disabledStrokeWidth = disabledStrokeWidth;
	}

	public void setNormalFill(@ColorInt int normalFill) {
		this.normalFill = normalFill;
	}

	public void setNormalFillAndStroke(@ColorInt int normalFill, int normalStrokeWidth, @ColorInt int normalStrokeColor) {
		this.normalFill = normalFill;
		this.normalStrokeColor = normalStrokeColor;
		this.normalStrokeWidth = normalStrokeWidth;
	}

	public void setPressedFill(@ColorInt int pressedFill) {
		this.pressedFill = pressedFill;
	}

	public void setPressedFillAndStroke(@ColorInt int pressedFill, int pressedStrokeWidth, @ColorInt int pressedStrokeColor) {
		this.pressedFill = pressedFill;
		this.pressedStrokeColor = pressedStrokeColor;
		this.pressedStrokeWidth = pressedStrokeWidth;
	}

	public void setSelectedFill(@ColorInt int selectedFill) {
		this.selectedFill = selectedFill;
	}

	public void setSelectedFillAndStroke(@ColorInt int selectedFill, int selectedStrokeWidth, @ColorInt int selectedStrokeColor) {
		this.selectedFill = selectedFill;
		this.selectedStrokeColor = selectedStrokeColor;
		this.selectedStrokeWidth = selectedStrokeWidth;
	}
}
