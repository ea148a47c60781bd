/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.fun;

/** Lets a plug-in change the designer's environment, e.g. the preview address. */
public interface DesignerEnvProcessor {

    String XML_TAG = "DesignerEnvProcessor";

    String getWebBrowserURL(String url);
}
