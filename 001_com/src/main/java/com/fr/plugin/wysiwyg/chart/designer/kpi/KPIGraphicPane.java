/*
 * Graphic style tab for KPI charts that edits the chart's KPIGraphic through four expandable
 * sections: fonts, range colors, value format and frame color. createContentPane builds every
 * control, so it has to run before populateBean or updateBean. populateBean reads a missing
 * KPIGraphic as defaults without attaching it. updateBean creates and attaches one first, then
 * writes each control back. Subclasses supply the parent pane for the range section and can change
 * the value font pane, the title font row and the name label through the protected hooks.
 */
package com.fr.plugin.wysiwyg.chart.designer.kpi;

import com.fr.design.gui.frpane.AbstractAttrNoScrollPane;
import com.fr.design.gui.ilable.BoldFontTextLabel;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.chart.gui.ColorSelectBoxWithOutTransparent;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomTextFontPane;
import com.fr.plugin.wysiwyg.chart.kpi.KPIChart;
import com.fr.plugin.wysiwyg.chart.kpi.KPIGraphic;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;
import com.fr.van.chart.designer.component.format.FormatPaneWithOutFont;
import com.fr.van.chart.range.component.SectionIntervalConfigPaneWithOutNum;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public abstract class KPIGraphicPane extends ExtendedScrollPane<KPIChart> {

    private SectionIntervalConfigPaneWithOutNum piecewiseConfig;
    private FormatPaneWithOutFont formatPane;
    private ColorSelectBoxWithOutTransparent themeColor;
    private AutoCustomTextFontPane titlePane; // 标题
    private AutoCustomTextFontPane namePane; // 字符
    private AutoCustomTextFontPane valuePane; // 值

    /**
     * Called while the range section is built, so it must already return a usable pane during
     * createContentPane; the subclasses shown return their enclosing style pane.
     */
    protected abstract AbstractAttrNoScrollPane getParentPane();

    @Override
    public void populateBean(KPIChart ob) {
        KPIGraphic kpiGraphic = ob.getKPIGraphic();
        // A fresh KPIGraphic supplies default values for the controls but is not stored on the
        // chart; only updateBean attaches one.
        kpiGraphic = kpiGraphic == null ? new KPIGraphic() : kpiGraphic;
        piecewiseConfig.populateBean(kpiGraphic.getPiecewiseConfig());
        formatPane.populateBean(kpiGraphic.getFormat());
        themeColor.setSelectObject(kpiGraphic.getColor());
        // Font panes can be null, for example titlePane when a subclass leaves addTitleFontPane
        // empty, so each one is guarded here and in updateBean.
        if (titlePane != null) {
            titlePane.populateBean(kpiGraphic.getTitleFont());
        }
        if (namePane != null) {
            namePane.populateBean(kpiGraphic.getNameFont());
        }
        if (valuePane != null) {
            valuePane.populateBean(kpiGraphic.getValueFont());
        }
    }

    @Override
    public void updateBean(KPIChart ob) {
        KPIGraphic kpiGraphic = ob.getKPIGraphic();
        if (kpiGraphic == null) {
            kpiGraphic = new KPIGraphic();
            ob.setKPIGraphic(kpiGraphic);
        }
        // The range settings are written into the existing config object, while format, color and
        // fonts are replaced through setters.
        piecewiseConfig.updateBean(kpiGraphic.getPiecewiseConfig());
        kpiGraphic.setFormat(formatPane.update());
        kpiGraphic.setColor(themeColor.getSelectObject());
        if (titlePane != null) {
            kpiGraphic.setTitleFont(titlePane.updateBean());
        }
        if (namePane != null) {
            kpiGraphic.setNameFont(namePane.updateBean());
        }
        if (valuePane != null) {
            kpiGraphic.setValueFont(valuePane.updateBean());
        }
    }

    @Override
    protected JPanel createContentPane() {
        // The sections stack from top to bottom in this order, and the second cell of each row is
        // empty.
        Component[][] components = new Component[][]{
                new Component[]{createFontPane(), null},
                new Component[]{createIntervalPane(), null},
                new Component[]{createFormatPane(), null},
                new Component[]{createStylePane(), null}
        };

        JPanel contentPane = TableLayout4VanChartHelper.createTableLayoutPane(components);

        JPanel panel = new JPanel(new BorderLayout(0, 4));
        panel.add(contentPane, BorderLayout.CENTER);

        return panel;
    }

    /**
     * The default value font pane edits family and size only; KPI2StylePane overrides it to add
     * color.
     */
    protected AutoCustomTextFontPane createValueFontPane() {
        return new AutoCustomTextFontPane.OnlyFamilySize(Toolkit.i18nText("FR-Plugin_Design_KPI_Value"));
    }

    /**
     * Hook for the middle font row: the default creates titlePane and places it in the center,
     * between the name and value rows.
     */
    protected void addTitleFontPane(JPanel panel) {
        titlePane = new AutoCustomTextFontPane.OnlyFamilySizeColor(Toolkit.i18nText("FR-Plugin_Design_KPI_Name"));
        panel.add(titlePane, BorderLayout.CENTER);
    }

    protected String nameFontLabelString() {
        return Toolkit.i18nText("Fine-Design_Chart_Character");
    }

    private JPanel createFontPane() {
        // namePane and valuePane are created before the hook runs, and only the hook decides
        // whether titlePane exists.
        namePane = new AutoCustomTextFontPane.OnlyFamilySizeColor(nameFontLabelString());
        valuePane = createValueFontPane();

        JPanel panel = new JPanel(new BorderLayout(0, 6));
        panel.add(namePane, BorderLayout.NORTH);
        addTitleFontPane(panel);
        panel.add(valuePane, BorderLayout.SOUTH);

        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Plugin_Design_Font_Content"), panel);
    }

    private JPanel createIntervalPane() {
        // getParentPane is read here, while the content is being built, and passed to the interval
        // config; the override only renames the sub-range label.
        piecewiseConfig = new SectionIntervalConfigPaneWithOutNum(getParentPane()) {
            @Override
            public String getNameOfSubRange() {
                return Toolkit.i18nText("FR-Plugin_Design_Range_Color");
            }
        };
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Section_Config"), piecewiseConfig);
    }

    private JPanel createFormatPane() {
        formatPane = new FormatPaneWithOutFont() {
            @Override
            protected Component[][] getComponent(JPanel fontPane, JPanel centerPane, JPanel typePane) {
                typePane.setBorder(BorderFactory.createEmptyBorder());
                return new Component[][]{
                        new Component[]{null, null},
                        new Component[]{new UILabel(Toolkit.i18nText("FR-Plugin_Design_Value_Format"), SwingConstants.LEFT), typePane},
                        new Component[]{null, centerPane}
                };
            }
        };

        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Use_Format"), formatPane);
    }

    private JPanel createStylePane() {
        themeColor = new ColorSelectBoxWithOutTransparent(100);
        Component[][] component = new Component[][]{
                new Component[]{null, null},
                new Component[]{new BoldFontTextLabel(Toolkit.i18nText("FR-Plugin_Design_Frame_Color")), themeColor}
        };

        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Pattern"), component);
    }

    @Override
    protected String title4PopupWindow() {
        return Toolkit.i18nText("FR-Plugin_Design_Graphics");
    }
}
