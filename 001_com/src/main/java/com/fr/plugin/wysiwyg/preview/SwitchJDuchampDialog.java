/*
 * Provides a borderless dialog on a parent frame that can be moved and resized to cover a given
 * screen area.
 */
package com.fr.plugin.wysiwyg.preview;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

import javax.swing.JDialog;

public class SwitchJDuchampDialog extends JDialog {

    /**
     * 无边框
     *
     * @param parent 父窗口
     */
    public SwitchJDuchampDialog(Frame parent) {
        super(parent);
        setUndecorated(true);
    }

    /**
     * 重设位置和尺寸
     *
     * @param dimension 尺寸
     * @param point     位置
     */
    public void resetSizeAndPosition(Dimension dimension, Point point){
        // The size and position are copied, so later changes to the caller's Dimension or Point do
        // not move the dialog.
        setSize(new Dimension(dimension));
        setLocation(new Point(point.x, point.y));
    }
}
