// Stand-in for the FitChart library (not served): a View that draws a ring of arcs for the values given.
//
// The ring spans the range [minValue, maxValue] (0 to 100 until set). The values are laid end to end
// clockwise from twelve o'clock, each sweeping 360 * value / (maxValue - minValue) degrees in its own
// colour, over a light grey track; whatever the values do not fill stays as track. The ring's thickness is
// a tenth of the view's smaller side.
package com.txusballesteros.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FitChart extends View {
    private static final int TRACK_COLOR = Color.parseColor("#eeeeee");

    private float minValue = 0f;
    private float maxValue = 100f;
    private final List<FitChartValue> values = new ArrayList<>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public FitChart(Context context) {
        super(context);
        init();
    }

    public FitChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FitChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
    }

    public void setMinValue(float value) {
        minValue = value;
        invalidate();
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float value) {
        maxValue = value;
        invalidate();
    }

    /** Replaces the values drawn; they are laid end to end in the order given. */
    public void setValues(Collection<FitChartValue> newValues) {
        values.clear();
        values.addAll(newValues);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float side = Math.min(width, height);
        if (side <= 0f) return;

        float stroke = side / 10f;
        float left = getPaddingLeft() + (width - side) / 2f + stroke / 2f;
        float top = getPaddingTop() + (height - side) / 2f + stroke / 2f;
        oval.set(left, top, left + side - stroke, top + side - stroke);
        paint.setStrokeWidth(stroke);

        paint.setColor(TRACK_COLOR);
        canvas.drawArc(oval, 0f, 360f, false, paint);

        float range = maxValue - minValue;
        if (range <= 0f) return;
        float start = -90f;
        float end = start + 360f;
        for (FitChartValue value : values) {
            if (start >= end) break;
            float sweep = Math.min(360f * value.getValue() / range, end - start);
            if (sweep <= 0f) continue;
            paint.setColor(value.getColor());
            canvas.drawArc(oval, start, sweep, false, paint);
            start += sweep;
        }
    }
}
