/*
 * Gathers every data set name used across a workbook in three passes whose results are appended in
 * this order: element-case sheets, widgets, then formulas. Widgets and formulas are first
 * collected workbook-wide by their factories. Each item is then handed to the executor that the
 * inherited getExecutor returns for WIDGET or FORMULA. Sheet cells go to the CELL_ELEMENT
 * executor. Float elements are handled here, through their chart data sets and their hyperlink
 * group. Duplicate names are not removed.
 */
package com.lorbenex.consanguinity.fr.report.search.executor.impl.tabledata;

import com.lorbenex.consanguinity.custom.search.ChartCollectionSearcher;
import com.lorbenex.consanguinity.fr.report.search.executor.FormulaSearchExecutorFactory;
import com.lorbenex.consanguinity.fr.report.search.executor.WidgetSearchExecutorFactory;
import com.lorbenex.consanguinity.fr.report.search.type.ResourceType;
import com.fr.base.chart.BaseChartCollection;
import com.fr.form.ui.Widget;
import com.fr.js.NameJavaScriptGroup;
import com.fr.main.TemplateWorkBook;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.FloatElement;
import com.fr.report.worksheet.WorkSheet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WorkbookTableDataSearchExecutor extends AbstractTableDataSearchExecutor<TemplateWorkBook> {
    @Override
    public List<String> search(TemplateWorkBook templateWorkBook) {
        List<String> allTableData = new ArrayList<String>();
        //搜索各报表sheet中浮动元素和单元格的数据集
        for (int i = 0; i < templateWorkBook.getReportCount(); i++) {
            // Reports for which isElementCaseBook is false are skipped, so only element-case
            // reports are fetched as WorkSheet.
            if (templateWorkBook.isElementCaseBook(i)) {
                WorkSheet workSheet = templateWorkBook.getTemplateElementCaseReport(i);
                allTableData.addAll(searchByWorkSheet(workSheet));
            }
        }

        //搜索控件的数据集
        List<Widget> widgetList = WidgetSearchExecutorFactory.search(templateWorkBook, ResourceType.WORKBOOK);
        // The widget list comes from the workbook-level widget search, so parameter-panel and cell
        // widgets are both covered here.
        for (Widget widget : widgetList) {
            allTableData.addAll(getExecutor(ResourceType.WIDGET).search(widget));
        }

        //搜索公式中的数据集

        List<String> formulaList = FormulaSearchExecutorFactory.search(templateWorkBook, ResourceType.WORKBOOK, excludeTypeList);
        for (String formula : formulaList) {
            allTableData.addAll(getExecutor(ResourceType.FORMULA).search(formula));
        }
        return allTableData;
    }

    private List<String> searchByWorkSheet(WorkSheet workSheet) {
        List<String> result = new ArrayList<String>();
        // The iterator is raw, so each entry is type-checked before the cast, and entries that are
        // not float elements are ignored.
        Iterator floatIterator = workSheet.floatIterator();
        while (floatIterator.hasNext()) {
            Object floatObject = floatIterator.next();
            if (floatObject instanceof FloatElement) {
                FloatElement floatElement = (FloatElement) floatObject;
                result.addAll(searchByFloatElement(floatElement));
            }
        }
        // Cell names are appended after all float-element names of the same sheet.
        Iterator cellIterator = workSheet.getCellCase().cellIterator();
        while (cellIterator.hasNext()) {
            Object cell = cellIterator.next();
            if (cell instanceof CellElement) {
                CellElement cellElement = (CellElement) cell;
                result.addAll(getExecutor(ResourceType.CELL_ELEMENT).search(cellElement));
            }
        }

        return result;
    }

    private List<String> searchByFloatElement(FloatElement floatElement) {
        List<String> result = new ArrayList<String>();
        Object floatObjectValue = floatElement.getValue();
        //浮动元素的图表数据集
        if (floatObjectValue instanceof BaseChartCollection) {
            BaseChartCollection chartCollection = (BaseChartCollection) floatObjectValue;
            // The searcher appends into result directly instead of returning a list, so it must
            // receive this same list.
            ChartCollectionSearcher.searchDsNames(chartCollection, result);
        }
        //浮动元素的跳转
        NameJavaScriptGroup nameJavaScriptGroup = floatElement.getNameHyperlinkGroup();
        // Float elements without hyperlinks yield only their chart names, or nothing.
        if (nameJavaScriptGroup != null) {
            result.addAll(searchByNameJavaScriptGroup(nameJavaScriptGroup));
        }
        return result;
    }


}
