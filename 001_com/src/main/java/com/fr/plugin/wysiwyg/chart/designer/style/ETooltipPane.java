/*
 * Builds the tooltip settings panel for a chart: a show checkbox above sections for content items,
 * text style, border and background. The content section holds one format checkbox per
 * HyperLinkPara passed in. populateBean rebuilds the whole layout when the parameter array no
 * longer matches the one the layout was built from. Optional sections (automatic or custom font,
 * fixed position, follow mouse) come only from methods the default components() does not call, so
 * their fields stay null and both bean methods skip them. updateBean replaces the tooltip's item
 * list with one item per checkbox.
 */
package com.fr.plugin.wysiwyg.chart.designer.style;

import com.fr.design.gui.frpane.AbstractAttrNoScrollPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.icheckbox.UICheckBox;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.layout.TableLayout;
import com.fr.design.layout.TableLayoutHelper;
import com.fr.design.mainframe.chart.AbstractChartAttrPane;
import com.fr.design.mainframe.chart.gui.style.ChartTextAttrPane;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.general.ComparatorUtils;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.attr.ETooltip;
import com.fr.plugin.wysiwyg.chart.attr.ETooltipItem;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;
import com.fr.van.chart.designer.component.background.VanChartBackgroundWithOutImagePane;
import com.fr.van.chart.designer.component.border.VanChartBorderWithRadiusPane;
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
 * 关于 提示框 的界面.
 */
public class ETooltipPane extends ExtendedScrollPane<AbstractECharts> {

    /**
     * Row and column size constants for the layout helpers; columnWidth is the value column used
     * by the position and follow-mouse panes.
     */
    private double preferred = TableLayout.PREFERRED;
    private double fill = TableLayout.FILL;
    private double columnWidth = 155;
    private UICheckBox isTooltipShow;

    private JPanel tooltipContentPane;

    /**
     * Both stay null unless createDisplayPositionPane or createDisplayStylePane is called. In both
     * groups index 0 stands for fixed and for following the mouse respectively.
     */
    private UIButtonGroup isPositionFixed;
    private UIButtonGroup isFollowMouse;

    /**
     * Holds one entry per HyperLinkPara in array order, so checkbox i lines up with tooltip item
     * i.
     */
    private List<VanChartFormatPaneWithCheckBox> checkBoxes;

    private UIButtonGroup<Integer> autoCustomTextFont;
    private ChartTextAttrPane textFontPane;
    private JPanel textFontAttrPane;
    private VanChartBorderWithRadiusPane borderPane;
    private VanChartBackgroundWithOutImagePane backgroundPane;

    private AbstractChartAttrPane parent;
    private HyperLinkPara[] paras;
    /**
     * Parameter array the current layout was built from; it stays null until createDetailPane
     * first runs, which lets populateBean detect that paras and the layout disagree.
     */
    private HyperLinkPara[] currentParas;

    public ETooltipPane(AbstractChartAttrPane parent, HyperLinkPara[] paras) {
        this.parent = parent;
        this.paras = paras;
    }

    @Override
    public void populateBean(AbstractECharts ob) {
        // When the layout was built for a different parameter array, the content pane is removed
        // and laid out again, and the parent re-attaches its listeners so they reach the newly
        // built controls.
        if (!ComparatorUtils.equals(paras, currentParas)) {
            remove(leftcontentPane);
            layoutContentPane();
            parent.initAllListeners();
        }
        ETooltip tooltip = ob.getTooltip();
        isTooltipShow.setSelected(tooltip.isShow());
        List<ETooltipItem> _items = tooltip.getItemList();
        // 数据项与勾选框数量可能不一致,只填充两者共有的部分
        int len = Math.min(_items.size(), checkBoxes.size());
        for (int i = 0; i < len; i++) {
            checkBoxes.get(i).populate(_items.get(i));
        }
        // Each optional section is filled only if its field was built.
        if (textFontPane != null) {
            textFontPane.populate(tooltip.getTextStyle());
        }
        // textFontAttrPane and autoCustomTextFont both come from createAutoCustomTextStylePane, so
        // the font pane being non-null is checked together with the switch.
        if (textFontPane != null && autoCustomTextFont != null) {
            // Automatic maps to index 0, and the custom font editor is shown only at index 1.
            autoCustomTextFont.setSelectedIndex(tooltip.isTextStyleAuto() ? 0 : 1);
            textFontAttrPane.setVisible(autoCustomTextFont.getSelectedIndex() == 1);
        }
        if (borderPane != null) {
            borderPane.populate(tooltip);
        }
        if (backgroundPane != null) {
            backgroundPane.populate(tooltip);
        }
        if (isPositionFixed != null) {
            isPositionFixed.setSelectedIndex(tooltip.isFixed() ? 0 : 1);
        }
        if (isFollowMouse != null) {
            isFollowMouse.setSelectedIndex(tooltip.isFollow() ? 0 : 1);
        }
        // setSelected does not fire the checkbox's action listener, so section visibility is
        // applied explicitly here.
        checkBoxUse();
        repaint();
    }

    @Override
    public void updateBean(AbstractECharts ob) {
        ETooltip tooltip = ob.getTooltip();
        tooltip.setShow(isTooltipShow.isSelected());
        // Rebuilds the list instead of editing it, so items beyond the number of checkboxes are
        // dropped; a tooltip with three items and two checkboxes keeps only two after update.
        List<ETooltipItem> _items = new ArrayList<ETooltipItem>();
        for (int i = 0, len = checkBoxes.size(); i < len; i++) {
            // Each item starts from the true-argument constructor before its checkbox writes its
            // state into it.
            ETooltipItem item = new ETooltipItem(true);
            checkBoxes.get(i).update(item);
            _items.add(item);
        }
        tooltip.setItemList(_items);
        if (textFontPane != null) {
            tooltip.setTextStyle(textFontPane.updateFRFont());
        }
        if (autoCustomTextFont != null) {
            tooltip.setTextStyleAuto(autoCustomTextFont.getSelectedIndex() == 0);
        }
        if (borderPane != null) {
            borderPane.update(tooltip);
        }
        if (backgroundPane != null) {
            backgroundPane.update(tooltip);
        }
        if (isPositionFixed != null) {
            tooltip.setFixed(isPositionFixed.getSelectedIndex() == 0);
        }
        if (isFollowMouse != null) {
            tooltip.setFollow(isFollowMouse.getSelectedIndex() == 0);
        }
    }


    /**
     * Stacks the show checkbox over the tooltip sections, and toggling it hides or shows the
     * sections through checkBoxUse.
     */
    @Override
    protected JPanel createContentPane() {
        isTooltipShow = new UICheckBox(Toolkit.i18nText("Fine-Design_Chart_Use_Tooltip"));
        tooltipContentPane = createTooltipPane();

        double[] columnSize = {TableLayout.FILL};
        double[] rowSize = {TableLayout.PREFERRED, TableLayout.PREFERRED};


        Component[][] components = new Component[][]{
                new Component[]{isTooltipShow},
                new Component[]{tooltipContentPane}

        };

        isTooltipShow.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                checkBoxUse();
            }
        });

        return TableLayoutHelper.createTableLayoutPane(components, rowSize, columnSize);
    }

    private JPanel createTooltipPane() {
        // Uses two columns, a fill column plus a 155-pixel value column, with one preferred-height
        // row for each entry returned by components().
        double[] columnSize = {TableLayout.FILL, 155};
        Component[][] components = components();
        double[] rowSize = new double[components.length];
        Arrays.fill(rowSize, TableLayout.PREFERRED);


        return TableLayoutHelper.createTableLayoutPane(components, rowSize, columnSize);
    }

    /**
     * Sets the default section order, with each section in the first column and the second left
     * empty. Overriding this decides which optional fields are built at all.
     */
    protected Component[][] components() {
        return new Component[][]{
                new Component[]{createDetailPane(), null},
                new Component[]{createTextStylePane(), null},
                new Component[]{createBorderPane(), null},
                new Component[]{createBackgroundPane(), null},
        };
    }

    /**
     * The checkbox is labelled with the parameter's name; createDetailPane passes this pane as
     * showOnPane.
     */
    public static VanChartFormatPaneWithCheckBox createFormatWithCheck(final HyperLinkPara para, final AbstractAttrNoScrollPane parent, JPanel showOnPane) {
        return new VanChartFormatPaneWithCheckBox(parent, showOnPane) {
            protected String getCheckBoxText() {
                return para.getName();
            }
        };
    }

    /**
     * Resets checkBoxes and records currentParas on every call, so a rebuild from populateBean
     * starts with a fresh list. The first row carries the Text label and later rows leave the
     * label cell empty. With null or empty paras an empty panel is returned and checkBoxes stays
     * empty, so populate and update handle no items.
     */
    protected JPanel createDetailPane() {
        checkBoxes = new ArrayList<VanChartFormatPaneWithCheckBox>();
        currentParas = paras;
        if (paras != null && paras.length > 0) {
            Component[][] components = new Component[paras.length][2];
            VanChartFormatPaneWithCheckBox checkBox = createFormatWithCheck(paras[0], parent, this);
            checkBoxes.add(checkBox);
            components[0] = new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Report_Text")), checkBox};
            for (int i = 1, len = paras.length; i < len; i++) {
                VanChartFormatPaneWithCheckBox temp = createFormatWithCheck(paras[i], parent, this);
                checkBoxes.add(temp);
                components[i] = new Component[]{null, temp};
            }
            return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Content"), components);
        } else {
            return new JPanel();
        }
    }

    /**
     * createAutoCustomTextStylePane also assigns textFontPane, so whichever of the two runs last
     * owns that field.
     */
    protected JPanel createTextStylePane() {
        textFontPane = new ChartTextAttrPane();
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Widget_Style"), textFontPane);
    }

    /**
     * Builds an automatic/custom switch (index 0 and 1) with the font editor beneath it, shown
     * only for custom. The 60 and 155 columns size the switch grid, 48 and 165 size the editor
     * grid, and the 15 and 8 pixel insets pad the panel left and right.
     */
    protected JPanel createAutoCustomTextStylePane() {
        autoCustomTextFont = new UIButtonGroup(new String[]{Toolkit.i18nText("Fine-Design_Chart_Automatic"), Toolkit.i18nText("Fine-Design_Chart_Custom")});
        textFontPane = new ChartTextAttrPane();

        double wideColumn = 155;
        double buttonColumn = 60;
        double[] buttonColumnSize = {buttonColumn, wideColumn};
        double[] customColumnSize = {48, 165};
        double[] oneRowSize = {preferred};
        double[] twoRowSize = {preferred, preferred};

        Component[][] labelComponents = new Component[][]{
                new Component[]{null, null},
                new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Chart_Character")), autoCustomTextFont}
        };
        Component[][] textFontComponents = new Component[][]{
                new Component[]{null, textFontPane}
        };

        JPanel textFontButtonPane = TableLayoutHelper.createTableLayoutPane(labelComponents, twoRowSize, buttonColumnSize);
        textFontAttrPane = TableLayoutHelper.createTableLayoutPane(textFontComponents, oneRowSize, customColumnSize);

        JPanel panel = new JPanel(new BorderLayout());

        panel.add(textFontButtonPane, BorderLayout.NORTH);
        panel.add(textFontAttrPane, BorderLayout.CENTER);
        panel.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 8));

        autoCustomTextFont.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                textFontAttrPane.setVisible(autoCustomTextFont.getSelectedIndex() == 1);

            }
        });

        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Widget_Style"), panel);
    }

    protected JPanel createBorderPane() {
        // The border editor reads and writes the tooltip object directly in populateBean and
        // updateBean.
        borderPane = new VanChartBorderWithRadiusPane();
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Border"), borderPane);
    }

    protected JPanel createBackgroundPane() {
        // Background editor without image support; like the border editor, it populates from and
        // updates the tooltip itself.
        backgroundPane = new VanChartBackgroundWithOutImagePane();
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Background"), backgroundPane);
    }

    /**
     * Uses three preferred rows, and the third stays as the nulls left by the array creation;
     * index 0 of isPositionFixed means fixed.
     */
    protected JPanel createDisplayPositionPane() {
        isPositionFixed = new UIButtonGroup(new String[]{Toolkit.i18nText("Fine-Design_Chart_Fixed"), Toolkit.i18nText("FR-Plugin_Design_UnFixed")});
        double[] columnSize = {fill, columnWidth};
        double[] rowSize = {preferred, preferred, preferred};
        Component[][] components = new Component[3][2];
        components[0] = new Component[]{null, null};
        components[1] = new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Chart_Prompt_Box")), isPositionFixed};
        JPanel panel = TableLayout4VanChartHelper.createGapTableLayoutPane(components, rowSize, columnSize);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Form_Tab_Display_Position"), panel);
    }

    /**
     * Same three-row layout as the position pane; index 0 of isFollowMouse means the tooltip
     * follows the mouse.
     */
    protected JPanel createDisplayStylePane() {
        isFollowMouse = new UIButtonGroup(new String[]{Toolkit.i18nText("FR-Plugin_Design_Follow_Mouse"), Toolkit.i18nText("FR-Plugin_Design_UnFollow_Mouse")});
        double[] columnSize = {fill, columnWidth};
        double[] rowSize = {preferred, preferred, preferred};
        Component[][] components = new Component[3][2];
        components[0] = new Component[]{null, null};
        components[1] = new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Chart_Prompt_Box")), isFollowMouse};
        JPanel panel = TableLayout4VanChartHelper.createGapTableLayoutPane(components, rowSize, columnSize);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("FR-Plugin_Design_Display_Style"), panel);
    }

    /**
     * Only the sections' visibility follows the checkbox, and the stored values stay as they were.
     */
    private void checkBoxUse() {
        tooltipContentPane.setVisible(isTooltipShow.isSelected());
    }

    protected String title4PopupWindow() {
        return Toolkit.i18nText("Fine-Design_Chart_Tooltip");
    }
}
