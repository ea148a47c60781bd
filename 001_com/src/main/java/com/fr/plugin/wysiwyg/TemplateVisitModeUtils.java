/*
 * Keeps a per-thread onlyBackend flag and passes edit-mode queries and updates on to the
 * same-named class in the tpl package.
 */
package com.fr.plugin.wysiwyg;

import com.fr.third.alibaba.ttl.TransmittableThreadLocal;

/**
 * 用于判断模板的打开、访问模式
 * 1.编辑模式：设计器、module模块打开的个性化模板（个性化非编辑态内容因为需要预览，也可以编辑，所以默认同编辑模板处理）
 * 2.预览模式：服务器、module模式下预览和导出操作
 */
public class TemplateVisitModeUtils {
    /*
     * module模式下，因为需要按需创建FVS实例，所以在预览和导出流程中需要创建临时FVS无头浏览器
     * 由于此FVS无头浏览器本身不存在编辑数据、编辑后端逻辑的需求，所以此处对FVS无头浏览器的创建和销毁进行特殊处理
     */
    private static final ThreadLocal<Boolean> onlyBackend = TransmittableThreadLocal.withInitial(() -> false);

    /**
     * Reads false on a thread until onlyBackend() is called there.
     */
    public static boolean isOnlyBackend() {
        return onlyBackend.get();
    }

    /**
     * The flag stays true on this thread until removeOnlyBackend is called. Being a
     * TransmittableThreadLocal, its value can also be passed on to tasks it is transmitted to.
     */
    public static void onlyBackend() {
        onlyBackend.set(true);
    }

    /**
     * Removing the value makes later reads fall back to the initial false.
     */
    public static void removeOnlyBackend() {
        onlyBackend.remove();
    }


    /**
     * Each mode method from here on only forwards to the tpl-package implementation.
     */
    public static boolean isEditMode() {
        return com.fr.plugin.wysiwyg.tpl.TemplateVisitModeUtils.isEditMode();
    }

    public static boolean isEditMode4WebModule(String sessionId) {
        return com.fr.plugin.wysiwyg.tpl.TemplateVisitModeUtils.isEditMode4WebModule(sessionId);
    }

    public static void setEditMode4WebModule(boolean onEdit, String sessionId) {
        com.fr.plugin.wysiwyg.tpl.TemplateVisitModeUtils.setEditMode4WebModule(onEdit, sessionId);
    }

    public static void setEditMode(boolean editMode) {
        com.fr.plugin.wysiwyg.tpl.TemplateVisitModeUtils.setEditMode(editMode);
    }

    public static void remove() {
        com.fr.plugin.wysiwyg.tpl.TemplateVisitModeUtils.remove();
    }
}
