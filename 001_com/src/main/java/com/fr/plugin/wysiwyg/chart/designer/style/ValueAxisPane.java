/*
 * Edits the value axis of an arc column chart: an optional custom maximum and an optional custom
 * logarithm base. Each option is a check box above an indented label and text-field row, and the
 * row is shown only while the box is ticked. populateBean loads both flags and both texts, then
 * syncs the rows' visibility; updateBean writes the flags and texts back. The text is stored as
 * typed, and nothing here parses or checks it.
 */
package com.fr.plugin.wysiwyg.chart.designer.style;

import com.fr.design.chart.ChartSwingUtils;
import com.fr.design.gui.icheckbox.UICheckBox;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.itextfield.UITextField;
import com.fr.design.i18n.Toolkit;
import com.fr.design.layout.TableLayout;
import com.fr.design.layout.TableLayoutHelper;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.attr.ValueAxis;
import com.fr.plugin.wysiwyg.chart.column.arccolumn.ArcColumnChart;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * 自定义Y轴最大值
 *
 */
public class ValueAxisPane extends ExtendedScrollPane<ArcColumnChart> {

    //1. 自定义最大值
    private UICheckBox checkCustomMax;
    /**
     * Holds the maximum as raw text, copied to and from the content of the axis's max.
     */
    private UITextField customMax;
    /**
     * Holds the maximum row, hidden while checkCustomMax is unticked.
     */
    private JPanel maxTextPane;

    //2.使用自定义对数的底数
    private UICheckBox checkCustomLogBase;
    private UITextField customLogBase;
    /**
     * Holds the log-base row, hidden while checkCustomLogBase is unticked.
     */
    private JPanel logBaseTextPane;

    /**
     * The maximum section sits above the log-base section inside one collapsible section.
     */
    protected JPanel createContentPane() {
        JPanel contentPane = new JPanel(new BorderLayout());
        contentPane.add(createCustomMaxPane(), BorderLayout.NORTH);
        contentPane.add(createCustomLogBasePane(), BorderLayout.CENTER);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(
                Toolkit.i18nText("FR-Plugin_Design_Value_Definition"), contentPane);
    }

    private JPanel createCustomMaxPane() {
        checkCustomMax = new UICheckBox(Toolkit.i18nText("FR-Plugin_Design_Custom_Max"));
        customMax = new UITextField();
        double preferred = TableLayout.PREFERRED;
        double fill = TableLayout.FILL;
        double labelSize = 155;
        double indent = 12D;
        // Three columns: a 12-pixel indent, a label filling the remaining width, and a 155-pixel
        // text field.
        double[] columnSize = {indent, fill, labelSize};
        double[] rowSize = {preferred};
        Component[][] components = new Component[][]{
            {null, new UILabel(Toolkit.i18nText("Fine-Design_Chart_Data_Max")), customMax}
        };
        maxTextPane = TableLayoutHelper.createTableLayoutPane(components, rowSize, columnSize);
        ChartSwingUtils.addListener(checkCustomMax, customMax);
        // Each click shows or hides the whole maximum row to match the check box.
        checkCustomMax.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                maxTextPane.setVisible(checkCustomMax.isSelected());
            }
        });
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(checkCustomMax, BorderLayout.NORTH);
        panel.add(maxTextPane, BorderLayout.CENTER);
        return panel;
    }

    private JPanel createCustomLogBasePane() {
        checkCustomLogBase = new UICheckBox(Toolkit.i18nText("Fine-Design_Chart_Custom_LogBase_Value"));
        customLogBase = new UITextField();
        double preferred = TableLayout.PREFERRED;
        double fill = TableLayout.FILL;
        double labelSize = 155;
        double indent = 12D;
        // This uses the same three-column layout as the maximum row, so both rows line up.
        double[] columnSize = {indent, fill, labelSize};
        double[] rowSize = {preferred};


        Component[][] components = new Component[][]{
            {null, new UILabel(Toolkit.i18nText("Fine-Design_Chart_Log_Base_Value")), customLogBase}
        };
        logBaseTextPane = TableLayoutHelper.createTableLayoutPane(components, rowSize, columnSize);

        ChartSwingUtils.addListener(checkCustomLogBase, customLogBase);
        // Each click shows or hides the log-base row to match its check box.
        checkCustomLogBase.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                logBaseTextPane.setVisible(checkCustomLogBase.isSelected());
            }
        });
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(checkCustomLogBase, BorderLayout.NORTH);
        panel.add(logBaseTextPane, BorderLayout.CENTER);
        return panel;
    }

    @Override
    public void populateBean(ArcColumnChart ob) {
        ValueAxis valueAxis = ob.getValueAxis();
        // setSelected fires no ActionEvent in Swing, so the click listeners do not run here, and
        // visibility is synced by hand below.
        checkCustomMax.setSelected(valueAxis.isUseCustomMax());
        customMax.setText(valueAxis.getMax().getContent());
        checkCustomLogBase.setSelected(valueAxis.isUseCustomLogBase());
        customLogBase.setText(valueAxis.getLogBase().getContent());

        //联动点击状态以展示/隐藏内容
        maxTextPane.setVisible(checkCustomMax.isSelected());
        logBaseTextPane.setVisible(checkCustomLogBase.isSelected());
        // Repaints so that the rows shown or hidden above appear at once.
        repaint();
    }

    @Override
    public void updateBean(ArcColumnChart ob) {
        ValueAxis valueAxis = ob.getValueAxis();
        valueAxis.setUseCustomMax(checkCustomMax.isSelected());
        // The text is written even when the box is unticked, so a typed value survives turning the
        // option off and on again.
        valueAxis.getMax().setContent(customMax.getText());


        valueAxis.setUseCustomLogBase(checkCustomLogBase.isSelected());
        // Like the maximum, the log-base text is saved whatever the check box state.
        valueAxis.getLogBase().setContent(customLogBase.getText());
    }

    @Override
    protected String title4PopupWindow() {
        // This label titles the tab for this pane.
        return Toolkit.i18nText("FR-Plugin_Design_Value_Axis");
    }
}
