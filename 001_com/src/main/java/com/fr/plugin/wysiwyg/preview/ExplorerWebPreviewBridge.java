/*
 * Reaches a custom explorer preview plugin only through reflection, looking up its helper class in
 * the plugin's context on every call and invoking static methods. hasPlugin reports false on any
 * lookup exception or a missing class. The other two methods log failures, and getAllExplorerNames
 * then returns null. preview passes the current template, a new FormPreview and the chosen
 * explorer name.
 */
package com.fr.plugin.wysiwyg.preview;

import com.fr.design.fun.PreviewProvider;
import com.fr.design.mainframe.JTemplate;
import com.fr.design.preview.FormPreview;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.manage.PluginManager;
import com.fr.plugin.wysiwyg.DesignerUtils;

import java.util.Set;

/**
 * 通过反射调用自定义浏览器预览插件的桥接类
 */
public class ExplorerWebPreviewBridge {

    public static boolean hasPlugin() {
        try {
            return bridgeClass() != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取当前所有的explorer名称
     *
     * @return explorer名称
     */
    public static Set<String> getAllExplorerNames() {
        try {
            // The target method is static, hence the null receiver; the result is an unchecked
            // cast to a set of names.
            return (Set)bridgeClass().getMethod("getAllExplorerNames").invoke(null);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * 前端预览
     */
    public static void preview(String explorerName) {
        try {
            JTemplate<?,?> jDuchamp = DesignerUtils.getCurrentJDuchamp();
            bridgeClass().getMethod("preview", JTemplate.class, PreviewProvider.class, String.class).invoke(null, jDuchamp, new FormPreview(), explorerName);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
    }

    private static Class bridgeClass() throws Exception {
        return PluginManager.getContext("com.fr.plugin.customexplorer.v11")
            .classForName("com.fr.plugin.customexplorer.ExplorerPreviewHelper");
    }
}
