/*
 * Base for resources that copy a widget: it holds the table data the copied selection uses and
 * whether the FVS theme should be applied on paste. Its own copy writes nothing and reports
 * success, and subclasses override it.
 */
package com.fr.plugin.wysiwyg.clipboard.impl;

import com.fr.base.TableData;
import com.fr.plugin.wysiwyg.clipboard.DuchampResource;

import java.util.Map;

public abstract class AbstractDuchampResource implements DuchampResource {
    private Map<String, TableData> selectionUsedTablaData;
    protected boolean useFvsTheme;

    public AbstractDuchampResource(Map<String, TableData> selectionUsedTablaData, boolean useFvsTheme) {
        this.selectionUsedTablaData = selectionUsedTablaData;
        this.useFvsTheme = useFvsTheme;
    }

    public Map<String, TableData> getSelectionUsedTablaData() {
        return selectionUsedTablaData;
    }

    @Override
    public boolean copy(String tplCachePath, String targetWidgetID, Map<String, String> widgetRelateMap) {
        return true;
    }

}
