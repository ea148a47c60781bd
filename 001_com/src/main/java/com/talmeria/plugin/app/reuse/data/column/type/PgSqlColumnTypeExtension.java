/*
 * Registers PostgreSQL under PgsqlKey with no mappings of its own; its unsupported-type sets, such
 * as the JSON export entry, come from the table through the base class.
 */
package com.talmeria.plugin.app.reuse.data.column.type;

import com.lorbenex.app.reuse.core.data.database.DBKey;
import com.lorbenex.app.reuse.core.data.database.pgsql.PgsqlKey;

public class PgSqlColumnTypeExtension extends BaseDBColumnTypeExtension {
    public static final PgSqlColumnTypeExtension KEY = new PgSqlColumnTypeExtension();

    @Override
    public DBKey dbKey() {
        return PgsqlKey.KEY;
    }
}
