/*
 * Holds the data binding for the particle counter: a title string plus the column whose values are
 * the counts, on top of the inherited interval-time settings. Only the title is stored as an XML
 * attribute here. Both title and count feed hashCode.
 */
package com.fr.plugin.wysiwyg.chart.particlecounter;

import com.fr.chartx.data.field.ColumnField;
import com.fr.plugin.wysiwyg.chart.dataconfig.ColumnFieldCollectionWithIntervalTime;
import com.fr.stable.AssistUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * @Description: 粒子数计量图data配置
 */
public class ParticleCounterColumnFieldCollection extends ColumnFieldCollectionWithIntervalTime {
    //标题
    private String title = "";
    //粒子数
    private ColumnField count = new ColumnField();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ColumnField getCount() {
        return count;
    }

    public void setCount(ColumnField count) {
        this.count = count;
    }

    @Override
    protected void readAttr(XMLableReader reader) {
        super.readAttr(reader);
        // If the attribute is missing, the current title (initially "") is kept.
        this.setTitle(reader.getAttrAsString("title", this.title));
    }

    @Override
    protected void writeAttr(XMLPrintWriter writer) {
        super.writeAttr(writer);
        writer.attr("title", this.getTitle());
    }

    @Override
    public int hashCode() {
        // Adds a hash of the title and count column to the parent's hash, so changes to either
        // alter the result.
        return super.hashCode() + AssistUtils.hashCode(
                this.getTitle(),
                this.getCount()
        );
    }
}
