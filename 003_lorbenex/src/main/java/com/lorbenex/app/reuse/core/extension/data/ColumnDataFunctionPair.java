/*
 * Binds column type codes to a ResultSet reader, a PreparedStatement writer, or both. The
 * single-handler constructors set the other handler to null, so getFunction or getConsume may
 * return null and a caller must check before invoking.
 */
package com.lorbenex.app.reuse.core.extension.data;

import com.fr.cbb.dialect.entity.Column;
import com.fr.cbb.dialect.type.function.ColumnConsume;
import com.fr.cbb.dialect.type.function.ColumnFunction;
import com.fr.cbb.dialect.type.value.ValueWrapper;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class ColumnDataFunctionPair {

    private final ColumnFunction<ResultSet, Integer, Column, ValueWrapper> function;
    private final ColumnConsume<PreparedStatement, Integer, Column, ValueWrapper> consume;

    /**
     * The varargs array is stored and returned as is, so a caller that passes its own array and
     * later changes it also changes this pair. Passing no types leaves an empty array.
     */
    private final int[] types;

    public ColumnDataFunctionPair(ColumnFunction<ResultSet, Integer, Column, ValueWrapper> function, int... types) {
        this.function = function;
        this.consume = null;
        this.types = types;
    }

    public ColumnDataFunctionPair(ColumnConsume<PreparedStatement, Integer, Column, ValueWrapper> consume, int... types) {
        this.function = null;
        this.consume = consume;
        this.types = types;
    }

    public ColumnDataFunctionPair(ColumnFunction<ResultSet, Integer, Column, ValueWrapper> function,
                                  ColumnConsume<PreparedStatement, Integer, Column, ValueWrapper> consume,
                                  int... types) {
        this.function = function;
        this.consume = consume;
        this.types = types;
    }

    public ColumnFunction<ResultSet, Integer, Column, ValueWrapper> getFunction() {
        return function;
    }

    public ColumnConsume<PreparedStatement, Integer, Column, ValueWrapper> getConsume() {
        return consume;
    }

    public int[] getTypes() {
        return types;
    }
}
