/*
 * Collects the widgets bound to one cell. It first takes the widget held directly by a widget
 * cell, then the widgets set by its conditional highlight actions. It walks from the highlight
 * group to each DefaultHighlight, then to each action, keeping only WidgetHighlightAction. Null
 * widgets are dropped at both sources. For a cell that is both a widget cell and a template cell,
 * its own widget comes first in the list.
 */
package com.lorbenex.consanguinity.fr.report.search.executor.impl.widget;

import com.lorbenex.consanguinity.fr.report.search.executor.impl.AbstractSearchExecutor;
import com.fr.form.ui.Widget;
import com.fr.report.cell.AbstractWidgetCellElement;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.cell.cellattr.highlight.DefaultHighlight;
import com.fr.report.cell.cellattr.highlight.Highlight;
import com.fr.report.cell.cellattr.highlight.HighlightAction;
import com.fr.report.cell.cellattr.highlight.HighlightGroup;
import com.fr.report.cell.cellattr.highlight.WidgetHighlightAction;

import java.util.ArrayList;
import java.util.List;

public class CellElementWidgetSearchExecutor extends AbstractSearchExecutor<CellElement, Widget> {
    @Override
    public List<Widget> search(CellElement cellElement) {
        List<Widget> allWidget = new ArrayList<Widget>();
        // Cells that are not widget cells skip straight to the highlight check.
        if (cellElement instanceof AbstractWidgetCellElement) {
            //单元格上的控件
            AbstractWidgetCellElement abstractWidgetCellElement = (AbstractWidgetCellElement) cellElement;
            Widget widget = abstractWidgetCellElement.getWidget();
            if (widget != null) {
                allWidget.add(widget);
            }
        }
        //单元格条件属性中的控件
        if (cellElement instanceof TemplateCellElement) {
            TemplateCellElement templateCellElement = (TemplateCellElement) cellElement;
            // This check is independent of the one above, so one cell can add both its own widget
            // and its highlight widgets.
            allWidget.addAll(searchAllByTemplateCellElement(templateCellElement));
        }

        return allWidget;
    }

    private List<Widget> searchAllByTemplateCellElement(TemplateCellElement templateCellElement) {
        List<Widget> allWidget = new ArrayList<Widget>();
        HighlightGroup highlightGroup = templateCellElement.getHighlightGroup();
        // A cell with no highlight group adds nothing; otherwise highlights are read by index from
        // 0 to size minus 1.
        if (highlightGroup != null) {
            for (int i = 0; i < highlightGroup.size(); i++) {
                Highlight highlight = highlightGroup.getHighlight(i);
                allWidget.addAll(searchByHighlight(highlight));
            }
        }
        return allWidget;
    }

    private List<Widget> searchByHighlight(Highlight highlight) {
        List<Widget> result = new ArrayList<Widget>();
        // Only DefaultHighlight exposes actions here, so highlights of any other type add no
        // widgets.
        if (highlight instanceof DefaultHighlight) {
            DefaultHighlight defaultHighlight = (DefaultHighlight) highlight;
            for (int j = 0; j < defaultHighlight.actionCount(); j++) {
                HighlightAction highlightAction = defaultHighlight.getHighlightAction(j);
                // Other action kinds, such as style changes, are skipped; one highlight can
                // contribute several widgets if it has several widget actions.
                if (highlightAction instanceof WidgetHighlightAction) {
                    WidgetHighlightAction widgetHighlightAction = (WidgetHighlightAction) highlightAction;
                    Widget widget = widgetHighlightAction.getWidget();
                    if (widget != null) {
                        result.add(widget);
                    }
                }
            }
        }
        return result;
    }
}
