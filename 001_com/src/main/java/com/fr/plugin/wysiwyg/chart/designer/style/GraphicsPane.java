/*
 * Edits the EGraphics settings of an AbstractECharts in a scrollable style pane. createContentPane
 * lays out whatever grid components() returns, which by default is a blank row, a time-unit row
 * and one theme-color row. The other row builders exist for subclasses that override components().
 * Each builder assigns its own widget field, so the fields of rows that were never built stay
 * null. populateBean copies EGraphics values into the widgets that exist and updateBean writes
 * them back, both skipping null fields, so before layout both calls do nothing.
 */
package com.fr.plugin.wysiwyg.chart.designer.style;

import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.chart.gui.ColorSelectBoxWithOutTransparent;
import com.fr.design.style.color.ColorSelectBox;
import com.fr.design.style.color.NewColorSelectPane;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.attr.EGraphics;
import com.fr.plugin.wysiwyg.chart.designer.comps.UIDoubleNumberDragPane;
import com.fr.plugin.wysiwyg.chart.type.TimeUnit;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.Component;

import javax.swing.JPanel;

public class GraphicsPane extends ExtendedScrollPane<AbstractECharts> {

    private UIComboBox timeUnit;//作为timeGearPane的附属

    /**
     * Set by createThemeColorPane or createMultipleThemeColorPane; whichever runs last owns this
     * field, and that box is the one populateBean and updateBean use.
     */
    private ColorSelectBoxWithOutTransparent themeColorFirst;
    private ColorSelectBoxWithOutTransparent themeColorSecond;

    /**
     * This field and the two below stay null unless an overriding components() calls
     * createFontScalePane, createFontColorPane or createShowIndexPane.
     */
    private UIDoubleNumberDragPane fontScale;

    private ColorSelectBox fontColor;

    private UIButtonGroup showIndex;


    @Override
    protected JPanel createContentPane() {
        // Subclasses change the rows by overriding components() alone; this method only wraps that
        // grid in a gap table layout.
        return TableLayout4VanChartHelper.createGapTableLayoutPane(components());
    }

    protected Component[][] components() {
        // The empty first row gives top spacing, and each row's second cell is left empty.
        return new Component[][]{
                new Component[]{null, null},
                new Component[]{createTimeGearTimeUnitPane(), null},
                new Component[]{createThemeColorPane(), null},
        };
    }


    protected JPanel createTimeGearTimeUnitPane() {
        // The combo lists TimeUnit.getTypes() in order, and updateBean relies on that same order
        // to turn the selected index back into a value.
        timeUnit = new UIComboBox(TimeUnit.getTypes());
        Component[][] component = new Component[][]{
                new Component[]{new UILabel(Toolkit.i18nText("FR-Plugin_Design_Time_Unit")), timeUnit}
        };

        return TableLayout4VanChartHelper.createGapTableLayoutPane(component);
    }


    protected JPanel createThemeColorPane() {

        themeColorFirst = new ColorSelectBoxWithOutTransparent(100);
        Component[][] component = new Component[][]{
                new Component[]{new UILabel(Toolkit.i18nText("FR-Plugin_Design_Theme_Color")), themeColorFirst}
        };

        return TableLayout4VanChartHelper.createGapTableLayoutPane(component);
    }


    protected JPanel createFontScalePane() {
        fontScale = new UIDoubleNumberDragPane(0.1, 10D, 0.1);
        Component[][] component = new Component[][]{
                new Component[]{new UILabel(Toolkit.i18nText("FR-Plugin_Design_Font_Size")), fontScale}
        };

        return TableLayout4VanChartHelper.createGapTableLayoutPane(component);
    }

    protected JPanel createFontColorPane() {
        fontColor = new ColorSelectBox(100){
            protected NewColorSelectPane getColorSelectPane() {
                return new NewColorSelectPane(false);
            }
        };

        Component[][] component = new Component[][]{
                new Component[]{new UILabel(Toolkit.i18nText("FR-Plugin_Design_Font_Color")), fontColor}
        };

        return TableLayout4VanChartHelper.createGapTableLayoutPane(component);
    }

    //序号启停器
    protected JPanel createShowIndexPane() {
        // Order matters: index 0 is the on label and index 1 the off label, which is the mapping
        // populateBean and updateBean use.
        String[] names = new String[]{Toolkit.i18nText("FR-Plugin_Design_Turn_On"), Toolkit.i18nText("FR-Plugin_Design_Shut_Down")};
        showIndex = new UIButtonGroup(names);
        Component[][] component = new Component[][]{
                new Component[]{new UILabel(Toolkit.i18nText("FR-Plugin_Design_Sort_Num")), showIndex}
        };

        return TableLayout4VanChartHelper.createGapTableLayoutPane(component);
    }


    //两个主题色的面板，components()中未使用
    protected JPanel createMultipleThemeColorPane() {

        // This reassigns themeColorFirst, so if createThemeColorPane also ran, only the box made
        // last is read and written by the bean methods.
        themeColorFirst = new ColorSelectBoxWithOutTransparent(100);
        themeColorSecond = new ColorSelectBoxWithOutTransparent(100);
        Component[][] component = new Component[][]{
                new Component[]{new UILabel(Toolkit.i18nText("FR-Plugin_Design_Theme_Color_First")), themeColorFirst},
                new Component[]{new UILabel(Toolkit.i18nText("FR-Plugin_Design_Theme_Color_Second")), themeColorSecond}
        };

        return TableLayout4VanChartHelper.createGapTableLayoutPane(component);
    }


    @Override
    public void populateBean(AbstractECharts ob) {
        EGraphics graphics = ob.getEGraphics();
        // Each widget is written only if its builder ran; rows that components() left out keep a
        // null field and are skipped.
        if (timeUnit != null) {
            timeUnit.setSelectedItem(graphics.getTimeUnit());
        }
        if (themeColorFirst != null) {
            themeColorFirst.setSelectObject(graphics.getThemeColorFirst());
        }
        if (themeColorSecond != null) {
            themeColorSecond.setSelectObject(graphics.getThemeColorSecond());
        }
        if (fontScale != null) {
            fontScale.populateBean(graphics.getFontScale());
        }
        if (fontColor != null) {
            fontColor.setSelectObject(graphics.getFontColor());
        }
        if (showIndex != null) {
            // true selects index 0 (on) and false selects index 1 (off).
            showIndex.setSelectedIndex(graphics.isShowIndex() ? 0 : 1);
        }

    }

    @Override
    public void updateBean(AbstractECharts ob) {
        EGraphics graphics = ob.getEGraphics();
        if (timeUnit != null) {
            // Maps the selected position back through the same array the combo was built from; for
            // example, picking the third entry stores getTypes()[2].
            graphics.setTimeUnit(TimeUnit.getTypes()[timeUnit.getSelectedIndex()]);
        }
        if (themeColorFirst != null) {
            graphics.setThemeColorFirst(themeColorFirst.getSelectObject());
        }
        if (themeColorSecond != null) {
            graphics.setThemeColorSecond(themeColorSecond.getSelectObject());
        }
        if (fontScale != null) {
            graphics.setFontScale(fontScale.updateBean());
        }
        if (fontColor != null) {
            graphics.setFontColor(fontColor.getSelectObject());
        }
        if (showIndex != null) {
            // Only index 0 counts as shown; any other index stores false.
            graphics.setShowIndex(showIndex.getSelectedIndex() == 0);
        }

    }

    @Override
    protected String title4PopupWindow() {
        return Toolkit.i18nText("FR-Plugin_Design_Graphics");
    }

}
