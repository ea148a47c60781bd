/*
 * Holds the tables and conditions found at one level of a SQL statement during lineage analysis.
 * add(SQLTableLineage) registers each table in an insertion-ordered set and in a name index keyed
 * by table name and alias, and throws TableDuplicateException when a name would become ambiguous.
 * Name lookups go through that index. Field-name searches scan the tables in insertion order and
 * hand what they find to an OnFieldFound callback. Blocks can be merged into one another, and a
 * block holding exactly one table can take on a subquery's alias.
 */
package com.lorbenex.app.reuse.sql.lineage.context;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.sql.lineage.base.SQLLineageCondition;
import com.lorbenex.app.reuse.sql.lineage.base.SQLLineageField;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableFieldDependency;
import com.lorbenex.app.reuse.sql.lineage.base.SQLTableLineage;
import com.lorbenex.app.reuse.sql.lineage.exceptions.TableDuplicateException;
import com.fr.stable.collections.CollectionUtils;
import com.fr.third.org.apache.commons.lang3.StringUtils;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * 血缘分析的区块, 存储解析过程中的表与条件
 */
public class LineageAnalyzeBlock {
    private static final AppReuseLogger LOGGER = AppReuseLogger.getLogger();
    /**
     * A table with this alias goes into the table set but never into the name index, so
     * get/getTable cannot find it; only field searches, getFirst and getTableLineages reach it.
     */
    public static final String TEMP_TABLE_ALIAS = "__tmp__";

    /*
     * 字段从属的表对象
     */
    private final LinkedHashSet<SQLTableLineage> tableLineages = new LinkedHashSet<SQLTableLineage>();

    //按表名或别名索引表, 忽略大小写, 并去除名称两侧的引号
    private final NameMap nameMap = new NameMap();

    //本层的判断条件，比如select * from A,B,C where A.name=C.name，这里即A.name=C.name这种语句，用来分析被引用的字段
    private final LinkedHashSet<SQLLineageCondition> fieldConditions = new LinkedHashSet<SQLLineageCondition>();

    public void addFieldConditions(LinkedHashSet<SQLLineageCondition> conditions) {
        this.fieldConditions.addAll(conditions);
    }

    public void addFieldCondition(SQLLineageCondition condition) {
        this.fieldConditions.add(condition);
    }

    public LinkedHashSet<SQLLineageCondition> getFieldConditions() {
        return fieldConditions;
    }

    /**
     * 添加表血缘分析结果, 如果表名跟别名和其他的重复, 抛出重复异常
     *
     * @param tableLineage 表血缘
     */
    public void add(SQLTableLineage tableLineage) {
        // Rejects a table equal to one already added before any name is examined.
        if (this.tableLineages.contains(tableLineage)) {
            throw new TableDuplicateException("table=" + tableLineage.toString());
        }
        String tableName = tableLineage.getTableName();
        String alias = tableLineage.getAlias();
        if (TEMP_TABLE_ALIAS.equals(alias)) {
            //临时别名的表不按名称索引
            this.tableLineages.add(tableLineage);
            return;
        }
        if (tableName != null) {
            SQLTableLineage existsTable = nameMap.get(tableName);
            // Two tables with the same name are allowed only when both have aliases and the
            // aliases differ. For example, "from A x, A y" passes: the name A stays mapped to the
            // first table, and each table is reachable by its alias. "from A, A", "from A x, A"
            // and "from A x, A x" all throw.
            if (existsTable != null && existsTable != tableLineage) {
                //from A, A, 类似这种  这里重复的A只能报错, 因为无法知道被引用的是哪张表
                //但是from A, A a, 这种有办法引用, 就保存两个别名的
                if (existsTable.getAlias() == null || alias == null || existsTable.getAlias().equals(alias)) {
                    throw new TableDuplicateException("tableName=" + tableName);
                }
            } else {
                this.nameMap.put(tableName, tableLineage);
            }
        }
        if (alias != null) {
            // The alias is checked against every key, table names included, and
            // case-insensitively, so "from A, B a" throws because alias a collides with table name
            // A.
            SQLTableLineage existsTable = nameMap.get(alias);
            if (existsTable != null && existsTable != tableLineage) {
                //重复的别名
                throw new TableDuplicateException("tableAlias=" + alias);
            }
            this.nameMap.put(alias, tableLineage);
        }
        this.tableLineages.add(tableLineage);
    }

    /**
     * 合并另一个区块
     *
     * @param block 被合并的区块
     */
    public void add(LineageAnalyzeBlock block) {
        // A block without tables is skipped entirely, including any conditions it holds.
        if (CollectionUtils.isEmpty(block.tableLineages)) {
            return;
        }
        this.tableLineages.addAll(block.tableLineages);
        // Goes through the normalizing put. Keys already present are overwritten by the merged
        // block's tables, without the duplicate checks that add performs.
        this.nameMap.putAll(block.nameMap);
        this.fieldConditions.addAll(block.fieldConditions);
    }

    /**
     * 返回第一个加入的表血缘
     *
     * @return 表血缘
     */
    public SQLTableLineage getFirst() {
        // Throws NoSuchElementException when the block has no tables.
        return this.tableLineages.iterator().next();
    }

    /**
     * 获取条件满足的表, 如果没有查询到, 返回null
     *
     * @param key 别名或表名
     * @return 返回table
     */
    public SQLTableLineage get(String key) {
        return this.nameMap.get(key);
    }

    /**
     * 按字段名查找所在的表, 多个表包含该字段时取最后一个, 结果交给回调处理
     *
     * @param fieldName 字段名称
     * @param foundListener 查找后的回调
     * @return 回调的结果
     */
    public <T> T searchByFieldName(String fieldName, OnFieldFound<T> foundListener) {
        SQLTableLineage lineage = null;
        SQLLineageField foundField = null;
        // Every table is scanned and the last match wins. With "from A, B" where both have field
        // id, B and its field are passed on. With no match, the callback receives null for both
        // arguments.
        for (SQLTableLineage existLineage : tableLineages) {
            SQLLineageField field = existLineage.getFieldByName(fieldName);
            if (field != null) {
                lineage = existLineage;
                foundField = field;
            }
        }
        return foundListener.after(lineage, foundField);
    }

    public interface OnFieldFound<T> {
        /**
         * 查找字段后调用
         *
         * @param lineage 字段所在的表
         * @param field 找到的字段
         * @return 处理结果
         */
        T after(SQLTableLineage lineage, SQLLineageField field);
    }


    /**
     * 根据字段名称模糊查询，可以获得多个字段
     *
     * @param fieldName 字段名称
     * @param foundListener 模糊查询回调
     * @return 分析字段依赖集合
     */
    public LinkedHashSet<SQLTableFieldDependency> fuzzySearchByFieldName(String fieldName, OnFieldFound<LinkedHashSet<SQLTableFieldDependency>> foundListener) {
        LinkedHashSet<SQLTableFieldDependency> result = new LinkedHashSet<SQLTableFieldDependency>();
        for (SQLTableLineage tableLineage : tableLineages) {
            SQLLineageField fieldByName = tableLineage.getField(fieldName);
            if (fieldByName == null) {
                continue;
            }
            // Each matching table contributes whatever dependencies the callback returns for it;
            // these are merged into one set, so equal dependencies collapse.
            result.addAll(foundListener.after(tableLineage, fieldByName));
        }
        return result;
    }

    public int size() {
        return this.tableLineages.size();
    }

    public String keysToString() {
        if (this.nameMap.isEmpty()) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder();
        // Keys appear in their normalized upper-case form and in HashMap order, not insertion
        // order.
        this.nameMap.keySet().stream().forEach((key) -> {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(key);
        });
        return "[" + sb.toString() + "]";
    }

    /**
     * 兼容子查询中只有一个表时, 表的整体等同于别名, 所以这里允许修改
     *
     * @param alias 别名
     */
    public void setAlias(String alias) {
        // Only applies when there is exactly one table; otherwise the call does nothing. The
        // earlier name and alias keys stay in the index, so the table is reachable under both the
        // old keys and the new alias.
        if (this.tableLineages.size() == 1) {
            SQLTableLineage table = getFirst();
            table.setAlias(alias);
            this.nameMap.put(alias, table);
        }
    }

    public LinkedHashSet<SQLTableLineage> getTableLineages() {
        return tableLineages;
    }

    /**
     * 按表名或别名获取表
     *
     * @param name 表名或别名
     * @return 表血缘, 没有时返回null
     */
    public SQLTableLineage getTable(String name) {
        return this.nameMap.get(name);
    }

    public boolean containsTableName(String tableName) {
        return this.nameMap.containsKey(tableName);
    }


    /**
     * Every key goes through unwrapName and then toUpperCase, so orders, `Orders` and [ORDERS] all
     * reach the same entry. get and containsKey pass the key through String.valueOf, so a null key
     * is looked up as the text "null" instead of throwing.
     */
    private static class NameMap extends HashMap<String, SQLTableLineage> {
        @Override
        public SQLTableLineage put(String key, SQLTableLineage value) {
            return super.put(unwrapName(key).toUpperCase(), value);
        }

        @Override
        public SQLTableLineage get(Object key) {
            return super.get(unwrapName(String.valueOf(key)).toUpperCase());
        }

        @Override
        public boolean containsKey(Object key) {
            return super.containsKey(unwrapName(String.valueOf(key)).toUpperCase());
        }

        @Override
        public void putAll(Map<? extends String, ? extends SQLTableLineage> m) {
            for (Entry<? extends String, ? extends SQLTableLineage> entry : m.entrySet()) {
                this.put(entry.getKey(), entry.getValue());
            }
        }

        /**
         * 去除名称两侧的引号或中括号
         *
         * @param name 名称
         * @return 去除后的名称
         */
        private String unwrapName(String name) {
            // StringUtils.unwrap strips a pair only when the character is at both ends, so 'a is
            // left as it is. Because the steps run in sequence, a name wrapped in single quotes
            // around backticks loses both pairs.
            String unwrap = StringUtils.unwrap(name, "'");
            unwrap = StringUtils.unwrap(unwrap, "`");
            unwrap = StringUtils.unwrap(unwrap, "\"");
            //兼容使用中括号包裹的名称
            if (unwrap.startsWith("[") && unwrap.endsWith("]")) {
                unwrap = unwrap.substring(1, unwrap.length() - 1);
            }
            return unwrap;
        }
    }

}
