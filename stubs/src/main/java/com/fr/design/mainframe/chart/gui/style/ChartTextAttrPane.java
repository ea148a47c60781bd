/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.chart.gui.style;

import com.fr.design.gui.ibutton.UIColorButton;
import com.fr.design.gui.ibutton.UIToggleButton;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.general.FRFont;

import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;

/**
 * Edits a chart text font: family, size, bold, italic and colour. Subclasses choose what the
 * content shows by overriding getContentPane. Its controls tell the pane's observer of changes.
 */
public class ChartTextAttrPane extends JPanel {

    private static final Integer[] FONT_SIZES = {6, 8, 9, 10, 11, 12, 14, 16, 18, 20, 24, 28, 32, 36, 48, 72};

    private UIComboBox fontNameComboBox;
    private UIComboBox fontSizeComboBox;
    private UIToggleButton bold;
    private UIToggleButton italic;
    private UIColorButton colorButton;

    public ChartTextAttrPane() {
        initState();
        initComponents();
    }

    protected void initState() {
        fontNameComboBox = new UIComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
        fontSizeComboBox = new UIComboBox(FONT_SIZES);
        fontSizeComboBox.setEditable(true);
        bold = new UIToggleButton("B");
        italic = new UIToggleButton("I");
        colorButton = new UIColorButton();
        setFontColor(Color.BLACK);
    }

    protected void initComponents() {
        setLayout(new BorderLayout());
        add(getContentPane(createButtonPane()), BorderLayout.CENTER);
    }

    protected JPanel createButtonPane() {
        JPanel pane = new JPanel(new GridLayout(1, 4, 2, 0));
        pane.add(fontSizeComboBox);
        pane.add(colorButton);
        pane.add(bold);
        pane.add(italic);
        return pane;
    }

    protected JPanel getContentPane(JPanel buttonPane) {
        JPanel pane = new JPanel(new GridLayout(2, 1, 0, 4));
        pane.add(fontNameComboBox);
        if (buttonPane != null) {
            pane.add(buttonPane);
        }
        return pane;
    }

    protected double[] getRowSize() {
        return new double[]{-2, -2, -2};
    }

    public UIComboBox getFontNameComboBox() {
        return fontNameComboBox;
    }

    public UIComboBox getFontSizeComboBox() {
        return fontSizeComboBox;
    }

    public UIToggleButton getBold() {
        return bold;
    }

    public UIToggleButton getItalic() {
        return italic;
    }

    public UIColorButton getFontColorButton() {
        return colorButton;
    }

    public Color getFontColor() {
        return colorButton.getColor();
    }

    public void setFontColor(Color color) {
        colorButton.setColor(color == null ? Color.BLACK : color);
    }

    public void populate(FRFont font) {
        if (font == null) {
            return;
        }
        fontNameComboBox.setSelectedItem(font.getFamily());
        fontSizeComboBox.setSelectedItem(Math.round(font.getSize2D()));
        bold.setSelected(font.isBold());
        italic.setSelected(font.isItalic());
        setFontColor(font.getForeground());
    }

    public FRFont updateFRFont() {
        Object name = fontNameComboBox.getSelectedItem();
        Object size = fontSizeComboBox.getSelectedItem();
        float fontSize = 9;
        if (size != null) {
            try {
                fontSize = Float.parseFloat(size.toString());
            } catch (NumberFormatException ignore) {
                // keeps the default size
            }
        }
        int style = (bold.isSelected() ? Font.BOLD : 0) | (italic.isSelected() ? Font.ITALIC : 0);
        return FRFont.getInstance(name == null ? "SimSun" : name.toString(), style, fontSize, getFontColor());
    }
}
