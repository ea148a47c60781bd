/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.worksheet;

import com.fr.form.FormElementCaseProvider;
import com.fr.report.cell.TemplateCellElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The cells of a report widget of a form, kept in the order added, and the data sets they read.
 */
public class FormElementCase implements FormElementCaseProvider, com.fr.report.elementcase.ElementCase {

    private final List<TemplateCellElement> cells = new ArrayList<>();
    private final Set<String> cellTableDataSet = new LinkedHashSet<>();

    private final java.util.Map<Integer, com.fr.stable.unit.FU> columnWidths = new java.util.HashMap<>();
    private final java.util.Map<Integer, com.fr.stable.unit.FU> rowHeights = new java.util.HashMap<>();

    /**
     * Adds a cell; a cell bound to a data set column adds the data set to the cell data sets.
     */
    public void addCellElement(TemplateCellElement cellElement) {
        cells.add(cellElement);
        if (cellElement.getValue() instanceof com.fr.report.cell.cellattr.core.group.DSColumn) {
            String dsName = ((com.fr.report.cell.cellattr.core.group.DSColumn) cellElement.getValue()).getDSName();
            if (dsName != null) {
                cellTableDataSet.add(dsName);
            }
        }
    }

    private Object reportSettings;

    public Object getReportSettings() {
        return reportSettings;
    }

    public void setReportSettings(Object reportSettings) {
        this.reportSettings = reportSettings;
    }

    /**
     * Takes over the cells of another cell case.
     */
    public void setCellCase(FormElementCase other) {
        cells.clear();
        cellTableDataSet.clear();
        for (java.util.Iterator it = other.cellIterator(); it.hasNext(); ) {
            addCellElement((TemplateCellElement) it.next());
        }
    }

    public void setRowHeightList_DEC(java.util.List<com.fr.stable.unit.FU> heights) {
        rowHeights.clear();
        for (int i = 0; i < heights.size(); i++) {
            rowHeights.put(i, heights.get(i));
        }
    }

    public void setColumnWidthList_DEC(java.util.List<com.fr.stable.unit.FU> widths) {
        columnWidths.clear();
        for (int i = 0; i < widths.size(); i++) {
            columnWidths.put(i, widths.get(i));
        }
    }

    public void setColumnWidth(int column, com.fr.stable.unit.FU width) {
        columnWidths.put(column, width);
    }

    public com.fr.stable.unit.FU getColumnWidth(int column) {
        return columnWidths.get(column);
    }

    public void setRowHeight(int row, com.fr.stable.unit.FU height) {
        rowHeights.put(row, height);
    }

    public com.fr.stable.unit.FU getRowHeight(int row) {
        return rowHeights.get(row);
    }

    @Override
    public Iterator cellIterator() {
        return cells.iterator();
    }

    @Override
    public Set<String> getCellTableDataSet() {
        return cellTableDataSet;
    }

    private String name;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    private com.fr.data.TableDataSource tabledataSource;

    /** The template whose data sets the cells read. */
    @Override
    public void setTabledataSource(com.fr.data.TableDataSource tabledataSource) {
        this.tabledataSource = tabledataSource;
    }

    public com.fr.data.TableDataSource getTabledataSource() {
        return tabledataSource;
    }

    /**
     * Renames a data set the cells read; false when the new name is empty.
     */
    @Override
    public boolean renameTableData(String oldName, String newName) {
        if (newName == null || newName.isEmpty()) {
            return false;
        }
        if (cellTableDataSet.remove(oldName)) {
            cellTableDataSet.add(newName);
        }
        return true;
    }

    /** A copy with its own cells (each cloned), sizes and data set names. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        FormElementCase cloned = new FormElementCase();
        cloned.setCellCase(this);
        for (int i = 0; i < cloned.cells.size(); i++) {
            if (cloned.cells.get(i) instanceof com.fr.report.cell.DefaultTemplateCellElement) {
                cloned.cells.set(i, (TemplateCellElement) ((com.fr.report.cell.DefaultTemplateCellElement) cloned.cells.get(i)).clone());
            }
        }
        cloned.cellTableDataSet.clear();
        cloned.cellTableDataSet.addAll(cellTableDataSet);
        cloned.columnWidths.putAll(columnWidths);
        cloned.rowHeights.putAll(rowHeights);
        cloned.reportSettings = reportSettings;
        cloned.name = name;
        cloned.tabledataSource = tabledataSource;
        return cloned;
    }

    private final List<com.fr.report.cell.FloatElement> floatElements = new ArrayList<>();
    private com.fr.base.AutoChangeLineProvider autoChangeLineStrategy;

    public void addFloatElement(com.fr.report.cell.FloatElement floatElement) {
        floatElements.add(floatElement);
    }

    /** The float elements, in the order added. */
    public Iterator<com.fr.report.cell.FloatElement> floatIterator() {
        return floatElements.iterator();
    }

    /** How text is measured when cells wrap their lines. */
    public void setAutoChangeLineStrategy(com.fr.base.AutoChangeLineProvider autoChangeLineStrategy) {
        this.autoChangeLineStrategy = autoChangeLineStrategy;
    }

    public com.fr.base.AutoChangeLineProvider getAutoChangeLineStrategy() {
        return autoChangeLineStrategy;
    }

    @Override
    public com.fr.page.PageSetProvider generateNewPageSet(java.util.Map<String, Object> parameters, com.fr.web.core.DashboardSessionIDInfo sessionIDInfo) {
        Result result = compute(sessionIDInfo, parameters, null);
        if (sessionIDInfo != null) {
            sessionIDInfo.putElementCaseResult(name, result);
        }
        return generateCachedPageset(result);
    }

    @Override
    public com.fr.page.PageSetProvider generateCachedPageset(com.fr.form.FormElementCaseResultProvider result) {
        final List<com.fr.page.ReportPageProvider> pages = new ArrayList<>();
        if (result instanceof Result) {
            final ResultPage page = new ResultPage((Result) result);
            pages.add(() -> new com.fr.page.ClippedPageProvider[]{page});
        }
        return new com.fr.page.PageSetProvider() {
            @Override
            public int size() {
                return pages.size();
            }

            @Override
            public com.fr.page.ReportPageProvider getPage(int index) {
                return pages.get(index);
            }
        };
    }

    @Override
    public void export(java.io.OutputStream out, com.fr.form.FormElementCaseResultProvider result, com.fr.page.PageSetCreator creator,
                       javax.servlet.http.HttpServletRequest req, com.fr.web.core.DashboardSessionIDInfo sessionIDInfo,
                       com.fr.general.DeclareRecordType recordType) throws Exception {
        com.fr.page.PageSetProvider pageSet = creator != null ? creator.createPageSet() : generateCachedPageset(result);
        boolean excel2003 = req != null && Boolean.parseBoolean(req.getParameter("isExcel2003"));
        boolean paged = recordType == com.fr.general.DeclareRecordType.EXPORT_TYPE_EXCEL_PAGE;
        try (org.apache.poi.ss.usermodel.Workbook workbook = excel2003 || !com.fr.base.ExcelUtils.checkThirdJarSupportPOI()
                ? new org.apache.poi.hssf.usermodel.HSSFWorkbook() : new org.apache.poi.xssf.usermodel.XSSFWorkbook()) {
            String sheetName = name == null || name.isEmpty() ? "Sheet" : name;
            org.apache.poi.ss.usermodel.Sheet sheet = workbook.createSheet(sheetName);
            int pageNumber = 0;
            for (int p = 0; p < pageSet.size(); p++) {
                for (com.fr.page.ClippedPageProvider clip : pageSet.getPage(p).getPages()) {
                    if (paged && pageNumber > 0) {
                        sheet = workbook.createSheet(sheetName + "_" + (pageNumber + 1));
                    }
                    pageNumber++;
                    writeCells(sheet, clip.cellIterator());
                }
            }
            workbook.write(out);
        }
        out.flush();
    }

    private static void writeCells(org.apache.poi.ss.usermodel.Sheet sheet, Iterator<com.fr.report.cell.CellElement> cellIt) {
        while (cellIt.hasNext()) {
            com.fr.report.cell.CellElement cell = cellIt.next();
            org.apache.poi.ss.usermodel.Row row = sheet.getRow(cell.getRow());
            if (row == null) {
                row = sheet.createRow(cell.getRow());
            }
            org.apache.poi.ss.usermodel.Cell target = row.createCell(cell.getColumn());
            Object value = cell.getValue();
            if (value instanceof Number) {
                target.setCellValue(((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                target.setCellValue((Boolean) value);
            } else if (value instanceof com.fr.report.cell.painter.BiasTextPainter) {
                target.setCellValue(((com.fr.report.cell.painter.BiasTextPainter) value).getText());
            } else if (value != null) {
                target.setCellValue(String.valueOf(value));
            }
            if (cell.getColumnSpan() > 1 || cell.getRowSpan() > 1) {
                sheet.addMergedRegion(new org.apache.poi.ss.util.CellRangeAddress(cell.getRow(), cell.getRow() + Math.max(1, cell.getRowSpan()) - 1,
                        cell.getColumn(), cell.getColumn() + Math.max(1, cell.getColumnSpan()) - 1));
            }
        }
    }

    @Override
    public void executeGivenElements(String[] elements, com.fr.web.core.DashboardSessionIDInfo sessionIDInfo, java.util.Map<String, Object> parameters) {
        if (elements == null) {
            return;
        }
        for (String element : elements) {
            if (element == null) {
                continue;
            }
            if (element.equalsIgnoreCase(name)) {
                onlyExecuteElementItSelf(sessionIDInfo, parameters);
            } else if (tabledataSource instanceof com.fr.form.main.Form) {
                FormElementCaseProvider block = ((com.fr.form.main.Form) tabledataSource).getElementCaseByName(element);
                if (block instanceof FormElementCase && block != this) {
                    FormElementCase other = (FormElementCase) block;
                    if (other.getTabledataSource() == null) {
                        other.setTabledataSource(tabledataSource);
                    }
                    if (other.getName() == null) {
                        other.setName(element);
                    }
                    other.onlyExecuteElementItSelf(sessionIDInfo, parameters);
                }
            }
        }
    }

    @Override
    public void onlyExecuteElementItSelf(com.fr.web.core.DashboardSessionIDInfo sessionIDInfo, java.util.Map<String, Object> parameters) {
        onlyExecuteElementItSelf(sessionIDInfo, parameters, null);
    }

    @Override
    public void onlyExecuteElementItSelf(com.fr.web.core.DashboardSessionIDInfo sessionIDInfo, java.util.Map<String, Object> parameters,
                                         com.fr.stable.fun.DataSourcePoolProcessor processor) {
        Result result = compute(sessionIDInfo, parameters, processor);
        if (sessionIDInfo != null) {
            sessionIDInfo.putElementCaseResult(name, result);
        }
    }

    @Override
    public void asFormElementCase(com.fr.page.PageSetProvider pageSet) {
        List<TemplateCellElement> computed = new ArrayList<>();
        for (int p = 0; pageSet != null && p < pageSet.size(); p++) {
            for (com.fr.page.ClippedPageProvider clip : pageSet.getPage(p).getPages()) {
                for (Iterator<com.fr.report.cell.CellElement> it = clip.cellIterator(); it.hasNext(); ) {
                    com.fr.report.cell.CellElement cell = it.next();
                    com.fr.report.cell.DefaultTemplateCellElement copy = new com.fr.report.cell.DefaultTemplateCellElement(
                            cell.getColumn(), cell.getRow(), cell.getColumnSpan(), cell.getRowSpan(), cell.getValue());
                    copy.setStyle(cell.getStyle());
                    computed.add(copy);
                }
            }
        }
        cells.clear();
        cellTableDataSet.clear();
        for (TemplateCellElement cell : computed) {
            addCellElement(cell);
        }
    }

    /**
     * The cells computed: formulas evaluated with the session's parameters overlaid by the given
     * ones (a formula that cannot be evaluated keeps its text), a data column expanded down to its
     * column's values, one row each (the rows below it move down), other values kept.
     */
    private Result compute(com.fr.web.core.DashboardSessionIDInfo sessionIDInfo, java.util.Map<String, Object> parameters,
                           com.fr.stable.fun.DataSourcePoolProcessor processor) {
        java.util.Map<String, Object> values = new java.util.HashMap<>();
        if (sessionIDInfo != null) {
            values.putAll(sessionIDInfo.getParameterMap4Execute());
        }
        if (parameters != null) {
            values.putAll(parameters);
        }
        com.fr.script.Calculator calculator = com.fr.script.Calculator.createCalculator();
        calculator.pushNameSpace(com.fr.base.ParameterMapNameSpace.create(values));
        if (tabledataSource != null) {
            calculator.setAttribute(com.fr.data.TableDataSource.KEY, tabledataSource);
        }
        if (name != null) {
            calculator.setAttribute(com.fr.script.Calculator.CURRENT_BLOCK_NAME, name);
        }
        if (processor != null) {
            processor.parallelLoad(calculator, true);
        }
        Result result = new Result(name);
        java.util.Map<TemplateCellElement, List<Object>> columnValues = new java.util.IdentityHashMap<>();
        java.util.Map<String, com.fr.general.data.DataModel> models = new java.util.HashMap<>();
        java.util.TreeMap<Integer, Integer> rowsAdded = new java.util.TreeMap<>();
        for (TemplateCellElement cell : cells) {
            if (cell.getValue() instanceof com.fr.report.cell.cellattr.core.group.DSColumn) {
                List<Object> columnRows = columnValues((com.fr.report.cell.cellattr.core.group.DSColumn) cell.getValue(), calculator, models);
                columnValues.put(cell, columnRows);
                rowsAdded.merge(cell.getRow(), Math.max(0, columnRows.size() - 1), Math::max);
            }
        }
        for (TemplateCellElement cell : cells) {
            int row = cell.getRow() + rowsAdded.headMap(cell.getRow()).values().stream().mapToInt(Integer::intValue).sum();
            List<Object> expanded = columnValues.get(cell);
            for (int i = 0; expanded != null && i < expanded.size(); i++) {
                com.fr.report.cell.DefaultTemplateCellElement computed = new com.fr.report.cell.DefaultTemplateCellElement(
                        cell.getColumn(), row + i, cell.getColumnSpan(), cell.getRowSpan(), expanded.get(i));
                computed.setStyle(cell.getStyle());
                result.cells.add(computed);
            }
            if (expanded != null && !expanded.isEmpty()) {
                continue;
            }
            Object value = expanded == null ? cell.getValue() : null;
            if (value instanceof com.fr.base.BaseFormula) {
                try {
                    value = calculator.evalValue((com.fr.base.BaseFormula) value);
                } catch (com.fr.stable.UtilEvalError e) {
                    value = ((com.fr.base.BaseFormula) value).getContent();
                }
            }
            com.fr.report.cell.DefaultTemplateCellElement computed = new com.fr.report.cell.DefaultTemplateCellElement(
                    cell.getColumn(), row, cell.getColumnSpan(), cell.getRowSpan(), value);
            computed.setStyle(cell.getStyle());
            result.cells.add(computed);
        }
        for (java.util.Map.Entry<Integer, com.fr.stable.unit.FU> e : columnWidths.entrySet()) {
            result.setColumnWidth(e.getKey(), e.getValue());
        }
        for (java.util.Map.Entry<Integer, com.fr.stable.unit.FU> e : rowHeights.entrySet()) {
            result.setRowHeight(e.getKey(), e.getValue());
        }
        return result;
    }

    /**
     * The values of a data column's column (named case-insensitively) in the model of its data set, one a row; each
     * data set's model is made once a computation and kept in the models given.
     */
    private List<Object> columnValues(com.fr.report.cell.cellattr.core.group.DSColumn column, com.fr.script.Calculator calculator,
                                      java.util.Map<String, com.fr.general.data.DataModel> models) {
        List<Object> values = new ArrayList<>();
        com.fr.base.TableData tableData = tabledataSource == null || column.getDSName() == null ? null : tabledataSource.getTableData(column.getDSName());
        if (tableData == null) {
            return values;
        }
        try {
            com.fr.general.data.DataModel model = models.computeIfAbsent(column.getDSName(), name -> com.fr.data.DSModifyHelper.createDataModel(tableData, calculator));
            for (int c = 0; c < model.getColumnCount(); c++) {
                if (model.getColumnName(c).equalsIgnoreCase(column.getColumnName())) {
                    for (int r = 0; r < model.getRowCount(); r++) {
                        values.add(model.getValueAt(r, c));
                    }
                    break;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("data column " + column.getDSName() + "." + column.getColumnName() + ": " + e.getMessage(), e);
        }
        return values;
    }

    /** The computed cells of an element case. */
    public static class Result extends ElementCaseResultWorkSheet {

        private final String name;
        private final List<com.fr.report.cell.CellElement> cells = new ArrayList<>();

        public Result(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public Iterator<com.fr.report.cell.CellElement> cellIterator() {
            return cells.iterator();
        }
    }

    /** The one page of a computed element case: its cells as page cells, sized like the result. */
    private static class ResultPage implements com.fr.page.ClippedPageProvider {

        private final ElementCaseResultWorkSheet sourceElementCase;
        private final List<com.fr.report.cell.CellElement> pageCells = new ArrayList<>();
        private int rowCount;
        private int columnCount;

        ResultPage(Result result) {
            this.sourceElementCase = result;
            for (Iterator<com.fr.report.cell.CellElement> it = result.cellIterator(); it.hasNext(); ) {
                com.fr.report.cell.CellElement cell = it.next();
                pageCells.add(new com.fr.report.cell.cellattr.PageExportCellElement(cell));
                rowCount = Math.max(rowCount, cell.getRow() + Math.max(1, cell.getRowSpan()));
                columnCount = Math.max(columnCount, cell.getColumn() + Math.max(1, cell.getColumnSpan()));
            }
        }

        @Override
        public Iterator<com.fr.report.cell.CellElement> cellIterator() {
            return pageCells.iterator();
        }

        @Override
        public int getRowCount() {
            return rowCount;
        }

        @Override
        public int getColumnCount() {
            return columnCount;
        }

        @Override
        public com.fr.stable.unit.FU getRowHeight(int row) {
            return sourceElementCase.getRowHeight(row);
        }

        @Override
        public com.fr.stable.unit.FU getColumnWidth(int column) {
            return sourceElementCase.getColumnWidth(column);
        }
    }
}
