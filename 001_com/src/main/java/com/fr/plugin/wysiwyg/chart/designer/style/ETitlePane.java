/*
 * Edits a chart title's text, alignment, text style and optionally its background.
 * createContentPane builds the text, alignment and style sections through overridable factory
 * methods that also assign the widget fields. components() leaves out the background section, so
 * backgroundPane stays null unless a subclass adds it; the populate and update steps skip any
 * section that is null. A floating title shows no alignment selection, and its stored alignment is
 * left unchanged on update.
 */
package com.fr.plugin.wysiwyg.chart.designer.style;

import com.fr.base.BaseUtils;
import com.fr.design.formula.TinyFormulaPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.chart.PaneTitleConstants;
import com.fr.design.mainframe.chart.gui.style.ChartTextAttrPane;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.attr.AbstractSubChartWithTitle;
import com.fr.plugin.wysiwyg.chart.attr.ETitle;
import com.fr.plugin.wysiwyg.chart.designer.DefaultTinyFormulaPane;
import com.fr.plugin.wysiwyg.chart.type.Align;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;
import com.fr.van.chart.designer.component.background.VanChartBackgroundWithOutShadowWithRadiusPane;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JPanel;

public class ETitlePane extends ExtendedScrollPane<AbstractSubChartWithTitle> {

    /**
     * Icons line up index-by-index with ALIGNS below: left, center, right.
     */
    private static final Icon[] ICONS = {
            BaseUtils.readIcon("/com/fr/design/images/m_format/cellstyle/h_left_normal.png"),
            BaseUtils.readIcon("/com/fr/design/images/m_format/cellstyle/h_center_normal.png"),
            BaseUtils.readIcon("/com/fr/design/images/m_format/cellstyle/h_right_normal.png")};
    private static final Align[] ALIGNS = new Align[]{Align.LEFT, Align.CENTER, Align.RIGHT};

    private TinyFormulaPane textPane;
    private UIButtonGroup<Align> alignPane;
    private ChartTextAttrPane textAttrPane;
    private VanChartBackgroundWithOutShadowWithRadiusPane backgroundPane;

    /**
     * Subclasses can add, remove or reorder sections by overriding components() instead of this
     * method.
     */
    protected JPanel createContentPane() {
        Component[][] components = components();
        return TableLayout4VanChartHelper.createTableLayoutPane(components);
    }

    protected Component[][] components() {
        return new Component[][]{
                new Component[]{createTextPane(), null},
                new Component[]{createAlignPane(), null},
                new Component[]{createTextStylePane(), null},
        };
    }

    protected JPanel createTextPane() {
        textPane = new DefaultTinyFormulaPane();
        Component[][] components = textPaneComponents(textPane);

        JPanel gapPane = TableLayout4VanChartHelper.createGapTableLayoutPane(components);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Content"), gapPane);
    }

    protected JPanel createAlignPane() {
        // The button group is built from two arrays of the same length, so each icon picks the
        // Align at the same index.
        alignPane = new UIButtonGroup<Align>(ICONS, ALIGNS);
        Component[][] components = alignPaneComponents(alignPane);

        JPanel panel = TableLayout4VanChartHelper.createGapTableLayoutPane(components);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Form_Layout"), panel);
    }

    /**
     * The first row is all nulls and leaves a blank row above the label and editor, matching
     * alignPaneComponents.
     */
    protected Component[][] textPaneComponents(TinyFormulaPane textPane) {
        return new Component[][]{
                new Component[]{null, null},
                new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Report_Text")), textPane}
        };
    }

    protected Component[][] alignPaneComponents(UIButtonGroup<Align> alignPane) {
        return new Component[][]{
                new Component[]{null, null},
                new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Form_BorderLayout_Constraints")), alignPane}
        };
    }


    protected JPanel createTextStylePane() {
        textAttrPane = new ChartTextAttrPane();
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Widget_Style"), textAttrPane);
    }

    /**
     * Not called from components(), so by default backgroundPane stays null and is skipped in
     * populateBean and updateBean.
     */
    protected JPanel createBackgroundPane() {
        backgroundPane = new VanChartBackgroundWithOutShadowWithRadiusPane();
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Background"), backgroundPane);
    }

    @Override
    public void populateBean(AbstractSubChartWithTitle ob) {
        ETitle title = ob.getETitle();
        // A chart without a title is shown with a default ETitle that is not attached to the
        // chart.
        title = title == null ? new ETitle() : title;
        if (textPane != null) {
            textPane.populateBean(title.getTitleFormula().getContent());
        }
        // A floating title has no fixed alignment, so index -1 clears the selection and no button
        // appears pressed.
        if (!title.isFloating()) {
            alignPane.setSelectedItem(title.getAlign());
        } else {
            alignPane.setSelectedIndex(-1);
        }
        if (textAttrPane != null) {
            textAttrPane.populate(title.getTextStyle());
        }
        if (backgroundPane != null) {
            backgroundPane.populate(title.getGeneralInfo());
        }
    }

    @Override
    public void updateBean(AbstractSubChartWithTitle ob) {
        ETitle title = ob.getETitle();
        if (title == null) {
            title = new ETitle();
            ob.setETitle(title);
        }
        if (textPane != null) {
            title.getTitleFormula().setContent(textPane.updateBean());
        }
        // Skipping index -1 keeps the stored alignment of a floating title, since no button was
        // chosen.
        if (alignPane != null && alignPane.getSelectedIndex() != -1) {
            title.setAlign(alignPane.getSelectedItem());
        }
        if (textAttrPane != null) {
            title.setTextStyle(textAttrPane.updateFRFont());
        }
        // The background pane edits the title's general info object in place; it is only present
        // when a subclass has built it.
        if (backgroundPane != null) {
            backgroundPane.update(title.getGeneralInfo());
        }
    }

    /**
     * The popup title comes from a shared chart constant instead of an i18n key.
     */
    protected String title4PopupWindow() {
        return PaneTitleConstants.CHART_STYLE_TITLE_TITLE;
    }

}
