/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;
import com.fr.data.Dictionary;
import com.fr.data.core.TableDataXmlUtils;
import com.fr.form.ui.tree.LayerConfig;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A tree of choices built from layers of dictionaries or from one data set.
 */
public class TreeEditor extends FieldEditor implements DataControl, com.fr.data.act.Producer {

    private boolean multiple;
    private boolean ajax;
    private boolean selectLeafOnly;
    private boolean returnFullPath;
    private boolean removeRepeat;
    private boolean returnString;
    private String startSymbol = "";
    private String endSymbol = "";
    private String delimiter = ",";
    private Dictionary dictionary;
    private Object buildModelConfig;

    @Override
    public String getXType() {
        return "tree";
    }

    /** The tree settings, read and written through to this widget. */
    public TreeAttr getTreeAttr() {
        return new TreeAttr(this);
    }

    public boolean supportMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public boolean isAjax() {
        return ajax;
    }

    public void setAjax(boolean ajax) {
        this.ajax = ajax;
    }

    public boolean isSelectLeafOnly() {
        return selectLeafOnly;
    }

    public void setSelectLeafOnly(boolean selectLeafOnly) {
        this.selectLeafOnly = selectLeafOnly;
    }

    public boolean isReturnFullPath() {
        return returnFullPath;
    }

    public void setReturnFullPath(boolean returnFullPath) {
        this.returnFullPath = returnFullPath;
    }

    public boolean isRemoveRepeat() {
        return removeRepeat;
    }

    public void setRemoveRepeat(boolean removeRepeat) {
        this.removeRepeat = removeRepeat;
    }

    public boolean isReturnString() {
        return returnString;
    }

    public void setReturnString(boolean returnString) {
        this.returnString = returnString;
    }

    public String getStartSymbol() {
        return startSymbol;
    }

    public void setStartSymbol(String startSymbol) {
        this.startSymbol = startSymbol;
    }

    public String getEndSymbol() {
        return endSymbol;
    }

    public void setEndSymbol(String endSymbol) {
        this.endSymbol = endSymbol;
    }

    public String getDelimiter() {
        return delimiter;
    }

    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

    public Dictionary getDictionary() {
        return dictionary;
    }

    public void setDictionary(Dictionary dictionary) {
        this.dictionary = dictionary;
    }

    /**
     * The layers of the tree (an array of LayerConfig) or the data set wrapper it is built from.
     */
    public Object getBuildModelConfig() {
        return buildModelConfig;
    }

    public void setBuildModelConfig(Object buildModelConfig) {
        this.buildModelConfig = buildModelConfig;
    }

    /**
     * Besides the common settings: the tree settings (TreeAttr), the layers in order (LayerConfig
     * elements), or the one dictionary the tree is built from (a Dictionary element).
     */
    @Override
    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        if (!reader.isChildNode()) {
            return;
        }
        if ("TreeAttr".equals(reader.getTagName())) {
            ajax = reader.getAttrAsBoolean("ajax", ajax);
            multiple = reader.getAttrAsBoolean("multiple", multiple);
            returnFullPath = reader.getAttrAsBoolean("returnFullPath", returnFullPath);
            selectLeafOnly = reader.getAttrAsBoolean("selectLeafOnly", selectLeafOnly);
        } else if ("LayerConfig".equals(reader.getTagName())) {
            LayerConfig layer = new LayerConfig();
            reader.readXMLObject(layer);
            List<LayerConfig> layers = new ArrayList<>();
            if (buildModelConfig instanceof LayerConfig[]) {
                layers.addAll(Arrays.asList((LayerConfig[]) buildModelConfig));
            }
            layers.add(layer);
            buildModelConfig = layers.toArray(new LayerConfig[0]);
        } else if ("Dictionary".equals(reader.getTagName())) {
            buildModelConfig = TableDataXmlUtils.readXMLDictionary(reader);
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        writer.startTAG("TreeAttr").attr("ajax", ajax).attr("multiple", multiple)
                .attr("returnFullPath", returnFullPath).attr("selectLeafOnly", selectLeafOnly).end();
        if (buildModelConfig instanceof LayerConfig[]) {
            for (LayerConfig layer : (LayerConfig[]) buildModelConfig) {
                writer.startTAG("LayerConfig");
                layer.writeXML(writer);
                writer.end();
            }
        } else if (buildModelConfig instanceof Dictionary) {
            TableDataXmlUtils.writeXMLDictionary(writer, (Dictionary) buildModelConfig);
        }
    }
}
