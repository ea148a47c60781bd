/*
 * List pane of alert lines for a chart's axes, where each entry is an alert value bound to one
 * axis name. populateAlertList flattens one list per axis into a single ordered list of named
 * items. updateAlertList groups the edited items by axis name back into one list per axis. The
 * array from getAllAxisNames drives both directions, so the index of the outer list must line up
 * with that array.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.line;

import com.fr.chart.chartattr.Plot;
import com.fr.design.beans.BasicBeanPane;
import com.fr.design.gui.controlpane.NameableCreator;
import com.fr.design.gui.controlpane.ShortCut4JControlPane;
import com.fr.design.i18n.Toolkit;
import com.fr.general.ComparatorUtils;
import com.fr.general.NameObject;
import com.fr.plugin.chart.attr.axis.VanChartAlertValue;
import com.fr.stable.Nameable;
import com.fr.van.chart.designer.component.VanChartUIListControlPane;
import com.fr.van.chart.designer.style.background.ChartNameObjectCreator;
import com.fr.van.chart.designer.style.background.VanChartAlertValuePane;

import java.util.ArrayList;
import java.util.List;

public class AxisAlertLineListControlPane extends VanChartUIListControlPane {

    @Override
    public NameableCreator[] createNameableCreators() {
        // A single creator makes new alert lines. It offers the axis names, uses
        // VanChartAlertValue as the item class and getAlertPaneClass as the editor.
        return new ChartNameObjectCreator[]{
                new ChartNameObjectCreator(getAllAxisNames(),
                        Toolkit.i18nText("Fine-Design_Chart_Alert_Line"), VanChartAlertValue.class, getAlertPaneClass())
        };
    }

    protected String[] getAllAxisNames() {
        return new String[]{Toolkit.i18nText("Fine-Design_Chart_X_Axis"), Toolkit.i18nText("Fine-Design_Chart_Y_Axis")};
    }

    protected Class<? extends BasicBeanPane> getAlertPaneClass() {
        return VanChartAlertValuePane.class;
    }


    public void populateAlertList(List<List<VanChartAlertValue>> alertValuesArray) {
        String[] axisNames = getAllAxisNames();
        List<NameObject> nameObjects = new ArrayList<NameObject>();
        int len = axisNames.length;
        for(int index = 0; index < len; index ++) {
            String axisName = axisNames[index];
            // alertValuesArray needs at least one list per axis name, or get throws
            // IndexOutOfBoundsException. If X holds two lines and Y holds one, the result lists X,
            // X, Y in that order.
            for(VanChartAlertValue alertValue : alertValuesArray.get(index)) {
                alertValue.setAxisNamesArray(axisNames);
                alertValue.setAxisName(axisName);
                nameObjects.add(new NameObject(alertValue.getAlertPaneSelectName(), alertValue));
            }
        }

        this.populate(nameObjects.toArray(new NameObject[0]));
        doLayout();
    }

    public List<List<VanChartAlertValue>> updateAlertList() {
        String[] axisNames = getAllAxisNames();
        List<List<VanChartAlertValue>> alertValuesArray = new ArrayList<List<VanChartAlertValue>>();
        Nameable[] nameables = this.update();
        for(String axisName : axisNames) {
            List<VanChartAlertValue> alertValues = new ArrayList<VanChartAlertValue>();
            for(Nameable nameable : nameables) {
                VanChartAlertValue value = (VanChartAlertValue) ((NameObject) nameable).getObject();
                if (ComparatorUtils.equals(value.getAxisName(), axisName)) {
                    // The list item's current name is copied back into the value, so the next
                    // populate shows it.
                    value.setAlertPaneSelectName(nameable.getName());
                    alertValues.add(value);
                }
            }
            // An axis with no items still gets an empty list. Values whose axis name matches none
            // of the names are left out.
            alertValuesArray.add(alertValues);
        }
        return alertValuesArray;
    }

    @Override
    protected String title4PopupWindow() {
        return Toolkit.i18nText("Fine-Design_Chart_Alert_Line");
    }

    @Override
    protected String getAddItemText() {
        return Toolkit.i18nText("Fine-Design_Chart_Add_Alert_Line");
    }

    @Override
    protected void update(Plot plot) {

    }

    @Override
    protected ShortCut4JControlPane[] createShortcuts() {
        return new ShortCut4JControlPane[]{
                shortCutFactory.moveUpItemShortCut(),
                shortCutFactory.moveDownItemShortCut(),
                shortCutFactory.removeItemShortCut()
        };
    }
}
