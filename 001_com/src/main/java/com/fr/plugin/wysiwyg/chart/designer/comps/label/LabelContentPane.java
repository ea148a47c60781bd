/*
 * Edits label content through two cards, toggled by a button group mapped to false and true: a
 * common card that picks label items, and a custom card holding an HTML formatter. When the custom
 * card is showing and the common items have been edited, checkCardPane rebuilds the custom
 * formatter text from the common items using the names array. It then clears the dirty flag, so
 * the rebuild happens once per edit. populate loads both cards, and update and updateBean write
 * both back.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.label;

import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.extended.chart.HyperLinkPara;
import com.fr.plugin.wysiwyg.chart.attr.label.LabelContentAttr;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.UIButtonGroupPane;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * 标签-内容面板
 */
public class LabelContentPane extends JPanel {

    private LabelItemContentPane labelItemContentPane;
    private HTMLLabelPane htmlLabelPane;

    private UIButtonGroupPane<Boolean> buttonGroupPane;
    private String[] names = LabelContentAttr.Common_Label_Names;

    public LabelContentPane(HyperLinkPara[] paras) {
        initComps(paras);
    }

    public LabelContentPane(HyperLinkPara[] paras, String[] names) {
        initComps(paras);
        // Replaces the default names used when common items are turned into formatter text.
        this.names = names;
    }

    private void initComps(HyperLinkPara[] paras) {
        //常规
        labelItemContentPane = createLabelItemContentPane(paras);
        //自定义
        htmlLabelPane = createHtmlLabelPane();

        buttonGroupPane = new UIButtonGroupPane<Boolean>(new String[]{Toolkit.i18nText("Fine-Design_Chart_Common"), Toolkit.i18nText("Fine-Design_Chart_Custom")},
                new Boolean[]{false, true},
                new JPanel[] {createCommonPane(labelItemContentPane), htmlLabelPane}) {
            @Override
            protected void tabChanged() {
                super.tabChanged();
                // Each tab switch lets checkCardPane bring the custom text in line with edits made
                // on the common card.
                checkCardPane();
            }

            @Override
            protected Dimension centerPanePreferredSize(JPanel[] paneList) {
                // Width follows the common card and height follows the selected card. Switching
                // tabs therefore keeps the width steady while the height fits the visible card.
                return new Dimension((int) paneList[0].getPreferredSize().getWidth(),
                        (int) paneList[getSelectedIndex()].getPreferredSize().getHeight());
            }
        };

        this.setLayout(new BorderLayout());
        this.add(buttonGroupPane, BorderLayout.CENTER);
    }

    protected JPanel createCommonPane(LabelItemContentPane itemContentPane) {
        JPanel panel = new JPanel(new BorderLayout());
        UILabel label = new UILabel(Toolkit.i18nText("Fine-Design_Chart_Content"));
        panel.add(label, BorderLayout.WEST);
        panel.add(itemContentPane, BorderLayout.CENTER);
        return panel;
    }

    protected LabelItemContentPane createLabelItemContentPane(HyperLinkPara[] paras) {
        return new LabelItemContentPane(paras);
    }

    protected HTMLLabelPane createHtmlLabelPane() {
        return new HTMLLabelPane();
    }

    /**
     * 更新界面
     * @param labelContentAttr  内容面板
     */
    public void populate(LabelContentAttr labelContentAttr) {
        buttonGroupPane.populate(labelContentAttr.isCustomHtml());
        labelItemContentPane.populate(labelContentAttr.getLabelItems());
        htmlLabelPane.populate(labelContentAttr.getHtmlLabel());
        // When the loaded attribute uses the custom tab, clearing the dirty flag stops
        // checkCardPane from overwriting the loaded HTML with text built from the common items.
        if(buttonGroupPane.getSelectedIndex() == 1){
            labelItemContentPane.setDirty(false);
        }
        checkCardPane();
    }

    private void checkCardPane() {
        // 在自定义界面, 且常规界面发生了修改时, 更新自定义界面
        if(buttonGroupPane.getSelectedIndex() == 1 && labelItemContentPane.isDirty()){
            LabelContentAttr contentAttr = updateBean();
            htmlLabelPane.setCustomFormatterText(contentAttr.getFormatterTextFromCommon(names));
            labelItemContentPane.setDirty(false);
        }
    }

    public void update(LabelContentAttr labelContentAttr) {
        labelContentAttr.setCustomHtml(buttonGroupPane.update());
        labelContentAttr.setLabelItems(labelItemContentPane.update());
        htmlLabelPane.update(labelContentAttr.getHtmlLabel());
    }

    public LabelContentAttr updateBean() {
        // Builds a new attribute, so the current state of the pane can be read without changing
        // any object the caller holds.
        LabelContentAttr labelContentAttr = new LabelContentAttr();
        labelContentAttr.setCustomHtml(buttonGroupPane.update());
        labelContentAttr.setLabelItems(labelItemContentPane.update());
        htmlLabelPane.update(labelContentAttr.getHtmlLabel());
        return labelContentAttr;
    }

}
