/*
 * Builds a Swing panel that edits an axis value definition: minimum, maximum, main tick, sub tick
 * and log base. Each of the five values uses its own AutoCustomFormulaPane, stacked in a single
 * expandable section with no show/hide switch. populate and update map each attribute getter and
 * setter one to one onto its pane, in the same order.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.axis;

import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.attr.axis.AxisValueDefinitionAttr;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomFormulaPane;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class AxisValueDefinitionPane extends JPanel {
    private AutoCustomFormulaPane min;
    private AutoCustomFormulaPane max;
    private AutoCustomFormulaPane mainTick;
    private AutoCustomFormulaPane subTick;
    private AutoCustomFormulaPane log;

    public AxisValueDefinitionPane() {
        initCompos();
    }

    private void initCompos() {
        // Each pane receives only its localized label text; how each value is displayed and edited
        // is handled inside AutoCustomFormulaPane.
        min = new AutoCustomFormulaPane(Toolkit.i18nText("Fine-Design_Chart_Min_Value"));
        max = new AutoCustomFormulaPane(Toolkit.i18nText("Fine-Design_Chart_Max_Value"));
        mainTick = new AutoCustomFormulaPane(Toolkit.i18nText("Fine-Design_Chart_Main_Type"));
        subTick = new AutoCustomFormulaPane(Toolkit.i18nText("Fine-Design_Chart_SecType"));
        log = new AutoCustomFormulaPane(Toolkit.i18nText("Fine-Design_Chart_Log_Base_Value"));

        // Each row holds one pane, with the second column null, so every value sits on its own
        // line.
        JPanel panel = TableLayout4VanChartHelper.createGapTableLayoutPane(new Component[][]{
                {min, null},
                {max, null},
                {mainTick, null},
                {subTick, null},
                {log, null},
        });

        JPanel expandPane = TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Value_Definition"), panel);

        this.setLayout(new BorderLayout());
        this.add(expandPane, BorderLayout.CENTER);
    }

    /**
     * All five panes load on every call, and none are hidden, whatever values are loaded.
     */
    public void populate(AxisValueDefinitionAttr valueDefinitionAttr) {
        min.populateBean(valueDefinitionAttr.getMin());
        max.populateBean(valueDefinitionAttr.getMax());
        mainTick.populateBean(valueDefinitionAttr.getMainTick());
        subTick.populateBean(valueDefinitionAttr.getSubTick());
        log.populateBean(valueDefinitionAttr.getLog());
    }

    /**
     * Each setter takes the value from the pane that populate filled from the matching getter, so
     * a round trip keeps the values.
     */
    public void update(AxisValueDefinitionAttr valueDefinitionAttr) {
        valueDefinitionAttr.setMin(min.updateBean());
        valueDefinitionAttr.setMax(max.updateBean());
        valueDefinitionAttr.setMainTick(mainTick.updateBean());
        valueDefinitionAttr.setSubTick(subTick.updateBean());
        valueDefinitionAttr.setLog(log.updateBean());
    }
}
