/*
 * Shows a grid of image buttons, one per path and value pair, and acts as a single-choice selector
 * that returns the value tied to the pressed button. The constructor pairs paths and values by
 * index, builds the buttons and hands each one the whole group. populate and update then use that
 * same index to map between a value and the pressed flags. checkBorder sets each button's border
 * from its roll-over and pressed flags.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.image;

import com.fr.design.chart.series.PlotStyle.ChartSelectDemoPane;
import com.fr.design.constants.UIConstants;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.layout.FRGUIPaneFactory;
import com.fr.general.ComparatorUtils;
import com.fr.general.IOUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class ImageGroupPane<T> extends JPanel {

    /**
     * Column count of the grid. With 4, six images lay out as a row of four and a row of two.
     */
    private static final int ONE_LINE_NUMBER = 4;

    public static final Dimension WIDE_SCREEN_DIMENSION = new Dimension(77,22);
    private static final Dimension IMAGE_ICON_DIMENSION = new Dimension(77, 43);

    private T[] values;
    private List<ImageButton> imagePaneList = new ArrayList<ImageButton>();

    public ImageGroupPane(@NotNull String[] imagePaths, @NotNull T[] values) {
        this.values = values;
        // 内容面板, 分列显示
        JPanel contentPane = FRGUIPaneFactory.createNColumnGridInnerContainer_S_Pane(oneLineNumber());
        // Paths or values beyond the shorter array are ignored, so index i of imagePaneList always
        // matches values[i].
        int len = Math.min(imagePaths.length, values.length);
        for (int i = 0; i < len; i ++) {
            ImageButton imagePane = new ImageButton(imagePaths[i]);
            imagePane.setPreferredSize(iconDimension());
            // The first button starts pressed, so update returns values[0] until another button is
            // chosen.
            imagePane.isPressing = i == 0;
            imagePane.checkBorder();
            imagePaneList.add(imagePane);
            contentPane.add(imagePane);
        }

        for (ImageButton imagePane : imagePaneList) {
            // The group array is built after the loop, so it holds every button.
            imagePane.setDemoGroup(imagePaneList.toArray(new ChartSelectDemoPane[0]));
        }

        this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        this.add(contentPane);
    }

    protected int oneLineNumber() {
        return ONE_LINE_NUMBER;
    }

    protected Dimension iconDimension() {
        return IMAGE_ICON_DIMENSION;
    }

    public void populate(T t) {
        // A value missing from the array leaves the current selection as it is. For values {A, B,
        // C}, populate(B) presses only the second button, while populate(D) changes nothing.
        if (!Arrays.asList(values).contains(t)) {
            return;
        }
        int len = imagePaneList.size();
        for (int i = 0; i < len; i ++) {
            imagePaneList.get(i).isPressing = ComparatorUtils.equals(t, values[i]);
            imagePaneList.get(i).checkBorder();
        }
    }

    public T update() {
        int len = imagePaneList.size();
        for (int i = 0; i < len; i ++) {
            if(imagePaneList.get(i).isPressing) {
                return values[i];
            }
        }
        // Falls back to the first value when no button is pressed.
        return values[0];
    }

    private static class ImageButton extends ChartSelectDemoPane {
        //浅蓝色
        private final static Color ENTER_COLOR = new Color(216, 242, 253);

        public ImageButton(String iconPath) {
            Icon icon = IOUtils.readIcon(iconPath);
            UILabel image = new UILabel(icon);
            this.setLayout(new BorderLayout());
            this.add(image, BorderLayout.CENTER);
            this.addMouseListener(this);
            this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, UIConstants.SELECT_TAB));
            this.setBackground(UIConstants.TOOLBARUI_BACKGROUND);
        }

        /**
         * With neither hover nor press the border has zero width. Hover alone gives a 2-pixel
         * light-blue frame, and pressed, hovered or not, gives a 2-pixel FLESH_BLUE frame.
         */
        public void checkBorder() {
            if (!isRollOver && !isPressing) {
                this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, UIConstants.SELECT_TAB));
            } else if(isRollOver && !isPressing) {
                this.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, ENTER_COLOR));
            } else {
                this.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, UIConstants.FLESH_BLUE));
            }
        }
    }

}
