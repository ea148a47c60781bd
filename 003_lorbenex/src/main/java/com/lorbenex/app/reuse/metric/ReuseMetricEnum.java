/*
 * Pairs each metric kind with a fixed string id, returned by getId().
 */
package com.lorbenex.app.reuse.metric;

public enum ReuseMetricEnum {
    REUSE_EXPORT_INFO("AppReuse_export_info"),
    ;
    private final String id;

    ReuseMetricEnum(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
