/*
 * Table query service that never looks anything up: one shared instance answers every field query
 * with a new empty LinkedHashSet, so lineage analysis goes on as if each table had no known
 * fields.
 */
package com.lorbenex.app.reuse.sql.lineage.db.impl;

import com.lorbenex.app.reuse.sql.lineage.base.SQLTableField;
import com.lorbenex.app.reuse.sql.lineage.db.DBTableQueryService;
import com.lorbenex.app.reuse.sql.lineage.db.TableQueryInfo;

import java.util.LinkedHashSet;

public class EmptyTableQueryService implements DBTableQueryService {
    private static final EmptyTableQueryService INSTACNE = new EmptyTableQueryService();

    public static EmptyTableQueryService getInstance(){
        return INSTACNE;
    }

    @Override
    public LinkedHashSet<SQLTableField> queryTableFields(TableQueryInfo tableQueryInfo) {
        return new LinkedHashSet<>();
    }
}
