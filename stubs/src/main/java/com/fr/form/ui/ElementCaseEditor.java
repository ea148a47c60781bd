/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;

import com.fr.base.mobile.MobileFitAttrState;
import com.fr.form.FormElementCaseProvider;
import com.fr.form.stable.RefreshAttrProvider;
import com.fr.form.web.FormToolBarManager;
import com.fr.report.fit.ReportFitAttr;

/**
 * A report widget of a form: its cells, how it fits the browser and the phone, its timed refresh
 * and its tool bars.
 */
public class ElementCaseEditor extends AbstractBorderStyleWidget implements ElementCaseEditorProvider {

    private FormElementCaseProvider elementCase = new com.fr.report.worksheet.FormElementCase();
    private ReportFitAttr reportFitAttr;
    private boolean heightRestrict;
    private MobileFitAttrState verticalAttr = MobileFitAttrState.HORIZONTAL;
    private RefreshAttrProvider refreshAttr;
    private FormToolBarManager[] toolBars = new FormToolBarManager[0];

    @Override
    public String getXType() {
        return "elementcase";
    }

    @Override
    public FormElementCaseProvider getElementCase() {
        return elementCase;
    }

    public void setElementCase(FormElementCaseProvider elementCase) {
        this.elementCase = elementCase;
    }

    public ReportFitAttr getReportFitAttr() {
        return reportFitAttr;
    }

    public void setReportFitAttr(ReportFitAttr reportFitAttr) {
        this.reportFitAttr = reportFitAttr;
    }

    /**
     * The PC fit state of the widget's own fit attribute; 0 (follow the template) when it has none.
     */
    public int getFitStateInPC() {
        return reportFitAttr == null ? 0 : reportFitAttr.fitStateInPC();
    }

    public boolean isHeightRestrict() {
        return heightRestrict;
    }

    public void setHeightRestrict(boolean heightRestrict) {
        this.heightRestrict = heightRestrict;
    }

    public MobileFitAttrState getVerticalAttr() {
        return verticalAttr;
    }

    public void setVerticalAttr(MobileFitAttrState verticalAttr) {
        this.verticalAttr = verticalAttr;
    }

    public RefreshAttrProvider getRefreshAttr() {
        return refreshAttr;
    }

    public void setRefreshAttr(RefreshAttrProvider refreshAttr) {
        this.refreshAttr = refreshAttr;
    }

    public FormToolBarManager[] getToolBars() {
        return toolBars;
    }

    public void setToolBars(FormToolBarManager[] toolBars) {
        this.toolBars = toolBars;
    }

    /**
     * Renames a data set the cells read from.
     */
    public void renameTableData(String oldName, String newName) {
        if (elementCase != null && elementCase.getCellTableDataSet().remove(oldName)) {
            elementCase.getCellTableDataSet().add(newName);
        }
    }

    /**
     * Reads the common settings and the cells written by {@link #writeXML}: a FormElementCase
     * node holding one C node a cell.
     */
    @Override
    public void readXML(com.fr.stable.xml.XMLableReader reader) {
        super.readXML(reader);
        if (reader.isChildNode() && "FormElementCase".equals(reader.getTagName())) {
            final com.fr.report.worksheet.FormElementCase cells = new com.fr.report.worksheet.FormElementCase();
            reader.readXMLObject(new com.fr.stable.xml.XMLReadable() {
                @Override
                public void readXML(com.fr.stable.xml.XMLableReader c) {
                    if (c.isChildNode() && "C".equals(c.getTagName())) {
                        final Object[] value = new Object[1];
                        final com.fr.base.Style[] style = new com.fr.base.Style[1];
                        final com.fr.js.NameJavaScriptGroup[] links = new com.fr.js.NameJavaScriptGroup[1];
                        int column = c.getAttrAsInt("c", 0);
                        int row = c.getAttrAsInt("r", 0);
                        int columnSpan = c.getAttrAsInt("cs", 1);
                        int rowSpan = c.getAttrAsInt("rs", 1);
                        c.readXMLObject(new com.fr.stable.xml.XMLReadable() {
                            @Override
                            public void readXML(com.fr.stable.xml.XMLableReader o) {
                                if (o.isChildNode() && "Style".equals(o.getTagName())) {
                                    style[0] = readStyle(o);
                                    return;
                                }
                                if (o.isChildNode() && "NameJavaScriptGroup".equals(o.getTagName())) {
                                    links[0] = new com.fr.js.NameJavaScriptGroup();
                                    o.readXMLObject(links[0]);
                                    return;
                                }
                                if (o.isChildNode() && "O".equals(o.getTagName())) {
                                    if ("CC".equals(o.getAttrAsString("t", null))) {
                                        com.fr.chart.chartattr.ChartCollection chart = new com.fr.chart.chartattr.ChartCollection();
                                        o.readXMLObject(chart);
                                        value[0] = chart;
                                        return;
                                    }
                                    if ("DSColumn".equals(o.getAttrAsString("t", null))) {
                                        com.fr.report.cell.cellattr.core.group.DSColumn column = new com.fr.report.cell.cellattr.core.group.DSColumn();
                                        o.readXMLObject(column);
                                        value[0] = column;
                                        return;
                                    }
                                    boolean formula = "Formula".equals(o.getAttrAsString("t", null));
                                    String text = o.getElementValue();
                                    value[0] = formula ? new com.fr.base.Formula(text) : text;
                                }
                            }
                        });
                        com.fr.report.cell.DefaultTemplateCellElement cell = new com.fr.report.cell.DefaultTemplateCellElement(column, row, columnSpan, rowSpan, value[0]);
                        cell.setStyle(style[0]);
                        cell.setNameHyperlinkGroup(links[0]);
                        cells.addCellElement(cell);
                    }
                }
            });
            elementCase = cells;
        }
    }

    /**
     * Writes the common settings, then the cells: a C node a cell (column, row, spans) whose value
     * is the text of an O node, a formula marked t="Formula", a data column t="DSColumn" with its
     * dsName and columnName, a chart t="CC" holding its ChartCollection; then the cell's Style
     * (when not the default one) and its links (NameJavaScriptGroup).
     */
    @Override
    public void writeXML(com.fr.stable.xml.XMLPrintWriter writer) {
        super.writeXML(writer);
        if (elementCase == null) {
            return;
        }
        writer.startTAG("FormElementCase");
        for (java.util.Iterator it = elementCase.cellIterator(); it.hasNext(); ) {
            com.fr.report.cell.CellElement cell = (com.fr.report.cell.CellElement) it.next();
            writer.startTAG("C").attr("c", cell.getColumn()).attr("r", cell.getRow())
                    .attr("cs", cell.getColumnSpan()).attr("rs", cell.getRowSpan());
            Object value = cell.getValue();
            if (value instanceof com.fr.base.Formula) {
                writer.startTAG("O").attr("t", "Formula").textNode(((com.fr.base.Formula) value).getContent()).end();
            } else if (value instanceof com.fr.report.cell.cellattr.core.group.DSColumn) {
                com.fr.report.cell.cellattr.core.group.DSColumn column = (com.fr.report.cell.cellattr.core.group.DSColumn) value;
                writer.startTAG("O").attr("t", "DSColumn").attr("dsName", column.getDSName()).attr("columnName", column.getColumnName()).end();
            } else if (value instanceof com.fr.chart.chartattr.ChartCollection) {
                writer.startTAG("O").attr("t", "CC");
                ((com.fr.chart.chartattr.ChartCollection) value).writeXML(writer);
                writer.end();
            } else if (value != null) {
                writer.startTAG("O").textNode(String.valueOf(value)).end();
            }
            writeStyle(writer, cell.getStyle());
            if (cell.getNameHyperlinkGroup() != null) {
                cell.getNameHyperlinkGroup().writeXML(writer);
            }
            writer.end();
        }
        writer.end();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        ElementCaseEditor cloned = (ElementCaseEditor) super.clone();
        cloned.toolBars = toolBars.clone();
        cloned.elementCase = elementCase == null ? null : (FormElementCaseProvider) elementCase.clone();
        return cloned;
    }

    private String labelName;

    /** The caption shown on the block's title. */
    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    /** The parameters the formulas of the cells refer to, each once, in order. */
    @Override
    public String[] dependence(com.fr.stable.script.CalculatorProvider calculator) {
        java.util.Set<String> parameters = new java.util.LinkedHashSet<String>();
        java.util.Iterator cells = getElementCase() == null ? null : getElementCase().cellIterator();
        while (cells != null && cells.hasNext()) {
            Object cell = cells.next();
            Object value = cell instanceof com.fr.report.cell.CellElement ? ((com.fr.report.cell.CellElement) cell).getValue() : null;
            if (value instanceof com.fr.stable.FormulaProvider) {
                parameters.addAll(java.util.Arrays.asList(((com.fr.stable.FormulaProvider) value).dependence(calculator)));
            }
        }
        return parameters.toArray(new String[0]);
    }

    /** A Style node: its FRFont (name, style, size, colour) and its colour Background, when it has one. */
    private static void writeStyle(com.fr.stable.xml.XMLPrintWriter writer, com.fr.base.Style style) {
        if (style == null || style == com.fr.base.Style.getInstance()) {
            return;
        }
        writer.startTAG("Style");
        com.fr.general.FRFont font = style.getFRFont();
        if (font != null) {
            writer.startTAG("FRFont").attr("name", font.getName()).attr("style", font.getStyle()).attr("size", font.getSize2D());
            writeColor(writer, font.getForeground());
            writer.end();
        }
        if (style.getBackground() instanceof com.fr.base.background.ColorBackground) {
            writer.startTAG("Background");
            writeColor(writer, ((com.fr.base.background.ColorBackground) style.getBackground()).getColor());
            writer.end();
        }
        writer.end();
    }

    /** The colour's RGB(A) value; a theme colour also its place in the theme (hor, ver). */
    private static void writeColor(com.fr.stable.xml.XMLPrintWriter writer, java.awt.Color color) {
        if (color instanceof com.fr.base.FineColor) {
            com.fr.base.FineColor fineColor = (com.fr.base.FineColor) color;
            writer.attr("color", fineColor.getColor() == null ? null : String.valueOf(fineColor.getColor().getRGB()))
                    .attr("hor", fineColor.getHor()).attr("ver", fineColor.getVer());
        } else if (color != null) {
            writer.attr("color", color.getRGB());
        }
    }

    private static com.fr.base.Style readStyle(com.fr.stable.xml.XMLableReader reader) {
        final com.fr.base.Style[] style = {com.fr.base.Style.getInstance()};
        reader.readXMLObject(new com.fr.stable.xml.XMLReadable() {
            @Override
            public void readXML(com.fr.stable.xml.XMLableReader s) {
                if (s.isChildNode() && "FRFont".equals(s.getTagName())) {
                    style[0] = style[0].deriveFRFont(com.fr.general.FRFont.getInstance(s.getAttrAsString("name", "SimSun"),
                            s.getAttrAsInt("style", 0), s.getAttrAsFloat("size", 9), readColor(s)));
                } else if (s.isChildNode() && "Background".equals(s.getTagName())) {
                    style[0] = style[0].deriveBackground(com.fr.base.background.ColorBackground.getInstance(readColor(s)));
                }
            }
        });
        return style[0];
    }

    private static java.awt.Color readColor(com.fr.stable.xml.XMLableReader reader) {
        java.awt.Color color = reader.getAttrAsColor("color", null);
        int hor = reader.getAttrAsInt("hor", -1);
        return hor < 0 ? color : new com.fr.base.FineColor(hor, reader.getAttrAsInt("ver", -1), color);
    }
}
