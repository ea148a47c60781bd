/*
 * Base for designer records. It adds a time column, stamped at construction and settable, after
 * BasicSolidRecord's columns, and places the record in a CSV file named after its table under the
 * design record folder. The header gets "time" appended and each non-empty line gets the time
 * value appended, so both keep the same column order.
 */
package com.fr.plugin.cloud.analytics.designer.record.impl;

import com.fr.plugin.cloud.analytics.csv.ValueWrapper;
import com.fr.plugin.cloud.analytics.designer.record.DesignRecord;
import com.fr.plugin.cloud.analytics.designer.record.anno.DesignTable;
import com.fr.plugin.cloud.analytics.solid.record.impl.BasicSolidRecord;
import com.fr.plugin.context.PluginContext;
import com.fr.plugin.context.PluginContexts;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StringUtils;

/**
 * 设计器埋点记录的基类：公共列与子类列之后再加一列 time，
 * 写入 DESIGN_RECORD_FOLDER 下以 DesignTable 名称命名的 CSV 文件。
 */
public abstract class BasicDesignRecord extends BasicSolidRecord implements DesignRecord {

    public static final String DESIGN_RECORD_FOLDER = "assets/cloud/analytics/design";

    /**
     * Milliseconds since the epoch, taken when the object is built; setTime replaces it.
     */
    private long time = System.currentTimeMillis();

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * The table name from DesignTable, or the simple class name when the annotation is absent.
     */
    public String getTableName() {
        DesignTable table = getClass().getAnnotation(DesignTable.class);
        // For example, a class named FooRecord without the annotation gives FooRecord; with
        // DesignTable(name = "x") it gives x.
        return table == null ? getClass().getSimpleName() : table.name();
    }

    @Override
    public String getLocation() {
        // For table x this is assets/cloud/analytics/design/x.csv.
        return DESIGN_RECORD_FOLDER + "/" + getTableName() + ".csv";
    }

    @Override
    public String[] getHeaders() {
        // "time" goes last, matching where printLine appends the value.
        return ArrayUtils.addAll(super.getHeaders(), new String[]{"time"});
    }

    @Override
    public String printLine() {
        String line = super.printLine();
        // An empty line from the superclass stays empty rather than becoming a line holding only
        // the time.
        if (StringUtils.isEmpty(line)) {
            return line;
        }
        // The time is written as a one-field CSV value after a comma; for example, time 42 turns
        // "a,b" into "a,b,42".
        return line + "," + ValueWrapper.wrapper(new String[]{String.valueOf(time)});
    }

    /**
     * Version of the plug-in whose code builds this record; empty when unknown.
     */
    public String getPluginVersion() {
        PluginContext context = PluginContexts.currentContext();
        String version = context == null ? null : context.getVersion();
        // Gives the empty string, never null, when there is no plug-in context or it has no
        // version.
        return version == null ? StringUtils.EMPTY : version;
    }
}
