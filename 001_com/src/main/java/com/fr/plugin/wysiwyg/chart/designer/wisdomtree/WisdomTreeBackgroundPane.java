/*
 * Background settings for wisdom tree charts. It adds two On/Off switches, flow light effect and
 * gear effect, above the inherited background pane, and it trims the fill options. addNorthPane
 * creates the switches, so the null checks in populateBean and updateBean skip them until it has
 * run. The switches map to the WisdomTreeGraphic flags by index: 0 means on and 1 means off.
 */
package com.fr.plugin.wysiwyg.chart.designer.wisdomtree;

import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.designer.style.EBackgroundPane;
import com.fr.plugin.wysiwyg.chart.wisdomtree.AbstractWisdomTreeChart;
import com.fr.plugin.wysiwyg.chart.wisdomtree.WisdomTreeGraphic;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;
import com.fr.van.chart.designer.component.background.VanChartBackgroundPane;

import java.awt.Component;

import javax.swing.JPanel;

public class WisdomTreeBackgroundPane extends EBackgroundPane<AbstractWisdomTreeChart> {

    /**
     * 控制流動光效開啟按鈕組
     */
    private UIButtonGroup flowLightEffectPane;

    /**
     * 控制齒輪效果開啟按鈕組
     */
    private UIButtonGroup gearEffectPane;

    public WisdomTreeBackgroundPane() {
    }

    @Override
    public void populateBean(AbstractWisdomTreeChart ob) {
        super.populateBean(ob);

        WisdomTreeGraphic graphic = ob.getGraphic();
        // Index 0 is the "On" button because addNorthPane lists On before Off. For example, a true
        // flag selects index 0.
        if (null != flowLightEffectPane) {
            flowLightEffectPane.setSelectedIndex(graphic.isFlowLightEffect() ? 0 : 1);
        }

        if (null != gearEffectPane) {
            gearEffectPane.setSelectedIndex(graphic.isGearEffect() ? 0 : 1);
        }
    }

    @Override
    public void updateBean(AbstractWisdomTreeChart ob) {
        super.updateBean(ob);

        WisdomTreeGraphic graphic = ob.getGraphic();
        // The reverse mapping of populateBean: only index 0 stores true, and every other selection
        // stores false.
        if (null != flowLightEffectPane) {
            graphic.setFlowLightEffect(flowLightEffectPane.getSelectedIndex() == 0);
        }

        if (null != gearEffectPane) {
            graphic.setGearEffect(gearEffectPane.getSelectedIndex() == 0);
        }
    }


    @Override
    protected void addNorthPane(JPanel panel, JPanel contentPane) {
        // The order of the button labels matters, since populateBean and updateBean treat index 0
        // as enabled.
        flowLightEffectPane = new UIButtonGroup(new String[]{Toolkit.i18nText("Fine-Design_Chart_On"), Toolkit.i18nText("Fine-Design_Chart_Off")});
        gearEffectPane = new UIButtonGroup(new String[]{Toolkit.i18nText("Fine-Design_Chart_On"), Toolkit.i18nText("Fine-Design_Chart_Off")});
        // The null rows at the start and end add empty space above and below the two switch rows.
        Component[][] components = new Component[][]{
            {null, null},
            {new UILabel(Toolkit.i18nText("FR-Plugin_Design_Effect_Flow_Light")), flowLightEffectPane},
            {new UILabel(Toolkit.i18nText("FR-Plugin_Design_Effect_Gear")), gearEffectPane},
            {null, null},
        };
        JPanel content = TableLayout4VanChartHelper.createGapTableLayoutPane(components);
        // Places the switches in the north part of the panel supplied by the base class.
        panel.add(content, "North");
    }

    @Override
    protected VanChartBackgroundPane createVanChartBackgroundPane() {
        // Replaces the default background rows with only fill mode, fill color (centerPane) and
        // transparency, using fields inherited from VanChartBackgroundPane.
        return new VanChartBackgroundPane() {
            @Override
            protected Component[][] getPaneComponents() {
                return new Component[][]{
                    {null, null},
                    {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Fill")), typeComboBox}, // 填充模式
                    {null, centerPane},                          // 填充颜色
                    {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Alpha")), transparent}  // 透明度
                };
            }
        };
    }

}
