package com.lorbenex.app.reuse.core.data.bean;

import com.lorbenex.app.reuse.bean.BaseReuseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A table as the export page lists it: id, parent id (empty at the top level), display name,
 * table type code and its columns.
 */
public class ReuseTableBean extends BaseReuseBean {

    private static final long serialVersionUID = 4529107734415624073L;

    private String id;

    /**
     * Compare with an empty string, not null, to find top-level tables.
     */
    private String pid;

    private String name;

    /**
     * Defaults to 0 until set.
     */
    private int type;

    /**
     * Starts empty, not null. The setter can still replace it with null.
     */
    private List<ReuseColumnBean> infos = new ArrayList<>();

    public ReuseTableBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ReuseColumnBean> getInfos() {
        return infos;
    }

    public void setInfos(List<ReuseColumnBean> infos) {
        this.infos = infos;
    }
}
