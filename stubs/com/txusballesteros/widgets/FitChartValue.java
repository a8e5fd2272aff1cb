// Stand-in for the FitChart library (not served): one segment of a FitChart ring, an amount and the colour to draw it in.
package com.txusballesteros.widgets;

public class FitChartValue {
    private final float value;
    private final int color;

    public FitChartValue(float value, int color) {
        this.value = value;
        this.color = color;
    }

    float getValue() {
        return value;
    }

    int getColor() {
        return color;
    }
}
