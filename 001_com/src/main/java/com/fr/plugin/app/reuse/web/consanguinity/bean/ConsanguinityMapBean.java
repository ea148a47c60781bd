/*
 * Carries a lineage graph as a list of node beans and a list of edge beans, which
 * ConsanguinityMapBuilder fills in.
 */
package com.fr.plugin.app.reuse.web.consanguinity.bean;

import com.fr.decision.webservice.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 血缘关系返回bean
 *
 * 与接口对应的包装bean
 */
public class ConsanguinityMapBean extends BaseBean {

    private static final long serialVersionUID = -7955479947590716823L;

    /**
     * Both lists start out empty rather than null, so the getters return empty lists until a
     * setter replaces them.
     */
    private List<ConsanguinityNodeBean> nodeInfos = new ArrayList<>();

    private List<ConsanguinityEdgeBean> edges = new ArrayList<>();

    public List<ConsanguinityNodeBean> getNodeInfos() {
        return nodeInfos;
    }

    public void setNodeInfos(List<ConsanguinityNodeBean> nodeInfos) {
        this.nodeInfos = nodeInfos;
    }

    public List<ConsanguinityEdgeBean> getEdges() {
        return edges;
    }

    public void setEdges(List<ConsanguinityEdgeBean> edges) {
        this.edges = edges;
    }
}
