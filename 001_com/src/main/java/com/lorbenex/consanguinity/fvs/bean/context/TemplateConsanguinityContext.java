/*
 * Holds the per-template state shared by every node built while collecting lineage for one
 * template: the template, its root node, the mapping built from it, the set of its data set names,
 * and the wheel of builder callbacks. setDuchampTemplate has to run before isTemplateTableData or
 * getConsanguinityMapping give useful answers. Nodes made through createChildNode keep a reference
 * back to this context.
 */
package com.lorbenex.consanguinity.fvs.bean.context;

import com.lorbenex.consanguinity.fvs.adatpt.ConsanguinityMapping;
import com.lorbenex.consanguinity.fvs.bean.node.FvsConsanguinityNode;
import com.lorbenex.consanguinity.fvs.bean.node.NodeUnique;
import com.lorbenex.consanguinity.fvs.builder.ConsanguinityWheel;
import com.fr.plugin.wysiwyg.DuchampTemplate;

import java.util.HashSet;
import java.util.Set;

/**
* fvs模板·血缘上下文
*/
public class TemplateConsanguinityContext {

    private ConsanguinityWheel wheel;
    private DuchampTemplate duchampTemplate;
    private FvsConsanguinityNode<DuchampTemplate> templateNode;
    private ConsanguinityMapping consanguinityMapping;
    /**
     * A HashSet, so each data set name is stored once and in no particular order.
     */
    private final Set<String> templateTableDataNameList = new HashSet<>();

    public TemplateConsanguinityContext() {
    }

    public DuchampTemplate getDuchampTemplate() {
        return duchampTemplate;
    }

    public void setDuchampTemplate(DuchampTemplate duchampTemplate) {
        this.duchampTemplate = duchampTemplate;
        // The set is never cleared here, so calling this again adds the new template's names to
        // those already held.
        duchampTemplate.getTableDataNameIterator().forEachRemaining(templateTableDataNameList::add);
        this.consanguinityMapping = ConsanguinityMapping.build(duchampTemplate);
    }

    public ConsanguinityMapping getConsanguinityMapping() {
        return consanguinityMapping;
    }

    public boolean isTemplateTableData(String tableDataName) {
        return templateTableDataNameList.contains(tableDataName);
    }

    public Set<String> getTemplateTableDataNameList() {
        return templateTableDataNameList;
    }

    /**
     * Passes this context to the node factory, so the child can reach the same template, mapping
     * and wheel.
     */
    public <T> FvsConsanguinityNode<T> createChildNode(NodeUnique nodeUnique, T target) {
        return FvsConsanguinityNode.createChildNode(nodeUnique, target, this);
    }

    public FvsConsanguinityNode<DuchampTemplate> getTemplateNode() {
        return templateNode;
    }

    public void setTemplateNode(FvsConsanguinityNode<DuchampTemplate> templateNode) {
        this.templateNode = templateNode;
    }

    public ConsanguinityWheel getWheel() {
        return wheel;
    }

    public void setWheel(ConsanguinityWheel wheel) {
        this.wheel = wheel;
    }
}
