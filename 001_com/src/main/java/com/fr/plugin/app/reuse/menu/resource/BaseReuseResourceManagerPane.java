/*
 * Browser pane for the resource center. It takes its bridge and base URL from the resource-center
 * browser, lets subclasses choose the final URL, and registers popup callbacks as its listener
 * setup.
 */
package com.fr.plugin.app.reuse.menu.resource;

import com.fr.design.i18n.Toolkit;
import com.fr.plugin.app.reuse.center.jxbrowser.ResourceCenterJxBrowser;
import com.fr.plugin.wysiwyg.preview.AbstractBrowserPane;
import com.fr.stable.StringUtils;

public abstract class BaseReuseResourceManagerPane extends AbstractBrowserPane {

    private String path() {
        return ResourceCenterJxBrowser.INSTANCE.htmlPath();
    }

    /**
     * An empty type keeps the base URL. Otherwise, for type "widget", "&resourceType=widget" is
     * appended to it.
     */
    protected String path(String type) {
        return StringUtils.isEmpty(type)
                ? path()
                : String.format("%s&resourceType=%s", path(), type);
    }

    @Override
    protected void initListener() {
        setCreatePopupCallback();
    }

    @Override
    protected Object createJSCallJavaBridge() {
        return ResourceCenterJxBrowser.INSTANCE.createJSCallJavaBridge();
    }

    @Override
    abstract protected String htmlPath();

    @Override
    protected String title4PopupWindow() {
        return Toolkit.i18nText("FR-Plugin_Reuse_Resource_Center");
    }
}
