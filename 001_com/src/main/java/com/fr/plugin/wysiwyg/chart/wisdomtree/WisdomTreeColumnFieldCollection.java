/*
 * Holds the two data columns of a wisdom tree chart, node names and node contents, on top of the
 * interval-time column collection it extends. Cloning, equality and hashing each extend the
 * parent's versions with these two columns, which is what addChartData reads row by row.
 */
package com.fr.plugin.wysiwyg.chart.wisdomtree;

import com.fr.chartx.data.field.ColumnField;
import com.fr.plugin.wysiwyg.chart.dataconfig.ColumnFieldCollectionWithIntervalTime;
import com.fr.stable.AssistUtils;

public class WisdomTreeColumnFieldCollection extends ColumnFieldCollectionWithIntervalTime {
    /**
     * Both columns start as empty ColumnField instances, so the getters return non-null until a
     * setter is given null.
     */
    private ColumnField nodeName = new ColumnField();
    private ColumnField nodeContent = new ColumnField();

    @Override
    public WisdomTreeColumnFieldCollection clone() throws CloneNotSupportedException {
        // super.clone copies references, so both columns are cloned to keep the copy independent
        // of the original.
        WisdomTreeColumnFieldCollection dataConfig = (WisdomTreeColumnFieldCollection) super.clone();
        dataConfig.setNodeName(this.getNodeName().clone());
        dataConfig.setNodeContent(this.getNodeContent().clone());
        return dataConfig;
    }

    @Override
    public int hashCode() {
        return super.hashCode() + AssistUtils.hashCode(this.getNodeName(), this.getNodeContent());
    }

    @Override
    public boolean equals(Object obj) {
        // Both columns must be equal on top of the parent's comparison; hashCode adds the same two
        // columns to the parent's hash.
        return super.equals(obj)
                && obj instanceof WisdomTreeColumnFieldCollection
                && AssistUtils.equals(this.getNodeName(), ((WisdomTreeColumnFieldCollection) obj).getNodeName())
                && AssistUtils.equals(this.getNodeContent(), ((WisdomTreeColumnFieldCollection) obj).getNodeContent());
    }

    public ColumnField getNodeName() {
        return nodeName;
    }

    public void setNodeName(ColumnField nodeName) {
        this.nodeName = nodeName;
    }

    public ColumnField getNodeContent() {
        return nodeContent;
    }

    public void setNodeContent(ColumnField nodeContent) {
        this.nodeContent = nodeContent;
    }
}
