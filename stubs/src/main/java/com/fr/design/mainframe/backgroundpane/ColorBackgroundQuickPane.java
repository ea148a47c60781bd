/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.backgroundpane;

import com.fr.base.background.ColorBackground;
import com.fr.general.Background;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import java.awt.BorderLayout;
import java.awt.Color;

/** A colour background: a button showing the colour; clicking it picks another. */
public class ColorBackgroundQuickPane extends BackgroundQuickPane {

    private final JButton colorButton = new JButton(" ");
    private Color color = Color.WHITE;

    public ColorBackgroundQuickPane() {
        setLayout(new BorderLayout());
        add(colorButton, BorderLayout.CENTER);
        colorButton.addActionListener(e -> {
            Color chosen = JColorChooser.showDialog(this, null, color);
            if (chosen != null) {
                populateColor(chosen);
            }
        });
        populateColor(color);
    }

    public void populateColor(Color color) {
        this.color = color;
        colorButton.setBackground(color);
    }

    public Color updateColor() {
        return color;
    }

    @Override
    public boolean accept(Background background) {
        return background instanceof ColorBackground;
    }

    @Override
    public void populateBean(Background ob) {
        if (ob instanceof ColorBackground) {
            populateColor(((ColorBackground) ob).getColor());
        }
    }

    @Override
    public Background updateBean() {
        return ColorBackground.getInstance(color);
    }

    @Override
    protected String title4PopupWindow() {
        return com.fr.design.i18n.Toolkit.i18nText("Fine-Design_Chart_Color");
    }
}
