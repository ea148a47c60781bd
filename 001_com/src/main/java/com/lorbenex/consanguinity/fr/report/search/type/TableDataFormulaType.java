package com.lorbenex.consanguinity.fr.report.search.type;

/**
 * Formula functions whose argument names a data set; the constant name is the function name,
 * argumentIndex the position of the data set name among its arguments.
 */
public enum TableDataFormulaType {
    /**
     * VALUE("ds", column, ...)
     */
    VALUE(0),
    /**
     * MAP(value, "ds", column, column)
     */
    MAP(1),
    /**
     * TABLEDATAFIELDS("ds")
     */
    TABLEDATAFIELDS(0),
    /**
     * ROWCOUNT("ds")
     */
    ROWCOUNT(0),
    /**
     * COLCOUNT("ds")
     */
    COLCOUNT(0),
    /**
     * COLNAME("ds", index)
     */
    COLNAME(0);

    /**
     * Zero-based. MAP has 1 because its data set name comes after the value looked up; every other
     * function takes the data set name first.
     */
    private final int argumentIndex;

    TableDataFormulaType(int argumentIndex) {
        this.argumentIndex = argumentIndex;
    }

    public int getArgumentIndex() {
        return argumentIndex;
    }
}
