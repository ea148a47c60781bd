/*
 * Configures the carousel pie's label content: which items the label shows, whether label fonts
 * are automatic or custom, separate fonts for percentage, series name and value, and whether
 * labels sit inside or outside the slices. The custom font rows are visible only when the second
 * font choice (custom) is selected. checkUserChange enforces this both when the user switches the
 * choice and after populateBean loads a chart. Values are read from and written to the chart's
 * graphic. createContentPane must run before the bean methods, because it builds the font group
 * that createLabelFontPane fills.
 */
package com.fr.plugin.wysiwyg.chart.designer.pie.carouselpie;

import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.layout.TableLayout;
import com.fr.design.mainframe.chart.gui.style.ChartTextAttrPane;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.designer.comps.label.LabelItemContentPane;
import com.fr.plugin.wysiwyg.chart.pie.carouselpie.CarouselPieChart;
import com.fr.plugin.wysiwyg.chart.pie.carouselpie.CarouselPieGraphic;
import com.fr.plugin.wysiwyg.chart.type.Align;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 轮播饼图tooltip
 */
public class CarouselPieLabelPane extends ExtendedScrollPane<CarouselPieChart> {

    private LabelItemContentPane labelItemContentPane;
    private UIButtonGroup<Align> labelPositionPane;
    /**
     * Maps "auto" to true and "custom" to false; the value is stored on the graphic as the
     * auto-label-font flag.
     */
    private UIButtonGroup<Boolean> autoFontPane;
    /**
     * Holds the three font rows in a BorderLayout (percentage north, series name centre, value
     * south). It is visible only when custom fonts are chosen.
     */
    private JPanel fontStyleGroupPane;
    private ChartTextAttrPane seriesFontPane, valueFontPane, percentFontPane;

    @Override
    protected JPanel createContentPane() {
        JPanel panel = new JPanel(new BorderLayout());

        panel.add(createLabelContentPane(), BorderLayout.NORTH);
        panel.add(createLabelPositionPane(), BorderLayout.CENTER);

        return panel;
    }

    private JPanel createLabelContentPane() {
        labelItemContentPane = new LabelItemContentPane(HyperlinkParaFactory.CAROUSEL_PIE);

        // Button values line up with the labels: index 0 gives true (auto) and index 1 gives false
        // (custom).
        autoFontPane = new UIButtonGroup<>(new String[]{Toolkit.i18nText("Fine-Design_Chart_Auto"), Toolkit.i18nText("Fine-Design_Chart_Custom")}, new Boolean[]{true, false});
        // Switching the choice immediately shows or hides the custom font rows.
        autoFontPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                checkUserChange(autoFontPane.getSelectedIndex());
            }
        });
        // Must exist before the createLabelFontPane calls below, because each call adds its row
        // into this panel. The 10-pixel bottom inset separates the group from the next section.
        fontStyleGroupPane = new JPanel(new BorderLayout());
        fontStyleGroupPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        // Each call creates a font editor, wraps it with its label and adds it at the given
        // BorderLayout position, so these three calls fill north, centre and south. The returned
        // editor is kept for populate and update.
        percentFontPane = createLabelFontPane(Toolkit.i18nText("FR-Plugin_Server_Percentage"), BorderLayout.NORTH);
        seriesFontPane = createLabelFontPane(Toolkit.i18nText("FR-Plugin_Server_Series_Name"), BorderLayout.CENTER);
        valueFontPane = createLabelFontPane(Toolkit.i18nText("FR-Plugin_Server_Value"), BorderLayout.SOUTH);

        // The label column fills the remaining width and the control column is fixed at 155. There
        // are three preferred-height rows, and the third is empty and acts as spacing.
        double p = TableLayout.PREFERRED;
        double f = TableLayout.FILL;
        double width = 155;
        double[] columnSize = new double[]{f, width};
        double[] rowSize = new double[]{p, p, p};
        Component[][] components = new Component[][]{
                new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Report_Text")), labelItemContentPane},
                new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Chart_Style_Name")), autoFontPane},
                new Component[]{null, null},
        };

        JPanel topPane = TableLayout4VanChartHelper.createGapTableLayoutPane(components, rowSize, columnSize);
        JPanel pane = new JPanel(new BorderLayout());
        pane.add(topPane, BorderLayout.NORTH);
        pane.add(fontStyleGroupPane, BorderLayout.CENTER);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Content"), pane);
    }

    private void checkUserChange(int selectIndex) {
        // Index 1 is the custom choice, so index 0 (auto) hides the font rows and index 1 shows
        // them.
        fontStyleGroupPane.setVisible(selectIndex == 1);
    }

    private ChartTextAttrPane createLabelFontPane(String label, String position) {
        ChartTextAttrPane fontPane = new ChartTextAttrPane();
        UILabel labelPane = new UILabel(label);
        // A 20-pixel bottom inset below the font label.
        labelPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
        Component[][] components = {
                {labelPane, fontPane}
        };
        double p = TableLayout.PREFERRED;
        double f = TableLayout.FILL;
        // The control column here is fixed at 165, wider than the 155 used in the rows above.
        double[] columnSize = new double[]{f, 165};
        double[] rowSize = new double[]{p};
        fontStyleGroupPane.add(TableLayout4VanChartHelper.createGapTableLayoutPane(components, rowSize, columnSize), position);
        return fontPane;
    }

    private JPanel createLabelPositionPane() {
        // The two positions pair with their labels: inside maps to Align.INSIDE and outside maps
        // to Align.OUTSIDE.
        labelPositionPane = new UIButtonGroup<>(new String[]{
                Toolkit.i18nText("Fine-Plugin_Pie_Label_Inside"),
                Toolkit.i18nText("Fine-Plugin_Pie_Label_Outside")
        }, new Align[]{
                Align.INSIDE,
                Align.OUTSIDE}
        );
        double p = TableLayout.PREFERRED;
        double f = TableLayout.FILL;
        double width = 155;
        Component[][] components = new Component[][]{
                new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Basic_Location")), labelPositionPane},
        };
        JPanel pane = TableLayout4VanChartHelper.createGapTableLayoutPane(components, new double[]{p}, new double[]{f, width});
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("FR-Plugin_Design_Layout"), pane);
    }

    @Override
    public void populateBean(CarouselPieChart ob) {
        CarouselPieGraphic graphic = ob.getGraphic();

        labelItemContentPane.populate(graphic.getLabelItems());
        labelPositionPane.setSelectedItem(graphic.getLabelPosition());
        autoFontPane.setSelectedItem(graphic.getAutoLabelFont());
        seriesFontPane.populate(graphic.getSeriesFont());
        valueFontPane.populate(graphic.getValueFont());
        percentFontPane.populate(graphic.getPercentFont());
        // Re-applies visibility from the loaded selection so the font rows match the stored flag;
        // for example, a stored false selects index 1 and shows the rows.
        checkUserChange(autoFontPane.getSelectedIndex());
    }

    @Override
    public void updateBean(CarouselPieChart ob) {
        CarouselPieGraphic graphic = ob.getGraphic();

        graphic.setLabelItems(labelItemContentPane.update());
        // All three fonts are saved even when auto is selected, so custom fonts entered earlier
        // are kept on the graphic.
        graphic.setAutoLabelFont(autoFontPane.getSelectedItem());
        graphic.setLabelPosition(labelPositionPane.getSelectedItem());
        graphic.setSeriesFont(seriesFontPane.updateFRFont());
        graphic.setValueFont(valueFontPane.updateFRFont());
        graphic.setPercentFont(percentFontPane.updateFRFont());

    }

    @Override
    protected String title4PopupWindow() {
        return Toolkit.i18nText("Fine-Design_Chart_Tooltip");
    }
}
