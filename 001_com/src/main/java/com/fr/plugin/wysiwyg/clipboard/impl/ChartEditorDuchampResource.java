/*
 * Pastes a copied chart by saving a clone of its chart collection as the target widget's chart
 * file in the current template, then pasting and syncing the table data the chart uses.
 */
package com.fr.plugin.wysiwyg.clipboard.impl;

import com.fr.base.TableData;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.design.data.tabledata.paste.TableDataFollowingPasteUtils;
import com.fr.form.ui.ChartEditor;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.remote.DuchampRPC4DesignerHelper;
import com.fr.plugin.wysiwyg.report.DuchampChartCollection;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.fr.plugin.wysiwyg.web.controller.ChartThemeStyleApplyUtils;

import java.util.Map;

public class ChartEditorDuchampResource extends AbstractDuchampResource {
    private final ChartEditor editor;

    public ChartEditorDuchampResource(ChartEditor editor, Map<String, TableData> selectionUsedTableData, boolean useFvsTheme) {
        super(selectionUsedTableData, useFvsTheme);
        this.editor = editor;
    }

    public ChartEditor getEditor() {
        return editor;
    }

    @Override
    public boolean copy(String tplCachePath, String targetWidgetID, Map<String, String> widgetRelateMap) {
        try {
            // Works on a clone of the stored editor, which stays in the clipboard for later
            // pastes.
            ChartEditor editClone = (ChartEditor) editor.clone();
            ChartCollection chartCollection = (ChartCollection) editClone.getChartCollection();
            DuchampChartCollection duchampChartCollection = new DuchampChartCollection(chartCollection);
            JDuchamp current = DesignerUtils.getCurrentJDuchamp();
            // Theme styling has to come before saveAndWrite2File, because the collection styled
            // here is the one the wrapper writes.
            if (useFvsTheme) {
                ChartThemeStyleApplyUtils.applyWidgetStyle2CC(DesignerUtils.getJavaCallJSBridge().getThemeChartConfig(), chartCollection, DesignerUtils.getJavaCallJSBridge().isDark());
            }
            // The chart is written under the current template's path, with targetWidgetID as its
            // target.
            duchampChartCollection.saveAndWrite2File(targetWidgetID, current.getTarget().getTplPath());
            // The table data is pasted into the designer first and then pushed through RPC, only
            // after the chart has been written.
            TableDataFollowingPasteUtils.paste(getSelectionUsedTablaData());
            DuchampRPC4DesignerHelper.updateTableData(getSelectionUsedTablaData(), false);
            return true;
        } catch (CloneNotSupportedException e) {
            // A failed clone is rethrown unchecked, so it escapes pasteFRMWidgets instead of
            // making it return false.
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getDuchampResourceName() {
        // Returns the source editor's widget name, not the new id.
        return this.editor.getWidgetName();
    }
}
