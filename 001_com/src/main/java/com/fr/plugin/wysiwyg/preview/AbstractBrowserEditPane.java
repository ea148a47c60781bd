/*
 * Editing-pane base whose default bridge wraps a JSCallJavaBridgeV7 for the current template in a
 * dynamic proxy implementing JSCallJavaBridgeProvider. Each proxied call stores the template path
 * in a thread-local, delegates to the bridge, and clears the thread-local afterward. An overload
 * lets an extension key choose a provider-built bridge, falling back to this default.
 */
package com.fr.plugin.wysiwyg.preview;

import com.fr.log.FineLoggerFactory;
import com.fr.plugin.app.reuse.extension.JxBrowserExtensionManager;
import com.fr.plugin.app.reuse.extension.JxBrowserProvider;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.JSCallJavaBridgeProvider;
import com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.JSCallJavaBridgeV7;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.fr.plugin.wysiwyg.web.controller.TplThreadLocalUtils;

import java.lang.reflect.Proxy;

/**
 * 基于jxBrowser的编辑界面基础类
 */
public abstract class AbstractBrowserEditPane extends AbstractBrowserPane {

    @Override
    protected Object createJSCallJavaBridge() {
        JDuchamp jDuchamp = DesignerUtils.getCurrentJDuchamp();
        // The path is captured once, so every later call is tied to the template that was current
        // when the bridge was built.
        String path = jDuchamp.getPath();
        final JSCallJavaBridgeV7 jsCallJavaBridge = new JSCallJavaBridgeV7(jDuchamp);
        return Proxy.newProxyInstance(JSCallJavaBridgeV7.class.getClassLoader(),
                new Class[]{JSCallJavaBridgeProvider.class},
                (proxy, method, args) -> {
                    try {
                        TplThreadLocalUtils.setTplThreadLocal(path);
                        return method.invoke(jsCallJavaBridge, args);
                    } catch (Throwable t) {
                        FineLoggerFactory.getLogger().error(t.getMessage(), t);
                    } finally {
                        // Runs on failure too, so a stale path never leaks into the next call on
                        // the same thread.
                        TplThreadLocalUtils.clearThreadLocal();
                    }
                    return null;
                });
    }

    /**
     * 通过扩展类来确定JSCallJavaBridge实现类
     *
     * @param extensionKey 扩展类key
     * @return JSCallJavaBridge实现类
     */
    protected Object createJSCallJavaBridge(String extensionKey){
        final JxBrowserProvider jxBrowser = JxBrowserExtensionManager.getJxBrowser(extensionKey);
        // When no provider is registered under the key, the default proxied bridge is used.
        if(jxBrowser != null){
            return jxBrowser.createJSCallJavaBridge();
        }
        return createJSCallJavaBridge();
    }

}
