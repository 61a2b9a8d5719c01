/*
 * Draws a line chart: each value is a dot centered in an equal-width column, dots are joined by
 * lines, and the area under them is filled with a vertical gradient. Labels sit along the bottom,
 * and a tapped column's value appears at the top. Data flows from setValue, optionally through a
 * hide animation and HideAnimationListener, into applyValues. There a posted MaxValueUpdater finds
 * the maximum, reruns initPaints at the laid-out size and invalidates, which triggers onDraw.
 * onDraw rebuilds the per-column hit rectangles, and onTouch tests them to set selectedIndex and
 * highlightIndex, which the next draw shows once and clears. The helper classes read and write
 * this view's package-private fields directly.
 */
package com.belnerel.sport.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.belnerel.sport.R;

import java.util.ArrayList;
import java.util.List;

public class WXSportStatistics extends View implements View.OnTouchListener {

    Context context;
    Animation showAnimation;
    Animation hideAnimation;
    /**
     * Set only by initPaints. They stay zero until the posted MaxValueUpdater calls it after the
     * view has a size.
     */
    float viewHeight = 0;
    float viewWidth = 0;
    List<Integer> values = new ArrayList<Integer>();
    /**
     * One hit rectangle per value, rebuilt on each draw and read by onTouch.
     */
    List<RectF> barBounds = new ArrayList<RectF>();
    List<String> labels = new ArrayList<String>();
    boolean animated = false;
    private Paint linePaint;
    private Paint dashPaint;
    private Paint gradientPaint;
    private Paint labelPaint;
    private Paint fillPaint;
    private Paint highlightPaint;
    /**
     * Full-scale value for the vertical axis. applyValues resets it to 0 until MaxValueUpdater
     * runs.
     */
    int maxValue = 0;
    private Path areaPath;
    int textColor = getResources().getColor(R.color.gray_white);
    Shader gradientShader;
    /**
     * Dot radius and paddings are pixel values converted from dp in the constructors.
     */
    int dotRadius = 5;
    int bottomPadding = 0;
    int topPadding = 0;
    OnBarSelectedListener listener;
    /**
     * Column whose value text is drawn at the top on the next draw. -1 means none, and onDraw
     * resets it after drawing it once.
     */
    public int selectedIndex = -1;
    /**
     * Label drawn with highlightPaint on the next draw. It is reset to -1 after one use, the same
     * way as selectedIndex.
     */
    public int highlightIndex = -1;
    /**
     * Passed back unchanged as the first argument of onBarSelected.
     */
    int tag = 0;

    public WXSportStatistics(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotRadius = DisplayUtil.dpToPx(context, 3);
        bottomPadding=DisplayUtil.dpToPx(context, 12);
        topPadding=DisplayUtil.dpToPx(context, 16);
        this.context = context;
        initPaints();
    }

    public WXSportStatistics(Context context) {
        super(context);
        dotRadius = DisplayUtil.dpToPx(context, 3);
        bottomPadding=DisplayUtil.dpToPx(context, 12);
        topPadding=DisplayUtil.dpToPx(context, 16);
        this.context = context;
        initPaints();
    }

    /**
     * Called from the constructors and again from MaxValueUpdater. In the constructors width and
     * height are still zero, so viewWidth, viewHeight and the gradient only become usable after
     * the later call. Each call replaces every paint, which also resets the text sizes that onDraw
     * changes.
     */
    final void initPaints() {
        // set touch listener
        setOnTouchListener(this);

        // initialize paints
        viewHeight = getHeight();
        viewWidth = getWidth();

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2);
        linePaint.setColor(Color.WHITE);
        linePaint.setColor(getResources().getColor(R.color.statu_bar));
        linePaint.setStyle(Paint.Style.FILL);
        
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setStrokeWidth(4);
        labelPaint.setColor(getResources().getColor(R.color.statu_bar));
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextSize(16);

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStrokeWidth(4);
        highlightPaint.setColor(getResources().getColor(R.color.statu_bar));
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setTextSize(20);

        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStrokeWidth(1); // 虚线宽度
        dashPaint.setColor(Color.WHITE);
        dashPaint.setStyle(Paint.Style.STROKE);
        
        
        // Dashes are 6 px on and 4 px off, starting 1 px into the pattern.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{6.0F, 4.0F, 6.0F, 4.0F}, 1f);
        dashPaint.setPathEffect(dashPathEffect);

        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStrokeWidth(0);
        gradientPaint.setColor(getResources().getColor(R.color.statu_bar));
        gradientPaint.setStyle(Paint.Style.FILL);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(2);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.gray_white));

        areaPath = new Path();
        // The gradient runs vertically from gray_white at the top to transparent at the view's
        // bottom. CLAMP holds the end colors outside that span.
        gradientShader = new LinearGradient(0, 0, 0, getHeight(), new int[]{getResources().getColor(R.color.gray_white),
                        getResources().getColor(R.color.transparency)},
                null, Shader.TileMode.CLAMP);
        gradientPaint.setShader(gradientShader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Plot height leaves out the bottom strip where labels are drawn.
        float height = viewHeight-bottomPadding;

        // Nothing is drawn unless both values and labels are non-empty.
        if (values != null && values.size() != 0) {
            if (labels != null && labels.size() != 0) {
                for (int i = 0; i < values.size(); i++) {
                    // Each value's x is the center of its column. For example, width 700 with 7
                    // values gives columns of 100, so index 2 sits at x = 250.
                    float x1 = (float) (viewWidth / values.size()
                            * (0.5 + i));
                    // Scales value against maxValue and shifts down by topPadding. For example,
                    // height 264, maxValue 100 and value 50 give 264 - 132 + topPadding, and a
                    // value equal to maxValue lands at topPadding. The checks below then clamp the
                    // dot into the plot.
                    float y1 = height - (values.get(i) * height / maxValue)+topPadding;
                    // A value too small to show a whole dot is pinned just above the bottom edge.
                    if ((values.get(i) * height / maxValue) < dotRadius) {
                        y1 = height - dotRadius - 1;
                    }
                    if (y1 < dotRadius) {
                    	y1 = dotRadius + 1;
                    }
                    if (y1 > height - dotRadius) {
                    	y1 = height - dotRadius - 1;
                    }
                    // With maxValue 0 the division above is a float divide by zero, giving
                    // Infinity or NaN. This check overrides that by putting every point on the
                    // bottom edge.
                    if (maxValue == 0) {
                        y1 = height - dotRadius - 1;
                    }
                    // The area polygon starts at the first point and follows each point. At the
                    // last point it drops to the baseline, runs back to the first column and
                    // closes, then is filled with the gradient. With a single value the first
                    // branch wins, so no area is filled.
                    if (i==0) {
                        areaPath.moveTo(x1, y1);
                    }else if (i == values.size() - 1) {
                        areaPath.lineTo(x1,y1);
                        areaPath.lineTo(x1,height);
                        areaPath.lineTo((float) (viewWidth / values.size() * 0.5),height);
                        areaPath.lineTo((float) (viewWidth / values.size() * 0.5),height-(values.get(0) * height / maxValue));
                        areaPath.close();// 使这些点构成封闭的多边形
                        canvas.drawPath(areaPath, gradientPaint);
                    }else{
                         areaPath.lineTo(x1, y1);
                    }

                    // Each point is joined to the next. The next point's y uses the same scaling
                    // and clamps as above.
                    if (i != values.size() - 1) {
                        float x2 = (float) (viewWidth / values.size()
                                * (1.5 + i));
                        float y2 = height - (values.get(i + 1) * height / maxValue)+topPadding;
                        if ((values.get(i + 1) * height / maxValue) < dotRadius) {
                            y2 = height - dotRadius - 1;
                        }
                        if (y2 < dotRadius) {
                        	y2 = dotRadius + 1;
                        }
                        if (y2 > height - dotRadius) {
                        	y2 = height - dotRadius + 1;
                        }
                        if (maxValue == 0) {
                            y2 = height - dotRadius - 1;
                        }
                        canvas.drawLine(x1, y1, x2, y2, linePaint);
                    }

                }

                // Hit rectangles are rebuilt from scratch in the dot loop below.
                barBounds.clear();

                for (int i = 0; i < labels.size(); i++) {
                    float x1 = (float) (viewWidth / values.size()
                            * (0.5 + i));
                    String label = labels.get(i);
                    // Labels are drawn only for counts of 7 or 30, positioned using the values'
                    // column width. With 7, every label is centered under its column. With 30,
                    // only indices 0, 7, 15, 22 and 29 are shown. Any other count draws no labels.
                    if (labels.size() == 7) {
                        labelPaint.setTextSize(DisplayUtil.dpToPx(getContext(), 10));
                        highlightPaint.setTextSize(DisplayUtil.dpToPx(getContext(), 10));
                            int lable_w = measureTextWidth(labelPaint,
                                    label);
                            // A highlighted label is drawn with highlightPaint for this pass only,
                            // then the mark is cleared.
                            if (highlightIndex == i) {
                                canvas.drawText(label, x1-lable_w/2, viewHeight - 2, highlightPaint);
                                highlightIndex = -1;
                            }else{
                                canvas.drawText(label, x1-lable_w/2, viewHeight - 2, labelPaint);
                            }

                    }else if (labels.size() == 30) {
                        labelPaint.setTextSize(DisplayUtil.dpToPx(getContext(), 10));
                        highlightPaint.setTextSize(DisplayUtil.dpToPx(getContext(), 10));
                        if (i == 0 || i == 7 || i == 15 || i == 22 || i == 29) {
                            int lable_w = measureTextWidth(labelPaint,
                                    label);
                            if (highlightIndex == i) {
                            	// The first label starts at its column center instead of being
                            	// centered on it, so it does not extend left of that point.
                            	if (i==0) {
                                	canvas.drawText(label, x1, viewHeight - 2, highlightPaint);
								}else {
									canvas.drawText(label, x1-lable_w/2, viewHeight - 2, highlightPaint);
								}                                
                                highlightIndex = -1;
                            }else{
                            	if (i==0) {
                                	canvas.drawText(label, x1, viewHeight - 2, labelPaint);
								}else {
									canvas.drawText(label, x1-lable_w/2, viewHeight - 2, labelPaint);
								}
                                
                            }
                        }
                    }
                }

                for (int i = 0; i < values.size(); i++) {
                    float x1 = (float) (viewWidth / values.size()
                            * (0.5 + i));
                    float y1 = height - (values.get(i) * height / maxValue)+topPadding;
                    if ((values.get(i) * height / maxValue) < dotRadius) {
                        y1 = height - dotRadius - 1;
                    }
                    if (y1 < dotRadius) {
                        y1 = dotRadius + 1;
                    }
                    if (y1 > height - dotRadius) {
                        y1 = height - dotRadius + 1;
                    }
                    if (maxValue == 0) {
                        y1 = height - dotRadius - 1;
                    }

                    // Dots are drawn after the lines and area, so they appear on top.
                    canvas.drawCircle(x1, y1, dotRadius, linePaint);

                    RectF rect = new RectF();
                    float half = (float) (viewWidth / values.size()
                            / 2.0);
                    // Each column's hit area spans its full width and the view's full height.
                    rect.set(x1 - half, 0, x1 + half, getHeight());
                    if (selectedIndex == i) {
                        // The value text uses highlightPaint. With 7 or 30 labels, this pass has
                        // already set its size to 10 dp.
                        int value_w = measureTextWidth(highlightPaint, ""
                                + values.get(i));
                        int value_h = (int) getTextHeight(highlightPaint);
                        // 靠近左右边缘时调整文字位置，避免超出视图
                        if ((x1 - value_w / 2) < 0) {
                            // The text starts at the center near the left edge and ends at the
                            // center near the right edge. Otherwise it is centered. Its baseline
                            // sits one text height below the top.
                            canvas.drawText("" + values.get(i), x1
                                    , value_h, highlightPaint);
                        } else if ((x1 + value_w / 2) > viewWidth) {
                            canvas.drawText("" + values.get(i), x1-value_w
                            		, value_h, highlightPaint);
                        } else {
                            canvas.drawText("" + values.get(i), x1
                                    - value_w / 2, value_h, highlightPaint);
                        }
                        selectedIndex = -1;
                    }
                    barBounds.add(rect);
                }
            }

        }

    }

    /**
     * Labels are copied at once. Values are swapped in by applyValues, right away when the chart
     * is empty or no animation is wanted, otherwise after the hide animation ends. listener and
     * tag are kept for onTouch.
     */
    public void setValue(List<Integer> val, boolean isAnimated, boolean isNeedAnimation,
                         List<String> l, OnBarSelectedListener listener, int tag) {
        this.listener = listener;
        this.tag = tag;
        // A new list is built before copying. reload depends on this, because there l is the old
        // list, still held by the parameter.
        labels = new ArrayList<String>();
        labels.addAll(l);

        this.animated = isAnimated;
        if (values != null && values.size() != 0&&isNeedAnimation) {
            hideAnimation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.sacle_bottom_out);
            startAnimation(hideAnimation);
            hideAnimation.setAnimationListener(new HideAnimationListener(this, val, isAnimated, isNeedAnimation));
        } else {
            applyValues(val, isAnimated, isNeedAnimation, 600);
        }
    }

    /**
     * Copies the values, zeroes maxValue and posts MaxValueUpdater to compute the real maximum.
     * Until it runs, any draw sees maxValue 0 and puts every dot on the bottom edge.
     */
    final void applyValues(List<Integer> val, boolean isAnimated, boolean isNeedAnimation, int delay) {
        values = new ArrayList<Integer>();
        values.addAll(val);
        maxValue = 0;
        post(new MaxValueUpdater(this, val));

        // With animation, the view is hidden now and AnimationStarter plays the scale-in after
        // delay ms, and ShowAnimationListener makes the view visible as it starts. Without
        // animation, delay is unused and visibility is untouched.
        if (isNeedAnimation) {
            setVisibility(View.INVISIBLE);
            
            showAnimation = AnimationUtils
                    .loadAnimation(getContext(), R.anim.sacle_bottom_in);
            showAnimation.setAnimationListener(new ShowAnimationListener(this));
            postDelayed(new AnimationStarter(this), delay);

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger lifting selects a column. Returning true for every event keeps the down
        // and move events coming, so the up event arrives.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();

            for (int i = 0; i < barBounds.size(); i++) {
                // The first rectangle containing the point wins. Without a listener the tap is
                // consumed but nothing is marked. The marks appear on the next draw, which this
                // method does not request.
                if (barBounds.get(i).contains(x, y)) {
                    // 选中barBounds
                    if (listener != null) {
                        selectedIndex = i;
                        highlightIndex = i;
                        listener.onBarSelected(tag, i);
                    }

                    return true;
                }
            }
        }
        return true;
    }

    /**
     * Resubmits the current values, labels, listener and tag without animation. applyValues still
     * posts MaxValueUpdater, which refreshes sizes and redraws.
     */
    public void reload() {
        setValue(values, animated, false, labels, listener, tag);
    }

    public interface OnBarSelectedListener {

        void onBarSelected(int tag, int position);
    }

    /**
     * Sums each character's width rounded up. For example, widths 5.2 and 6.1 give 6 + 7 = 13.
     * Null or empty text gives 0.
     */
    public int measureTextWidth(Paint paint, String txt) {
        int mGroupWidth = 0;
        if ((txt != null) && (txt.length() > 0)) {
            int len = txt.length();
            float[] widths = new float[len];
            paint.getTextWidths(txt, widths);
            int j = 0;
            while (j < len) {
                mGroupWidth += (int) Math.ceil(widths[j]);
                j++;
            }
        }
        return mGroupWidth;
    }

    /**
     * The ascent is negative, so descent minus ascent is the full text height in pixels.
     */
    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics frontMetrics = paint.getFontMetrics();
        return frontMetrics.descent - frontMetrics.ascent;
    }

}
