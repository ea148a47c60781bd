/*
 * Collects sub-template references from a template's XML, reading the stream at once in the
 * constructor. The reader calls readXML for nodes. Each child node whose tag is among the names
 * listed for the SUBTEMPLATE attribute type adds its element value to a set, so duplicates and
 * empty values drop out.
 */
package com.lorbenex.consanguinity.fvs.util;

import com.fr.json.JSONArray;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLReaderHelper;
import com.fr.stable.xml.XMLableReader;
import com.fr.util.TemplateAttributeType;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

public class SubTemplateFinder implements XMLReadable {
    private final TemplateAttributeType subTemplateType = TemplateAttributeType.SUBTEMPLATE;
    private final Set<String> subTemplates = new HashSet<>();

    /**
     * A null stream leaves the set empty. Any read error is logged with a fixed message, and the
     * set keeps whatever was collected before the failure.
     */
    public SubTemplateFinder(Supplier<InputStream> inputStreamSupplier) {
        try (InputStream in = inputStreamSupplier.get()) {
            if (in == null){
                return;
            }
            readStream(in);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("xml input not found.");
        }

    }

    /**
     * A null reader returns without reading anything.
     */
    private void readStream(InputStream in) throws Exception{
        XMLableReader xmlReader = XMLReaderHelper.createXMLableReader(in, "UTF-8");
        if (xmlReader == null) {
            return;
        }
        xmlReader.readXMLObject(this);
        xmlReader.close();
        in.close();
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            JSONArray tagNames = TemplateAttributeType.fromValue(subTemplateType.toString());
            for (Object o : tagNames) {
                String xmlTagName = (String) o;
                if (xmlTagName.equals(tagName)) {
                    addAttributeValueSet(dealWithAttributeValue(reader.getElementValue()));
                }
            }
        }
    }

    private String dealWithAttributeValue(String attributeValue) {
        return attributeValue;
    }

    private void addAttributeValueSet(String attributeValue) {
        if (StringUtils.isNotEmpty(attributeValue)) {
            subTemplates.add(attributeValue);
        }
    }

    /**
     * Returns the internal set itself, so changes made by the caller affect this finder.
     */
    public Set<String> getSubTemplates() {
        return subTemplates;
    }
}
