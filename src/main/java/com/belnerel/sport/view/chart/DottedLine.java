/*
 * Draws a one-pixel horizontal dashed line across the vertical middle of the view in the statu_bar
 * color, spanning the full width.
 */
package com.belnerel.sport.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.belnerel.sport.R;

public class DottedLine extends View {

	public DottedLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DottedLine(Context context) {
		super(context);
	}

	private Paint paint;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The paint and path are rebuilt on every draw, so later size changes are picked up on the
		// next draw.
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1f);
		paint.setColor(getResources().getColor(R.color.statu_bar));
		paint.setStyle(Paint.Style.STROKE);
		Path dashedLine = new Path();
		// The integer division puts the line on the middle row, rounded down for odd heights.
		dashedLine.moveTo(0, getHeight() / 2);
		dashedLine.lineTo(getWidth(), getHeight() / 2);
		// Dashes are 3 px on and 3 px off, starting 1 px into the pattern.
		DashPathEffect dashPathEffect = new DashPathEffect(new float[] { 3.0f, 3.0f, 3.0f, 3.0f }, 1f);
		paint.setPathEffect(dashPathEffect);
		canvas.drawPath(dashedLine, paint);
	}

}
