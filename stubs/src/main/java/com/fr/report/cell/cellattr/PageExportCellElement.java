// Stand-in for the absent host: a cell of an exported page, over the cell it was computed from.
package com.fr.report.cell.cellattr;

import com.fr.base.Style;
import com.fr.js.NameJavaScriptGroup;
import com.fr.report.cell.CellElement;

/**
 * A cell placed on an exported page: its own value and style, starting from those of the
 * computed cell it shows, which stays reachable through getCell.
 */
public class PageExportCellElement implements CellElement {

    private final CellElement cell;
    private Object value;
    private Style style;

    public PageExportCellElement(CellElement cell) {
        this.cell = cell;
        this.value = cell.getValue();
        this.style = cell.getStyle();
    }

    /** The computed cell this page cell shows. */
    public CellElement getCell() {
        return cell;
    }

    @Override
    public int getColumn() {
        return cell.getColumn();
    }

    @Override
    public int getRow() {
        return cell.getRow();
    }

    @Override
    public int getColumnSpan() {
        return cell.getColumnSpan();
    }

    @Override
    public int getRowSpan() {
        return cell.getRowSpan();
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
    public Style getStyle() {
        return style;
    }

    @Override
    public void setStyle(Style style) {
        this.style = style;
    }

    @Override
    public CellGUIAttr getCellGUIAttr() {
        return cell.getCellGUIAttr();
    }

    @Override
    public CellExpandAttr getCellExpandAttr() {
        return cell.getCellExpandAttr();
    }

    @Override
    public NameJavaScriptGroup getNameHyperlinkGroup() {
        return cell.getNameHyperlinkGroup();
    }
}
