/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.actions.replace.utils;

import com.fr.base.BaseFormula;
import com.fr.base.chart.cross.FormulaProcessor;
import com.fr.chart.chartattr.ChartCollection;
import com.fr.chart.impl.AbstractChartWithData;
import com.fr.data.TableReplacementEntity;
import com.fr.design.mainframe.JTemplate;
import com.fr.form.FormElementCaseProvider;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.main.TemplateWorkBook;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.FloatElement;
import com.fr.report.cell.cellattr.core.group.DSColumn;
import com.fr.report.elementcase.ElementCase;
import com.fr.report.worksheet.WorkSheet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the data sets a formula, chart, report block or report uses, and swaps data sets (and
 * their columns) for others. In formula text a data set is used as {@code ds.select(col)} (also
 * group, value, ...), or as the quoted first argument of VALUE, COLCOUNT, COLNAME, ROWCOUNT and
 * TABLEDATAFIELDS. Columns are renamed by the entity's field map (names) or index map (numbers).
 * A chart uses the data sets of its data definitions and the formulas it hands to a formula
 * processor; a report block (form element case) the data sets of its data column cells and the
 * formulas of its cells; a report (cpt) those of the cells of its sheets and of the charts its cells
 * or floating elements hold.
 */
public class ReplaceUtils {

    private static final String NAME = "[A-Za-z_\\u4e00-\\u9fa5][\\w\\u4e00-\\u9fa5]*";
    private static final Pattern DOT_CALL = Pattern.compile(
            "(?<![\\w\\u4e00-\\u9fa5.$\"'])(" + NAME + ")\\.(select|group|value|select_distinct|sum|count|avg|max|min)\\(\\s*(\"[^\"]*\"|'[^']*'|" + NAME + "|\\d+)?",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern QUOTED_CALL = Pattern.compile(
            "(?i)\\b(VALUE|COLCOUNT|COLNAME|ROWCOUNT|TABLEDATAFIELDS)\\(\\s*([\"'])([^\"']+)\\2(\\s*,\\s*(\"[^\"]*\"|'[^']*'|\\d+))?");

    private ReplaceUtils() {
    }

    /** The data sets the formula text uses. */
    public static Set<String> getFormulaDependenceTables(String formula) {
        Set<String> names = new LinkedHashSet<>();
        if (formula == null) {
            return names;
        }
        Matcher m = DOT_CALL.matcher(formula);
        while (m.find()) {
            names.add(m.group(1));
        }
        m = QUOTED_CALL.matcher(formula);
        while (m.find()) {
            names.add(m.group(3));
        }
        return names;
    }

    /** The formula text with the data sets (and their columns) swapped as the entities say. */
    public static String replaceFormula(String formula, List<TableReplacementEntity> entities) {
        if (formula == null || entities == null || entities.isEmpty()) {
            return formula;
        }
        StringBuffer sb = new StringBuffer();
        Matcher m = DOT_CALL.matcher(formula);
        while (m.find()) {
            TableReplacementEntity entity = find(entities, m.group(1));
            if (entity == null) {
                m.appendReplacement(sb, Matcher.quoteReplacement(m.group()));
                continue;
            }
            String column = m.group(3);
            String replaced = entity.getNewName() + "." + m.group(2) + "(" + (column == null ? "" : replaceColumn(entity, column));
            m.appendReplacement(sb, Matcher.quoteReplacement(replaced));
        }
        m.appendTail(sb);
        String result = sb.toString();
        sb = new StringBuffer();
        m = QUOTED_CALL.matcher(result);
        while (m.find()) {
            TableReplacementEntity entity = find(entities, m.group(3));
            if (entity == null) {
                m.appendReplacement(sb, Matcher.quoteReplacement(m.group()));
                continue;
            }
            String quote = m.group(2);
            String replaced = m.group(1) + "(" + quote + entity.getNewName() + quote
                    + (m.group(5) == null ? "" : ", " + replaceColumn(entity, m.group(5)));
            m.appendReplacement(sb, Matcher.quoteReplacement(replaced));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Swaps the data sets in the formula's text. */
    public static void replaceFormula(BaseFormula formula, List<TableReplacementEntity> entities) {
        if (formula != null) {
            formula.setContent(replaceFormula(formula.getContent(), entities));
        }
    }

    private static TableReplacementEntity find(List<TableReplacementEntity> entities, String oldName) {
        for (TableReplacementEntity entity : entities) {
            if (entity != null && oldName.equals(entity.getOldName()) && entity.getNewName() != null) {
                return entity;
            }
        }
        return null;
    }

    /** The column argument renamed: quoted or bare names by the field map, numbers by the index map. */
    private static String replaceColumn(TableReplacementEntity entity, String column) {
        if (column.matches("\\d+")) {
            String index = entity.getIndexs().get(column);
            return index == null ? column : index;
        }
        boolean quoted = column.startsWith("\"") || column.startsWith("'");
        String bare = quoted ? column.substring(1, column.length() - 1) : column;
        String target = entity.getFields().get(bare);
        if (target == null) {
            return column;
        }
        return quoted ? column.charAt(0) + target + column.charAt(0) : target;
    }

    /** The data sets the data definitions of the collection's charts read. */
    public static Set<String> getChartDependenceTables(ChartCollection chartCollection) {
        return chartCollection == null ? new LinkedHashSet<>() : chartCollection.getDataSetNames();
    }

    /** The text of every formula the collection's charts hold (titles, labels, data definitions...). */
    public static Set<String> getChartDependenceFormulas(ChartCollection chartCollection) {
        final Set<String> formulas = new LinkedHashSet<>();
        if (chartCollection != null) {
            chartCollection.dealFormula(new FormulaProcessor() {
                @Override
                public void dealWith(Object formula) {
                    if (formula instanceof BaseFormula && ((BaseFormula) formula).getContent() != null) {
                        formulas.add(((BaseFormula) formula).getContent());
                    }
                }

                @Override
                public Type getType() {
                    return Type.DEPENDENCE;
                }
            });
        }
        return formulas;
    }

    /** The data sets the cells of the report block read: its data columns and its cell data sets. */
    public static Set<String> getElementCaseDependenceTables(ElementCaseEditor elementCaseEditor) {
        return getElementCaseDependenceTables(elementCaseEditor == null ? null : elementCaseEditor.getElementCase());
    }

    private static Set<String> getElementCaseDependenceTables(FormElementCaseProvider cells) {
        Set<String> names = new LinkedHashSet<>();
        if (cells == null) {
            return names;
        }
        for (Iterator it = cells.cellIterator(); it.hasNext(); ) {
            Object value = cellValue(it.next());
            if (value instanceof DSColumn && ((DSColumn) value).getDSName() != null) {
                names.add(((DSColumn) value).getDSName());
            }
        }
        names.addAll(cells.getCellTableDataSet());
        return names;
    }

    /** The text of the formulas in the cells of the report block. */
    public static Set<String> getElementCaseDependenceFormulas(ElementCase elementCase) {
        Set<String> formulas = new LinkedHashSet<>();
        if (!(elementCase instanceof FormElementCaseProvider)) {
            return formulas;
        }
        for (Iterator it = ((FormElementCaseProvider) elementCase).cellIterator(); it.hasNext(); ) {
            Object value = cellValue(it.next());
            if (value instanceof BaseFormula && ((BaseFormula) value).getContent() != null) {
                formulas.add(((BaseFormula) value).getContent());
            }
        }
        return formulas;
    }

    /** The data sets the cells of the report's sheets and their charts read. */
    public static Set<String> getCptDependenceTables(JTemplate template) {
        Set<String> names = new LinkedHashSet<>();
        for (WorkSheet sheet : sheets(template)) {
            names.addAll(getElementCaseDependenceTables(sheet.getCellCase()));
            for (ChartCollection chart : charts(sheet)) {
                names.addAll(getChartDependenceTables(chart));
            }
        }
        return names;
    }

    /** The text of the formulas in the cells of the report's sheets and in their charts. */
    public static Set<String> getCptDependenceFormulas(JTemplate template) {
        Set<String> formulas = new LinkedHashSet<>();
        for (WorkSheet sheet : sheets(template)) {
            formulas.addAll(getElementCaseDependenceFormulas(sheet.getCellCase()));
            for (ChartCollection chart : charts(sheet)) {
                formulas.addAll(getChartDependenceFormulas(chart));
            }
        }
        return formulas;
    }

    /** The cell sheets of the report the template edits. */
    private static List<WorkSheet> sheets(JTemplate template) {
        List<WorkSheet> sheets = new ArrayList<>();
        Object book = template == null ? null : template.getTarget();
        if (book instanceof TemplateWorkBook) {
            for (int i = 0; i < ((TemplateWorkBook) book).getReportCount(); i++) {
                if (((TemplateWorkBook) book).isElementCaseBook(i)) {
                    sheets.add(((TemplateWorkBook) book).getTemplateElementCaseReport(i));
                }
            }
        }
        return sheets;
    }

    /** The charts the cells and the floating elements of the sheet hold. */
    private static List<ChartCollection> charts(WorkSheet sheet) {
        List<Object> values = new ArrayList<>();
        for (Iterator it = sheet.getCellCase().cellIterator(); it.hasNext(); ) {
            values.add(cellValue(it.next()));
        }
        for (Iterator it = sheet.floatIterator(); it.hasNext(); ) {
            values.add(((FloatElement) it.next()).getValue());
        }
        List<ChartCollection> charts = new ArrayList<>();
        for (Object value : values) {
            if (value instanceof ChartCollection) {
                charts.add((ChartCollection) value);
            }
        }
        return charts;
    }

    /**
     * Swaps the data sets of the collection's charts: each chart's data definition is replaced by
     * the one the entities give, and the charts' formulas are rewritten.
     */
    public static void replaceChart(ChartCollection chartCollection, final List<TableReplacementEntity> entities) {
        if (chartCollection == null || entities == null || entities.isEmpty()) {
            return;
        }
        for (int i = 0; i < chartCollection.getChartCount(); i++) {
            AbstractChartWithData chart = chartCollection.getChart(i, AbstractChartWithData.class);
            if (chart != null) {
                chart.replaceTableData(entities);
            }
        }
        chartCollection.dealFormula(new FormulaProcessor() {
            @Override
            public void dealWith(Object formula) {
                if (formula instanceof BaseFormula) {
                    replaceFormula((BaseFormula) formula, entities);
                }
            }

            @Override
            public Type getType() {
                return Type.DEPENDENCE;
            }
        });
    }

    /**
     * Swaps the data sets in the cells of the report block: data columns get the new data set and
     * column names, formulas are rewritten, and the block's cell data sets follow.
     */
    public static void replaceElementCase(ElementCase elementCase, List<TableReplacementEntity> entities) {
        if (!(elementCase instanceof FormElementCaseProvider) || entities == null || entities.isEmpty()) {
            return;
        }
        FormElementCaseProvider cells = (FormElementCaseProvider) elementCase;
        for (Iterator it = cells.cellIterator(); it.hasNext(); ) {
            Object value = cellValue(it.next());
            if (value instanceof DSColumn) {
                DSColumn column = (DSColumn) value;
                TableReplacementEntity entity = column.getDSName() == null ? null : find(entities, column.getDSName());
                if (entity != null) {
                    column.setDSName(entity.getNewName());
                    if (column.getColumnName() != null) {
                        column.setColumnName(entity.getTargetField(column.getColumnName()));
                    }
                }
            } else if (value instanceof BaseFormula) {
                replaceFormula((BaseFormula) value, entities);
            }
        }
        for (TableReplacementEntity entity : entities) {
            if (entity != null && entity.getOldName() != null && entity.getNewName() != null) {
                cells.renameTableData(entity.getOldName(), entity.getNewName());
            }
        }
    }

    private static Object cellValue(Object cell) {
        return cell instanceof CellElement ? ((CellElement) cell).getValue() : null;
    }

    /** Swaps the data sets in the cells of the report's sheets and in their charts. */
    public static void replaceCpt(JTemplate template, List<TableReplacementEntity> entities) {
        for (WorkSheet sheet : sheets(template)) {
            replaceElementCase(sheet.getCellCase(), entities);
            for (ChartCollection chart : charts(sheet)) {
                replaceChart(chart, entities);
            }
        }
    }

    public static void replaceTreeConfig(Object buildModelConfig, List<TableReplacementEntity> entities) {
    }
}
