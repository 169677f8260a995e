package app.installer;

/**
 * Base of shapes with one corner radius on all four corners.
 */
public abstract class CornerShapeBase {
	/**
	 * Zero until setCornerRadius is called, which gives square corners.
	 */
	private float cornerRadius;

	public void setCornerRadius(float cornerRadius) {
		this.cornerRadius = cornerRadius;
	}

	/**
	 * The radii as GradientDrawable.setCornerRadii takes them: x and y for each of the four corners.
	 */
	protected float[] cornerRadii() {
		float r = cornerRadius;
		// A new array on every call.
		return new float[]{r, r, r, r, r, r, r, r};
	}
}
