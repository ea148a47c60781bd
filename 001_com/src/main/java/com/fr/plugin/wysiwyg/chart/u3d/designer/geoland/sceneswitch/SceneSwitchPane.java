/*
 * Dialog content for scene switch settings, with the button or carousel choice on top and a
 * hyperlink list below. Both are read from and written to one SceneSwitchAttr. populate loads the
 * interval, points the hyperlink editors at the scene switch parameter set and then loads the link
 * group. update writes the interval and the link group back to the same attribute.
 */
package com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.sceneswitch;

import com.fr.design.dialog.BasicPane;
import com.fr.locale.InterProviderFactory;
import com.fr.plugin.wysiwyg.chart.HyperlinkParaFactory;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.attr.SceneSwitchAttr;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * 场景切换设置弹出框
 */
public class SceneSwitchPane extends BasicPane {
    /**
     * Preferred size of the hyperlink list in pixels, 230 wide and 250 high.
     */
    private static final int H_W = 230;
    private static final int H_H = 250;

    private ButtonOrCarouselPane buttonOrCarouselPane;
    private SceneSwitchHyperlinkPane hyperlinkPane;

    public SceneSwitchPane() {
        this.setLayout(new BorderLayout());
        this.buttonOrCarouselPane = new ButtonOrCarouselPane();
        this.hyperlinkPane = new SceneSwitchHyperlinkPane();
        this.hyperlinkPane.setPreferredSize(new Dimension(H_W, H_H));
        // A plain JPanel uses FlowLayout, so the list keeps its preferred size instead of
        // stretching to fill the center area.
        JPanel centerPane = new JPanel();
        centerPane.add(hyperlinkPane);
        this.add(buttonOrCarouselPane, BorderLayout.NORTH);
        this.add(centerPane, BorderLayout.CENTER);
    }

    public void populate(SceneSwitchAttr sceneSwitchAttr) {
        buttonOrCarouselPane.populateBean(sceneSwitchAttr.getButtonOrCarouselInterval());
        // The editor map is set before the links are loaded, so existing links open against the
        // scene switch parameters.
        hyperlinkPane.setParaEditorMap(HyperlinkParaFactory.getHyperLinkEditorMap(SceneSwitchAttr.SCENE_SWITCH_PARA));
        hyperlinkPane.populateBean(sceneSwitchAttr.getNameJavaScriptGroup());
    }

    public void update(SceneSwitchAttr sceneSwitchAttr) {
        sceneSwitchAttr.setButtonOrCarouselInterval(buttonOrCarouselPane.updateBean());
        // Both values are replaced with what the panes return, not merged with the old ones.
        sceneSwitchAttr.setNameJavaScriptGroup(hyperlinkPane.updateBean());
    }

    @Override
    protected String title4PopupWindow() {
        return InterProviderFactory.getProvider().getLocText("Fine-Plugin_Scene_Switch");
    }
}
