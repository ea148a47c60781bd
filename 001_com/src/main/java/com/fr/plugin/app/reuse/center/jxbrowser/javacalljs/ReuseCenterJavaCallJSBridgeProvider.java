package com.fr.plugin.app.reuse.center.jxbrowser.javacalljs;

/**
 * @Desc Java 调用复用中心前端 js 方法的接口
 */
public interface ReuseCenterJavaCallJSBridgeProvider<O, F> {

    void registerReuseIpc(O reuseEditor);

    void toggleResourceType(String resourceType);

}
