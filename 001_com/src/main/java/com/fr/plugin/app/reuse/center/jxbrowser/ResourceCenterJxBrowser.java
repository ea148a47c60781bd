/*
 * Resource center browser provider that builds a new ResourceCenterJSCallJavaBridge each time the
 * bridge is requested, shared through INSTANCE.
 */
package com.fr.plugin.app.reuse.center.jxbrowser;

import com.fr.plugin.app.reuse.center.jxbrowser.jscalljava.ResourceCenterJSCallJavaBridge;
import com.fr.plugin.app.reuse.extension.impl.BaseResourceCenterBrowserProvider;

public class ResourceCenterJxBrowser extends BaseResourceCenterBrowserProvider {

    public static final ResourceCenterJxBrowser INSTANCE = new ResourceCenterJxBrowser();

    @Override
    public Object createJSCallJavaBridge() {
        return new ResourceCenterJSCallJavaBridge();
    }
}
