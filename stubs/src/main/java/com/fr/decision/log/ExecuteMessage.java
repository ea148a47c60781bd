/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.log;

import com.fr.general.ReportDeclareRecordType;
import com.fr.log.message.AbstractMessage;

/** The record of one template execution: what ran, with which parameters, how long, what it cost. */
public class ExecuteMessage extends AbstractMessage {

    private String userName;
    private String tname;
    private String type;
    private String param;
    private String sql;
    private long sqlTime;
    private long consume;
    private String templateID;
    private String error;
    private long memory;
    private String displayName;
    private String source;
    private long lastMod;
    private String forkId;

    public static ExecuteMessage buildMsg(String userName, String tname, ReportDeclareRecordType type, String param,
                                          String sql, long sqlTime, long consume, String templateID, String error) {
        ExecuteMessage m = new ExecuteMessage();
        m.userName = userName;
        m.tname = tname;
        m.type = type == null ? null : type.name();
        m.param = param;
        m.sql = sql;
        m.sqlTime = sqlTime;
        m.consume = consume;
        m.templateID = templateID;
        m.error = error;
        m.setTime(System.currentTimeMillis());
        return m;
    }

    public ExecuteMessage memory(long memory) {
        this.memory = memory;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public String getTname() {
        return tname;
    }

    public String getType() {
        return type;
    }

    public String getParam() {
        return param;
    }

    public String getSql() {
        return sql;
    }

    public long getSqlTime() {
        return sqlTime;
    }

    public long getConsume() {
        return consume;
    }

    public String getTemplateID() {
        return templateID;
    }

    public String getError() {
        return error;
    }

    public long getMemory() {
        return memory;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getLastMod() {
        return lastMod;
    }

    public void setLastMod(long lastMod) {
        this.lastMod = lastMod;
    }

    public String getForkId() {
        return forkId;
    }

    public void setForkId(String forkId) {
        this.forkId = forkId;
    }
}
