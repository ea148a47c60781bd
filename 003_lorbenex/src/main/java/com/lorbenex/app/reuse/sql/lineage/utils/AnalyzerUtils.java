/*
 * Helpers for SQL lineage analysis: they pick the analyzer registered for a lineage object's
 * class, resolve an expression's field dependencies, merge insertion-ordered dependency sets and
 * strip backtick quoting from field names. analyzeDependencies depends on mergeTo to gather
 * results into one fresh set.
 */
package com.lorbenex.app.reuse.sql.lineage.utils;

import com.lorbenex.app.reuse.sql.lineage.analyzer.SQLLineageAnalyzer;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.exceptions.AnalyzerNotFoundException;
import com.lorbenex.app.reuse.sql.lineage.exceptions.FieldNotFoundException;
import com.fr.stable.StringUtils;
import com.fr.third.alibaba.druid.sql.ast.SQLExpr;

import java.util.LinkedHashSet;
import java.util.Map;

public class AnalyzerUtils {

    private AnalyzerUtils() {
    }

    public static final char SEMICOLON_STR = '`';

    /**
     * Tries an exact class match first, then scans every entry whose key type is a supertype of
     * the object's class and keeps the narrowest. Example: with keys Object and SQLExpr and an
     * SQLExpr subclass as input, Object is skipped if SQLExpr was already chosen, and replaced if
     * seen first. Of two unrelated matching types, the later one in map iteration order wins.
     * Throws AnalyzerNotFoundException when nothing matches.
     */
    public static <A> A getAnalyzer(Object lineageObj, Map analyserMap) {
        Class<?> lineageClass = lineageObj.getClass();
        A analyser = (A) analyserMap.get(lineageClass);
        if (analyser != null) {
            return analyser;
        }
        // An array is used because the lambda cannot reassign locals: slot 0 holds the chosen
        // analyzer, slot 1 its key type for the narrowness check.
        Object[] analyserArray = new Object[2];
        analyserMap.forEach((analyserType, analyserObj) -> {
            Class<?> analyserClass = (Class) analyserType;
            if (analyserClass.isAssignableFrom(lineageClass)) {
                if (analyserArray[0] != null && analyserClass.isAssignableFrom((Class<?>) analyserArray[1])) {
                    return;
                }
                analyserArray[0] = analyserObj;
                analyserArray[1] = analyserType;
            }
        });
        if (analyserArray[0] == null) {
            throw new AnalyzerNotFoundException(lineageClass.getName());
        }
        return (A) analyserArray[0];
    }


    /**
     * Resolves the expression first against a block holding only the selected table's lineage.
     * Only if that throws FieldNotFoundException does it retry against the whole block. A
     * FieldNotFoundException from the retry is not caught and reaches the caller.
     */
    public static LinkedHashSet<SQLTableFieldDependency> analyzeDependencies(SQLTableLineage selectTableLineage,
                                                                             LineageAnalyzeBlock lineageAnalyzeBlock,
                                                                             SQLLineageAnalyzer lineageAnalyzer, SQLExpr expr) {
        LinkedHashSet<SQLTableFieldDependency> dependencies = new LinkedHashSet<>();
        try {
            LineageAnalyzeBlock selfTable = new LineageAnalyzeBlock();
            selfTable.add(selectTableLineage);
            LinkedHashSet<SQLTableFieldDependency> dependencies2 = lineageAnalyzer.analyseExpr(selfTable, expr);
            AnalyzerUtils.mergeTo(dependencies, dependencies2);
        } catch (FieldNotFoundException e) {
            LinkedHashSet<SQLTableFieldDependency> dependencies2 = lineageAnalyzer.analyseExpr(lineageAnalyzeBlock, expr);
            AnalyzerUtils.mergeTo(dependencies, dependencies2);
        }
        return dependencies;
    }


    /**
     * The result starts as a new set, so it is never null even when every argument is null.
     * Elements are added in argument order, and the set drops duplicates.
     */
    public static LinkedHashSet<SQLTableFieldDependency> merge(LinkedHashSet<SQLTableFieldDependency>... dependencies) {
        LinkedHashSet<SQLTableFieldDependency> result = new LinkedHashSet<>();
        for (LinkedHashSet<SQLTableFieldDependency> dependency : dependencies) {
            result = mergeTo(result, dependency);
        }
        return result;
    }

    /**
     * Mutates and returns left rather than copying. If one side is null, the other is returned as
     * the same instance, and if both are null, null is returned.
     */
    public static LinkedHashSet<SQLTableFieldDependency> mergeTo(LinkedHashSet<SQLTableFieldDependency> left, LinkedHashSet<SQLTableFieldDependency> right) {
        if (left == null && right == null) {
            return null;
        }
        if (left == null) {
            return right;
        }
        if (right == null) {
            return left;
        }
        left.addAll(right);
        return left;
    }

    /**
     * 格式化字段名称
     *
     * @param fieldName 原字段名称
     * @return 格式化后字段名称
     */
    public static String formatFieldName(String fieldName) {
        if (StringUtils.isEmpty(fieldName)) {
            return fieldName;
        }
        // Strips only when both the first and last characters are backticks: "`name`" becomes
        // "name", while "`name" stays unchanged.
        if (fieldName.charAt(0) == SEMICOLON_STR && fieldName.charAt(fieldName.length() - 1) == SEMICOLON_STR) {
            fieldName = fieldName.substring(1, fieldName.length() - 1);
        }
        return fieldName;
    }
}
