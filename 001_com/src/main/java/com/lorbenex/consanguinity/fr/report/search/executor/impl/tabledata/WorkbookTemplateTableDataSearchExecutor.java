/*
 * Lists the data set names declared on the workbook itself by walking its table data name iterator
 * in order and dropping null names. A null iterator yields an empty list. Each element is cast to
 * String, so an element of another type would throw ClassCastException.
 */
package com.lorbenex.consanguinity.fr.report.search.executor.impl.tabledata;

import com.fr.main.TemplateWorkBook;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WorkbookTemplateTableDataSearchExecutor extends AbstractTableDataSearchExecutor<TemplateWorkBook> {
    @Override
    public List<String> search(TemplateWorkBook templateWorkBook) {
        List<String> result = new ArrayList<String>();
        Iterator tableDataNameIterator = templateWorkBook.getTableDataNameIterator();
        if (tableDataNameIterator != null) {
            while (tableDataNameIterator.hasNext()) {
                String name = (String) tableDataNameIterator.next();
                if (name != null) {
                    result.add(name);
                }
            }
        }
        return result;
    }
}
