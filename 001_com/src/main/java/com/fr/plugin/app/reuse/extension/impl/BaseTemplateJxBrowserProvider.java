/*
 * Builds the JavaScript-to-Java bridge for template pages as a dynamic proxy over a bridge bound
 * to the designer's current template. Each proxied call runs with that template's path stored in a
 * thread-local, which is cleared again afterwards.
 */
package com.fr.plugin.app.reuse.extension.impl;

import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.JSCallJavaBridgeProvider;
import com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.JSCallJavaBridgeV7;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.fr.plugin.wysiwyg.web.controller.TplThreadLocalUtils;

import java.lang.reflect.Proxy;

public abstract class BaseTemplateJxBrowserProvider extends AbstractJxBrowserProvider {

    @Override
    public Object createJSCallJavaBridge() {
        /*
         每次调用前把当前模板路径设到线程变量上, 调用结束后清理
         */
        final JDuchamp currentJDuchamp = DesignerUtils.getCurrentJDuchamp();
        // The path is read once here, so every later call keeps targeting this template even if
        // the designer switches to another one.
        String path = currentJDuchamp.getPath();
        final JSCallJavaBridgeV7 jsCallJavaBridgeV7 = new JSCallJavaBridgeV7(currentJDuchamp);
        // Only the methods of JSCallJavaBridgeProvider are exposed to the page.
        return Proxy.newProxyInstance(JSCallJavaBridgeV7.class.getClassLoader(), new Class[]{JSCallJavaBridgeProvider.class},
                (proxy, method, args) -> {
                    try {
                        TplThreadLocalUtils.setTplThreadLocal(path);
                        // Any exception thrown by the bridge method is logged and swallowed, and
                        // the handler then returns null.
                        return method.invoke(jsCallJavaBridgeV7, args);
                    } catch (Throwable throwable) {
                        FineLoggerFactory.getLogger().error(throwable.getMessage(), throwable);
                    } finally {
                        TplThreadLocalUtils.clearThreadLocal();
                    }
                    return null;
                });
    }
}
