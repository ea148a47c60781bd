/*
 * Small Swing helper for big-screen designer panels.
 */
package com.fr.plugin.wysiwyg.chart.designer;

import com.fr.design.gui.ilable.UILabel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * 大屏的一些界面工具
 */
public class BigScreenUIUtils {

    /**
     * The component fills the centre and the suffix label sits to the east, 10 pixels apart;
     * BorderLayout lets the component take the remaining width.
     */
    public static JPanel customSuffixComponentPane(Component component, String suffix) {
        JPanel componentWithUnit = new JPanel(new BorderLayout(10, 0));
        componentWithUnit.add(component, BorderLayout.CENTER);
        componentWithUnit.add(new UILabel(suffix), BorderLayout.EAST);
        return componentWithUnit;
    }
}
