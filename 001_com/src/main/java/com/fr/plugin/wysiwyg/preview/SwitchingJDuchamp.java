/*
 * Keeps one lazily created borderless dialog. start lays it over a component's on-screen bounds
 * and shows it; complete hides it.
 */
package com.fr.plugin.wysiwyg.preview;

import com.fr.design.mainframe.DesignerContext;

import java.awt.Component;

public class SwitchingJDuchamp {

    // 单例对象
    private volatile static SwitchingJDuchamp THIS;

    // 切换时覆盖在组件上的无边框窗口
    private SwitchJDuchampDialog dialog;

    /**
     * @return 单例对象获取
     */
    public static SwitchingJDuchamp getInstance() {
        if (THIS == null) {
            synchronized (SwitchingJDuchamp.class) {
                if (THIS == null) {
                    THIS = new SwitchingJDuchamp();
                }
            }
        }
        return THIS;
    }

    /**
     * 构造函数
     */
    private SwitchingJDuchamp() {
    }

    public void complete() {
        if (dialog != null) {
            dialog.setVisible(false);
        }
    }

    /**
     * This assumes the dialog already exists. Only start calls it, and start creates the dialog
     * first.
     */
    private boolean canVisible() {
        return !dialog.isVisible();
    }

    /**
     * The component must be showing on screen for getLocationOnScreen to work. If the dialog is
     * already visible, repeated calls leave its position unchanged.
     */
    public void start(Component component) {
        if (dialog == null) {
            // 初始化背景
            this.dialog = new SwitchJDuchampDialog(DesignerContext.getDesignerFrame());
        }
        // 更新并显示
        if (canVisible()) {
            this.dialog.resetSizeAndPosition(component.getSize(), component.getLocationOnScreen());
            this.dialog.setVisible(true);
        }
    }

}
