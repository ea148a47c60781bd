/*
 * Lineage builder for data connections under type "fr_connection". It makes no records of its own,
 * getAllResource returns the connection names held by ConnectionConfig, and clearing uses the
 * inherited walk.
 */
package com.lorbenex.consanguinity.fr.report.consanguinity.builder.impl;

import com.lorbenex.consanguinity.fr.report.data.Consanguinity;
import com.fr.file.ConnectionConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 对数据连接的血缘收集与清除
 */
public class ConnectionConsanguinityBuilderImpl extends AbstractConsanguinityBuilder {

    @Override
    public String getType() {
        return "fr_connection";
    }

    /**
     * 数据连接本身不构建血缘，返回空列表
     */
    @Override
    public List<Consanguinity> buildConsanguinityList(String id) {
        return new ArrayList<>();
    }

    /**
     * 获取所有的数据连接名
     */
    @Override
    public Set<String> getAllResource() {
        return ConnectionConfig.getInstance().getConnections().keySet();
    }
}
