/*
 * Edits the label settings of a shape-column chart in a designer side pane. createContentPane
 * builds a show-label check box above a stacked panel of content, font and overlap-adjust
 * controls, and the check box hides or shows that panel. populateBean copies the chart's label
 * into the controls, using a default label when the chart has none. updateBean replaces the
 * chart's label with a new one built from the controls. populate and update use the fields
 * assigned in createContentPane, so that method has to run first.
 */
package com.fr.plugin.wysiwyg.chart.designer.shapecolumn.style;

import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.icheckbox.UICheckBox;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.chart.gui.style.ChartTextAttrPane;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnChart;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnLabel;
import com.fr.plugin.wysiwyg.chart.column.shapecolumn.ShapeColumnPara;
import com.fr.plugin.wysiwyg.chart.designer.comps.label.LabelContentPane;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ShapeColumnLabelPane extends ExtendedScrollPane<ShapeColumnChart> {

    private UICheckBox isLabelShow;
    private JPanel labelPane;
    private LabelContentPane labelContentPane;
    private ChartTextAttrPane chartTextAttrPane;
    private UIButtonGroup<Boolean> overlapAdjust;

    @Override
    protected JPanel createContentPane() {
        isLabelShow = new UICheckBox(Toolkit.i18nText("Fine-Design_Chart_Use_Label"));
        // A change listener fires on model changes of the box, including programmatic setSelected
        // calls that alter its state, so the detail panel follows the box however it is toggled.
        isLabelShow.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                check();
            }
        });

        Component[][] components = new Component[][]{
                {createLabelContentPane(), null},
                {createFontPane(), null},
                {createLayoutPane(), null}
        };

        labelPane = TableLayout4VanChartHelper.createGapTableLayoutPane(components);

        JPanel panel = new JPanel(new BorderLayout());
        addLabelShowCheckBox(panel, isLabelShow);
        panel.add(labelPane, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Protected hook that places the check box at the top of the panel; a subclass can override it
     * to put the box elsewhere or leave it out.
     */
    protected void addLabelShowCheckBox(JPanel panel, UICheckBox checkBox) {
        panel.add(checkBox, BorderLayout.NORTH);

    }

    private JPanel createLabelContentPane() {
        labelContentPane = new LabelContentPane(ShapeColumnPara.LABEL_TOOLTIP_PARAS);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Content"), labelContentPane);
    }

    private JPanel createFontPane() {
        chartTextAttrPane = new ChartTextAttrPane();
        JPanel pane = new JPanel(new BorderLayout());
        pane.add(chartTextAttrPane, BorderLayout.CENTER);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("Fine-Design_Chart_Pattern"), pane);
    }

    private JPanel createLayoutPane() {
        // The two buttons map On to true and Off to false, so the selected item can be passed
        // straight to setOverlapAdjust.
        overlapAdjust = new UIButtonGroup<Boolean>(new String[]{Toolkit.i18nText("Fine-Design_Chart_On"), Toolkit.i18nText("Fine-Design_Chart_Off")},
                new Boolean[]{true, false});
        JPanel panel = TableLayout4VanChartHelper.createGapTableLayoutPane(Toolkit.i18nText("Fine-Plugin_Design_Chart_Auto_Adjust"), overlapAdjust);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(Toolkit.i18nText("FR-Plugin_Design_Layout"), panel);
    }

    private void check() {
        labelPane.setVisible(isLabelShow.isSelected());
    }

    @Override
    public void populateBean(ShapeColumnChart ob) {
        ShapeColumnLabel label = ob.getLabel();
        // A chart with no label yet is shown with the values of a freshly constructed label
        // instead of failing on null.
        if (label == null) {
            label = new ShapeColumnLabel();
        }
        populate(label);
    }

    public void populate(ShapeColumnLabel label) {
        isLabelShow.setSelected(label.isVisible());
        labelContentPane.populate(label.getContentAttr());
        chartTextAttrPane.populate(label.getFont());
        overlapAdjust.setSelectedItem(label.isOverlapAdjust());
        // Called explicitly because setSelected fires no change event when the box already had
        // that state, which would leave the panel visibility of the previous chart.
        check();
    }

    @Override
    public void updateBean(ShapeColumnChart ob) {
        ob.setLabel(update());
    }

    public ShapeColumnLabel update() {
        // A new label is built on each call, so any label property these controls do not cover
        // takes the constructor default rather than the chart's previous value.
        ShapeColumnLabel label = new ShapeColumnLabel();
        label.setVisible(isLabelShow.isSelected());
        // Content settings are written into the attribute object the new label already holds,
        // while the font is replaced through its setter.
        labelContentPane.update(label.getContentAttr());
        label.setFont(chartTextAttrPane.updateFRFont());
        label.setOverlapAdjust(overlapAdjust.getSelectedItem());
        return label;
    }

    protected String title4PopupWindow() {
        return Toolkit.i18nText("Fine-Design_Chart_Label");
    }
}
