/*
 * A Swing panel that edits a VanChartHtmlLabel: a wrapping script area fills the centre, and below
 * it sit an HTML check box and an optional width/height grid. The constructor runs initComps,
 * which calls the overridable createSizePane. When that returns null, the width and height fields
 * stay null, and populate and update then skip the size. populate copies the label into the
 * controls, update writes the controls back into the same label, and both return at once on a null
 * label.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.label;

import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.chart.base.VanChartHtmlLabel;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * 标签-自定义面板: the formatter script of a custom label, whether it is drawn as HTML, and the
 * label width and height.
 */
public class HTMLLabelPane extends JPanel {

    /**
     * Preferred height of the script area in text rows.
     */
    private static final int TEXT_ROWS = 6;

    private JTextArea customText;
    private JCheckBox useHtml;
    private JTextField width;
    private JTextField height;

    public HTMLLabelPane() {
        initComps();
    }

    protected void initComps() {
        // Zero columns leaves the width to the BorderLayout. Line wrap keeps long scripts inside
        // the visible width instead of scrolling sideways.
        customText = new JTextArea(TEXT_ROWS, 0);
        customText.setLineWrap(true);
        useHtml = new JCheckBox(Toolkit.i18nText("Fine-Design_Chart_Use_HTML"));
        // The 4-pixel vertical gap separates the script area from the south panel.
        this.setLayout(new BorderLayout(0, 4));
        this.add(new JScrollPane(customText), BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout());
        south.add(useHtml, BorderLayout.NORTH);
        JPanel sizePane = createSizePane();
        // A subclass returning null gets only the check box under the script area.
        if (sizePane != null) {
            south.add(sizePane, BorderLayout.CENTER);
        }
        this.add(south, BorderLayout.SOUTH);
    }

    /**
     * The width and height fields; subclasses without them return null.
     */
    protected JPanel createSizePane() {
        // The fields are created here rather than in initComps, so a subclass that overrides this
        // method leaves both null, which populate and update test for.
        width = new JTextField();
        height = new JTextField();
        // Two rows by two columns, filled row by row: width label and field, then height label and
        // field, with 4-pixel gaps.
        JPanel sizePane = new JPanel(new GridLayout(2, 2, 4, 4));
        sizePane.add(new UILabel(Toolkit.i18nText("Fine-Design_Chart_Width")));
        sizePane.add(width);
        sizePane.add(new UILabel(Toolkit.i18nText("Fine-Design_Chart_Height")));
        sizePane.add(height);
        return sizePane;
    }

    /**
     * Replaces the script text, e.g. with the text built from the common label items.
     */
    public void setCustomFormatterText(String text) {
        customText.setText(text);
    }

    public void populate(VanChartHtmlLabel htmlLabel) {
        if (htmlLabel == null) {
            return;
        }
        customText.setText(htmlLabel.getCustomText());
        useHtml.setSelected(htmlLabel.isUseHtml());
        // Only width is tested, because height is created alongside it in createSizePane and is
        // set whenever width is.
        if (width != null) {
            width.setText(htmlLabel.getWidth());
            height.setText(htmlLabel.getHeight());
        }
    }

    public void update(VanChartHtmlLabel htmlLabel) {
        if (htmlLabel == null) {
            return;
        }
        // The texts are stored exactly as typed; width and height are passed on as strings without
        // any parsing.
        htmlLabel.setCustomText(customText.getText());
        htmlLabel.setUseHtml(useHtml.isSelected());
        if (width != null) {
            htmlLabel.setWidth(width.getText());
            htmlLabel.setHeight(height.getText());
        }
    }
}
