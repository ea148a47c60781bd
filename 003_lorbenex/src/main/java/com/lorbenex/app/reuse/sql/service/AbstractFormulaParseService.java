/*
 * Turns formula-style SQL into parsed statements. Both sqlConvert overloads reject null text,
 * obtain a convertor from the subclass with or without parameter providers, then hand it to
 * doConvert. That method runs the convertor, parses each produced SQL string for the given
 * database type, and pairs each string with its first statement. Strings that fail to parse are
 * logged at debug level and omitted, so the list can be shorter than the convertor's output or
 * empty.
 */
package com.lorbenex.app.reuse.sql.service;

import com.lorbenex.app.reuse.sql.StatementWrapper;
import com.lorbenex.app.reuse.sql.convert.AbstractFormulaSqlConvertor;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.ParameterProvider;
import com.fr.third.alibaba.druid.DbType;
import com.fr.third.alibaba.druid.sql.SQLUtils;
import com.fr.third.alibaba.druid.sql.ast.SQLStatement;
import com.fr.third.guava.base.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class AbstractFormulaParseService implements FormulaParseService {

    @Override
    public List<StatementWrapper> sqlConvert(String formulaSql, ParameterProvider[] parameterProviders, DbType dbType) {
        // A null formula throws NullPointerException here, before the subclass hook sees it.
        Preconditions.checkNotNull(formulaSql);
        AbstractFormulaSqlConvertor sqlConvertor = generateSqlConvert(formulaSql, parameterProviders);
        return doConvert(sqlConvertor, dbType);
    }

    public abstract AbstractFormulaSqlConvertor generateSqlConvert(String formulaSql, ParameterProvider[] parameterProviders);

    public abstract AbstractFormulaSqlConvertor generateSqlConvert(String formulaSql);

    @Override
    public List<StatementWrapper> sqlConvert(String formulaSql, DbType dbType) {
        Preconditions.checkNotNull(formulaSql);
        AbstractFormulaSqlConvertor sqlConvertor = generateSqlConvert(formulaSql);
        return doConvert(sqlConvertor, dbType);
    }

    private List<StatementWrapper> doConvert(AbstractFormulaSqlConvertor sqlConvertor, DbType dbType) {
        List<StatementWrapper> allSqlStatements = new ArrayList<>();
        // Results come back as a set, so identical SQL strings are parsed once, in the set's
        // iteration order.
        Set<String> resultSql = sqlConvertor.convert().getResult();
        for (String standardSql : resultSql) {
            try {
                List<SQLStatement> sqlStatements = SQLUtils.parseStatements(standardSql, dbType);
                // Only the first statement is kept. If the list were empty, get(0) would throw and
                // be handled like a parse error.
                StatementWrapper statementWrapper = new StatementWrapper(standardSql, sqlStatements.get(0));
                //一个sql只会有一个statement
                allSqlStatements.add(statementWrapper);
            } catch (Exception e) {
                // Catching every exception stops one bad string from aborting the rest of the
                // batch.
                FineLoggerFactory.getLogger().debug("SqlparsedReuseTableManager SQLUtils parseStatements error for sql {}", standardSql, e);
            }
        }
        return allSqlStatements;
    }
}
