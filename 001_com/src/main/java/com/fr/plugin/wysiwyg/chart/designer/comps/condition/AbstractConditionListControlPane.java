/*
 * Bridges a chart's ConditionCollection and an editable named list of condition attributes.
 * populateCondition wraps each ConditionAttr in a NameObject under its own name and fills the
 * list. updateCondition reads the list back, copies each item's list name onto its ConditionAttr
 * and gathers them into a new collection. Subclasses pick the pane that edits one condition
 * through paneClass.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.condition;

import com.fr.chart.chartattr.Plot;
import com.fr.chart.chartglyph.ConditionAttr;
import com.fr.chart.chartglyph.ConditionCollection;
import com.fr.design.beans.BasicBeanPane;
import com.fr.design.gui.controlpane.NameObjectCreator;
import com.fr.design.gui.controlpane.NameableCreator;
import com.fr.design.i18n.Toolkit;
import com.fr.general.NameObject;
import com.fr.stable.Nameable;
import com.fr.van.chart.designer.component.VanChartUIListControlPane;

public abstract class AbstractConditionListControlPane extends VanChartUIListControlPane {

    protected abstract Class<? extends BasicBeanPane> paneClass();

    /**
     * Only one creator is offered, so every item added to the list is a ConditionAttr edited in
     * the subclass's pane.
     */
    public NameableCreator[] createNameableCreators() {
        return new NameObjectCreator[]{
                new NameObjectCreator(Toolkit.i18nText("Fine-Design_Basic_Condition_Attributes"), ConditionAttr.class, paneClass())
        };
    }

    /**
     * 鼠标点击添加按钮时，下拉菜单显示的选项
     *
     * @return 添加按钮的名字
     */
    public String getAddItemText() {
        return Toolkit.i18nText("Fine-Design_Report_Add_Condition");
    }

    @Override
    public String title4PopupWindow() {
        return Toolkit.i18nText("Fine-Design_Basic_Condition_Attributes");
    }

    public void populateCondition(ConditionCollection conditionCollection) {
        NameObject[] ob = new NameObject[conditionCollection.getConditionAttrSize()];
        for (int i = 0; i < conditionCollection.getConditionAttrSize(); i++) {
            ob[i] = new NameObject(conditionCollection.getConditionAttr(i).getName(), conditionCollection.getConditionAttr(i));
        }
        this.populate(ob);
        this.doLayout();
    }

    /**
     * Left empty because conditions leave this pane through updateCondition rather than being
     * written into a Plot.
     */
    @Override
    protected void update(Plot plot) {
        // nothing
    }

    public ConditionCollection updateCondition() {
        ConditionCollection conditionCollection = new ConditionCollection();
        conditionCollection.clearConditionAttr();
        for (Nameable nameable : this.update()) {
            ConditionAttr ca = (ConditionAttr) ((NameObject) nameable).getObject();
            // The item may have been renamed in the list, so its list name is written back onto
            // the attribute before it is stored.
            ca.setName(nameable.getName());
            conditionCollection.addConditionAttr(ca);
        }
        return conditionCollection;
    }
}
