/*
 * Graphics tab for wisdom tree charts. It groups a theme color, bubble size and colors, label
 * check boxes and two font rows into expandable sections. createContentPane builds the sections
 * and creates the editors. populateBean copies a WisdomTreeGraphic into them, and updateBean
 * writes them back. There is one label check box per HyperLinkPara in paras, in the same order,
 * and the label lists are matched to them by index. If currentParas differs from paras,
 * populateBean first rebuilds the content pane and asks the parent to attach its listeners again.
 */
package com.fr.plugin.wysiwyg.chart.designer.wisdomtree;

import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.chart.AbstractChartAttrPane;
import com.fr.design.mainframe.chart.gui.ColorSelectBoxWithOutTransparent;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.general.ComparatorUtils;
import com.fr.plugin.wysiwyg.chart.attr.ETooltipItem;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomNumberPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.color.SimpleColorComboBox;
import com.fr.plugin.wysiwyg.chart.designer.style.LabelPane;
import com.fr.plugin.wysiwyg.chart.designer.style.custom.CustomTitleTextFontPane;
import com.fr.plugin.wysiwyg.chart.wisdomtree.AbstractWisdomTreeChart;
import com.fr.plugin.wysiwyg.chart.wisdomtree.WisdomTreeGraphic;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;
import com.fr.van.chart.designer.component.format.VanChartFormatPaneWithCheckBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class WisdomTreeGraphicPane extends ExtendedScrollPane<AbstractWisdomTreeChart> {
    /**
     * The fixed palette offered by the theme color combo box. setMainColor in updateBean stores
     * whichever of these colors is selected.
     */
    private static final Color[] WISDOM_TREE_THEME_COLORS = new Color[]{
        new Color(11, 143, 255),
        new Color(27, 230, 242),
        new Color(90, 75, 255),
        new Color(130, 82, 255),
        new Color(255, 50, 79),
        new Color(255, 132, 37)
    };


    /**
     * 多个连接相关的面板
     */

    private List<VanChartFormatPaneWithCheckBox> checkBoxes;

    private ColorSelectBoxWithOutTransparent mainColor;

    /**
     * 智慧树主题颜色
     */
    private SimpleColorComboBox colorComboBox;

    /**
     * bubble
     */
    private ColorSelectBoxWithOutTransparent bubbleColor;
    private ColorSelectBoxWithOutTransparent bubbleHighlight;
    private AutoCustomNumberPane size;


    private AbstractChartAttrPane parent;
    /**
     * paras holds the hyperlink parameters passed in. currentParas is set to paras each time
     * createLabelPanel runs, so populateBean can tell whether the label rows match them.
     */
    private HyperLinkPara[] paras;
    private HyperLinkPara[] currentParas;

    private CustomTitleTextFontPane titleFontPane;
    private CustomTitleTextFontPane textFontPane;


    public WisdomTreeGraphicPane(AbstractChartAttrPane parent, HyperLinkPara[] paras) {
        super();
        this.parent = parent;
        this.paras = paras;
    }

    @Override
    public void populateBean(AbstractWisdomTreeChart ob) {
        //如果提示框内容保存后被更改，需要重新设置一次ui
        if (!ComparatorUtils.equals(paras, currentParas)) {
            // Drops the current content and lays it out again, and then initAllListeners hooks the
            // parent to the newly created editors.
            remove(leftcontentPane);
            layoutContentPane();
            parent.initAllListeners();
        }
        WisdomTreeGraphic graphic = ob.getGraphic();

        if (null != colorComboBox) {
            colorComboBox.setSelectedItem(graphic.getMainColor());
        }

        if (null != bubbleColor) {
            bubbleColor.setSelectObject(graphic.getBubbleColor());
        }

        if (null != bubbleHighlight) {
            bubbleHighlight.setSelectObject(graphic.getBubbleHighlight());
        }

        // There is no null check here, unlike the other editors, so the bubble section must
        // already have been built.
        size.populateBean(graphic.getSize());
        List<ETooltipItem> items = graphic.getLabels();
        // Only pairs that exist on both sides are filled. For example, 3 saved labels and 2 check
        // boxes fill boxes 0 and 1, and the third label is ignored.
        int len = Math.min(items.size(), checkBoxes.size());
        for (int i = 0; i < len; i++) {
            checkBoxes.get(i).populate(items.get(i));
        }

        if (null != titleFontPane) {
            titleFontPane.populate(graphic.getTitleFont());
        }

        if (null != textFontPane) {
            textFontPane.populate(graphic.getContentFont());
        }
    }

    @Override
    public void updateBean(AbstractWisdomTreeChart ob) {
        WisdomTreeGraphic graphic = ob.getGraphic();

        // The label list is built again from scratch: one new ETooltipItem(true) per check box.
        // For example, 2 boxes always store exactly 2 labels, whatever was saved before.
        List<ETooltipItem> labels = new ArrayList<ETooltipItem>();
        int len = checkBoxes.size();
        for (int i = 0; i < len; i++) {
            ETooltipItem item = new ETooltipItem(true);
            checkBoxes.get(i).update(item);
            labels.add(item);
        }
        graphic.setLabels(labels);


        if (null != colorComboBox) {
            // The combo box holds Color items from WISDOM_TREE_THEME_COLORS, so the cast matches
            // what was added.
            graphic.setMainColor((Color) colorComboBox.getSelectedItem());
        }

        if (null != bubbleColor) {
            graphic.setBubbleColor(bubbleColor.getSelectObject());
        }

        if (null != bubbleHighlight) {
            graphic.setBubbleHighlight(bubbleHighlight.getSelectObject());
        }

        if (null != size) {
            graphic.setSize(size.updateBean());
        }

        if (null != titleFontPane) {
            graphic.setTitleFont(titleFontPane.updateFRFont());
        }

        if (null != textFontPane) {
            graphic.setContentFont(textFontPane.updateFRFont());
        }
    }


    protected JPanel createContentPane() {
        // Four sections stacked in one column, with a null second cell in every row.
        Component[][] components = new Component[][]{
            {createTreePanel(), null},
            {createBubblePanel(), null},
            {createLabelPanel(), null},
            {createTextStylePanel(), null}
        };
        return TableLayout4VanChartHelper.createTableLayoutPane(components);
    }

    /**
     * 智慧树面板
     *
     * @return tree panel
     */
    private JPanel createTreePanel() {
        mainColor = new ColorSelectBoxWithOutTransparent(100);
        colorComboBox = new SimpleColorComboBox(WISDOM_TREE_THEME_COLORS);
        Component[][] components = new Component[][]{
            {null, null},
            {new UILabel(Toolkit.i18nText("FR-Plugin_Design_Theme_Color")), colorComboBox},
            {null, null},
        };

        JPanel content = TableLayout4VanChartHelper.createGapTableLayoutPane(components);
        // Wraps the theme color row in an expandable section titled "Tree".
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("FR-Plugin_Design_Tree"), content);
    }

    /**
     * @return bubble panel
     */
    private JPanel createBubblePanel() {
        size = new AutoCustomNumberPane(Toolkit.i18nText("FR-Plugin_Design_Size"));
        JPanel content = new JPanel(new BorderLayout());
        bubbleColor = new ColorSelectBoxWithOutTransparent(100);
        bubbleHighlight = new ColorSelectBoxWithOutTransparent(100);
        Component[][] components = new Component[][]{
            {new UILabel(Toolkit.i18nText("FR-Plugin_Design_Color")), bubbleColor},
            {new UILabel(Toolkit.i18nText("FR-Plugin_Design_Hover_Color")), bubbleHighlight}
        };
        // The size editor sits above the color and hover color rows.
        content.add(size, "North");
        content.add(TableLayout4VanChartHelper.createGapTableLayoutPane(components), "Center");

        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("FR-Plugin_Design_Bubble"), content);

    }

    /**
     * 标签面板
     *
     * @return label panel
     */
    private JPanel createLabelPanel() {
        // Reset on every build so that rebuilding through populateBean does not add duplicate
        // boxes.
        checkBoxes = new ArrayList<VanChartFormatPaneWithCheckBox>();
        currentParas = paras;
        // With no paras, an empty panel is returned and checkBoxes stays empty, so the label loops
        // in populateBean and updateBean do nothing.
        if (paras != null && paras.length > 0) {
            int len = paras.length;
            Component[][] components = new Component[len][2];
            // Only the first row carries the "Content" caption; the following rows leave the
            // caption column null so the boxes line up beneath it.
            VanChartFormatPaneWithCheckBox checkBox = LabelPane.createFormatWithCheck(paras[0], parent, this);
            checkBoxes.add(checkBox);
            components[0] = new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Chart_Content")), checkBox};
            for (int i = 1; i < len; i++) {
                VanChartFormatPaneWithCheckBox temp = LabelPane.createFormatWithCheck(paras[i], parent, this);
                checkBoxes.add(temp);
                components[i] = new Component[]{null, temp};
            }
            return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Label"), components);
        } else {
            return new JPanel();
        }


    }

    private JPanel createTextStylePanel() {
        // Two font rows: node name fonts map to the graphic title font, and node content fonts map
        // to the content font.
        titleFontPane = new CustomTitleTextFontPane(Toolkit.i18nText("FR-Plugin_Design_Node_Name"));
        textFontPane = new CustomTitleTextFontPane(Toolkit.i18nText("FR-Plugin_Design_Node_Content"));
        JPanel content = new JPanel(new BorderLayout());
        content.add(titleFontPane, "North");
        content.add(textFontPane,"Center");
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Character"), content);
    }


    @Override
    protected String title4PopupWindow() {
        return Toolkit.i18nText("FR-Plugin_Design_Graphics");
    }
}
