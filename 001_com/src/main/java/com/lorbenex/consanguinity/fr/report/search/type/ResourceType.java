package com.lorbenex.consanguinity.fr.report.search.type;

/**
 * The kinds of objects a search executor starts from.
 */
public enum ResourceType {
    /**
     * a CPT/FRM workbook (TemplateWorkBook)
     */
    WORKBOOK,
    /**
     * a cell of a report
     */
    CELL_ELEMENT,
    /**
     * a widget
     */
    WIDGET,
    /**
     * the text of a formula
     */
    FORMULA,
    /**
     * a data set
     */
    TABLE_DATA,
    /**
     * the data sets defined inside a template
     */
    TEMPLATE_TABLE_DATA,
    /**
     * a cell's present (dictionary, formula present ...)
     */
    PRESENT
}
