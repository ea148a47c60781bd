/*
 * Builds the label settings pane for an AbstractECharts and syncs it with the chart's Label. The
 * pane has a use-label checkbox over a content pane with rows for content items, label interval
 * and text style. The content rows hold one format checkbox for each HyperLinkPara given to the
 * constructor. Subclasses can change the rows by overriding components() and can add fields
 * through the populateLabel and updateLabel hooks. The interval and text-style widgets are
 * null-checked because an overriding components() may leave them out. populateBean rebuilds the
 * layout when the parameter array differs from the one recorded in currentParas.
 */
package com.fr.plugin.wysiwyg.chart.designer.style;

import com.fr.design.gui.frpane.AbstractAttrNoScrollPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.icheckbox.UICheckBox;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.itextfield.UITextField;
import com.fr.design.i18n.Toolkit;
import com.fr.design.layout.TableLayout;
import com.fr.design.layout.TableLayoutHelper;
import com.fr.design.mainframe.chart.AbstractChartAttrPane;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.general.ComparatorUtils;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.attr.ETooltipItem;
import com.fr.plugin.wysiwyg.chart.attr.Label;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomTextFontPane;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;
import com.fr.van.chart.designer.component.format.VanChartFormatPaneWithCheckBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * eChart的'标签'配置项
 * 对于不同的echart图形来说，标签层级比较类似，所以这里统一配置一下，大多数这个标签配置面板是一样的
 */
public class LabelPane extends ExtendedScrollPane<AbstractECharts> {
    //标签--是否显示
    private UICheckBox useLabel;

    /**
     * Holds every row under the use-label checkbox and is hidden whenever that box is unchecked.
     */
    private JPanel labelContentPane;

    //详情多个选项
    private List<VanChartFormatPaneWithCheckBox> checkBoxes;

    /**
     * Null unless createTextStylePane ran, which lets subclasses drop the text-style row.
     */
    private AutoCustomTextFontPane textFontPane;

    /**
     * Index 0 means automatic and index 1 custom; null unless createLabelInterval ran.
     */
    private UIButtonGroup<Integer> labelInterVal;
    private UITextField customLabelInterval;

    private JPanel customLabelIntervalButtonPane;
    private JPanel customLabelIntervalTextPane;

    /**
     * Passed to every format checkbox, and asked to re-register listeners after populateBean
     * rebuilds the layout.
     */
    private AbstractChartAttrPane parent;

    /**
     * One format checkbox is built for each entry, in order; currentParas records the array that
     * the current checkboxes were built from.
     */
    private HyperLinkPara[] paras;
    private HyperLinkPara[] currentParas;

    public LabelPane(AbstractChartAttrPane parent, HyperLinkPara[] paras) {
        this.parent = parent;
        this.paras = paras;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void populateBean(AbstractECharts ob) {

        // currentParas is null until createDetailPane runs, so a non-null paras forces a rebuild
        // here. The parent then re-registers its listeners so that they reach the rebuilt widgets.
        if (!ComparatorUtils.equals(paras, currentParas)) {
            remove(leftcontentPane);
            layoutContentPane();
            parent.initAllListeners();
        }

        Label label = ob.getLabel();
        useLabel.setSelected(label.isUseLabel());
        List<ETooltipItem> items = label.getItemList();
        // Pairs items and checkboxes by position up to the shorter list; with 3 stored items and 2
        // checkboxes, only the first 2 items are shown.
        for (int i = 0, len = Math.min(items.size(), checkBoxes.size()); i < len; i++) {
            checkBoxes.get(i).populate(items.get(i));
        }

        if (textFontPane != null) {
            textFontPane.populateBean(label.getTextFont());
        }

        if (labelInterVal != null) {
            // isAuto true selects index 0 (automatic) and false selects index 1 (custom).
            labelInterVal.setSelectedIndex(label.isAuto() ? 0 : 1);
            customLabelInterval.setText(label.getLabelInterval());
            // The custom text field is shown only when custom is selected.
            customLabelIntervalTextPane.setVisible(labelInterVal.getSelectedIndex() == 1);
            this.repaint();
        }

        // Runs after the base fields are populated, so subclass code sees the widgets already
        // filled.
        populateLabel(label);

        // Syncs content visibility with the restored checkbox, because setSelected alone does not
        // change it here.
        labelContentPane.setVisible(useLabel.isSelected());
    }

    /**
     * Hook for subclass-specific label fields; the default does nothing, and updateLabel below
     * follows the same pattern.
     */
    protected void populateLabel(Label label) {

    }

    protected void updateLabel(Label label) {

    }

    @Override
    public void updateBean(AbstractECharts ob) {
        Label label = ob.getLabel();
        label.setUseLabel(useLabel.isSelected());
        List<ETooltipItem> items = new ArrayList<ETooltipItem>();
        // Replaces the whole item list with one fresh item per checkbox; 3 stored items with 2
        // checkboxes come back as 2 items, and no paras gives an empty list.
        for (int i = 0, len = checkBoxes.size(); i < len; i++) {
            ETooltipItem item = new ETooltipItem(true);
            checkBoxes.get(i).update(item);
            items.add(item);
        }
        label.setItemList(items);
        if(labelInterVal != null) {
            label.setAuto(labelInterVal.getSelectedIndex() == 0);
            // The custom text is saved even in automatic mode, so it survives switching back to
            // custom.
            label.setLabelInterval(customLabelInterval.getText());
        }

        if (textFontPane != null) {
            label.setTextFont(textFontPane.updateBean());
        }

        updateLabel(label);

    }

    @Override
    protected JPanel createContentPane() {
        useLabel = new UICheckBox(Toolkit.i18nText("Fine-Design_Chart_Use_Label"));
        labelContentPane = createLabelPane();

        double p = TableLayout.PREFERRED;
        double f = TableLayout.FILL;

        double[] columnSize = new double[]{f};
        double[] rowSize = new double[]{p, p};

        Component[][] components = new Component[][]{
                new Component[]{useLabel},
                new Component[]{labelContentPane},
        };

        // Toggling the checkbox shows or hides the whole content pane at once.
        useLabel.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                labelContentPane.setVisible(useLabel.isSelected());
            }
        });

        return TableLayoutHelper.createTableLayoutPane(components, rowSize, columnSize);

    }

    private JPanel createLabelPane() {

        double p = TableLayout.PREFERRED;
        double f = TableLayout.FILL;
        // Width of the second column, which stays empty in the default rows.
        double e = 155D;
        double[] columnSize = new double[]{f, e};
        Component[][] components = components();
        // Row sizes are derived from the grid, so an overriding components() can return any number
        // of rows without changing this method.
        double[] rowSize = new double[components.length];
        Arrays.fill(rowSize, p);

        return TableLayoutHelper.createTableLayoutPane(components, rowSize, columnSize);
    }


    protected  Component[][] components(){
        return new Component[][]{
                new Component[]{createDetailPane(), null},
                new Component[]{createLabelInterval(), null},
                new Component[]{createTextStylePane(), null}
        };
    }


    /**
     * Each checkbox is captioned with its para's name; para is final so the anonymous subclass can
     * capture it.
     */
    public static VanChartFormatPaneWithCheckBox createFormatWithCheck(final HyperLinkPara para,
                                                                       AbstractAttrNoScrollPane parent, JPanel showOnPane) {
        return new VanChartFormatPaneWithCheckBox(parent, showOnPane) {
            @Override
            protected String getCheckBoxText() {
                return para.getName();
            }
        };
    }

    protected JPanel createDetailPane() {
        // Starts a fresh checkbox list and records paras as the array the new checkboxes come
        // from, which is the check populateBean uses.
        checkBoxes = new ArrayList<VanChartFormatPaneWithCheckBox>();
        currentParas = paras;
        // A null or empty paras gives a blank panel and no checkboxes, so the item loops in
        // populateBean and updateBean run zero times.
        if (paras != null && paras.length > 0) {

            Component[][] components = new Component[paras.length][2];
            VanChartFormatPaneWithCheckBox checkBox = createFormatWithCheck(paras[0], parent, this);
            checkBoxes.add(checkBox);
            // Only the first row carries the text label; checkbox i lines up with paras[i] and
            // with label item i.
            components[0] = new Component[] { new UILabel(Toolkit.i18nText("Fine-Design_Report_Text")), checkBox};
            for (int i = 1, len = paras.length; i < len; i++) {
                VanChartFormatPaneWithCheckBox temp = createFormatWithCheck(paras[i], parent, this);
                checkBoxes.add(temp);
                // The null label cell keeps later checkboxes aligned under the first one.
                components[i] = new Component[] {null, temp};
            }
            return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Content"), components);

        }

        return new JPanel();
    }

    protected JPanel createLabelInterval() {
        labelInterVal = new UIButtonGroup(new String[]{Toolkit.i18nText("Fine-Design_Chart_Automatic"), Toolkit.i18nText("Fine-Design_Chart_Custom")});
        customLabelInterval = new UITextField();
        double p = TableLayout.PREFERRED;
        double e = 155D;
        double d = 60D;
        // Fixed columns of 60 and 155 so that the button group and the text field below it line
        // up.
        double[] columnSize = new double[]{d, e};
        double[] oneRowSize = new double[]{p};
        double[] twoRowSize = new double[]{p, p};

        // The blank first row spaces the interval buttons from the section title.
        Component[][] buttonComponents = new Component[][]{
                new Component[]{null, null},
                new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Chart_Label_Interval")), labelInterVal}
        };

        // The empty first cell puts the text field in the same column as the button group above
        // it.
        Component[][] textComponents = new Component[][]{
                new Component[]{null, customLabelInterval}
        };

        customLabelIntervalButtonPane = TableLayoutHelper.createTableLayoutPane(buttonComponents, twoRowSize, columnSize);

        customLabelIntervalTextPane = TableLayoutHelper.createTableLayoutPane(textComponents, oneRowSize, columnSize);

        labelInterVal.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Shows the custom interval field only while index 1 (custom) is selected.
                customLabelIntervalTextPane.setVisible(labelInterVal.getSelectedIndex() == 1);
            }
        });

        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.add(customLabelIntervalButtonPane, BorderLayout.CENTER);
        panel.add(customLabelIntervalTextPane, BorderLayout.SOUTH);
        panel.setBorder(BorderFactory.createEmptyBorder(4, 24, 0, 8));

        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("FR-Plugin_Design_Layout"), panel);
    }

    protected JPanel createTextStylePane() {
        textFontPane = new AutoCustomTextFontPane(Toolkit.i18nText("Fine-Design_Chart_Character"));
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Widget_Style"), textFontPane);

    }

    @Override
    protected String title4PopupWindow() {
        return Toolkit.i18nText("Fine-Design_Chart_Label");
    }
}
