/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.style.background.gradient;

import com.fr.design.event.UIObserver;
import com.fr.design.event.UIObserverListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

/** A gradient from a start colour to an end colour, each set by clicking its point button. */
public class FixedGradientBar extends JPanel implements UIObserver {

    private final ColorPointButton p1 = new ColorPointButton(Color.WHITE);
    private final ColorPointButton p2 = new ColorPointButton(Color.BLACK);
    private UIObserverListener listener;

    public FixedGradientBar() {
        this(4, 150);
    }

    public FixedGradientBar(int gap, int width) {
        setLayout(new BorderLayout(gap, 0));
        JPanel bar = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                ((Graphics2D) g).setPaint(new GradientPaint(0, 0, p1.getColorInner(), getWidth(), 0, p2.getColorInner()));
                g.fillRect(0, 0, getWidth(), getHeight());
            }
        };
        add(p1, BorderLayout.WEST);
        add(bar, BorderLayout.CENTER);
        add(p2, BorderLayout.EAST);
        setPreferredSize(new Dimension(width, 20));
    }

    public ColorPointButton getSelectColorPointBtnP1() {
        return p1;
    }

    public ColorPointButton getSelectColorPointBtnP2() {
        return p2;
    }

    @Override
    public void registerChangeListener(UIObserverListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldResponseChangeListener() {
        return true;
    }

    /** One end of the bar; a click chooses its colour. */
    public class ColorPointButton extends JButton {

        private Color colorInner;

        ColorPointButton(Color color) {
            super(" ");
            setColorInner(color);
            addActionListener(e -> {
                Color chosen = JColorChooser.showDialog(FixedGradientBar.this, null, colorInner);
                if (chosen != null) {
                    setColorInner(chosen);
                    if (listener != null) {
                        listener.doChange();
                    }
                }
            });
        }

        public Color getColorInner() {
            return colorInner;
        }

        public void setColorInner(Color colorInner) {
            this.colorInner = colorInner;
            setBackground(colorInner);
            FixedGradientBar.this.repaint();
        }
    }
}
