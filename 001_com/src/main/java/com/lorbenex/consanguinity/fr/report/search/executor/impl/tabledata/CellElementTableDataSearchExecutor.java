/*
 * Finds the table data names that a single report cell refers to. It reads the cell value as a
 * data set column or a chart, then the cell's hyperlinks, and, for template cells, the present
 * setting and every highlight. Present settings go to the executor registered for PRESENT, while
 * conditions and hyperlinks go through the shared base-class helpers. Names therefore reach the
 * list in that order, with duplicates kept.
 */
package com.lorbenex.consanguinity.fr.report.search.executor.impl.tabledata;

import com.lorbenex.consanguinity.custom.search.ChartCollectionSearcher;
import com.lorbenex.consanguinity.fr.report.search.type.ResourceType;
import com.fr.base.chart.BaseChartCollection;
import com.fr.base.present.Present;
import com.fr.general.data.Condition;
import com.fr.js.NameJavaScriptGroup;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.cell.cellattr.core.group.DSColumn;
import com.fr.report.cell.cellattr.highlight.DefaultHighlight;
import com.fr.report.cell.cellattr.highlight.Highlight;
import com.fr.report.cell.cellattr.highlight.HighlightAction;
import com.fr.report.cell.cellattr.highlight.HighlightGroup;
import com.fr.report.cell.cellattr.highlight.HyperlinkHighlightAction;
import com.fr.report.cell.cellattr.highlight.PresentHighlightAction;

import java.util.ArrayList;
import java.util.List;

public class CellElementTableDataSearchExecutor extends AbstractTableDataSearchExecutor<CellElement>{

    @Override
    public List<String> search(CellElement cellElement) {
        List<String> allFormula = new ArrayList<>();
        Object value = cellElement.getValue();
        // A data set column contributes its own data set name plus any names used in its filter
        // condition. A null name is skipped.
        if (value instanceof DSColumn) {
            DSColumn dsColumn = (DSColumn) value;
            String tableDataName = dsColumn.getDSName();
            if (tableDataName != null) {
                allFormula.add(tableDataName);
            }
            Condition condition = dsColumn.getCondition();
            if (condition != null) {
                allFormula.addAll(searchByCondition(condition));
            }
        }
        if (value instanceof BaseChartCollection) {
            BaseChartCollection chartCollection = (BaseChartCollection) value;
            // The chart searcher is given allFormula itself, so chart names land in the same list
            // instead of being returned.
            ChartCollectionSearcher.searchDsNames(chartCollection, allFormula);
        }
        NameJavaScriptGroup nameJavaScriptGroup = cellElement.getNameHyperlinkGroup();
        if (nameJavaScriptGroup != null) {
            allFormula.addAll(searchByNameJavaScriptGroup(nameJavaScriptGroup));
        }
        // Present and highlight settings exist only on template cells, so a plain cell element
        // stops after the hyperlink step.
        if (cellElement instanceof TemplateCellElement) {
            TemplateCellElement templateCellElement = (TemplateCellElement) cellElement;
            allFormula.addAll(searchAllByTemplateCellElement(templateCellElement));
        }
        return allFormula;
    }

    /**
     * The present is passed on even when it is null, and the executor chosen for PRESENT
     * determines what that yields. Highlights are searched in group order.
     */
    private List<String> searchAllByTemplateCellElement(TemplateCellElement templateCellElement) {
        List<String> allFormula = new ArrayList<>();
        Present present = templateCellElement.getPresent();
        allFormula.addAll(getExecutor(ResourceType.PRESENT).search(present));
        HighlightGroup highlightGroup = templateCellElement.getHighlightGroup();
        if (highlightGroup != null) {
            for (int i = 0; i < highlightGroup.size(); i++) {
                Highlight highlight = highlightGroup.getHighlight(i);
                allFormula.addAll(searchByHighlight(highlight));
            }
        }
        return allFormula;
    }

    /**
     * Only DefaultHighlight is searched, and other highlight kinds give an empty list. Its
     * condition is passed without a null check, and searchByCondition returns an empty list for
     * null.
     */
    private List<String> searchByHighlight(Highlight highlight) {
        List<String> result = new ArrayList<>();
        if (highlight instanceof DefaultHighlight) {
            DefaultHighlight defaultHighlight = (DefaultHighlight) highlight;
            result.addAll(searchByCondition(defaultHighlight.getCondition()));
            // Among the actions, only hyperlink and present actions are searched. Every other
            // action kind is skipped.
            for (int j = 0; j < defaultHighlight.actionCount(); j++) {
                HighlightAction highlightAction = defaultHighlight.getHighlightAction(j);
                if (highlightAction instanceof HyperlinkHighlightAction) {
                    HyperlinkHighlightAction hyperlinkHighlightAction = (HyperlinkHighlightAction) highlightAction;
                    NameJavaScriptGroup nameJavaScriptGroup = hyperlinkHighlightAction.getHperlink();
                    if (nameJavaScriptGroup != null) {
                        result.addAll(searchByNameJavaScriptGroup(nameJavaScriptGroup));
                    }
                } else if (highlightAction instanceof PresentHighlightAction) {
                    PresentHighlightAction presentHighlightAction = (PresentHighlightAction) highlightAction;
                    Present present = presentHighlightAction.getPresent();
                    if (present != null) {
                        result.addAll(getExecutor(ResourceType.PRESENT).search(present));
                    }
                }
            }
        }
        return result;
    }
}
