/*
 * A View whose arc angle lives in one field. setAngle sets it directly, and setProgress runs a
 * ValueAnimator whose updates go through applyAngle, which clamps the angle to 0–360 and
 * invalidates. onDraw recomputes the geometry on each frame from the view size and padding, so the
 * ring follows resizing. A new call cancels any running animator first, so only one animator
 * drives the angle at a time.
 */
package com.belnerel.sport.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with an arc from the top, clockwise over angle degrees (0 to 360), and today's steps in
 * its middle. The step text is also the view's content description.
 */
public class CircleProgressbar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Pixels per dp, used to scale the stroke widths and text sizes.
     */
    private final float density;
    private float angle;
    private int steps;
    private ValueAnimator animator;

    public CircleProgressbar(Context context) {
        this(context, null);
    }

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        // The ring and the arc share a 12 dp stroke, so the arc covers the ring exactly.
        ringPaint.setStrokeWidth(12 * density);
        ringPaint.setColor(0x40FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(12 * density);
        // Round caps extend each end of the arc by half the stroke width.
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.WHITE);
        stepPaint.setColor(Color.WHITE);
        stepPaint.setTextAlign(Paint.Align.CENTER);
        stepPaint.setTextSize(40 * density);
        stepPaint.setFakeBoldText(true);
        labelPaint.setColor(0xCCFFFFFF);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(14 * density);
        // Shows 0 and sets the content description from the start.
        setStepTxt(0);
    }

    /** Shows steps in the middle of the ring. */
    public void setStepTxt(int steps) {
        this.steps = steps;
        setContentDescription(String.valueOf(steps));
        invalidate();
    }

    /** Sets the arc at once to angle degrees, stopping a running animation. */
    public void setAngle(float angle) {
        if (animator != null) {
            animator.cancel();
        }
        applyAngle(angle);
    }

    /** Animates the arc from where it is to angle degrees. */
    public void setProgress(float angle) {
        if (animator != null) {
            animator.cancel();
        }
        // The target is clamped up front, so the animation spends no time beyond 360. It starts
        // from the current angle, so it continues from wherever an interrupted animation stopped.
        animator = ValueAnimator.ofFloat(this.angle, Math.max(0f, Math.min(360f, angle)));
        // Always 800 ms, so small and large changes take equally long.
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyAngle((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void applyAngle(float angle) {
        // Example: 400 becomes 360 and -10 becomes 0.
        this.angle = Math.max(0f, Math.min(360f, angle));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        // The ring fits the smaller side of the padded box, so a wide view still gets a circle.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The radius leaves a full stroke inside the box, though a stroke only spreads half its
        // width outward, so a margin of half a stroke remains. For example, a 200 px box with a 36
        // px stroke gives a radius of 64.
        float radius = size / 2f - stroke;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(oval, ringPaint);
        // With a zero angle no arc is drawn, so nothing shows for no progress.
        if (angle > 0) {
            // -90 degrees is the top, and a positive sweep runs clockwise on the Android canvas.
            canvas.drawArc(oval, -90, angle, false, arcPaint);
        }
        // The baseline is lowered by a third of the text size, which roughly centres the digits on
        // cy.
        canvas.drawText(String.valueOf(steps), cx, cy + stepPaint.getTextSize() / 3f, stepPaint);
        // The label's baseline sits 1.8 label heights below the step text's baseline.
        canvas.drawText("steps", cx, cy + stepPaint.getTextSize() / 3f + labelPaint.getTextSize() * 1.8f, labelPaint);
    }
}
