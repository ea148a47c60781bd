/*
 * Edits a meter chart's graphic settings: a group of checkbox format panes for the value content,
 * and a gradual colour config for the ranges. createContentPane builds both groups and must run
 * before populateBean or updateBean, because it is the only place checkBoxes and
 * acGradualConfigPane are assigned. populateBean copies the MeterGraphic's item list into the
 * checkbox panes by position. updateBean rebuilds that list from the panes, one item per pane.
 */
package com.fr.plugin.wysiwyg.chart.designer.meter;

import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.chart.AbstractChartAttrPane;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.attr.ETooltipItem;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomGradualConfigPane;
import com.fr.plugin.wysiwyg.chart.designer.style.ETooltipPane;
import com.fr.plugin.wysiwyg.chart.meter.MeterChart;
import com.fr.plugin.wysiwyg.chart.meter.MeterGraphic;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;
import com.fr.van.chart.designer.component.format.VanChartFormatPaneWithCheckBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public abstract class MeterGraphicPane extends ExtendedScrollPane<MeterChart> {
    private AutoCustomGradualConfigPane acGradualConfigPane;
    /**
     * Holds one pane per entry of HyperlinkParaFactory.METER_GRAPHIC, in that order, matching
     * positions in the graphic's item list.
     */
    private List<VanChartFormatPaneWithCheckBox> checkBoxes;

    /**
     * Set by the constructor but overwritten with getParentPane() when the detail pane is built;
     * the checkbox panes receive the latter.
     */
    private AbstractChartAttrPane parent;

    protected abstract AbstractChartAttrPane getParentPane();

    public MeterGraphicPane(AbstractChartAttrPane parent) {
        this.parent = parent;
    }

    @Override
    protected String title4PopupWindow() {
        return Toolkit.i18nText("FR-Plugin_Design_Graphics");
    }

    @Override
    public void populateBean(MeterChart ob) {
        MeterGraphic meterGraphic = ob.getMeterGraphic();
        List<ETooltipItem> items = meterGraphic.getItemList();
        // Pairs by index and stops at the shorter list: with 3 items and 5 panes, panes 3 and 4
        // keep whatever they showed before.
        int len = Math.min(items.size(), checkBoxes.size());
        for (int i = 0; i < len; i++) {
            checkBoxes.get(i).populate(items.get(i));
        }
        acGradualConfigPane.populateBean(meterGraphic.getACGradualConfig());
    }

    @Override
    public void updateBean(MeterChart ob) {
        MeterGraphic meterGraphic = ob.getMeterGraphic();
        List<ETooltipItem> items = new ArrayList<>();
        // The saved list always has one item per pane and replaces the old list whatever its
        // length.
        int len = checkBoxes.size();
        for (int i = 0; i < len; i++) {
            ETooltipItem item = new ETooltipItem(true);
            checkBoxes.get(i).update(item);
            items.add(item);
        }
        meterGraphic.setItemList(items);

        meterGraphic.setACGradualConfig(acGradualConfigPane.updateBean());
    }

    @Override
    protected JPanel createContentPane() {
        // 值内容 和 区间配置
        Component[][] components = new Component[][]{
                new Component[]{createDetailPane(), null},
                new Component[]{createGradualPane(), null},
        };
        // Two rows, each with an empty second column, are laid out as a table and then placed in a
        // border layout with a 4-pixel vertical gap.
        JPanel contentPane = TableLayout4VanChartHelper.createTableLayoutPane(components);
        JPanel panel = new JPanel(new BorderLayout(0, 4));
        panel.add(contentPane, BorderLayout.CENTER);
        return panel;
    }

    private JPanel createDetailPane() {
        checkBoxes = new ArrayList<>();
        HyperLinkPara[] para = HyperlinkParaFactory.METER_GRAPHIC;
        parent = getParentPane();
        int len = para.length;
        Component[][] components = new Component[len][2];
        // The first entry is read before the loop, so METER_GRAPHIC must not be empty; only its
        // row carries the text label.
        VanChartFormatPaneWithCheckBox checkBox = ETooltipPane.createFormatWithCheck(para[0], parent, this);
        checkBoxes.add(checkBox);
        components[0] = new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Report_Text")), checkBox};

        for (int i = 1; i < len; i++) {
            VanChartFormatPaneWithCheckBox temp = ETooltipPane.createFormatWithCheck(para[i], parent, this);
            checkBoxes.add(temp);
            // Later rows leave the label column empty so their panes line up under the first one.
            components[i] = new Component[]{null, temp};
        }
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Content"), components);
    }

    private JPanel createGradualPane() {
        acGradualConfigPane = new AutoCustomGradualConfigPane(Toolkit.i18nText("FR-Plugin_Design_Range_Color"));

        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Section_Config"), acGradualConfigPane);
    }
}
