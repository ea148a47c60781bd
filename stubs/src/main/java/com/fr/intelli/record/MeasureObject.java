/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.intelli.record;

/** What was measured while a template was executed: time, SQL, memory and the error, if any. */
public class MeasureObject {

    private long consume;
    private String sql;
    private long sqlTime;
    private long memory;
    private String error;

    public long getConsume() {
        return consume;
    }

    public void setConsume(long consume) {
        this.consume = consume;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public long getSqlTime() {
        return sqlTime;
    }

    public void setSqlTime(long sqlTime) {
        this.sqlTime = sqlTime;
    }

    public long getMemory() {
        return memory;
    }

    public void setMemory(long memory) {
        this.memory = memory;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
