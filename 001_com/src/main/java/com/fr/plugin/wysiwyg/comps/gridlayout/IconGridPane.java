/*
 * Shows a grid of clickable tiles, each an icon or a text label paired with a value of type T, and
 * maps the pressed tile back to its value. The constructor builds one ImageButton per path and
 * value pair, marks the first as pressed and hands every tile the full tile array through
 * setDemoGroup. populate presses tiles from a value and update reads the pressed tile's value
 * back; both rely on tile i matching values[i]. Subclasses change columns, gaps, tile size, text
 * or icon mode and radio-dot mode through the protected hooks. The constructor calls these hooks,
 * so an override runs before the subclass's own field initialisers.
 */
package com.fr.plugin.wysiwyg.comps.gridlayout;

import com.fr.base.svg.IconUtils;
import com.fr.design.chart.series.PlotStyle.ChartSelectDemoPane;
import com.fr.design.constants.UIConstants;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.layout.FRGUIPaneFactory;
import com.fr.general.ComparatorUtils;
import com.fr.plugin.chart.gauge.glyph.GaugeGlyphHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

/**
 * @Description:支持自定义展示的面板
 */
public class IconGridPane<T> extends JPanel {
    private static final int ONE_LINE_NUMBER = 4;
    /**
     * Default preferred tile size, 77 by 43 pixels, returned by iconDimension.
     */
    private static final Dimension IMAGE_ICON_DIMENSION = new Dimension(77, 43);
    /**
     * Kept in the same order as values, so index i here pairs with values[i].
     */
    private List<ImageButton> imagePaneList = new ArrayList<>();
    /**
     * Holds the caller's array itself, as passed to the constructor.
     */
    private T[] values;

    public IconGridPane(@NotNull String[] imagePaths, @NotNull T[] values) {
        this.values = values;
        JPanel contentPane = FRGUIPaneFactory.createNColumnGridInnerContainer_Pane(oneLineNumber(), hGap(), vGap());
        // Entries beyond the shorter array are ignored; for example 5 paths and 3 values give 3
        // tiles.
        int len = Math.min(imagePaths.length, values.length);
        for (int i = 0; i < len; i++) {
            // When image() is true the path is read as an icon resource; otherwise the string
            // itself becomes the label text.
            ImageButton imagePane = image() ? new ImageButton(IconUtils.readIcon(imagePaths[i]), hasRadio()) : new ImageButton(imagePaths[i], hasRadio());
            imagePane.setPreferredSize(iconDimension());
            // Only the first tile starts pressed, so update returns values[0] until another tile
            // is chosen.
            imagePane.isPressing = (i == 0);
            imagePane.checkBorder();
            imagePane.changeLabelColor(imagePane.isPressing);
            imagePaneList.add(imagePane);
            contentPane.add(imagePane);
        }
        // The group is handed out only after the loop, so each tile receives the complete set of
        // tiles.
        for (ImageButton imagePane : imagePaneList) {
            imagePane.setDemoGroup(imagePaneList.toArray(new ImageButton[0]));
        }

        // A left FlowLayout with no gaps keeps the grid at its preferred size instead of
        // stretching it across the panel.
        this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        this.add(contentPane);
    }

    //祖先节点期望的水平间隔
    protected int hGap() {
        return 0;
    }

    //祖先节点期望的垂直间隔
    protected int vGap() {
        return 8;
    }

    //是否在底部显示单选圆点
    protected boolean hasRadio() {
        return false;
    }

    //设定为一行放置几个
    protected int oneLineNumber() {
        return ONE_LINE_NUMBER;
    }

    //设定一个Icon的大小
    protected Dimension iconDimension() {
        return IMAGE_ICON_DIMENSION;
    }

    //是否为带图标类型
    protected boolean image() {
        return true;
    }

    /**
     * 传递当前选中的值,重新显示
     *
     * @param t
     */
    public void populate(T t) {
        // A value not found in values leaves the current selection as it is.
        if (!Arrays.asList(this.values).contains(t)) {
            return;
        }
        int len = imagePaneList.size();
        for (int i = 0; i < len; i++) {
            // Every tile whose value equals t is marked pressed, so duplicate values press several
            // tiles together.
            imagePaneList.get(i).isPressing = ComparatorUtils.equals(t, values[i]);
            imagePaneList.get(i).checkBorder();
        }
    }

    /**
     * Returns the value of the first pressed tile in list order. With none pressed it falls back
     * to values[0], which throws for an empty array.
     */
    public T update() {
        int len = imagePaneList.size();
        for (int i = 0; i < len; i++) {
            if (imagePaneList.get(i).isPressing) {
                return values[i];
            }
        }
        return values[0];
    }


    /**
     * One selectable tile that reads the inherited isPressing and isRollOver flags. It shows its
     * state either as a border with a coloured label or as a radio dot drawn under the label.
     */
    private static class ImageButton extends ChartSelectDemoPane {
        private static final Color ENTER_COLOR = new Color(216, 242, 253);
        private static final Color SELECTED_LABEL_COLOR = new Color(43, 56, 255);
        private static final Color NO_SELECTED_LABEL_COLOR = new Color(0, 0, 0);
        private static final Color INNER_BORDER_COLOR = SELECTED_LABEL_COLOR;
        /**
         * The same blue as the selected label at alpha 51, used as a faint outer halo.
         */
        private static final Color OUTER_BORDER_COLOR = new Color(43, 56, 255, 51);
        /**
         * Radius of the radio dot in pixels; the strip reserved for it is 2 * RADIUS = 16 pixels
         * high.
         */
        private static final int RADIUS = 8;
        private boolean hasRadio;
        private UILabel label;

        public ImageButton(String text, boolean hasRadio) {
            this(new UILabel(text), hasRadio);
        }

        public ImageButton(Icon icon, boolean hasRadio) {
            this(new UILabel(icon), hasRadio);
        }

        public ImageButton(UILabel label, boolean hasRadio) {
            this.hasRadio = hasRadio;
            this.label = label;
            this.setLayout(new BorderLayout());
            this.add(label, "Center");
            if (this.hasRadio) {
                JPanel radioPanel = new JPanel() {
                    public Dimension getPreferredSize() {
                        // Only the height is fixed, at 16 pixels, so the strip keeps its default
                        // width and leaves room for the dot under the label.
                        return new Dimension((int) super.getPreferredSize().getWidth(), RADIUS * 2);
                    }
                };
                this.add(radioPanel, "South");
            }
            label.setVerticalAlignment(SwingConstants.CENTER);
            label.setHorizontalAlignment(SwingConstants.CENTER);
            // The tile registers itself as its own mouse listener, using the listener methods of
            // ChartSelectDemoPane.
            this.addMouseListener(this);
            this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, UIConstants.SELECT_TAB));
            this.setBackground(UIConstants.TOOLBARUI_BACKGROUND);

        }

        public void changeLabelColor(boolean selected) {
            label.setForeground(selected ? SELECTED_LABEL_COLOR : NO_SELECTED_LABEL_COLOR);
        }

        public void changeCursor(boolean hover) {
            this.setCursor(hover ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : Cursor.getDefaultCursor());
        }

        public void checkBorder() {

            // In radio mode the state is shown only by paint, so border, label colour and cursor
            // are left unchanged here.
            if (hasRadio) {
                return;
            }

            if (!isPressing) {
                this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, UIConstants.SELECT_TAB));
            } else {
                // A pressed tile gets a 2-pixel translucent ring outside a 2-pixel solid ring, 4
                // pixels in all.
                this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, OUTER_BORDER_COLOR),
                        BorderFactory.createMatteBorder(2, 2, 2, 2, INNER_BORDER_COLOR)));

            }
            changeLabelColor(isPressing);

            changeCursor(isRollOver);
        }

        @Override
        public void paint(Graphics g) {
            super.paint(g);
            if (hasRadio) {
                // The dot is centred horizontally and RADIUS above the bottom, the middle of the
                // 16-pixel strip. Integer division truncates, so a width of 77 gives x = 38.
                Point2D centerPoint = new Point2D.Double(getWidth() / 2, getHeight() - RADIUS);
                // Idle tiles get a faint grey ring and hovered tiles a light blue ring. Pressed
                // tiles get a blue ring plus a filled dot of radius 4.
                if (!isRollOver && !isPressing) {
                    drawCircleStroke((Graphics2D) g, centerPoint, RADIUS, new Color(0f, 0f, 0f, 0.15f));
                } else if (isRollOver && !isPressing) {
                    drawCircleStroke((Graphics2D) g, centerPoint, RADIUS, ENTER_COLOR);
                } else {
                    drawCircleStroke((Graphics2D) g, centerPoint, RADIUS, UIConstants.FLESH_BLUE);
                    drawCircle((Graphics2D) g, centerPoint, RADIUS / 2.0, UIConstants.FLESH_BLUE);
                }
                // The 2-pixel frame around the area above the strip has no colour of its own. It
                // uses the colour last set by the circle helpers, so it follows the dot's state.
                drawRect(g, 0, 0, getWidth(), getHeight() - RADIUS * 2, 2);

            }

        }

        /**
         * Fills four strips, each borderW thick, along the top, left, bottom and right edges
         * inside the given box.
         */
        private static void drawRect(Graphics g, int x, int y, int width, int height, int borderW) {
            g.fillRect(x, y, width, borderW);
            g.fillRect(x, y, borderW, height);
            g.fillRect(x, y + height - borderW, width, borderW);
            g.fillRect(x + width - borderW, y, borderW, height);
        }

        /**
         * 绘图：画实心圆
         *
         * @param g2d             画笔器
         * @param centerPoint     中心点
         * @param radius          半径
         * @param backgroundColor 圆形的填充颜色
         */
        private static void drawCircle(Graphics2D g2d, Point2D centerPoint, double radius, Color backgroundColor) {
            // A radius of zero or less draws nothing.
            if (radius <= 0) {
                return;
            }
            g2d.setColor(backgroundColor);
            Arc2D arc2D = new Arc2D.Double(centerPoint.getX() - radius,
                    centerPoint.getY() - radius,
                    2 * radius,
                    2 * radius,
                    0,
                    360,
                    Arc2D.PIE);
            g2d.fill(arc2D);

        }

        /**
         * 绘图：画空心圆
         *
         * @param g2d         画笔器
         * @param centerPoint 中心点
         * @param radius      半径
         * @param borderColor 圆形的边框颜色
         */
        private static void drawCircleStroke(Graphics2D g2d, Point2D centerPoint, double radius, Color borderColor) {
            // The path is built from radius - 1 and radius, so a radius of 1 or less is skipped;
            // RADIUS 8 passes 7 and 8.
            if (radius <= 1) {
                return;
            }
            g2d.setColor(borderColor);
            GeneralPath arcPath = GaugeGlyphHelper.getArcPath(centerPoint, radius - 1, radius);
            g2d.fill(arcPath);
        }
    }
}
