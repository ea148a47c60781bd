/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.cell;

import com.fr.base.present.Present;
import com.fr.js.NameJavaScriptGroup;
import com.fr.report.cell.cellattr.CellExpandAttr;
import com.fr.report.cell.cellattr.CellGUIAttr;
import com.fr.report.cell.cellattr.CellInsertPolicyAttr;
import com.fr.report.cell.cellattr.highlight.HighlightGroup;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A template cell.
 */
public class DefaultTemplateCellElement implements TemplateCellElement, com.fr.report.cell.tabledata.ElementUsedTableDataProvider, Cloneable {

    private int column;
    private int row;
    private int columnSpan = 1;
    private int rowSpan = 1;
    private Object value;
    private CellGUIAttr cellGUIAttr;
    private CellExpandAttr cellExpandAttr;
    private NameJavaScriptGroup nameHyperlinkGroup;
    private CellInsertPolicyAttr cellInsertPolicyAttr;
    private HighlightGroup highlightGroup;
    private Present present;
    private Map<String, Object> optionalAttributes = new LinkedHashMap<>();

    private com.fr.base.Style style = com.fr.base.Style.getInstance();

    @Override
    public com.fr.base.Style getStyle() {
        return style;
    }

    @Override
    public void setStyle(com.fr.base.Style style) {
        this.style = style == null ? com.fr.base.Style.getInstance() : style;
    }

    public DefaultTemplateCellElement() {
    }

    public DefaultTemplateCellElement(int column, int row) {
        this.column = column;
        this.row = row;
    }

    public DefaultTemplateCellElement(int column, int row, Object value) {
        this(column, row);
        this.value = value;
    }

    public DefaultTemplateCellElement(int column, int row, int columnSpan, int rowSpan, Object value) {
        this(column, row, value);
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
    }

    @Override
    public int getColumn() {
        return column;
    }

    @Override
    public int getRow() {
        return row;
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public CellGUIAttr getCellGUIAttr() {
        return cellGUIAttr;
    }

    public void setCellGUIAttr(CellGUIAttr cellGUIAttr) {
        this.cellGUIAttr = cellGUIAttr;
    }

    @Override
    public CellExpandAttr getCellExpandAttr() {
        return cellExpandAttr;
    }

    public void setCellExpandAttr(CellExpandAttr cellExpandAttr) {
        this.cellExpandAttr = cellExpandAttr;
    }

    @Override
    public NameJavaScriptGroup getNameHyperlinkGroup() {
        return nameHyperlinkGroup;
    }

    public void setNameHyperlinkGroup(NameJavaScriptGroup nameHyperlinkGroup) {
        this.nameHyperlinkGroup = nameHyperlinkGroup;
    }

    @Override
    public CellInsertPolicyAttr getCellInsertPolicyAttr() {
        return cellInsertPolicyAttr;
    }

    public void setCellInsertPolicyAttr(CellInsertPolicyAttr cellInsertPolicyAttr) {
        this.cellInsertPolicyAttr = cellInsertPolicyAttr;
    }

    @Override
    public HighlightGroup getHighlightGroup() {
        return highlightGroup;
    }

    public void setHighlightGroup(HighlightGroup highlightGroup) {
        this.highlightGroup = highlightGroup;
    }

    @Override
    public Present getPresent() {
        return present;
    }

    public void setPresent(Present present) {
        this.present = present;
    }

    @Override
    public Map<String, Object> getOptionalAttributes() {
        return optionalAttributes;
    }

    /** The data set a data column reads; none for other values. */
    @Override
    public java.util.Set<String> getElementUsedTableDataNames() {
        java.util.Set<String> names = new java.util.LinkedHashSet<>();
        if (value instanceof com.fr.report.cell.cellattr.core.group.DSColumn && ((com.fr.report.cell.cellattr.core.group.DSColumn) value).getDSName() != null) {
            names.add(((com.fr.report.cell.cellattr.core.group.DSColumn) value).getDSName());
        }
        return names;
    }

    /** A copy with its own attributes map and its own copy of a data column or formula value. */
    @Override
    public Object clone() throws CloneNotSupportedException {
        DefaultTemplateCellElement cloned = (DefaultTemplateCellElement) super.clone();
        cloned.optionalAttributes = new LinkedHashMap<>(optionalAttributes);
        if (value instanceof com.fr.report.cell.cellattr.core.group.DSColumn) {
            cloned.value = ((com.fr.report.cell.cellattr.core.group.DSColumn) value).clone();
        } else if (value instanceof com.fr.base.BaseFormula) {
            cloned.value = ((com.fr.base.BaseFormula) value).clone();
        }
        return cloned;
    }
}
