/*
 * Draws translucent overlays on the designer's main frame over the north and west regions, so
 * those areas look dimmed and catch mouse clicks. Masks nest: each open pushes one north and one
 * west component onto parallel stacks and adds them on top of the frame's layered pane, and each
 * close removes the newest pair. If the chart editing dialog is visible when a mask opens, it is
 * hidden, and it is shown again once close empties the stacks. Mask bounds are taken from the
 * frame and the screen when the mask opens, except the north height, which is fixed once when the
 * class loads.
 */
package com.fr.plugin.wysiwyg;

import com.fr.design.DesignerEnvManager;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.NorthRegionContainerPane;
import com.fr.design.mainframe.WestRegionContainerPane;
import com.fr.plugin.wysiwyg.chart.ChartEditDialog;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Stack;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;

import org.jetbrains.annotations.Nullable;

public class MaskUtils {
    /**
     * Read once at class load, so the designer frame must already exist before this class is first
     * used.
     */
    private static final JFrame mainFrame = DesignerContext.getDesignerFrame();

    /**
     * Parallel stacks: open and close each push or pop one entry on both, so the two stacks keep
     * the same size.
     */
    private static final Stack<MaskComponent> northMaskStack = new Stack<>();
    private static final Stack<MaskComponent> westMaskStack = new Stack<>();

    /**
     * 记录蒙层启用前 是否有图表编辑弹窗存在，以便可以在关闭最后一个蒙层时，在其原始位置打开图表编辑弹窗
     *
     */
    private static boolean chartDialogIsShowingBeforeOpenMask = false;

    public static void setChartDialogIsShowingBeforeOpenMask(boolean chartDialogIsShowingBeforeOpenMask) {
        MaskUtils.chartDialogIsShowingBeforeOpenMask = chartDialogIsShowingBeforeOpenMask;
    }

    /**
     * 北侧蒙层的高度，覆盖北边区域
     *
     */
    private static int NORTH_MASK_COMPONENT_HEIGHT = 0;

    static {
        // Computed only once. For example, a north pane 60 px high gives 64, or 88 in debug mode.
        // Later changes to the pane's height are not picked up.
        NORTH_MASK_COMPONENT_HEIGHT += NorthRegionContainerPane.getInstance().getHeight();
        NORTH_MASK_COMPONENT_HEIGHT += 4;
        // debug模式下, 还需要添加24像素
        if (DesignerEnvManager.getEnvManager().isOpenDebug()) {
            NORTH_MASK_COMPONENT_HEIGHT += 24;
        }
    }

    /**
     * Component that paints a colour over its bounds and runs an optional action when clicked.
     */
    private static class MaskComponent extends JComponent {
        private Rectangle scope;
        /**
         * 蒙层的背景颜色
         *
         */
        private Color color = new Color(0, 0, 0, 115);
        /**
         * 点击蒙层带来的响应事件
         *
         */
        private Runnable clickEvent;

        /**
         * A null argument keeps the current value, which is why open(null, null) uses the default
         * colour and sets no click action. The method returns this so calls can be chained.
         */
        public MaskComponent color(Color color) {
            if (color != null) {
                this.color = color;
            }
            return this;
        }

        public MaskComponent clickEvent(Runnable clickEvent) {
            if (clickEvent != null) {
                this.clickEvent = clickEvent;
            }
            return this;
        }

        public MaskComponent(Rectangle scope) {
            this.setBounds(scope);
            this.setOpaque(false);
            this.scope = scope;

            // Because a mouse listener is registered, Swing sends clicks in this area to the mask
            // instead of to the components underneath it, even when there is no click action.
            this.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent ignore) {
                    if (clickEvent != null) {
                        clickEvent.run();
                    }
                }

                @Override
                public void mousePressed(MouseEvent ignore) {
                }
            });
        }

        /**
         * The default colour has alpha 115 out of 255, roughly 45% opaque. scope equals the bounds
         * set in the constructor.
         */
        @Override
        public void paint(Graphics g) {
            g.setColor(color);
            g.fillRect(0, 0, scope.width, scope.height);
        }
    }

    /**
     * 以默认颜色、无点击事件打开蒙层，蒙层覆盖北边区域和西边区域
     */
    public static void open() {
        open(null, null);
    }

    public static void open(@Nullable Color color, @Nullable Runnable clickEvent) {
        // The dialog is hidden first so it does not stay above the new mask. The flag records that
        // close should show it again.
        if (ChartEditDialog.getInstance().isShowing()) {
            chartDialogIsShowingBeforeOpenMask = true;
            ChartEditDialog.getInstance().hiddenImmediately();
        }
        northMaskStack.push(refreshNorthMaskComponent().color(color).clickEvent(clickEvent));
        westMaskStack.push(refreshWestMaskComponent().color(color).clickEvent(clickEvent));
        // DRAG_LAYER is above the modal and popup layers, and index 0 is the front of that layer,
        // so each new mask is drawn over earlier ones.
        mainFrame.getLayeredPane().add(northMaskStack.peek(), JLayeredPane.DRAG_LAYER, 0);
        mainFrame.getLayeredPane().add(westMaskStack.peek(), JLayeredPane.DRAG_LAYER, 0);
        mainFrame.getLayeredPane().repaint();
    }

    /**
     * Calling close with no mask open does nothing. The chart dialog is shown again only when this
     * call removes the last mask.
     */
    public static void close() {
        if (!northMaskStack.isEmpty()) {
            mainFrame.getLayeredPane().remove(northMaskStack.pop());
            mainFrame.getLayeredPane().repaint();
        }
        if (!westMaskStack.isEmpty()) {
            mainFrame.getLayeredPane().remove(westMaskStack.pop());
            mainFrame.getLayeredPane().repaint();
        }
        if (northMaskStack.isEmpty() && chartDialogIsShowingBeforeOpenMask) {
            ChartEditDialog.getInstance().showImmediately();
            chartDialogIsShowingBeforeOpenMask = false;
        }
    }

    /**
     * Empties both stacks without showing the chart dialog or clearing the flag.
     */
    public static void closeAll() {
        while (!northMaskStack.isEmpty()) {
            mainFrame.getLayeredPane().remove(northMaskStack.pop());
            mainFrame.getLayeredPane().repaint();
        }
        while (!westMaskStack.isEmpty()) {
            mainFrame.getLayeredPane().remove(westMaskStack.pop());
            mainFrame.getLayeredPane().repaint();
        }
    }

    /**
     * The mask starts just below the north mask and is as wide as the west container. Its height
     * is the full screen height, so it reaches the bottom however tall the frame is. For example,
     * with a north height of 64, it starts 64 px below the top of the layered pane.
     */
    private static MaskComponent refreshWestMaskComponent() {
        Rectangle scope = new Rectangle(mainFrame.getLayeredPane().getX(),
                mainFrame.getLayeredPane().getY() + NORTH_MASK_COMPONENT_HEIGHT,
                WestRegionContainerPane.getInstance().getContainerWidth(),
                (int) mainFrame.getGraphicsConfiguration().getBounds().getHeight());
        return new MaskComponent(scope);
    }

    /**
     * Spans the full screen width so the whole north region is covered at any frame width.
     */
    private static MaskComponent refreshNorthMaskComponent() {
        Rectangle scope = new Rectangle(mainFrame.getLayeredPane().getX(),
                mainFrame.getLayeredPane().getY(),
                (int) mainFrame.getGraphicsConfiguration().getBounds().getWidth(),
                NORTH_MASK_COMPONENT_HEIGHT);
        return new MaskComponent(scope);
    }
}
