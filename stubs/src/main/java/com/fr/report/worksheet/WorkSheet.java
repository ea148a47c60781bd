/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.worksheet;

import com.fr.page.ReportHFProvider;
import com.fr.report.cell.FloatElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A sheet of a report: its cells, its floating elements and the header and footer of each kind of
 * page.
 */
public class WorkSheet extends com.fr.report.report.AbstractECReport implements com.fr.stable.xml.XMLReadable {

    private final List<FloatElement> floatElements = new ArrayList<>();
    private final Map<Integer, ReportHFProvider> headers = new HashMap<>();
    private final Map<Integer, ReportHFProvider> footers = new HashMap<>();

    public Iterator floatIterator() {
        return floatElements.iterator();
    }

    public void addFloatElement(FloatElement floatElement) {
        floatElements.add(floatElement);
    }

    public ReportHFProvider getHeader(int page) {
        return headers.get(page);
    }

    public void setHeader(int page, ReportHFProvider header) {
        headers.put(page, header);
    }

    public ReportHFProvider getFooter(int page) {
        return footers.get(page);
    }

    public void setFooter(int page, ReportHFProvider footer) {
        footers.put(page, footer);
    }

    /**
     * Reads the cells as writeXML writes them: CellElementList with a C (column c, row r) per cell,
     * holding its value O, a data column (t="DSColumn") or text. Kinds with settings of their own
     * read them here too.
     */
    @Override
    public void readXML(com.fr.stable.xml.XMLableReader reader) {
        // This stub reads and writes only cells holding a data column or text. Float elements,
        // headers and footers never reach the XML, unlike the host's sheet, which saves them with
        // the template.
        if (reader.isChildNode() && "CellElementList".equals(reader.getTagName())) {
            reader.readXMLObject(cells -> {
                if (cells.isChildNode() && "C".equals(cells.getTagName())) {
                    readCell(cells);
                }
            });
        }
    }

    private void readCell(com.fr.stable.xml.XMLableReader reader) {
        com.fr.report.cell.DefaultTemplateCellElement cell = new com.fr.report.cell.DefaultTemplateCellElement(
                reader.getAttrAsInt("c", 0), reader.getAttrAsInt("r", 0));
        reader.readXMLObject(value -> {
            if (value.isChildNode() && "O".equals(value.getTagName())) {
                if ("DSColumn".equals(value.getAttrAsString("t", null))) {
                    com.fr.report.cell.cellattr.core.group.DSColumn column = new com.fr.report.cell.cellattr.core.group.DSColumn();
                    value.readXMLObject(column);
                    cell.setValue(column);
                } else {
                    cell.setValue(value.getElementValue());
                }
            }
        });
        getCellCase().addCellElement(cell);
    }

    /** Writes the cells holding a data column or text, as readXML reads them. */
    public void writeXML(com.fr.stable.xml.XMLPrintWriter writer) {
        writer.startTAG("CellElementList");
        Iterator cells = getCellCase().cellIterator();
        while (cells.hasNext()) {
            Object next = cells.next();
            if (!(next instanceof com.fr.report.cell.CellElement)) {
                continue;
            }
            com.fr.report.cell.CellElement cell = (com.fr.report.cell.CellElement) next;
            writer.startTAG("C").attr("c", cell.getColumn()).attr("r", cell.getRow());
            Object value = cell.getValue();
            if (value instanceof com.fr.report.cell.cellattr.core.group.DSColumn) {
                com.fr.report.cell.cellattr.core.group.DSColumn column = (com.fr.report.cell.cellattr.core.group.DSColumn) value;
                writer.startTAG("O").attr("t", "DSColumn").attr("dsName", column.getDSName()).attr("columnName", column.getColumnName()).end();
            } else if (value != null) {
                writer.startTAG("O").textNode(value.toString()).end();
            }
            writer.end();
        }
        writer.end();
    }
}
