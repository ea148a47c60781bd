/*
 * Contract for one copied item that writes itself into a template when pasted.
 */
package com.fr.plugin.wysiwyg.clipboard;

import java.util.Map;

public interface DuchampResource {
    boolean copy(String tplCachePath, String targetWidgetID, Map<String, String> widgetRelateMap);

    String getDuchampResourceName();
}
