/*
 * Holds the analysis key under which example database dependencies are stored, and the bean those
 * dependencies take: a set of connection names.
 */
package com.talmeria.plugin.app.reuse.extension.data;

import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalysis;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ExampleDBFileConstants {
    public static final String EXAMPLE_DB_DEPEND_KEY = "example_db_depend_key";

    /**
     * Typed key built from EXAMPLE_DB_DEPEND_KEY, so values stored under it are typed as
     * ExampleDBDependBean.
     */
    public static final BizExportAnalysis.BizExportAnalysisKey<ExampleDBDependBean> EXAMPLE_DB_EXPORT_DEPEND_KEY = new BizExportAnalysis.BizExportAnalysisKey<>(
            EXAMPLE_DB_DEPEND_KEY
    );

    public static class ExampleDBDependBean {
        /**
         * A set, so adding a name twice keeps one copy; setConnectionNames replaces the whole set
         * with the one given.
         */
        private Set<String> connectionNames = new HashSet<>();

        public void addConnectionName(String connName) {
            this.connectionNames.add(connName);
        }

        public void addAllConnectionName(Collection<String> connNames) {
            this.connectionNames.addAll(connNames);
        }

        public Set<String> getConnectionNames() {
            return connectionNames;
        }

        public void setConnectionNames(Set<String> connectionNames) {
            this.connectionNames = connectionNames;
        }
    }

}
