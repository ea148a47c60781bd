/*
 * Describes a browser page: the URL it loads and the object bridging its JavaScript calls to Java.
 */
package com.fr.plugin.app.reuse.extension;

import com.lorbenex.app.reuse.core.extension.ExtensionPoint;
import com.fr.common.annotations.Open;

@Open
public interface JxBrowserProvider extends ExtensionPoint {

    Object createJSCallJavaBridge();

    String htmlPath();
}
