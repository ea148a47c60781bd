package com.lorbenex.consanguinity.fr.report.search.type;

/**
 * Formula functions whose argument names a database connection; the constant name is the function
 * name, argumentIndex the position of the connection name among its arguments.
 */
public enum ConnectionFormulaType {
    /**
     * SQL("connection", "select ...", column, ...)
     */
    SQL(0);

    /**
     * Zero-based. SQL has 0 because the connection name is its first argument.
     */
    private final int argumentIndex;

    ConnectionFormulaType(int argumentIndex) {
        this.argumentIndex = argumentIndex;
    }

    public int getArgumentIndex() {
        return argumentIndex;
    }
}
