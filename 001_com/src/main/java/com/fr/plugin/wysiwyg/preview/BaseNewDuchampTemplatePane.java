/*
 * Base for new-template panes: the JS bridge comes from NewTemplateBrowserProvider, while
 * subclasses must still supply htmlPath. The private path() returns the same provider's page
 * address.
 */
package com.fr.plugin.wysiwyg.preview;

import com.fr.plugin.app.reuse.extension.impl.NewTemplateBrowserProvider;

/**
 * 新建模版用的浏览器面板
 *
 */
public abstract class BaseNewDuchampTemplatePane extends AbstractBrowserEditPane {

    /**
     * 新建页面的地址
     */
    private String path() {
        return NewTemplateBrowserProvider.INSTANCE.htmlPath();
    }

    /**
     * 已废弃，直接返回新建页面的地址
     */
    @Deprecated
    protected String path(String path) {
        return path();
    }

    @Override
    protected Object createJSCallJavaBridge() {
        return NewTemplateBrowserProvider.INSTANCE.createJSCallJavaBridge();
    }

    @Override
    protected abstract String htmlPath();
}
