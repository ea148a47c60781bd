/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.designer.style.background;


/** Makes alert lines that know the names of the axes they may be drawn on (the first by default). */
public class ChartNameObjectCreator extends com.fr.design.gui.controlpane.NameObjectCreator {
    private final String[] axisNames;

    public ChartNameObjectCreator(String[] axisNames, String menuName, Class<?> clazz, Class<? extends com.fr.design.beans.BasicBeanPane> updatePane) {
        super(menuName, clazz, updatePane);
        this.axisNames = axisNames;
    }

    @Override
    public Object createObject() {
        Object ob = super.createObject();
        if (ob instanceof com.fr.plugin.chart.attr.axis.VanChartAlertValue && axisNames != null && axisNames.length > 0) {
            com.fr.plugin.chart.attr.axis.VanChartAlertValue value = (com.fr.plugin.chart.attr.axis.VanChartAlertValue) ob;
            value.setAxisNamesArray(axisNames);
            value.setAxisName(axisNames[0]);
        }
        return ob;
    }
}
