/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.esd.query;

import com.fr.base.TableData;

/** A data set with a caching strategy, bound to a name and a scope before it is used. */
public abstract class StrategicTableData extends TableData {

    public enum Scope {
        TEMPLATE,
        SERVER
    }

    private String dsName;
    private Scope scope;

    public String getDsName() {
        return dsName;
    }

    public Scope getScope() {
        return scope;
    }

    /** Binds a strategic data set to its name and scope. */
    public static final class Binder {

        private final StrategicTableData tableData;

        private Binder(StrategicTableData tableData) {
            this.tableData = tableData;
        }

        public static Binder bind(StrategicTableData tableData) {
            return new Binder(tableData);
        }

        public Binder setDsName(String dsName) {
            tableData.dsName = dsName;
            return this;
        }

        public Binder setScope(Scope scope) {
            tableData.scope = scope;
            return this;
        }

        public StrategicTableData done() {
            return tableData;
        }
    }
}
