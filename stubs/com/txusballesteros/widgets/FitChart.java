// Stand-in for com.txusballesteros.widgets.FitChart (FitChart library, not served by any registry here).
package com.txusballesteros.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A ring meter. A light grey track makes the full circle (100); the values are drawn over it as
 * coloured arcs, one after the other, clockwise from the top. Their sum is clamped to 100.
 */
public class FitChart extends View {

    private static final float MAX_VALUE = 100f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final List<FitChartValue> values = new ArrayList<>();

    public FitChart(Context context) {
        this(context, null);
    }

    public FitChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setStrokeWidth(stroke);
        valuePaint.setStrokeCap(Paint.Cap.BUTT);
    }

    /**
     * Replaces the values drawn and redraws.
     */
    public void setValues(Collection<FitChartValue> values) {
        this.values.clear();
        this.values.addAll(values);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 2 * half) {
            return;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        ring.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(ring, 0, 360, false, trackPaint);

        float start = -90;
        float total = 0;
        for (FitChartValue value : values) {
            float part = Math.max(0, Math.min(value.getValue(), MAX_VALUE - total));
            if (part <= 0) {
                continue;
            }
            valuePaint.setColor(value.getColor());
            float sweep = 360 * part / MAX_VALUE;
            canvas.drawArc(ring, start, sweep, false, valuePaint);
            start += sweep;
            total += part;
        }
    }
}
