/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The cells of a report widget of a form.
 */
public interface FormElementCaseProvider {

    /**
     * The cells, row by row.
     */
    Iterator cellIterator();

    /**
     * The names of the data sets the cells read from; the live set.
     */
    Set<String> getCellTableDataSet();

    String getName();

    void setName(String name);

    /** Sets the template whose data sets the cells read. */
    void setTabledataSource(com.fr.data.TableDataSource tabledataSource);

    /** Renames a data set the cells read; false when the rename is refused. */
    boolean renameTableData(String oldName, String newName);

    Object clone() throws CloneNotSupportedException;

    /**
     * Computes the cells with the parameters and the session's parameters, keeps the result in
     * the session under the element case's name and returns its pages.
     */
    com.fr.page.PageSetProvider generateNewPageSet(java.util.Map<String, Object> parameters, com.fr.web.core.DashboardSessionIDInfo sessionIDInfo);

    /** The pages of a result computed before. */
    com.fr.page.PageSetProvider generateCachedPageset(FormElementCaseResultProvider result);

    /**
     * Writes the pages the creator gives as an Excel workbook (xls when the request asks for
     * Excel 2003, else xlsx); a paged export puts each page on its own sheet.
     */
    void export(java.io.OutputStream out, FormElementCaseResultProvider result, com.fr.page.PageSetCreator creator,
                javax.servlet.http.HttpServletRequest req, com.fr.web.core.DashboardSessionIDInfo sessionIDInfo,
                com.fr.general.DeclareRecordType recordType) throws Exception;

    /** Computes the named blocks of the template (this one included when named) into the session. */
    void executeGivenElements(String[] elements, com.fr.web.core.DashboardSessionIDInfo sessionIDInfo, java.util.Map<String, Object> parameters);

    /** Computes only this element case into the session. */
    void onlyExecuteElementItSelf(com.fr.web.core.DashboardSessionIDInfo sessionIDInfo, java.util.Map<String, Object> parameters);

    /** Computes only this element case into the session, its data sets loaded through the pool first. */
    void onlyExecuteElementItSelf(com.fr.web.core.DashboardSessionIDInfo sessionIDInfo, java.util.Map<String, Object> parameters,
                                  com.fr.stable.fun.DataSourcePoolProcessor processor);

    /** Takes the computed cells of the pages as its own cells. */
    void asFormElementCase(com.fr.page.PageSetProvider pageSet);

    /**
     * The report blocks this one computes from: its own name first, then every block its cell
     * formulas refer to as "block~A1" or "block~A1:B2".
     */
    default String[] dependenceBlocks() {
        Set<String> blocks = new LinkedHashSet<>();
        if (getName() != null) {
            blocks.add(getName());
        }
        Pattern reference = Pattern.compile("([\\p{L}_][\\p{L}\\p{N}_]*)~");
        Iterator cells = cellIterator();
        while (cells != null && cells.hasNext()) {
            Object cell = cells.next();
            Object value = cell instanceof com.fr.report.cell.CellElement ? ((com.fr.report.cell.CellElement) cell).getValue() : null;
            if (value instanceof com.fr.base.BaseFormula && ((com.fr.base.BaseFormula) value).getContent() != null) {
                Matcher matcher = reference.matcher(((com.fr.base.BaseFormula) value).getContent());
                while (matcher.find()) {
                    blocks.add(matcher.group(1));
                }
            }
        }
        return blocks.toArray(new String[0]);
    }
}
