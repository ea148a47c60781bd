/*
 * Gathers every data-connection name a report workbook uses. It walks the float elements and cells
 * of each element-case sheet, then widgets, formulas and template data sets found by the search
 * factories, and finally the event listeners on the report's web view, page and write settings.
 * Cells, widgets, formulas and data sets are handed to the executors registered for their
 * ResourceType through getExecutor, while charts, hyperlinks and listeners use the inherited
 * helpers. The result can contain repeats; the two-argument search removes them.
 */
package com.lorbenex.consanguinity.fr.report.search.executor.impl.connection;

import com.lorbenex.consanguinity.custom.search.ChartCollectionSearcher;
import com.lorbenex.consanguinity.fr.report.search.executor.FormulaSearchExecutorFactory;
import com.lorbenex.consanguinity.fr.report.search.executor.TableDataSearchExecutorFactory;
import com.lorbenex.consanguinity.fr.report.search.executor.WidgetSearchExecutorFactory;
import com.lorbenex.consanguinity.fr.report.search.type.ResourceType;
import com.fr.base.chart.BaseChartCollection;
import com.fr.form.ui.Widget;
import com.fr.js.NameJavaScriptGroup;
import com.fr.main.TemplateWorkBook;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.FloatElement;
import com.fr.report.web.WebPage;
import com.fr.report.web.WebView;
import com.fr.report.web.WebWrite;
import com.fr.report.worksheet.WorkSheet;
import com.fr.web.attr.ReportWebAttr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WorkbookConnectionSearchExecutor extends AbstractConnectionSearchExecutor<TemplateWorkBook> {
    @Override
    public List<String> search(TemplateWorkBook templateWorkBook) {
        List<String> allConnection = new ArrayList<>();
        for (int i = 0; i < templateWorkBook.getReportCount(); i++) {

            // 只取出单元格报表处理
            if (templateWorkBook.isElementCaseBook(i)) {
                WorkSheet workSheet = templateWorkBook.getTemplateElementCaseReport(i);
                allConnection.addAll(searchByWorkSheet(workSheet));
            }
        }

        // 控件搜索
        List<Widget> widgetList = WidgetSearchExecutorFactory.search(templateWorkBook, ResourceType.WORKBOOK);
        for (Widget widget : widgetList) {
            allConnection.addAll(getExecutor(ResourceType.WIDGET).search(widget));
        }

        // 公式搜索
        List<String> formulaList = FormulaSearchExecutorFactory.search(templateWorkBook, ResourceType.WORKBOOK, excludeTypeList);
        for (String formula : formulaList) {
            allConnection.addAll(getExecutor(ResourceType.FORMULA).search(formula));
        }

        // 数据集搜索
        List<String> tableDataList = TableDataSearchExecutorFactory.search(templateWorkBook, ResourceType.TEMPLATE_TABLE_DATA, excludeTypeList);
        for (String tableData : tableDataList) {
            allConnection.addAll(getExecutor(ResourceType.TABLE_DATA).search(templateWorkBook.getTableData(tableData)));
        }

        ReportWebAttr reportWebAttr = templateWorkBook.getReportWebAttr();
        if (reportWebAttr != null) {
            allConnection.addAll(searchByReportWebAttr(reportWebAttr));
        }
        return allConnection;
    }


    private List<String> searchByWorkSheet(WorkSheet workSheet) {
        List<String> result = new ArrayList<>();

        // Float elements are searched before cells; iterator entries of other types are skipped.
        Iterator floatIterator = workSheet.floatIterator();
        while (floatIterator.hasNext()) {
            Object floatObject = floatIterator.next();
            if (floatObject instanceof FloatElement) {
                FloatElement floatElement = (FloatElement) floatObject;
                result.addAll(searchByFloatElement(floatElement));
            }
        }

        // Cells are delegated to the CELL_ELEMENT executor, while float elements are handled in
        // this class.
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


    /**
     * 搜索 reportWebAttr 中所有的事件
     *
     * @param reportWebAttr ReportWebAttr
     * @return List<String>
     */
    private List<String> searchByReportWebAttr(ReportWebAttr reportWebAttr) {
        List<String> result = new ArrayList<>();

        // View, page and write settings are each searched as observers for commit scripts in their
        // listeners; a missing one is skipped.
        WebView webView = reportWebAttr.getWebView();
        if (webView != null) {
            result.addAll(searchByObserver(webView));
        }

        WebPage webPage = reportWebAttr.getWebPage();
        if (webPage != null) {
            result.addAll(searchByObserver(webPage));
        }

        WebWrite webWrite = reportWebAttr.getWebWrite();
        if (webWrite != null) {
            result.addAll(searchByObserver(webWrite));
        }

        return result;
    }

    /**
     * 搜索浮动元素的连接
     *
     * @param floatElement FloatElement
     * @return List<String>
     */
    private List<String> searchByFloatElement(FloatElement floatElement) {
        List<String> result = new ArrayList<>();
        Object floatObjectValue = floatElement.getValue();
        // Float elements are checked only for a chart value and click hyperlinks, not for styles
        // or highlights.
        if (floatObjectValue instanceof BaseChartCollection) {
            BaseChartCollection chartCollection = (BaseChartCollection) floatObjectValue;
            ChartCollectionSearcher.searchConnNames(chartCollection, result);
        }

        // FloatElement 的 点击事件
        NameJavaScriptGroup nameJavaScriptGroup = floatElement.getNameHyperlinkGroup();
        if (nameJavaScriptGroup != null) {
            result.addAll(searchByNameJavaScriptGroup(nameJavaScriptGroup));
        }

        return result;
    }

}
