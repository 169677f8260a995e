/*
 * Draws a circular progress indicator: a background ring, a centred percentage label, an arc swept
 * in proportion to progress over max, and an optional dot at the arc's end. Appearance options
 * live in a Builder that applyAttributes fills from XML at construction and onDraw reads on every
 * draw. setMax and setProgress keep progress within 0..max and post a redraw. One Paint is shared
 * by every element, and in gradient mode a SweepGradient is cached by centre point.
 */
package com.github.zalrefen;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import xyz.talvenor.netcall.R;

import java.text.DecimalFormat;

public class CircleProgressBar extends View {

    public static final int COLOR_STYLE_SOLID = 0;
    public static final int COLOR_STYLE_GRADIENT = 1;
    private int max = 100;
    private int progress;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF progressRect = new RectF();

    private Builder options = new Builder(this);

    /**
     * 缓存一下 SweepGradient.
     */
    private SweepGradient sweepGradient;
    /**
     * Centre the cached gradient was built for. gradientCached forces the first build, because
     * both centre fields start at 0.
     */
    private float gradientCenterX;
    private float gradientCenterY;
    private boolean gradientCached;

    /**
     * Rebuilds the gradient only when the centre differs from the cached one or none exists yet. A
     * colour array gets evenly spaced stops (null positions) and needs at least two entries,
     * otherwise SweepGradient throws.
     */
    private SweepGradient createSweepGradient(float cx, float cy) {
        if (gradientCenterX != cx || gradientCenterY != cy || !gradientCached) {
            gradientCenterX = cx;
            gradientCenterY = cy;
            gradientCached = true;
            if (options.useColorArray) {
                sweepGradient = new SweepGradient(cx, cy, options.colors, null);
            } else {
                sweepGradient = new SweepGradient(cx, cy, options.startColor, options.endColor);
            }
        }

        return sweepGradient;
    }

    /**
     * With no TypedArray, applyAttributes does nothing and the Builder's field defaults are used.
     */
    public CircleProgressBar(Context context) {
        super(context);
        applyAttributes(null);
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar));
    }

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, defStyleAttr, 0));
    }

    /**
     * Reads every wsw attribute; textVisible defaults to true here, unlike in the Builder.
     * progressCircleWidth defaults to the backgroundCircleWidth read just before it, so that order
     * must stay, and recycle() must come after all the reads.
     */
    private void applyAttributes(TypedArray a) {
        if (a != null) {
            options.textVisible = a.getBoolean(R.styleable.CircleProgressBar_wswTextVisible, true);
            options.textSize = a.getDimension(R.styleable.CircleProgressBar_wswTextSize, 24);
            options.backgroundCircleWidth = a.getDimension(R.styleable.CircleProgressBar_wswBackgroundCircleWidth, 5);
            max = a.getInt(R.styleable.CircleProgressBar_wswMax, 100);
            progress = a.getInt(R.styleable.CircleProgressBar_wswProgress, 0);
            // Enum attributes arrive as ints and are mapped back by toPaintStyle and toStrokeCap;
            // the defaults are the ordinals of STROKE (1) and BUTT (0).
            options.circleStyle = toPaintStyle(a.getInt(R.styleable.CircleProgressBar_wswCircleStyle, Paint.Style.STROKE.ordinal()));
            options.dotVisible = a.getBoolean(R.styleable.CircleProgressBar_wswDotVisible, false);
            options.backgroundCircleVisible = a.getBoolean(R.styleable.CircleProgressBar_wswBackgroundCircleVisible, true);
            options.startColor = a.getColor(R.styleable.CircleProgressBar_wswStartColor, 0xFFC5D534);
            options.endColor = a.getColor(R.styleable.CircleProgressBar_wswEndColor, 0xFF52B7A2);
            options.progressCircleWidth = a.getDimension(R.styleable.CircleProgressBar_wswProgressCircleWidth, options.backgroundCircleWidth);
            options.backgroundCircleColor = a.getColor(R.styleable.CircleProgressBar_wswBackgroundCircleColor, 0xFFEFEFEF);
            options.progressCircleColor = a.getColor(R.styleable.CircleProgressBar_wswProgressCircleColor, 0xFF90EA13);
            options.textColor = a.getColor(R.styleable.CircleProgressBar_wswTextColor, 0xFF90EA13);
            options.dotRadius = a.getDimension(R.styleable.CircleProgressBar_wswDotRadius, 0f);
            options.startAngle = a.getFloat(R.styleable.CircleProgressBar_wswStartAngle, 0f);
            options.strokeCap = toStrokeCap(a.getInt(R.styleable.CircleProgressBar_wswStrokeCap, Paint.Cap.BUTT.ordinal()));
            options.colorStyle = a.getInt(R.styleable.CircleProgressBar_wswColorStyle, COLOR_STYLE_SOLID);
            a.recycle();
        }
    }

    /**
     * Maps 0, 1 and 2 to BUTT, ROUND and SQUARE; any other value falls to BUTT.
     */
    private Paint.Cap toStrokeCap(int i) {
        switch (i) {
            default:
            case 0:
                return Paint.Cap.BUTT;
            case 1:
                return Paint.Cap.ROUND;
            case 2:
                return Paint.Cap.SQUARE;
        }
    }

    /**
     * Maps 0, 1 and 2 to FILL, STROKE and FILL_AND_STROKE, matching the enum's ordinals; any other
     * value falls to STROKE.
     */
    private Paint.Style toPaintStyle(int i) {
        switch (i) {
            case 0:
                return Paint.Style.FILL;
            default:
            case 1:
                return Paint.Style.STROKE;
            case 2:
                return Paint.Style.FILL_AND_STROKE;
        }
    }

    public int getMax() {
        return max;
    }

    /**
     * Rejects negatives and lowers progress when it exceeds the new max, e.g. progress 80 becomes
     * 50 after setMax(50). postInvalidate lets this run from any thread.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
        if (progress > max) {
            progress = max;
        }
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Clamps instead of throwing: with max 100, -5 becomes 0 and 150 becomes 100. The value is
     * then stored and a redraw is posted.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        } else if (progress > max) {
            progress = max;
        }

        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shared paint still holds the shader, style and colour of the previous frame's last
        // element, so these are reset first.
        paint.setShader(null);
        paint.setStyle(options.circleStyle);
        paint.setStrokeCap(options.strokeCap);

        int xy = getWidth() / 2;
        // A dotRadius of 0 means half the progress stroke. The radius leaves room for the dot and
        // half the background stroke: width 200, progress stroke 10 and background stroke 5 give
        // xy 100, dot 5 and radius 92.5.
        float dotRadius = options.dotRadius == 0f ? options.progressCircleWidth / 2 : options.dotRadius;
        // 当前的圆半径
        float currentRadius = xy - dotRadius - options.backgroundCircleWidth / 2;

        //draw background circle
        if (options.backgroundCircleVisible) {
            paint.setColor(options.backgroundCircleColor);
            paint.setStrokeWidth(options.backgroundCircleWidth);
            canvas.drawCircle(xy, xy, currentRadius, paint);
        }

        //draw text
        if (options.textVisible) {
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(options.textColor);
            paint.setTextSize(options.textSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            // Uses the Builder's DecimalFormat, "#" by default, so progress 1 of max 3 gives
            // 33.33, shown as "33%".
            String text = options.format.format((float) progress * 100 / max) + "%";
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // In font metrics, top is negative and bottom positive, so this baseline centres the
            // text vertically: height 200, top -20 and bottom 5 give (200 - 5 + 20) / 2 = 107.
            int y = (getHeight() - fm.bottom - fm.top) / 2;
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, getWidth() / 2, y, paint);
        }

        //draw arc
        canvas.rotate(options.startAngle + -180, xy, xy);
        // The canvas was just rotated by startAngle - 180, so the arc and dot start at 9 o'clock
        // when startAngle is 0 and move clockwise as it grows. The style is set again because the
        // text step switched it to FILL.
        paint.setStyle(options.circleStyle);
        paint.setStrokeWidth(options.progressCircleWidth);
        progressRect.set(xy - currentRadius, xy - currentRadius, xy + currentRadius, xy + currentRadius);

        SweepGradient shader = null;
        switch (options.colorStyle) {
            case COLOR_STYLE_SOLID:
                paint.setShader(null);
                paint.setColor(options.progressCircleColor);
                break;
            case COLOR_STYLE_GRADIENT:
                shader = createSweepGradient(xy, xy);
                paint.setShader(shader);
                break;
        }

        // A stroked arc is drawn open; for the fill styles, useCenter closes it into a pie slice.
        // The sweep is progress * 360 / max, e.g. 25 of 100 gives 90 degrees.
        if (options.circleStyle == Paint.Style.STROKE)
            canvas.drawArc(progressRect, 0, progress * 360f / max, false, paint);
        else
            canvas.drawArc(progressRect, 0, progress * 360f / max, true, paint);

        // draw dot.
        if (options.dotVisible) {
            // In gradient mode the dot sits on the gradient's seam at 0 and at max, so it gets the
            // plain first or last colour there. In between, it takes the gradient colour at its
            // position.
            paint.setStyle(Paint.Style.FILL);
            switch (options.colorStyle) {
                case COLOR_STYLE_SOLID:
                    paint.setColor(options.progressCircleColor);
                    break;
                case COLOR_STYLE_GRADIENT:
                    if (progress <= 0) {
                        paint.setShader(null);
                        paint.setColor(options.useColorArray ? options.colors[0] : options.startColor);
                    } else if (progress >= max) {
                        paint.setShader(null);
                        paint.setColor(options.useColorArray ? options.colors[options.colors.length - 1] : options.endColor);
                    } else
                        paint.setShader(shader);
                    break;
            }


            // 小球的圆心
            float cx = (float) (xy + currentRadius * Math.cos(Math.toRadians(progress * 360f / max)));
            // Places the dot at the arc's end in the rotated frame. For progress 25 of 100 the
            // angle is 90 degrees, so cos 0 and sin 1 give (xy, xy + radius), a quarter turn
            // clockwise from the start.
            float cy = (float) (xy + currentRadius * Math.sin(Math.toRadians(progress * 360f / max)));

            canvas.drawCircle(cx, cy, dotRadius, paint);
        }
    }

    /**
     * Holds every option that onDraw reads. The setters only store values and chain, so a change
     * shows on the next draw, which invalidate() requests.
     */
    public static class Builder {
        CircleProgressBar progressBar;
        int[] colors;
        int startColor = 0xFFC5D534, endColor = 0xFF52B7A2;
        int backgroundCircleColor = 0xFFEFEFEF;
        int progressCircleColor = 0xFF90EA13;
        int textColor = 0xFF90EA13;

        float textSize = 24;
        float backgroundCircleWidth = 5, progressCircleWidth = 5;
        float dotRadius;
        float startAngle;

        boolean textVisible, dotVisible, backgroundCircleVisible = true;
        boolean useColorArray;
        Paint.Style circleStyle = Paint.Style.STROKE;
        int colorStyle = CircleProgressBar.COLOR_STYLE_SOLID;
        Paint.Cap strokeCap = Paint.Cap.BUTT;

        DecimalFormat format;

        Builder(CircleProgressBar progressBar) {
            this.progressBar = progressBar;
            format = new DecimalFormat("#");
        }

        public void invalidate() {
            progressBar.postInvalidate();
        }

        public Builder setBackgroundCircleColor(int color) {
            this.backgroundCircleColor = color;
            return this;
        }

        public Builder setBackgroundCircleVisible(boolean visible) {
            this.backgroundCircleVisible = visible;
            return this;
        }

        public Builder setBackgroundCircleWidth(float width) {
            this.backgroundCircleWidth = width;
            return this;
        }

        public Builder setCircleStyle(Paint.Style style) {
            this.circleStyle = style;
            return this;
        }


        public Builder setColorStyle(int colorStyle) {
            this.colorStyle = colorStyle;
            return this;
        }

        public Builder setDotRadius(float radius) {
            this.dotRadius = radius;
            return this;
        }

        public Builder setDotVisible(boolean visible) {
            this.dotVisible = visible;
            return this;
        }

        public Builder setProgressCircleColor(int color) {
            this.progressCircleColor = color;
            return this;
        }

        /**
         * setStartEndColor and setColors each set useColorArray, so whichever is called last
         * decides the gradient colours.
         */
        public Builder setStartEndColor(int start, int end) {
            this.startColor = start;
            this.endColor = end;
            this.useColorArray = false;
            return this;
        }

        /**
         * The array also gives the dot its end colours at 0 and at max, and SweepGradient needs at
         * least two entries.
         */
        public Builder setColors(@NonNull int[] colorArray) {
            this.colors = colorArray;
            this.useColorArray = true;
            return this;
        }

        public Builder setProgressCircleWidth(float width) {
            this.progressCircleWidth = width;
            return this;
        }

        /**
         * Clamps to 0..360: 400 becomes 360 and -10 becomes 0.
         */
        public Builder setStartAngle(float startAngle) {
            if (startAngle > 360) {
                startAngle = 360;
            }
            if (startAngle < 0) {
                startAngle = 0;
            }
            this.startAngle = startAngle;
            return this;
        }

        public Builder setStrokeCap(@NonNull Paint.Cap cap) {
            this.strokeCap = cap;
            return this;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        /**
         * onDraw formats progress * 100 / max with this format, so it decides how many decimals
         * the label shows.
         */
        public Builder setTextFormat(DecimalFormat format) {
            this.format = format;
            return this;
        }

        public Builder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setTextVisible(boolean visible) {
            this.textVisible = visible;
            return this;
        }
    }
}
