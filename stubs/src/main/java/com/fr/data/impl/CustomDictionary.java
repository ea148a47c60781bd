/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import com.fr.data.Dictionary;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.List;

/**
 * A dictionary of pairs typed in by hand: a stored key and a shown value each.
 */
public class CustomDictionary implements Dictionary, XMLReadable, XMLWriter {

    private final List<Object> keys = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    public CustomDictionary() {
    }

    public CustomDictionary(Object[] keys, Object[] values) {
        setKV(keys, values);
    }

    public void setKV(Object[] keys, Object[] values) {
        this.keys.clear();
        this.values.clear();
        for (int i = 0; i < keys.length; i++) {
            this.keys.add(keys[i]);
            this.values.add(i < values.length ? values[i] : null);
        }
    }

    public int size() {
        return keys.size();
    }

    public Object getKey(int index) {
        return keys.get(index);
    }

    public Object getValue(int index) {
        return values.get(index);
    }

    /** Reads a pair from each Dict element (its "key" and "value" attributes). */
    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && "Dict".equals(reader.getTagName())) {
            keys.add(reader.getAttrAsString("key", null));
            values.add(reader.getAttrAsString("value", null));
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        for (int i = 0; i < keys.size(); i++) {
            writer.startTAG("Dict").attr("key", keys.get(i) == null ? null : String.valueOf(keys.get(i)))
                    .attr("value", values.get(i) == null ? null : String.valueOf(values.get(i))).end();
        }
    }
}
