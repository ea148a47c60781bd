/*
 * Edits a PositionAttr through five preset alignments in a button group plus a custom float toggle
 * that opens a bubble pane for x and y percentages. Their listeners keep the group and the toggle
 * mutually exclusive, and each choice calls the fire(Align, boolean) hook, empty here, with the
 * current alignment and custom flag. Edits made in the bubble pane are reported through the
 * registered UIObserverListener. populate copies a PositionAttr into the controls and update
 * writes them back.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps;

import com.fr.base.BaseUtils;
import com.fr.design.beans.BasicBeanPane;
import com.fr.design.event.UIObserver;
import com.fr.design.event.UIObserverListener;
import com.fr.design.gui.frpane.UIBubbleFloatPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ibutton.UIToggleButton;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.utils.gui.UIComponentUtils;
import com.fr.plugin.wysiwyg.chart.attr.PositionAttr;
import com.fr.plugin.wysiwyg.chart.type.Align;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;
import com.fr.van.chart.designer.component.VanChartFloatPositionPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 位置面板，包含上下左右及右上五个位置按钮，还有自定义的位置
 */
public class PositionPane extends JPanel implements UIObserver {

    /**
     * Size of the bubble popup; GAP shifts its arrow left of the toggle's centre.
     */
    private static final int WIDTH = 165;
    private static final int HEIGHT = 100;
    private static final int GAP = 20;

    private UIButtonGroup<Align> positionButtonGroup;
    // 自定义位置按钮
    private UIToggleButton customPositionButton;
    // 自定义位置面板
    private VanChartFloatPositionPane customPositionPane;
    private UIBubbleFloatPane popupPane;

    private UIObserverListener uiObserverListener;


    public PositionPane() {
        this.setLayout(new BorderLayout());
        this.add(createPositionPane(), BorderLayout.CENTER);
    }

    private JPanel createPositionPane() {
        String[] textArray = new String[]{
                Toolkit.i18nText("Fine-Design_Chart_Style_Alignment_Top"),
                Toolkit.i18nText("Fine-Design_Chart_Style_Alignment_Bottom"),
                Toolkit.i18nText("Fine-Design_Chart_Style_Alignment_Left"),
                Toolkit.i18nText("Fine-Design_Chart_Style_Alignment_Right"),
                Toolkit.i18nText("Fine-Design_Chart_Right_Top")
        };
        // Same order as the tooltip and icon arrays, so index i of each describes the same button.
        Align[] valueArray = new Align[]{
                Align.TOP,
                Align.BOTTOM,
                Align.LEFT,
                Align.RIGHT,
                Align.RIGHT_TOP
        };
        Icon[] iconArray = new Icon[]{
                BaseUtils.readIcon("/com/fr/design/images/chart/ChartLegend/layout_top.png"),
                BaseUtils.readIcon("/com/fr/design/images/chart/ChartLegend/layout_bottom.png"),
                BaseUtils.readIcon("/com/fr/design/images/chart/ChartLegend/layout_left.png"),
                BaseUtils.readIcon("/com/fr/design/images/chart/ChartLegend/layout_right.png"),
                BaseUtils.readIcon("/com/fr/design/images/chart/ChartLegend/layout_top_right.png")
        };
        positionButtonGroup = new UIButtonGroup<Align>(iconArray, valueArray);
        positionButtonGroup.setAllToolTips(textArray);

        customPositionButton = new UIToggleButton(Toolkit.i18nText("Fine-Design_Chart_Custom_Float_Position"));
        UIComponentUtils.setLineWrap(customPositionButton);
        // The mouse listener below sets the toggle's selected state explicitly.
        customPositionButton.setEventBannded(true);

        // The second row leaves the label column empty so that the custom toggle sits under the
        // preset buttons.
        Component[][] components = new Component[][]{
                new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Chart_Layout_Position")), positionButtonGroup},
                new Component[]{null, customPositionButton},
        };
        customPositionPane = new VanChartFloatPositionPane();
        // 初始化侦听器
        initPositionListener();
        return TableLayout4VanChartHelper.createGapTableLayoutPane(components);
    }

    private void initPositionListener() {
        // 内置位置的侦听器
        positionButtonGroup.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // Picking a preset clears the custom toggle before notifying, so fire sees custom
                // = false.
                customPositionButton.setSelected(false);
                // 发出修改事件
                PositionPane.this.fire();
            }
        });

        // 自定义位置的侦听器
        customPositionButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                super.mouseReleased(e);
                // Index -1 clears the preset group, so fire then reports the custom flag as true.
                positionButtonGroup.setSelectedIndex(-1);
                customPositionButton.setSelected(true);
                PositionPane.this.fire();

                // The popup is built once, on the first release, and reused afterwards; its arrow
                // sits under the toggle at its screen position, e.g. a toggle at (300, 200) sized
                // 80 by 24 gives (300 + 40 - 20, 224) = (320, 224).
                if (popupPane == null) {
                    Point comPoint = customPositionButton.getLocationOnScreen();
                    Point arrowPoint = new Point(comPoint.x + customPositionButton.getWidth() / 2 - GAP, comPoint.y + customPositionButton.getHeight());
                    popupPane = new UIBubbleFloatPane(1, arrowPoint, (BasicBeanPane) customPositionPane, WIDTH, HEIGHT) {
                        @Override
                        public void updateContentPane() {
                            // Edits in the float pane are passed on to the listener set by
                            // registerChangeListener.
                            uiObserverListener.doChange();
                        }
                    };
                }
                popupPane.show(PositionPane.this, null);
            }
        });
    }

    /**
     * Hook for subclasses, called after every preset or custom choice; this class does nothing
     * with it.
     */
    protected void fire(Align align, boolean customPosition) {

    }

    private void fire() {
        fire(positionButtonGroup.getSelectedItem(), customPositionButton.isSelected());
    }

    @Override
    public void registerChangeListener(UIObserverListener uiObserverListener) {
        this.uiObserverListener = uiObserverListener;
    }

    @Override
    public boolean shouldResponseChangeListener() {
        return false;
    }

    public void populate(PositionAttr positionAttr) {
        // The custom flag is set after the alignment, so it ends as stored even if selecting the
        // alignment triggers the group listener that clears it.
        positionButtonGroup.setSelectedItem(positionAttr.getAlign());
        customPositionButton.setSelected(positionAttr.isCustomPosition());

        // 设置位置相关的
        customPositionPane.setFloatPosition_x(positionAttr.getFloatPercentX());
        customPositionPane.setFloatPosition_y(positionAttr.getFloatPercentY());
    }

    public void update(PositionAttr positionAttr) {
        // The alignment and both float percentages are written every time, whichever mode is
        // active.
        positionAttr.setAlign(positionButtonGroup.getSelectedItem());
        positionAttr.setCustomPosition(customPositionButton.isSelected());
        positionAttr.setFloatPercentX(customPositionPane.getFloatPosition_x());
        positionAttr.setFloatPercentY(customPositionPane.getFloatPosition_y());
    }
}
