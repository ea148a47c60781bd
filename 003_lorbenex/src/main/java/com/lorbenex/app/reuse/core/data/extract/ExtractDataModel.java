/*
 * Contract for a row source that refreshes on demand through update and then exposes its column
 * count, row count and rows.
 */
package com.lorbenex.app.reuse.core.data.extract;

import com.fr.cbb.dialect.type.value.ValueWrapper;

import java.util.List;

public interface ExtractDataModel {
    boolean update(int limit) throws Exception;

    int getColumnCount();

    int getRowCount();

    List<List<ValueWrapper>> getValues();
}
