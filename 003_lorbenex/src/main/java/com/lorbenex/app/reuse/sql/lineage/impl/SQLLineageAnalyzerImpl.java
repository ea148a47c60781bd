/*
 * Routes each piece of a Druid SQL syntax tree to the analyzer registered for its node class, and
 * returns the table and field lineage those analyzers produce. A static block scans the analyzer
 * package once, when the class loads. Each new instance then builds its own analyzer objects,
 * gives all of them the same LineageAnalyzeContext, and indexes them by the node type each one
 * reports. That context holds a reference back to this object, so analyzers can reach the from,
 * select, where, group by and order by methods below. enableTableQueryService puts a table lookup
 * service on the same shared context.
 */
package com.lorbenex.app.reuse.sql.lineage.impl;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.sql.lineage.analyzer.ExprAnalyzer;
import com.lorbenex.app.reuse.sql.lineage.analyzer.FromAnalyzer;
import com.lorbenex.app.reuse.sql.lineage.analyzer.GroupByAnalyzer;
import com.lorbenex.app.reuse.sql.lineage.analyzer.OrderByAnalyzer;
import com.lorbenex.app.reuse.sql.lineage.analyzer.QueryAnalyzer;
import com.lorbenex.app.reuse.sql.lineage.analyzer.SQLLineageAnalyzer;
import com.lorbenex.app.reuse.sql.lineage.analyzer.SelectFieldAnalyzer;
import com.lorbenex.app.reuse.sql.lineage.analyzer.StatementAnalyzer;
import com.lorbenex.app.reuse.sql.lineage.analyzer.field.DefaultFieldAnalyzer;
import com.lorbenex.app.reuse.sql.lineage.base.SQLLineageField;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeBlock;
import com.lorbenex.app.reuse.sql.lineage.context.LineageAnalyzeContext;
import com.lorbenex.app.reuse.sql.lineage.db.DBTableQueryService;
import com.lorbenex.app.reuse.sql.lineage.db.DefaultDBTableService;
import com.lorbenex.app.reuse.sql.lineage.exceptions.LineageRuntimeException;
import com.lorbenex.app.reuse.sql.lineage.utils.AnalyzerUtils;
import com.fr.log.FineLoggerProvider;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.CollectionUtils;
import com.fr.third.alibaba.druid.sql.ast.SQLExpr;
import com.fr.third.alibaba.druid.sql.ast.SQLObject;
import com.fr.third.alibaba.druid.sql.ast.SQLOrderBy;
import com.fr.third.alibaba.druid.sql.ast.SQLStatement;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLSelectGroupByClause;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLSelectItem;
import com.fr.third.alibaba.druid.sql.ast.statement.SQLSelectQuery;
import com.fr.third.guava.collect.Maps;
import com.fr.third.springframework.beans.factory.config.BeanDefinition;
import com.fr.third.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import com.fr.third.springframework.core.io.DefaultResourceLoader;
import com.fr.third.springframework.core.type.classreading.MetadataReader;
import com.fr.third.springframework.core.type.classreading.MetadataReaderFactory;
import com.fr.third.springframework.core.type.filter.TypeFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class SQLLineageAnalyzerImpl implements SQLLineageAnalyzer {

    /**
     * Staging lists filled by initAnalyzerList, one per analyzer interface; initAnalyzerMap reads
     * them only to build the lookup maps below.
     */
    private List<QueryAnalyzer> queryAnalyzerList = new ArrayList<QueryAnalyzer>();

    private List<StatementAnalyzer<?>> statementAnalyzerList = new ArrayList<StatementAnalyzer<?>>();

    private List<FromAnalyzer<?>> fromAnalyzerList = new ArrayList<FromAnalyzer<?>>();

    private List<ExprAnalyzer<?>> exprAnalyzerList = new ArrayList<ExprAnalyzer<?>>();

    private List<SelectFieldAnalyzer<?>> selectFieldAnalyzerList = new ArrayList<SelectFieldAnalyzer<?>>();

    private List<OrderByAnalyzer> orderByAnalyzerList = new ArrayList<OrderByAnalyzer>();

    private List<GroupByAnalyzer> groupByAnalyzerList = new ArrayList<GroupByAnalyzer>();


    /**
     * Lookup tables keyed by the AST class each analyzer reports; every analyse method picks its
     * analyzer from one of them through AnalyzerUtils.getAnalyzer.
     */
    private Map<Class<? extends SQLSelectQuery>, QueryAnalyzer<? extends SQLSelectQuery>> queryAnalyzerMap;

    private Map<Class<? extends SQLStatement>, StatementAnalyzer<? extends SQLStatement>> statementAnalyzerMap;

    private Map<Class<? extends SQLObject>, FromAnalyzer<? extends SQLObject>> fromAnalyzerMap;

    private Map<Class<? extends SQLExpr>, ExprAnalyzer<? extends SQLExpr>> exprAnalyzerMap;

    private Map<Class<? extends SQLExpr>, SelectFieldAnalyzer<? extends SQLExpr>> selectFieldAnalyzerMap;

    private Map<Class<SQLOrderBy>, OrderByAnalyzer> orderByAnalyzerMap;

    private Map<Class<SQLSelectGroupByClause>, GroupByAnalyzer> groupByAnalyzerMap;

    /**
     * Shared by every analyzer this instance creates; it points back to this object and also holds
     * the default field analyzer and the table service.
     */
    private LineageAnalyzeContext lineageAnalyzeContext;

    private static final FineLoggerProvider LOGGER = AppReuseLogger.getLogger();

    /**
     * Filled once by the static block and reused by every instance, so the classpath is scanned
     * only once while each instance still makes its own analyzer objects.
     */
    private static final Set<Class<?>> ANALYZER_CLASSES = new HashSet<>();

    static {
        // Passing false turns off Spring's default annotation filters, and the filter below
        // accepts every class, so any scanner candidate under the analyzer package is kept whether
        // it is annotated or not.
        ClassPathScanningCandidateComponentProvider provider = new ClassPathScanningCandidateComponentProvider(false);
        provider.setResourceLoader(new DefaultResourceLoader(SQLLineageAnalyzerImpl.class.getClassLoader()));
        provider.addIncludeFilter(new TypeFilter() {
            @Override
            public boolean match(MetadataReader metadataReader, MetadataReaderFactory metadataReaderFactory) throws IOException {
                return true;
            }
        });
        Set<BeanDefinition> components = provider.findCandidateComponents("com/lorbenex/app/reuse/sql/lineage/analyzer");
        for (BeanDefinition component : components) {
            try {
                // A class that cannot be loaded is logged and left out, so its node type later has
                // no analyzer, but class initialisation does not fail.
                Class<?> clazz = Class.forName(component.getBeanClassName());
                ANALYZER_CLASSES.add(clazz);
            } catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Each instance builds fresh analyzers and a fresh context, so instances share no analysis
     * state apart from the scanned class set.
     */
    public SQLLineageAnalyzerImpl() {
        init();
    }

    /**
     * Order matters: the context must exist before the analyzers are created, because each one
     * receives it, and the lists must be filled before initAnalyzerMap indexes them.
     */
    private void init() {
        lineageAnalyzeContext = new LineageAnalyzeContext();
        lineageAnalyzeContext.setLineageAnalyzer(this);
        initAnalyzerList();
        initAnalyzerMap();
    }

    private void initAnalyzerMap() {
        // Collectors.toMap throws IllegalStateException when two analyzers report the same type,
        // so a duplicate registration makes the constructor fail; the statement map is built
        // another way because one statement analyzer may cover several statement classes.
        queryAnalyzerMap = queryAnalyzerList.stream().collect(Collectors.toMap(
                QueryAnalyzer::getSelectQueryType,
                analyser -> analyser
        ));
        statementAnalyzerMap = Maps.newHashMap();
        statementAnalyzerList.forEach(analyser -> {
            Set<Class<? extends SQLStatement>> statementSet = analyser.parseSqlStatements();
            // An analyzer that returns no statement classes is simply not registered.
            if (CollectionUtils.isEmpty(statementSet)) {
                return;
            }
            statementSet.forEach(statement -> {
                // put replaces any earlier entry, so when two analyzers claim the same statement
                // class, the one visited last in list order keeps it.
                StatementAnalyzer analyzer = statementAnalyzerMap.put(statement, analyser);
            });
        });
        fromAnalyzerMap = fromAnalyzerList.stream().collect(Collectors.toMap(
                FromAnalyzer::getTableSourceType,
                analyser -> analyser
        ));
        exprAnalyzerMap = exprAnalyzerList.stream().collect(Collectors.toMap(
                ExprAnalyzer::getSqlExprType,
                analyser -> analyser
        ));
        selectFieldAnalyzerMap = selectFieldAnalyzerList.stream().collect(Collectors.toMap(
                SelectFieldAnalyzer::getSelectFieldType,
                analyser -> analyser
        ));
        orderByAnalyzerMap = orderByAnalyzerList.stream().collect(Collectors.toMap(
                OrderByAnalyzer::getType,
                analyser -> analyser
        ));
        groupByAnalyzerMap = groupByAnalyzerList.stream().collect(Collectors.toMap(
                GroupByAnalyzer::getType,
                analyser -> analyser
        ));
    }

    /**
     * Each scanned class is built through its no-argument constructor. Because of the else-if
     * chain, a class that implements more than one analyzer interface goes only into the first
     * matching list. A class that implements none is created and then discarded.
     */
    private void initAnalyzerList() {
        for (Class<?> clazz : ANALYZER_CLASSES) {
            try {
                Object instance = clazz.getDeclaredConstructor().newInstance();
                if (QueryAnalyzer.class.isAssignableFrom(clazz)) {
                    QueryAnalyzer analyzer = (QueryAnalyzer) instance;
                    analyzer.setLineageContext(lineageAnalyzeContext);
                    queryAnalyzerList.add(analyzer);
                } else if (StatementAnalyzer.class.isAssignableFrom(clazz)) {
                    StatementAnalyzer analyzer = (StatementAnalyzer) instance;
                    analyzer.setLineageContext(lineageAnalyzeContext);
                    statementAnalyzerList.add(analyzer);
                } else if (FromAnalyzer.class.isAssignableFrom(clazz)) {
                    FromAnalyzer analyzer = (FromAnalyzer) instance;
                    analyzer.setLineageContext(lineageAnalyzeContext);
                    fromAnalyzerList.add(analyzer);
                } else if (ExprAnalyzer.class.isAssignableFrom(clazz)) {
                    ExprAnalyzer analyzer = (ExprAnalyzer) instance;
                    analyzer.setLineageContext(lineageAnalyzeContext);
                    exprAnalyzerList.add(analyzer);
                } else if (SelectFieldAnalyzer.class.isAssignableFrom(clazz)) {
                    SelectFieldAnalyzer analyzer = (SelectFieldAnalyzer) instance;
                    analyzer.setLineageContext(lineageAnalyzeContext);
                    selectFieldAnalyzerList.add(analyzer);
                    // 设置当前默认解析器
                    if (analyzer instanceof DefaultFieldAnalyzer) {
                        lineageAnalyzeContext.setDefaultFieldAnalyser(analyzer);
                    }
                } else if (OrderByAnalyzer.class.isAssignableFrom(clazz)) {
                    OrderByAnalyzer analyzer = (OrderByAnalyzer) instance;
                    analyzer.setLineageContext(lineageAnalyzeContext);
                    orderByAnalyzerList.add(analyzer);
                } else if (GroupByAnalyzer.class.isAssignableFrom(clazz)) {
                    GroupByAnalyzer analyzer = (GroupByAnalyzer) instance;
                    analyzer.setLineageContext(lineageAnalyzeContext);
                    groupByAnalyzerList.add(analyzer);
                }

            } catch (Throwable e) {
                LOGGER.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Wraps the given query service in DefaultDBTableService and stores it on the shared context,
     * replacing any earlier one; returning this lets the call be chained right after construction.
     */
    public SQLLineageAnalyzerImpl enableTableQueryService(DBTableQueryService dbTableQueryService) {
        lineageAnalyzeContext.setLineageTableService(new DefaultDBTableService(dbTableQueryService));
        return this;
    }

    @Override
    public SQLTableLineage analyseQuery(SQLSelectQuery sqlSelectQuery, LineageAnalyzeBlock lineageAnalyzeBlock) {
        // The analyzer is picked by the runtime class of the query node through AnalyzerUtils; the
        // block passed in is handed on to it.
        QueryAnalyzer analyser = AnalyzerUtils.getAnalyzer(sqlSelectQuery, queryAnalyzerMap);
        return analyser.analyse(sqlSelectQuery, lineageAnalyzeBlock);
    }

    @Override
    public SQLTableLineage analyseStatement(SQLStatement statement) {
        // Entry point for a whole statement; unlike the other analyse methods it takes no
        // LineageAnalyzeBlock from the caller.
        StatementAnalyzer statementAnalyser = AnalyzerUtils.getAnalyzer(statement, statementAnalyzerMap);
        return statementAnalyser.analyse(statement);
    }

    @Override
    public LineageAnalyzeBlock analyseFrom(SQLObject from, LineageAnalyzeBlock lineageAnalyzeBlock) {
        // Returns the LineageAnalyzeBlock produced by the from analyzer registered for this table
        // source's class.
        FromAnalyzer fromAnalyser = AnalyzerUtils.getAnalyzer(from, fromAnalyzerMap);
        return fromAnalyser.analyse(from, lineageAnalyzeBlock);
    }

    @Override
    public LinkedHashSet<SQLTableFieldDependency> analyseWhere(LineageAnalyzeBlock lineageAnalyzeBlock, SQLExpr where) {
        // WHERE has no analyzer of its own and is analysed like any other expression, so a null
        // where clause yields null, not an empty set.
        return analyseExpr(lineageAnalyzeBlock, where);
    }

    @Override
    public LinkedHashSet<SQLTableFieldDependency> analyseExpr(LineageAnalyzeBlock lineageAnalyzeBlock, SQLExpr expr) {
        // Returns null rather than an empty set, so callers must check for null before merging
        // dependencies.
        if (expr == null) {
            return null;
        }
        ExprAnalyzer exprAnalyser = AnalyzerUtils.getAnalyzer(expr, exprAnalyzerMap);
        return exprAnalyser.analyse(expr, lineageAnalyzeBlock);
    }

    @Override
    public LinkedHashSet<SQLTableFieldDependency> analyseOrderBy(
            SQLTableLineage tableLineage, LineageAnalyzeBlock lineageAnalyzeBlock, SQLOrderBy orderBy) {
        // A missing ORDER BY, or one with no items, returns null before any lookup, so no analyzer
        // is needed for that case.
        if (orderBy == null || CollectionUtils.isEmpty(orderBy.getItems())) {
            return null;
        }
        OrderByAnalyzer analyser = AnalyzerUtils.getAnalyzer(orderBy, orderByAnalyzerMap);
        return analyser.analyse(orderBy, lineageAnalyzeBlock, tableLineage);
    }

    @Override
    public LinkedHashSet<SQLTableFieldDependency> analyseGroupBy(
            SQLTableLineage tableLineage, LineageAnalyzeBlock lineageAnalyzeBlock, SQLSelectGroupByClause groupBy) {
        // Same rule as ORDER BY: a missing GROUP BY, or one with no items, returns null without an
        // analyzer lookup.
        if (groupBy == null || CollectionUtils.isEmpty(groupBy.getItems())) {
            return null;
        }
        GroupByAnalyzer analyser = AnalyzerUtils.getAnalyzer(groupBy, groupByAnalyzerMap);
        return analyser.analyse(groupBy, lineageAnalyzeBlock, tableLineage);
    }

    @Override
    public LinkedHashSet<SQLLineageField> analyseSelectItem(
            SQLTableLineage tableLineage, LineageAnalyzeBlock lineageAnalyzeBlock, SQLSelectItem selectItem) {
        // The select expression is analysed first; an empty result leaves no field to carry the
        // column name, so it raises LineageRuntimeException.
        LinkedHashSet<SQLLineageField> fields = analyseSelect(tableLineage, lineageAnalyzeBlock, selectItem.getExpr());
        if (CollectionUtils.isEmpty(fields)) {
            throw new LineageRuntimeException("字段解析错误！字段为空！");
        }
        // With an alias, only the first field in the set's insertion order is renamed. For amount
        // AS total, a first field named amount ends up with alias amount and field name
        // formatFieldName(total). Later fields keep their names.
        String alias = selectItem.getAlias();
        if (!StringUtils.isEmpty(alias)) {
            SQLLineageField firstFieldLineage = fields.iterator().next();
            firstFieldLineage.setAlias(firstFieldLineage.getFieldName());
            firstFieldLineage.setFieldName(AnalyzerUtils.formatFieldName(alias));
        }
        return fields;
    }

    @Override
    public LinkedHashSet<SQLLineageField> analyseSelect(SQLTableLineage tableLineage, LineageAnalyzeBlock lineageAnalyzeBlock, SQLExpr selectExpr) {
        // Unlike analyseSelectItem, this method neither rejects an empty result nor applies an
        // alias; it only dispatches on the expression's class.
        SelectFieldAnalyzer analyser = AnalyzerUtils.getAnalyzer(selectExpr, selectFieldAnalyzerMap);
        return analyser.analyse(selectExpr, tableLineage, lineageAnalyzeBlock);
    }


    @Override
    public LineageAnalyzeContext getContext() {
        return lineageAnalyzeContext;
    }

}
