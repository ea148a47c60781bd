/*
 * Edits an axis label's content by switching between a common number-format card and a custom HTML
 * card. The button group maps the common tab to false and the custom tab to true, so populate
 * picks the card from isCustomHtml and update saves the selected tab. Both cards are loaded and
 * saved on every call, whichever card is showing, so switching tabs keeps both settings. Changes
 * in the HTML card go to the listener set through registerChangeListener.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.label;

import com.fr.design.event.UIObserver;
import com.fr.design.event.UIObserverListener;
import com.fr.design.gui.style.FormatPane;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.chart.attr.label.AxisLabelContentAttr;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.UIButtonGroupPane;
import com.fr.van.chart.designer.component.VanChartHtmlLabelPane;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class AxisLabelContentPane extends JPanel implements UIObserver {

    private FormatPane formatPane;
    private VanChartHtmlLabelPane htmlLabelPane;
    private UIButtonGroupPane<Boolean> buttonGroupPane;

    private UIObserverListener uiObserverListener;

    public AxisLabelContentPane() {
        initComps();

    }

    private void initComps() {
        formatPane = createFormatPane();
        htmlLabelPane = createHtmlLabelPane();

        buttonGroupPane = new UIButtonGroupPane<Boolean>(new String[]{Toolkit.i18nText("Fine-Design_Chart_Common"), Toolkit.i18nText("Fine-Design_Chart_Custom")},
                new Boolean[]{false, true},
                new JPanel[] {formatPane, htmlLabelPane});

        this.setLayout(new BorderLayout());
        this.add(buttonGroupPane, BorderLayout.CENTER);
    }

    protected FormatPane createFormatPane() {
        return new FormatPane() {
            @Override
            protected Component[][] getComponent(JPanel fontPane, JPanel centerPane, JPanel typePane) {
                // Only the type and center parts of the format pane are laid out. The font pane is
                // left out and the type pane's border is removed.
                typePane.setBorder(BorderFactory.createEmptyBorder());
                return new Component[][]{
                        new Component[]{typePane, null},
                        new Component[] {centerPane, null},
                };
            }
        };
    }

    protected VanChartHtmlLabelPane createHtmlLabelPane() {
        return new VanChartHtmlLabelPane() {
            @Override
            protected void fireJSChange() {
                // registerChangeListener must have been called before the HTML pane fires a
                // change, because the listener field starts out null.
                uiObserverListener.doChange();
            }
        };
    }

    /**
     * 更新界面
     * @param labelContentAttr  内容属性
     */
    public void populate(AxisLabelContentAttr labelContentAttr) {
        buttonGroupPane.populate(labelContentAttr.isCustomHtml());
        formatPane.populateBean(labelContentAttr.getFormat());
        htmlLabelPane.populate(labelContentAttr.getHtmlLabel());
    }

    public void update(AxisLabelContentAttr labelContentAttr) {
        labelContentAttr.setCustomHtml(buttonGroupPane.update());
        labelContentAttr.setFormat(formatPane.update());
        // The HTML label is updated in place on the object the attribute already holds, not
        // replaced.
        htmlLabelPane.update(labelContentAttr.getHtmlLabel());
    }

    @Override
    public void registerChangeListener(UIObserverListener listener) {
        this.uiObserverListener = listener;
    }

    @Override
    public boolean shouldResponseChangeListener() {
        return true;
    }
}
