/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chart.base;

import com.fr.base.BaseFormula;

import java.awt.Color;
import java.util.Objects;

/** One range of a sectioned legend: from a minimum to a maximum, drawn in one colour. */
public class AreaColor implements Cloneable {

    private double minNum;
    private double maxNum;
    private Color areaColor;

    public AreaColor() {
    }

    public AreaColor(double minNum, double maxNum, Color areaColor) {
        this.minNum = minNum;
        this.maxNum = maxNum;
        this.areaColor = areaColor;
    }

    /** A range whose bounds are formulas; their texts are read as numbers (0 when they are not). */
    public AreaColor(BaseFormula min, BaseFormula max, Color areaColor) {
        this(number(min), number(max), areaColor);
    }

    private static double number(BaseFormula formula) {
        if (formula == null) {
            return 0;
        }
        Object value = formula.getResult() != null ? formula.getResult() : formula.getPureContent();
        try {
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double getMinNum() {
        return minNum;
    }

    public void setMinNum(double minNum) {
        this.minNum = minNum;
    }

    public double getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(double maxNum) {
        this.maxNum = maxNum;
    }

    public Color getAreaColor() {
        return areaColor;
    }

    public void setAreaColor(Color areaColor) {
        this.areaColor = areaColor;
    }

    @Override
    public AreaColor clone() throws CloneNotSupportedException {
        return (AreaColor) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AreaColor)) {
            return false;
        }
        AreaColor other = (AreaColor) o;
        return Double.compare(minNum, other.minNum) == 0 && Double.compare(maxNum, other.maxNum) == 0
                && Objects.equals(areaColor, other.areaColor);
    }

    @Override
    public int hashCode() {
        return Objects.hash(minNum, maxNum, areaColor);
    }
}
