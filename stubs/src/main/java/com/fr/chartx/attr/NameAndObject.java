/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.attr;


/**
 * An object (a chart, a scene) with the name it is shown under.
 */
public class NameAndObject<T> implements Cloneable {
    private String name;
    private T chart;

    public NameAndObject() {
    }

    public NameAndObject(String name, T chart) {
        this.name = name;
        this.chart = chart;
    }

    public T getChart() {
        return chart;
    }

    public void setChart(T chart) {
        this.chart = chart;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** A copy with its own copy of the object, when the object is XML-able (cloneable). */
    @Override
    @SuppressWarnings("unchecked")
    public Object clone() throws CloneNotSupportedException {
        NameAndObject<T> cloned = (NameAndObject<T>) super.clone();
        if (chart instanceof com.fr.stable.xml.XMLable) {
            cloned.chart = (T) ((com.fr.stable.xml.XMLable) chart).clone();
        }
        return cloned;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NameAndObject && java.util.Objects.equals(name, ((NameAndObject<?>) o).name)
                && java.util.Objects.equals(chart, ((NameAndObject<?>) o).chart);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(name, chart);
    }
}
