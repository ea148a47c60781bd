/*
 * Holds one widget of a template together with its dependency node map, its content string and its
 * config file name. Only the content can change after construction, so a replacer can rewrite it
 * while the widget and tree stay fixed.
 */
package com.talmeria.plugin.app.reuse.core.biz.fvs.struct;

import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.fr.plugin.wysiwyg.report.AbstractDuchampWidget;

import java.util.List;
import java.util.Map;

public class DuchampWidgetStruct<T extends AbstractDuchampWidget> {
    // 字段内容的依赖树
    private final Map<String, List<TreeNode>> nodeMap;
    // 当前节点对应的组件
    private final T widget;
    // 字段内容
    private String content;
    // 配置文件名称
    private final String configFile;

    public DuchampWidgetStruct(Map<String, List<TreeNode>> nodeMap, T widget, String content, String configFile) {
        this.nodeMap = nodeMap;
        this.widget = widget;
        this.content = content;
        this.configFile = configFile;
    }

    public Map<String, List<TreeNode>> getNodeMap() {
        return nodeMap;
    }

    public T getWidget() {
        return widget;
    }

    public String getContent() {
        return content;
    }

    /**
     * The link replacer stores the rewritten content here after each widget pass.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public String getConfigFile() {
        return configFile;
    }

}
