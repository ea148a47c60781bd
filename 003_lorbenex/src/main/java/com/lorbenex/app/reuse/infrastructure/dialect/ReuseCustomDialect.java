/*
 * Provides table-level helpers (preview SQL, row count, column lookup) on top of a dialect that is
 * replaced, when possible, by a cglib subclass. DialectProxy sends transformTable calls and
 * non-empty transformColumnOrTable calls to BugfixDialectCall. BugfixDialectCall reformats them
 * and reaches the real implementation through invokeSuper; every other method goes straight to the
 * superclass. getTableName feeds both SQL builders below, so they see the adjusted naming.
 */
package com.lorbenex.app.reuse.infrastructure.dialect;

import com.fr.cbb.dialect.AbstractDialect;
import com.fr.cbb.dialect.Dialect;
import com.fr.cbb.dialect.entity.Column;
import com.fr.cbb.dialect.entity.Table;
import com.fr.cbb.dialect.entity.TableView;
import com.fr.cbb.dialect.executor.Executor;
import com.fr.cbb.dialect.impl.KylinDialect;
import com.fr.cbb.dialect.impl.SQLiteDialect;
import com.fr.cbb.dialect.query.QueryFactory;
import com.fr.cbb.dialect.type.value.ValueWrapper;
import com.fr.cbb.dialect.unexpected.FineDialectExecuteException;
import com.fr.common.util.Collections;
import com.fr.stable.StringUtils;
import com.fr.third.net.sf.cglib.proxy.Enhancer;
import com.fr.third.net.sf.cglib.proxy.MethodInterceptor;
import com.fr.third.net.sf.cglib.proxy.MethodProxy;

import java.lang.reflect.Method;
import java.util.List;

import org.jetbrains.annotations.NotNull;

// Wraps a dialect in a cglib proxy that adjusts how table and column names are transformed;
// falls back to the original dialect if the proxy cannot be created.
public class ReuseCustomDialect {
    /**
     * Either the proxy or, if proxying failed, the dialect passed in; every helper below goes
     * through it.
     */
    private Dialect dialect;

    public ReuseCustomDialect(Dialect dialect) {
        try {
            // The proxy is a new instance built by the superclass's no-argument constructor, so
            // settings held by the passed dialect are not copied. Any Throwable here, such as from
            // a class that cannot be subclassed, keeps the passed dialect instead.
            final Enhancer enhancer = new Enhancer();
            enhancer.setSuperclass(dialect.getClass());
            enhancer.setCallback(new DialectProxy());
            this.dialect = (Dialect) enhancer.create();
        } catch (Throwable e) {
            this.dialect = dialect;
        }
    }

    public static ReuseCustomDialect enhance(Dialect dialect) throws Exception {
        return new ReuseCustomDialect(dialect);
    }

    /**
     * Returns only the resulting dialect; proxy failures are caught in the constructor, so they do
     * not surface here despite the throws clause.
     */
    public static Dialect repair(Dialect dialect) throws Exception {
        return new ReuseCustomDialect(dialect).dialect;
    }

    public Dialect getDialect() {
        return dialect;
    }

    public String previewSql(Table table, List<String> selectColumns, int limit) {
        // SQLite gets the limit appended as text, so limit 10 yields the plain select followed by
        // " limit 10". Other dialects express it through the query's row range 0 to limit.
        if (dialect instanceof SQLiteDialect) {
            String select = dialect.createSelect(table, selectColumns, QueryFactory.create());
            return select + String.format(" limit %s", limit);
        }
        return dialect.createSelect(table, selectColumns, QueryFactory.create().limitRangeRows(0, limit));
    }

    public long getRowCount(Executor executor, Table table) throws FineDialectExecuteException {
        String tableName = getTableName(table);
        String sql = String.format("SELECT COUNT(*) FROM %s", tableName);
        TableView view = executor.query(sql);
        List<List<ValueWrapper>> values = view.getValues();
        // No rows yields 0; otherwise the first cell of the first row is read, and a null long
        // there also yields 0.
        if (Collections.isEmpty(values)) {
            return 0L;
        }
        List<ValueWrapper> valueWrappers = values.get(0);
        ValueWrapper valueWrapper = valueWrappers.get(0);
        Long value = valueWrapper.asLong();
        return value != null ? value : 0L;
    }

    public boolean valid(Executor executor, Table table) throws FineDialectExecuteException {
        // True whenever the column query returns a non-null list; failures from the executor
        // propagate as exceptions instead of producing false.
        List<Column> columnsInfo = getColumnsInfo(executor, table);
        return columnsInfo != null;
    }

    public String getTableName(Table table) throws FineDialectExecuteException {
        return dialect.transformTable(table);
    }

    public List<Column> getColumnsInfo(Executor executor, Table table) throws FineDialectExecuteException {
        String tableName = getTableName(table);
        // The dialect's noDataCondition becomes the WHERE clause, and only the result's column
        // list is returned, not its rows.
        String sql = String.format("SELECT * FROM %s WHERE %s", tableName, dialect.noDataCondition());
        TableView query = executor.query(sql);
        return query.getColumns();
    }

    public static class DialectProxy implements MethodInterceptor {
        @Override
        public Object intercept(Object o, Method method, Object[] objects, MethodProxy methodProxy) throws Throwable {
            // Matches by method name alone, so any overload with this name is routed, and its
            // first argument is cast to Table.
            if (method.getName().equals("transformTable")) {
                return BugfixDialectCall.create(methodProxy, method, o, objects).transformTable((Table) objects[0]);
            }
            if (method.getName().equals("transformColumnOrTable")) {
                String name = (String) objects[0];
                // Null or empty names skip the wrapping and fall through to the plain superclass
                // call below.
                if (StringUtils.isNotEmpty(name)) {
                    return BugfixDialectCall.create(methodProxy, method, o, objects).transformColumnOrTable(name);
                }
            }
            return methodProxy.invokeSuper(o, objects);
        }
    }

    public static class BugfixDialectCall {
        /**
         * Marker put on both sides of a name before the dialect transforms it, then removed from
         * the result.
         */
        public static final String WRAP = "$$$";

        private final MethodProxy proxy;
        private final Method method;
        private final Object obj;
        private final Object[] args;

        public BugfixDialectCall(MethodProxy proxy, Method method, Object o, Object[] objects) {
            this.proxy = proxy;
            this.method = method;
            this.obj = o;
            this.args = objects;
        }

        public static BugfixDialectCall create(MethodProxy proxy, Method method, Object o, Object[] objects) {
            return new BugfixDialectCall(proxy, method, o, objects);
        }

        /**
         * Invokes the superclass implementation on the intercepted object with the arguments given
         * here, not the ones stored at creation.
         */
        public <T> T call(Object... args) throws Throwable {
            return (T) proxy.invokeSuper(obj, args);
        }

        public String transformTable(Table table) throws Throwable {
            // Kylin dialects keep their own table transformation unchanged.
            if (obj instanceof KylinDialect) {
                return (String) call(table);
            }
            if (obj instanceof AbstractDialect) {
                AbstractDialect dialect = (AbstractDialect) obj;
                if (dialect.supportSchema()) {
                    // Looked up on the runtime class of obj and made accessible so that a
                    // non-public declaration can be invoked.
                    Method transformColumnOrTable = dialect.getClass().getDeclaredMethod("transformColumnOrTable", String.class);
                    transformColumnOrTable.setAccessible(true);
                    // With a schema, the two parts are transformed separately and joined by a dot:
                    // schema s and name t give transform(s) + "." + transform(t). Without a
                    // schema, only the name is transformed.
                    if (StringUtils.isNotEmpty(table.getSchema())) {
                        return String.format("%s.%s", transformColumnOrTable.invoke(obj, table.getSchema()), transformColumnOrTable.invoke(obj, table.getName()));
                    } else {
                        return (String) transformColumnOrTable.invoke(obj, table.getName());
                    }
                }
            }
            // Dialects without schema support, and objects that are not an AbstractDialect, use
            // the superclass result.
            return (String) call(table);
        }

        public String transformColumnOrTable(@NotNull String name) throws Throwable {
            // Empty input is passed to the superclass unchanged.
            if (StringUtils.isEmpty(name)) {
                return (String) call(name);
            }
            // Name ab is passed as $$$ab$$$, and whatever the dialect adds around it is kept.
            // Every $$$ in the returned text is then removed, including any that were part of the
            // original name.
            String wrapColumn = com.fr.third.org.apache.commons.lang3.StringUtils.wrap(name, WRAP);
            String transformColumn = (String) call(wrapColumn);
            return com.fr.third.org.apache.commons.lang3.StringUtils.remove(transformColumn, WRAP);
        }

    }
}
