/*
 * Builds the chart title settings panel on top of the inherited title pane. It adds a show/hide
 * checkbox, an HTML toggle, a custom floating-position toggle with a popup editor, and a
 * display-strategy section that can cap the title area at a maximum proportion. populateBean
 * copies an ETitle into these controls and ends with checkAllUse, and updateBean writes the same
 * controls back in the same order. The check methods share one rule: the proportion spinner shows
 * only when the size is limited and floating is off. Several controls are created inside layout
 * callbacks, so the content pane must be built before either bean method runs.
 */
package com.fr.plugin.wysiwyg.chart.designer.style;

import com.fr.base.Style;
import com.fr.design.beans.BasicBeanPane;
import com.fr.design.formula.TinyFormulaPane;
import com.fr.design.gui.frpane.AbstractAttrNoScrollPane;
import com.fr.design.gui.frpane.UIBubbleFloatPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ibutton.UIToggleButton;
import com.fr.design.gui.icheckbox.UICheckBox;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.i18n.Toolkit;
import com.fr.design.layout.TableLayout;
import com.fr.design.layout.TableLayoutHelper;
import com.fr.plugin.wysiwyg.chart.attr.AbstractSubChartWithTitle;
import com.fr.plugin.wysiwyg.chart.attr.ETitle;
import com.fr.plugin.wysiwyg.chart.type.Align;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;
import com.fr.van.chart.designer.component.VanChartFloatPositionPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 标题面板
 *
 */
public class ETitleShowPane extends ETitlePane {

    /**
     * WIDTH and HEIGHT size the bubble popup that holds the floating-position editor; GAP is
     * subtracted from the arrow's x so the arrow sits left of the toggle's centre.
     */
    private static final int WIDTH = 165;
    private static final int HEIGHT = 100;
    private static final int GAP = 20;

    private UICheckBox isTitleShow;
    private JPanel titlePane;

    private UIToggleButton useHtml;

    private UIToggleButton customFloatPositionButton;
    private VanChartFloatPositionPane customFloatPositionPane;

    private UIButtonGroup<Integer> limitSize;
    private UISpinner maxProportion;

    private JPanel maxProportionPane;
    /**
     * Owning attribute pane; it is told through attributeChanged whenever the popup position
     * editor reports a change.
     */
    private AbstractAttrNoScrollPane parent;

    public ETitleShowPane(AbstractAttrNoScrollPane parent) {
        this.parent = parent;
    }

    /**
     * Stacks the visibility checkbox over the inherited content pane in one fill-width column, and
     * toggling the checkbox hides or shows that whole pane through checkTitlePaneUse.
     */
    @Override
    protected JPanel createContentPane() {
        double fill = TableLayout.FILL;
        double preferred = TableLayout.PREFERRED;
        double[] columnSize = {fill};
        double[] rowSize = {preferred, preferred};

        isTitleShow = new UICheckBox(Toolkit.i18nText("Fine-Design_Chart_Title_Visible"));
        titlePane = super.createContentPane();

        Component[][] components = new Component[][]{
                new Component[]{isTitleShow},
                new Component[]{titlePane}
        };

        isTitleShow.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                checkTitlePaneUse();
            }
        });

        return TableLayoutHelper.createTableLayoutPane(components, rowSize, columnSize);
    }

    @Override
    protected Component[][] components() {
        return new Component[][]{
                new Component[]{createTextPane(), null},
                new Component[]{createAlignPane(), null},
                new Component[]{createTextStylePane(), null},
                new Component[]{createBackgroundPane(), null},
                new Component[]{createDisplayStrategy(), null},
        };
    }

    /**
     * Puts the text editor under a label with an HTML toggle beneath it in the value column;
     * useHtml exists only once this callback has run, and populateBean and updateBean rely on
     * that.
     */
    @Override
    protected Component[][] textPaneComponents(TinyFormulaPane textPane) {
        useHtml = new UIToggleButton(Toolkit.i18nText("Fine-Design_Chart_Html"));

        return new Component[][]{
                new Component[]{null, null},
                new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Report_Text")), textPane},
                new Component[]{null, useHtml}
        };
    }

    /**
     * Creates the floating toggle and its position editor and wires them against the alignment
     * group, so choosing an alignment and choosing floating exclude each other.
     */
    @Override
    protected Component[][] alignPaneComponents(UIButtonGroup<Align> alignPane) {
        customFloatPositionButton = new UIToggleButton(Toolkit.i18nText("Fine-Design_Chart_Custom_Float_Position"));
        customFloatPositionButton.setEventBannded(true);
        customFloatPositionPane = new VanChartFloatPositionPane();
        initPositionListener(alignPane);
        return new Component[][]{
                new Component[]{null, null},
                new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Form_BorderLayout_Constraints")), alignPane},
                new Component[]{null, customFloatPositionButton},
        };
    }

    protected JPanel createDisplayStrategy() {
        // Spinner runs from 0 to 100 in steps of 1 and starts at 15. For limitSize, index 0 means
        // limited and index 1 means not limited, matching populateBean and updateBean.
        maxProportion = new UISpinner(0, 100, 1, 15);
        limitSize = new UIButtonGroup(new String[]{Toolkit.i18nText("Fine-Design_Chart_Limit"), Toolkit.i18nText("Fine-Design_Chart_Not_Limit")});
        JPanel limitSizePane = TableLayout4VanChartHelper.createGapTableLayoutPane(Toolkit.i18nText("Fine-Design_Chart_Area_Size"), limitSize);
        maxProportionPane = TableLayout4VanChartHelper.createGapTableLayoutPane(Toolkit.i18nText("Fine-Design_Chart_Max_Proportion"), maxProportion, 143);
        // Indents the proportion row 12 pixels to the right of the limit row.
        maxProportionPane.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 0));

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(limitSizePane, BorderLayout.NORTH);
        panel.add(maxProportionPane, BorderLayout.CENTER);

        limitSize.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                checkMaxProportionUse();
            }
        });

        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Display_Strategy"), panel);
    }

    /**
     * Selecting an alignment turns floating off and re-enables the size limit. Pressing the toggle
     * clears the alignment, clicking selects it, and releasing opens the position popup.
     */
    private void initPositionListener(final UIButtonGroup<Align> ele) {
        ele.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                customFloatPositionButton.setSelected(false);
                checkDisplayStrategyUse();
            }
        });

        customFloatPositionButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {


                // Acts only while the toggle is unselected, so a second click leaves floating on
                // instead of switching it off.
                if (!customFloatPositionButton.isSelected()) {
                    customFloatPositionButton.setSelected(true);
                    checkDisplayStrategyUse();
                }
            }

            public void mousePressed(MouseEvent e) {
                ele.setSelectedIndex(-1);
            }


            public void mouseReleased(MouseEvent e) {
                super.mouseReleased(e);
                if (customFloatPositionPane == null) {
                    customFloatPositionPane = new VanChartFloatPositionPane();
                }
                Point comPoint = customFloatPositionButton.getLocationOnScreen();
                // Places the arrow just below the toggle and GAP pixels left of its horizontal
                // centre; a button at screen (400, 300) sized 100 by 24 gives an arrow at (430,
                // 324).
                Point arrowPoint = new Point(comPoint.x + customFloatPositionButton.getWidth() / 2 - GAP, comPoint.y + customFloatPositionButton.getHeight());
                // Each release builds a new popup around the same editor instance, so coordinates
                // entered earlier stay in customFloatPositionPane; edits reach the parent pane
                // through updateContentPane.
                UIBubbleFloatPane<Style> pane = new UIBubbleFloatPane(1, arrowPoint, (BasicBeanPane) customFloatPositionPane, WIDTH, HEIGHT) {
                    public void updateContentPane() {
                        parent.attributeChanged();
                    }
                };
                pane.show(ETitleShowPane.this, null);

            }
        });
    }

    /**
     * Programmatic setSelected does not fire Swing action listeners, so populateBean calls this to
     * apply the visibility and enabled rules itself.
     */
    private void checkAllUse() {
        checkTitlePaneUse();
        checkDisplayStrategyUse();
        repaint();
    }

    private void checkTitlePaneUse() {
        isTitleShow.setVisible(true);
        isTitleShow.setEnabled(true);
        titlePane.setVisible(isTitleShow.isSelected());
    }

    /**
     * The size limit is disabled while the float toggle is on, and because checkMaxProportionUse
     * also tests isEnabled, the proportion row hides too.
     */
    private void checkDisplayStrategyUse() {
        limitSize.setEnabled(!customFloatPositionButton.isSelected());
        checkMaxProportionUse();
    }

    /**
     * For example, index 0 with the group enabled shows the spinner and its row; index 1, or any
     * index while floating, hides both.
     */
    private void checkMaxProportionUse() {
        maxProportion.setVisible(limitSize.getSelectedIndex() == 0 && limitSize.isEnabled());
        maxProportionPane.setVisible(limitSize.getSelectedIndex() == 0 && limitSize.isEnabled());
    }

    @Override
    public void populateBean(AbstractSubChartWithTitle ob) {
        super.populateBean(ob);
        ETitle title = ob.getETitle();
        // A missing ETitle is replaced by a fresh default only for reading, so the controls show
        // defaults; the chart object is not given this instance.
        title = title == null ? new ETitle() : title;
        isTitleShow.setSelected(title.isShow());
        useHtml.setSelected(title.isUseHtml());
        customFloatPositionButton.setSelected(title.isFloating());
        customFloatPositionPane.setFloatPosition_x(title.getFloatPercentX());
        customFloatPositionPane.setFloatPosition_y(title.getFloatPercentY());
        // The limit flag maps to index 0 when limited and to index 1 when unlimited.
        limitSize.setSelectedIndex(title.isLimitSize() ? 0 : 1);
        maxProportion.setValue(title.getMaxProportion());
        checkAllUse();
    }

    @Override
    public void updateBean(AbstractSubChartWithTitle ob) {
        // Writes back every control, hidden ones included, so the float coordinates and the
        // proportion are kept while floating is on or the limit is off.
        super.updateBean(ob);
        ETitle title = ob.getETitle();
        title.setShow(isTitleShow.isSelected());
        title.setUseHtml(useHtml.isSelected());
        title.setFloating(customFloatPositionButton.isSelected());
        title.setFloatPercentX(customFloatPositionPane.getFloatPosition_x());
        title.setFloatPercentY(customFloatPositionPane.getFloatPosition_y());
        title.setLimitSize(limitSize.getSelectedIndex() == 0);
        title.setMaxProportion(maxProportion.getValue());
    }
}
