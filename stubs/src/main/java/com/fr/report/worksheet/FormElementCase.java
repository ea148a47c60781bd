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
public class FormElementCase implements FormElementCaseProvider {

    private final List<TemplateCellElement> cells = new ArrayList<>();
    private final Set<String> cellTableDataSet = new LinkedHashSet<>();

    public void addCellElement(TemplateCellElement cellElement) {
        cells.add(cellElement);
    }

    @Override
    public Iterator cellIterator() {
        return cells.iterator();
    }

    @Override
    public Set<String> getCellTableDataSet() {
        return cellTableDataSet;
    }
}
