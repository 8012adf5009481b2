// Stand-in for com.txusballesteros.widgets.FitChartValue (FitChart library, not served by any registry here).
package com.txusballesteros.widgets;

/**
 * One slice of a FitChart: a value on the chart's 0 to 100 scale and its colour.
 */
public class FitChartValue {

    private final float value;
    private final int color;

    public FitChartValue(float value, int color) {
        this.value = value;
        this.color = color;
    }

    public float getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }
}
