/*
 * Adds a map color picker to the background settings pane of the group map chart.
 * createVanChartBackgroundPane builds the color box and makes it the only labelled row of the
 * background pane. populateBean and updateBean let the base class handle its own fields first,
 * then copy the chart's map color into or out of the picker. The north pane is deliberately left
 * empty.
 */
package com.fr.plugin.wysiwyg.chart.designer.groupmap;

import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.chart.gui.ColorSelectBoxWithOutTransparent;
import com.fr.plugin.wysiwyg.chart.designer.style.EBackgroundPane;
import com.fr.plugin.wysiwyg.chart.map.groupmap.GroupMapChart;
import com.fr.van.chart.designer.component.background.VanChartBackgroundPane;

import java.awt.Component;

import javax.swing.JPanel;

public class BackWithOpacityAndMapColorPane extends EBackgroundPane<GroupMapChart> {
    private ColorSelectBoxWithOutTransparent mapColor;

    public BackWithOpacityAndMapColorPane() {
    }

    // 不添加北部面板
    protected void addNorthPane(JPanel panel, JPanel contentPane) {
    }

    protected VanChartBackgroundPane createVanChartBackgroundPane() {
        // mapColor is only created here, so populateBean and updateBean rely on this method having
        // run before them; otherwise mapColor is still null.
        mapColor = new ColorSelectBoxWithOutTransparent(100);
        return new VanChartBackgroundPane() {
            protected Component[][] getPaneComponents() {
                // One row: the localized label in the first cell and the color box in the second.
                return new Component[][]{{new UILabel(Toolkit.i18nText("FR-Plugin_Design_Map_Color")), mapColor}};
            }
        };
    }


    public void populateBean(GroupMapChart ob) {
        super.populateBean(ob);
        mapColor.setSelectObject(ob.getMapColor());
    }

    /**
     * 更新Bean
     *
     * @param ob 对象
     */
    public void updateBean(GroupMapChart ob) {
        super.updateBean(ob);
        ob.setMapColor(mapColor.getSelectObject());
    }
}
