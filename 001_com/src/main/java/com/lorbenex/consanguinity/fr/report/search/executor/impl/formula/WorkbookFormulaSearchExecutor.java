/*
 * Gathers every formula string in a workbook template in three passes: first template-level
 * content, then each widget the widget factory finds, then each table data the table data factory
 * names. Widget and table data formulas go to the executor that getExecutor returns for the
 * matching resource type, so this class only walks the workbook structure. Template-level content
 * covers the parameters, the sheet names, the cell, float and header/footer content of
 * element-case sheets, the watermark text, and the web view, page and write settings. Results are
 * joined in that order, and duplicates are kept.
 */
package com.lorbenex.consanguinity.fr.report.search.executor.impl.formula;

import com.lorbenex.consanguinity.fr.report.search.executor.TableDataSearchExecutorFactory;
import com.lorbenex.consanguinity.fr.report.search.executor.WidgetSearchExecutorFactory;
import com.lorbenex.consanguinity.fr.report.search.type.ResourceType;
import com.fr.base.TableData;
import com.fr.base.chart.BaseChartCollection;
import com.fr.base.headerfooter.FormulaHFElement;
import com.fr.base.iofile.attr.WatermarkAttr;
import com.fr.form.ui.Widget;
import com.fr.js.NameJavaScriptGroup;
import com.fr.main.TemplateWorkBook;
import com.fr.main.parameter.ReportParameterAttr;
import com.fr.page.ReportHFProvider;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.FloatElement;
import com.fr.report.core.ReportUtils;
import com.fr.report.stable.ReportConstants;
import com.fr.report.web.WebPage;
import com.fr.report.web.WebView;
import com.fr.report.web.WebWrite;
import com.fr.report.worksheet.WorkSheet;
import com.fr.web.attr.ReportWebAttr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WorkbookFormulaSearchExecutor extends AbstractFormulaSearchExecutor<TemplateWorkBook> {

    @Override
    public List<String> search(TemplateWorkBook templateWorkBook) {
        //  workbook data
        List<String> allFormula = new ArrayList<>();
        allFormula.addAll(searchByTemplate(templateWorkBook));
        //  widget data
        List<Widget> widgetList = WidgetSearchExecutorFactory.search(templateWorkBook, ResourceType.WORKBOOK);
        for (Widget widget : widgetList) {
            // The executor for WIDGET is looked up again on each pass of the loop.
            allFormula.addAll(getExecutor(ResourceType.WIDGET).search(widget));
        }
        //  table data
        List<String> tableDataNameList = TableDataSearchExecutorFactory
                .search(templateWorkBook, ResourceType.TEMPLATE_TABLE_DATA, excludeTypeList);
        // The factory returns names filtered by excludeTypeList. Each name is resolved back to its
        // TableData, and a name the workbook resolves to null is skipped rather than searched.
        for (String tableDataName : tableDataNameList) {
            TableData tableData = templateWorkBook.getTableData(tableDataName);
            if (tableData != null) {
                allFormula.addAll(getExecutor(ResourceType.TABLE_DATA).search(tableData));
            }
        }
        return allFormula;
    }

    /**
     * Covers content owned by the template itself rather than by its widgets or table data.
     * Parameters are searched only when the parameter attribute exists.
     */
    private List<String> searchByTemplate(TemplateWorkBook templateWorkBook) {
        List<String> allFormula = new ArrayList<>();
        ReportParameterAttr reportParameterAttr = templateWorkBook.getReportParameterAttr();
        if (reportParameterAttr != null) {
            allFormula.addAll(searchByParameters(reportParameterAttr.getParameters()));
        }
        for (int i = 0; i < templateWorkBook.getReportCount(); i++) {
            String sheetName = templateWorkBook.getReportName(i);
            // Sheet names are searched as well. A null return from searchByString means no formula
            // was found in the name.
            String formula = searchByString(sheetName);
            if (formula != null) {
                allFormula.add(formula);
            }
            // Only element-case sheets are fetched as a WorkSheet and walked. Other sheet kinds
            // contribute just their name.
            if (templateWorkBook.isElementCaseBook(i)) {
                WorkSheet workSheet = templateWorkBook.getTemplateElementCaseReport(i);
                allFormula.addAll(searchByWorkSheet(workSheet));
            }
        }
        // The watermark is read through ReportUtils rather than from the workbook directly, and
        // only its text is searched.
        WatermarkAttr watermarkAttr = ReportUtils.getWatermarkAttrFromTemplate(templateWorkBook);
        if (watermarkAttr != null) {
            String formula = searchByString(watermarkAttr.getText());
            if (formula != null) {
                allFormula.add(formula);
            }
        }
        ReportWebAttr reportWebAttr = templateWorkBook.getReportWebAttr();
        if (reportWebAttr != null) {
            allFormula.addAll(searchByReportWebAttr(reportWebAttr));
        }
        return allFormula;
    }

    /**
     * 搜索sheet中悬浮元素、单元格和页眉页脚里的formula
     *
     * @param workSheet sheet的数据结构
     * @return 找到的formula
     */
    private List<String> searchByWorkSheet(WorkSheet workSheet) {
        List<String> result = new ArrayList<>();
        // The float iterator is untyped, so each item is tested with instanceof, and anything
        // other than a FloatElement is ignored.
        Iterator floatIterator = workSheet.floatIterator();
        while (floatIterator.hasNext()) {
            Object floatObject = floatIterator.next();
            if (floatObject instanceof FloatElement) {
                FloatElement floatElement = (FloatElement) floatObject;
                result.addAll(searchByFloatElement(floatElement));
            }
        }

        // Cells are likewise filtered to CellElement and handed to the cell element executor.
        // Headers and footers are searched last.
        Iterator cellIterator = workSheet.getCellCase().cellIterator();
        while (cellIterator.hasNext()) {
            Object cell = cellIterator.next();
            if (cell instanceof CellElement) {
                CellElement cellElement = (CellElement) cell;
                result.addAll(getExecutor(ResourceType.CELL_ELEMENT).search(cellElement));
            }
        }
        result.addAll(searchByWorkSheetHeader(workSheet));
        return result;
    }

    /**
     * A float's value is first searched as a plain object. If it is also a chart collection, the
     * chart is searched too, so one value can yield entries from both steps. The float's
     * hyperlinks are searched last.
     */
    private List<String> searchByFloatElement(FloatElement floatElement) {
        List<String> result = new ArrayList<>();
        Object floatObjectValue = floatElement.getValue();
        String formula = searchByObject(floatObjectValue);
        if (formula != null) {
            result.add(formula);
        }
        if (floatObjectValue instanceof BaseChartCollection) {
            result.addAll(searchByChartCollection((BaseChartCollection) floatObjectValue));
        }
        NameJavaScriptGroup nameJavaScriptGroup = floatElement.getNameHyperlinkGroup();
        if (nameJavaScriptGroup != null) {
            result.addAll(searchByNameJavaScriptGroup(nameJavaScriptGroup));
        }
        return result;
    }

    /**
     * Each of the three web settings is searched by the shared observer search only when it is
     * present. A missing setting adds nothing.
     */
    private List<String> searchByReportWebAttr(ReportWebAttr reportWebAttr) {
        List<String> result = new ArrayList<>();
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


    private List<String> searchByWorkSheetHeader(WorkSheet workSheet) {
        List<String> result = new ArrayList<>();
        // For every page type listed in ReportConstants.PAGE_INFO, both the header and the footer
        // are searched, header first. A page type with neither one set adds nothing.
        for (int page : ReportConstants.PAGE_INFO) {
            ReportHFProvider header = workSheet.getHeader(page);
            if (header != null) {
                result.addAll(searchByReportHFProvider(header));
            }
            ReportHFProvider footer = workSheet.getFooter(page);
            if (footer != null) {
                result.addAll(searchByReportHFProvider(footer));
            }
        }
        return result;
    }

    /**
     * A header or footer is split into left, centre and right lists, which are searched in that
     * order. Null lists are skipped.
     */
    private List<String> searchByReportHFProvider(ReportHFProvider reportHF) {
        List<String> result = new ArrayList<>();
        List leftList = reportHF.getLeftList();
        if (leftList != null) {
            result.addAll(searchByReportHFList(leftList));
        }
        List centerList = reportHF.getCenterList();
        if (centerList != null) {
            result.addAll(searchByReportHFList(centerList));
        }
        List rightList = reportHF.getRightList();
        if (rightList != null){
            result.addAll(searchByReportHFList(rightList));
        }
        return result;
    }

    /**
     * Only FormulaHFElement items yield output, taken from their formula content. Other element
     * types are ignored, and so is a null content.
     */
    private List<String> searchByReportHFList(List<?> list) {
        List<String> result = new ArrayList<>();
        for (Object o : list) {
            if (o instanceof FormulaHFElement) {
                FormulaHFElement formulaHFElement = (FormulaHFElement) o;
                String content = formulaHFElement.getFormulaContent();
                if (content != null) {
                    result.add(content);
                }
            }
        }
        return result;
    }
}
