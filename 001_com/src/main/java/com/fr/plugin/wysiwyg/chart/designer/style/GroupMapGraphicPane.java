/*
 * Edits the GroupMapGraphic of a GroupMapChart. A four-way button group picks the sub-type (point,
 * line, column or area), and each sub-type has its own option pane. Every sub-type has a theme
 * color, point adds a shape combo, and line adds an opacity slider. All four panes are built at
 * once in createContentPane, and checkVisible shows only the pane that matches the selected
 * sub-type. It runs on each button action and at the end of populateBean. populateBean and
 * updateBean use every widget without null checks, so createContentPane must run before either of
 * them.
 */
package com.fr.plugin.wysiwyg.chart.designer.style;

import com.fr.design.gui.frpane.UINumberDragPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.layout.TableLayout;
import com.fr.design.layout.TableLayoutHelper;
import com.fr.design.mainframe.chart.gui.ColorSelectBoxWithOutTransparent;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.wysiwyg.chart.attr.GroupMapGraphic;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapChart;
import com.fr.plugin.wysiwyg.chart.type.GraphicType;
import com.fr.plugin.wysiwyg.chart.type.GroupMapSubType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class GroupMapGraphicPane extends ExtendedScrollPane<GroupMapChart> {

    /**
     * Upper bound of the opacity slider. Opacity is shown on a 0 to 100 scale but stored divided
     * by 100.
     */
    private static final double ALPHA_V = 100;

    /**
     * The selected sub-type decides which of the four option panes checkVisible leaves visible.
     */
    private UIButtonGroup<GroupMapSubType> mapType;

    private UIComboBox pointGraphicType;
    private ColorSelectBoxWithOutTransparent pointMapThemeColor;
    private ColorSelectBoxWithOutTransparent columnMapThemeColor;
    private ColorSelectBoxWithOutTransparent areaMapThemeColor;
    private ColorSelectBoxWithOutTransparent lineMapThemeColor;
    /**
     * Placed only on the line pane, yet updateBean and populateBean read and write it whatever
     * sub-type is selected.
     */
    private UINumberDragPane opacity;

    /**
     * Kept as fields so that checkVisible can toggle them after layout.
     */
    private JPanel pointGraphicPane;
    private JPanel columnGraphicPane;
    private JPanel areaGraphicPane;
    private JPanel lineGraphicPane;


    @Override
    protected JPanel createContentPane() {
        // Labels and values pair by position, so the button showing POINT carries
        // GroupMapSubType.POINT, and so on for the other three.
        mapType = new UIButtonGroup(new String[]{GroupMapSubType.POINT.toString(), GroupMapSubType.LINE.toString(), GroupMapSubType.COLUMN.toString(), GroupMapSubType.AREA.toString()}, new GroupMapSubType[]{GroupMapSubType.POINT, GroupMapSubType.LINE, GroupMapSubType.COLUMN, GroupMapSubType.AREA});
        // POINT is the default until populateBean restores the stored sub-type.
        mapType.setSelectedItem(GroupMapSubType.POINT);

        pointGraphicType = new UIComboBox(GraphicType.values());
        pointMapThemeColor = new ColorSelectBoxWithOutTransparent(100);
        columnMapThemeColor = new ColorSelectBoxWithOutTransparent(100);
        areaMapThemeColor = new ColorSelectBoxWithOutTransparent(100);
        lineMapThemeColor = new ColorSelectBoxWithOutTransparent(100);
        opacity = new UINumberDragPane(0, ALPHA_V);

        double p = TableLayout.PREFERRED;
        double f = TableLayout.FILL;
        double[] oneRowSize = new double[]{p};
        double[] twoRowSize = new double[]{p, p};
        double[] oneColumnSize = new double[]{f};
        // The label column is fixed at 85 so that labels line up across the four option panes; the
        // control column fills the rest.
        double[] twoColumnSize = new double[]{85, f};

        Component[][] buttonComponent = new Component[][]{
                new Component[]{mapType}
        };
        Component[][] pointMapComponent = new Component[][]{
                new Component[]{new UILabel(Toolkit.i18nText("FR-Plugin_Design_Graphics_Shape")), pointGraphicType},
                new Component[]{new UILabel(Toolkit.i18nText("FR-Plugin_Design_Theme_Color")), pointMapThemeColor}
        };
        Component[][] lineMapComponent = new Component[][]{
                new Component[]{new UILabel(Toolkit.i18nText("FR-Plugin_Design_Theme_Color")), lineMapThemeColor},
                new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Chart_Alpha")), opacity}
        };
        Component[][] columnMapComponent = new Component[][]{
                new Component[]{new UILabel(Toolkit.i18nText("FR-Plugin_Design_Theme_Color")), columnMapThemeColor}
        };
        Component[][] areaMapComponent = new Component[][]{
                new Component[]{new UILabel(Toolkit.i18nText("FR-Plugin_Design_Theme_Color")), areaMapThemeColor}
        };

        JPanel buttonPane = TableLayoutHelper.createGapTableLayoutPane(buttonComponent, oneRowSize, oneColumnSize, 0, 10);
        // Each row-size array must match its grid's row count: the point and line grids have two
        // rows, and the column and area grids have one.
        pointGraphicPane = TableLayoutHelper.createGapTableLayoutPane(pointMapComponent, twoRowSize, twoColumnSize, 0, 10);
        columnGraphicPane = TableLayoutHelper.createGapTableLayoutPane(columnMapComponent, oneRowSize, twoColumnSize, 0, 10);
        areaGraphicPane = TableLayoutHelper.createGapTableLayoutPane(areaMapComponent, oneRowSize, twoColumnSize, 0, 10);
        lineGraphicPane = TableLayoutHelper.createGapTableLayoutPane(lineMapComponent, twoRowSize, twoColumnSize, 0, 10);

        JPanel panel = new JPanel(new BorderLayout());
        JPanel panel2 = new JPanel(new BorderLayout());
        // The BorderLayouts stack the four panes vertically. BorderLayout gives hidden components
        // no space, so the single pane that checkVisible leaves visible fills the area.
        panel.add(pointGraphicPane, BorderLayout.NORTH);
        panel2.add(lineGraphicPane, BorderLayout.NORTH);
        panel2.add(columnGraphicPane, BorderLayout.CENTER);
        panel2.add(areaGraphicPane, BorderLayout.SOUTH);
        panel.add(panel2, BorderLayout.CENTER);
        // Indents the option panes 15 on the left and 8 on the right, relative to the button row.
        panel.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 8));

        // Switching the sub-type swaps the visible option pane at once.
        mapType.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                checkVisible();
            }
        });

        double[] rowSize = new double[]{p, p, p};
        double[] columnSize = new double[]{f};

        // The null first row is a blank spacer above the button group.
        Component[][] components = new Component[][]{
                new Component[]{null},
                new Component[]{buttonPane},
                new Component[]{panel},
        };

        return TableLayoutHelper.createCommonTableLayoutPane(components, rowSize, columnSize, 10);
    }


    /**
     * For each of the four sub-types exactly one pane becomes visible; enum constants are compared
     * by identity.
     */
    private void checkVisible() {
        pointGraphicPane.setVisible(mapType.getSelectedItem() == GroupMapSubType.POINT);
        columnGraphicPane.setVisible(mapType.getSelectedItem() == GroupMapSubType.COLUMN);
        areaGraphicPane.setVisible(mapType.getSelectedItem() == GroupMapSubType.AREA);
        lineGraphicPane.setVisible(mapType.getSelectedItem() == GroupMapSubType.LINE);
    }

    @Override
    public void updateBean(GroupMapChart ob) {
        // Writes the settings of all four sub-types, not only the selected one, so switching
        // sub-type keeps the colors set for the others.
        GroupMapGraphic groupMapGraphic = ob.getGroupMapGraphic();
        groupMapGraphic.setGroupMapSubType(mapType.getSelectedItem());
        // The cast holds because the combo was filled from GraphicType.values().
        groupMapGraphic.setPointGraphicType((GraphicType) pointGraphicType.getSelectedItem());
        groupMapGraphic.setPointMapThemeColor(pointMapThemeColor.getSelectObject());
        groupMapGraphic.setColumnMapThemeColor(columnMapThemeColor.getSelectObject());
        groupMapGraphic.setAreaMapThemeColor(areaMapThemeColor.getSelectObject());
        groupMapGraphic.setLineMapThemeColor(lineMapThemeColor.getSelectObject());
        // Inverse of the ×100 in populateBean: a slider value of 35 is divided by 100 and stored
        // as 0.35f.
        groupMapGraphic.setOpacity((float) (opacity.updateBean() / 100));
    }

    @Override
    public void populateBean(GroupMapChart ob) {
        GroupMapGraphic groupMapGraphic = ob.getGroupMapGraphic();
        mapType.setSelectedItem(groupMapGraphic.getGroupMapSubType());
        pointGraphicType.setSelectedItem(groupMapGraphic.getPointGraphicType());
        pointMapThemeColor.setSelectObject(groupMapGraphic.getPointMapThemeColor());
        columnMapThemeColor.setSelectObject(groupMapGraphic.getColumnMapThemeColor());
        areaMapThemeColor.setSelectObject(groupMapGraphic.getAreaMapThemeColor());
        lineMapThemeColor.setSelectObject(groupMapGraphic.getLineMapThemeColor());
        // A stored fraction of 0.35 shows as 35 on the 0 to 100 slider.
        opacity.populateBean(groupMapGraphic.getOpacity() * 100);

        // Syncs the option panes with the sub-type just restored, then repaints so the change
        // shows.
        checkVisible();
        repaint();
    }


    @Override
    protected String title4PopupWindow() {
        return Toolkit.i18nText("FR-Plugin_Design_Graphics");
    }
}
