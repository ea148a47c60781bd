/*
 * Base for turning formula-templated SQL into the SQL that is actually run. convert() drops blank
 * lines and lines starting with "#", clears the remaining comments with SqlUtils, and passes the
 * result to the subclass's doConvert. getResult then reads whatever doConvert produced. An
 * InterpreterError is logged with at most the first 1000 characters of the SQL and then swallowed,
 * so the result can be partial or empty.
 */
package com.lorbenex.app.reuse.sql.convert;

import com.fr.general.sql.SqlUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.InterpreterError;
import com.fr.stable.ParameterProvider;
import com.fr.stable.script.CalculatorProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 抽象公式的sql解析器
 * 用于解析公式sql，得到实际执行的sql
 */
public abstract class AbstractFormulaSqlConvertor {
    protected final String originSql;

    public AbstractFormulaSqlConvertor(String sql) {
        this.originSql = sql;
    }

    /**
     * The providers are not used at this level; subclasses that need them consume them in their
     * own constructors.
     */
    public AbstractFormulaSqlConvertor(String sql, ParameterProvider[] parameterProviders) {
        this(sql);
    }


    public AbstractFormulaSqlConvertor convert() {
        // 去除所有注释行
        String sql = removeCommentedLines(originSql);
        sql = SqlUtils.clearSqlComments(sql);

        // 试图直接替换
        try {
            doConvert(sql);
        } catch (InterpreterError e) {
            FineLoggerFactory.getLogger().error("parser error:" + sql.substring(0, Math.min(sql.length(), 1000)));
        }
        return this;
    }

    private String removeCommentedLines(String query) {
        List<String> cleanedLines = new ArrayList<>();
        // Lines are split on "\n" only. A trailing "\r" stays in kept lines but is removed by trim
        // for the emptiness and comment tests.
        String[] lines = query.split("\n");
        for (String line : lines) {
            String trim = line.trim();
            if (!trim.isEmpty() && !isInnerComment(trim)) {
                cleanedLines.add(line);
            }
        }
        return String.join("\n", cleanedLines);
    }

    private boolean isInnerComment(String trim) {
        return trim.startsWith("#") && !trim.contains("*/");
    }

    public abstract void doConvert(String sql);

    abstract public Set<String> getResult();


    public interface RenderAction {
        Object render(String expression, CalculatorProvider calculatorProvider);
    }
}
