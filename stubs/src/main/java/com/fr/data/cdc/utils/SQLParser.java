/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.cdc.utils;

import com.fr.third.alibaba.druid.DbType;
import com.fr.third.alibaba.druid.sql.SQLUtils;
import com.fr.third.alibaba.druid.sql.ast.SQLStatement;
import com.fr.third.alibaba.druid.sql.visitor.SchemaStatVisitor;
import com.fr.third.alibaba.druid.stat.TableStat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The tables a query reads, parsed in the SQL dialect of the database kind. */
public class SQLParser {

    public static List<String> getTables(String sql, String dbType) {
        DbType type = DbType.of(dbType);
        List<SQLStatement> statements = SQLUtils.parseStatements(sql, type);
        Set<String> tables = new LinkedHashSet<String>();
        for (SQLStatement statement : statements) {
            SchemaStatVisitor visitor = SQLUtils.createSchemaStatVisitor(type);
            statement.accept(visitor);
            for (TableStat.Name name : visitor.getTables().keySet()) {
                tables.add(name.getName());
            }
        }
        return new ArrayList<String>(tables);
    }
}
