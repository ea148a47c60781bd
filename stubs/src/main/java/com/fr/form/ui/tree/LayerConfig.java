/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.tree;

import com.fr.data.Dictionary;
import com.fr.data.core.TableDataXmlUtils;
import com.fr.data.impl.TableDataDictionary;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * One layer of a tree widget: the data set dictionary giving its nodes.
 */
public class LayerConfig implements XMLReadable, XMLWriter {

    private int layerIndex;
    private TableDataDictionary dictionary;

    public LayerConfig() {
    }

    public LayerConfig(int layerIndex, TableDataDictionary dictionary) {
        this.layerIndex = layerIndex;
        this.dictionary = dictionary;
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    public TableDataDictionary getDictionary() {
        return dictionary;
    }

    public void setDictionary(TableDataDictionary dictionary) {
        this.dictionary = dictionary;
    }

    /** Reads the "index" attribute and the data set dictionary inside. */
    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            layerIndex = reader.getAttrAsInt("index", layerIndex);
        } else if ("Dictionary".equals(reader.getTagName())) {
            Dictionary read = TableDataXmlUtils.readXMLDictionary(reader);
            dictionary = read instanceof TableDataDictionary ? (TableDataDictionary) read : dictionary;
        }
    }

    /** Writes the index and the dictionary into the layer's element (its start tag is open). */
    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.attr("index", layerIndex);
        if (dictionary != null) {
            TableDataXmlUtils.writeXMLDictionary(writer, dictionary);
        }
    }
}
