/*
 * Collects the widgets of a workbook. Parameter-panel widgets come first, followed by widgets from
 * the cells of each element-case sheet in sheet order. Cell widgets, including those set by
 * conditional highlights, are obtained through the executor that the inherited getExecutor returns
 * for CELL_ELEMENT. Duplicates are kept.
 */
package com.lorbenex.consanguinity.fr.report.search.executor.impl.widget;

import com.lorbenex.consanguinity.fr.report.search.executor.impl.AbstractSearchExecutor;
import com.lorbenex.consanguinity.fr.report.search.type.ResourceType;
import com.fr.base.parameter.ParameterUI;
import com.fr.form.ui.Widget;
import com.fr.main.TemplateWorkBook;
import com.fr.main.parameter.ReportParameterAttr;
import com.fr.report.cell.CellElement;
import com.fr.report.worksheet.WorkSheet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WorkbookWidgetSearchExecutor extends AbstractSearchExecutor<TemplateWorkBook, Widget> {
    @Override
    public List<Widget> search(TemplateWorkBook templateWorkBook) {
        List<Widget> allWidget = new ArrayList<Widget>();
        //1.获取参数面板
        ReportParameterAttr reportParameterAttr = templateWorkBook.getReportParameterAttr();
        // Each level of the chain from parameter attributes to UI to widget array may be absent,
        // and a missing level just skips the panel step.
        if (reportParameterAttr != null) {
            //2.获取参数面板ui
            ParameterUI parameterUI = reportParameterAttr.getParameterUI();
            if (parameterUI != null) {
                Widget[] widgets = parameterUI.getAllWidgets();
                if (widgets != null) {
                    for (Widget widget : widgets) {
                        // Array entries are added as they are, without a null check, unlike the
                        // cell path.
                        allWidget.add(widget);
                    }
                }
            }
        }

        //控件作为单元格元素被引用
        for (int i = 0; i < templateWorkBook.getReportCount(); i++) {
            // Only element-case reports have a cell case to scan; other report kinds contribute no
            // cell widgets.
            if (templateWorkBook.isElementCaseBook(i)) {
                WorkSheet workSheet = templateWorkBook.getTemplateElementCaseReport(i);
                Iterator cellIterator = workSheet.getCellCase().cellIterator();
                while (cellIterator.hasNext()) {
                    Object cell = cellIterator.next();
                    if (cell instanceof CellElement) {
                        CellElement cellElement = (CellElement) cell;
                        // Non-CellElement entries from the raw iterator are ignored.
                        allWidget.addAll(getExecutor(ResourceType.CELL_ELEMENT).search(cellElement));
                    }
                }
            }
        }
        return allWidget;
    }
}
