/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.designer.component.background;

import com.fr.base.background.GradientBackground;
import com.fr.design.mainframe.backgroundpane.BackgroundQuickPane;
import com.fr.general.Background;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import java.awt.Color;
import java.awt.GridLayout;

/** A gradient background: start and end colour buttons and the direction. */
public class VanChartGradientPane extends BackgroundQuickPane {

    private final JButton start = new JButton(" ");
    private final JButton end = new JButton(" ");
    private final JComboBox<String> direction = new JComboBox<String>(new String[]{"horizontal", "vertical"});

    public VanChartGradientPane() {
        setLayout(new GridLayout(1, 3, 4, 0));
        add(start);
        add(end);
        add(direction);
        start.setBackground(Color.WHITE);
        end.setBackground(Color.BLACK);
        start.addActionListener(e -> choose(start));
        end.addActionListener(e -> choose(end));
    }

    private void choose(JButton button) {
        Color chosen = JColorChooser.showDialog(this, null, button.getBackground());
        if (chosen != null) {
            button.setBackground(chosen);
        }
    }

    @Override
    public boolean accept(Background background) {
        return background instanceof GradientBackground;
    }

    @Override
    public void populateBean(Background ob) {
        if (ob instanceof GradientBackground) {
            GradientBackground gradient = (GradientBackground) ob;
            start.setBackground(gradient.getStartColor());
            end.setBackground(gradient.getEndColor());
            direction.setSelectedIndex(gradient.getDirection() == 0 ? 0 : 1);
        }
    }

    @Override
    public Background updateBean() {
        return new GradientBackground(start.getBackground(), end.getBackground(), direction.getSelectedIndex());
    }

    @Override
    protected String title4PopupWindow() {
        return com.fr.design.i18n.Toolkit.i18nText("Fine-Design_Chart_Gradient_Color");
    }
}
