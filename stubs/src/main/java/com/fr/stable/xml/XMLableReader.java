/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.xml;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.Attribute;
import javax.xml.stream.events.Characters;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;
import java.awt.Color;
import java.io.Reader;
import java.io.StringReader;

/**
 * Reads an XML document element by element (StAX). readXMLObject hands the current element to
 * a readable once for its attributes (isAttr) and then once for every child element
 * (isChildNode); a child the readable does not read further is skipped.
 */
public class XMLableReader {

    private static final XMLInputFactory FACTORY = XMLInputFactory.newInstance();

    static {
        // the JDK's reader tells a CDATA section from plain text only when asked to
        String reportCData = "http://java.sun.com/xml/stream/properties/report-cdata-event";
        if (FACTORY.isPropertySupported(reportCData)) {
            FACTORY.setProperty(reportCData, Boolean.TRUE);
        }
    }

    private XMLEventReader xmlEventReader;
    private StartElement startElement;
    private boolean childNode;
    private boolean consumed;
    private long xmlVersion;

    protected XMLableReader(XMLEventReader xmlEventReader, StartElement startElement) {
        this.xmlEventReader = xmlEventReader;
        this.startElement = startElement;
    }

    /** A reader at the root element of the text, or null when the text holds no element. */
    /** Readers over the host-shaded StAX are not made by this host, which reads XML with the JDK's StAX. */
    protected XMLableReader(com.fr.third.javax.xml.stream.XMLEventReader xmlEventReader,
                            com.fr.third.javax.xml.stream.events.StartElement startElement) {
        throw new UnsupportedOperationException("this host reads XML with the JDK's StAX");
    }

    public static XMLableReader createXMLableReader(String xml) throws com.fr.third.javax.xml.stream.XMLStreamException {
        if (xml == null) {
            return null;
        }
        return createXMLableReader(new StringReader(xml));
    }

    public static XMLableReader createXMLableReader(Reader in) throws com.fr.third.javax.xml.stream.XMLStreamException {
        try {
            XMLEventReader eventReader = FACTORY.createXMLEventReader(in);
            while (eventReader.hasNext()) {
                XMLEvent event = eventReader.nextEvent();
                if (event.isStartElement()) {
                    return new XMLableReader(eventReader, event.asStartElement());
                }
            }
            return null;
        } catch (XMLStreamException e) {
            throw new com.fr.third.javax.xml.stream.XMLStreamException(e.getMessage(), e);
        }
    }

    public Object readXMLObject(XMLReadable readable) {
        StartElement self = this.startElement;
        boolean wasChild = this.childNode;
        try {
            this.childNode = false;
            readable.readXML(this);
            // as the host reads: the elements inside a child the readable does not read itself
            // come to the same readable as its children too
            int depth = 0;
            while (xmlEventReader.hasNext()) {
                XMLEvent event = xmlEventReader.nextEvent();
                if (event.isEndElement()) {
                    if (depth == 0) {
                        break;
                    }
                    depth--;
                    continue;
                }
                if (event.isStartElement()) {
                    this.startElement = event.asStartElement();
                    this.childNode = true;
                    this.consumed = false;
                    readable.readXML(this);
                    if (!consumed) {
                        depth++;
                    }
                    this.startElement = self;
                    this.childNode = false;
                }
            }
        } catch (XMLStreamException e) {
            throw new IllegalStateException(e);
        } finally {
            this.startElement = self;
            this.childNode = wasChild;
            this.consumed = true;
        }
        return readable;
    }

    public boolean isChildNode() {
        return childNode;
    }

    public boolean isAttr() {
        return !childNode;
    }

    public String getTagName() {
        return startElement == null ? null : startElement.getName().getLocalPart();
    }

    /**
     * The text directly inside the current element, or null when it has none. White space before a
     * CDATA section is the host's layout (a new line before the section), not part of the text.
     */
    public String getElementValue() {
        StringBuilder sb = null;
        int plainStart = 0;
        try {
            while (xmlEventReader.hasNext() && xmlEventReader.peek().isCharacters()) {
                if (sb == null) {
                    sb = new StringBuilder();
                }
                Characters characters = xmlEventReader.nextEvent().asCharacters();
                if (characters.isCData()) {
                    if (sb.substring(plainStart).trim().isEmpty()) {
                        sb.setLength(plainStart);
                    }
                    sb.append(characters.getData());
                    plainStart = sb.length();
                } else {
                    sb.append(characters.getData());
                }
            }
        } catch (XMLStreamException e) {
            throw new IllegalStateException(e);
        }
        return sb == null ? null : sb.toString();
    }

    public String getAttrAsString(String name, String defaultValue) {
        if (startElement == null) {
            return defaultValue;
        }
        Attribute attribute = startElement.getAttributeByName(new javax.xml.namespace.QName(name));
        return attribute == null ? defaultValue : attribute.getValue();
    }

    public boolean getAttrAsBoolean(String name, boolean defaultValue) {
        String value = getAttrAsString(name, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public int getAttrAsInt(String name, int defaultValue) {
        String value = getAttrAsString(name, null);
        try {
            return value == null ? defaultValue : (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getAttrAsLong(String name, long defaultValue) {
        String value = getAttrAsString(name, null);
        try {
            return value == null ? defaultValue : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public double getAttrAsDouble(String name, double defaultValue) {
        String value = getAttrAsString(name, null);
        try {
            return value == null ? defaultValue : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public float getAttrAsFloat(String name, float defaultValue) {
        return (float) getAttrAsDouble(name, defaultValue);
    }

    /** A colour written as its RGB(A) integer value. */
    public Color getAttrAsColor(String name, Color defaultValue) {
        String value = getAttrAsString(name, null);
        if (value == null || value.trim().isEmpty()) {
            return defaultValue;
        }
        try {
            return new Color((int) Long.parseLong(value.trim()), true);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String cdataDecode(String data) {
        return data;
    }

    public XMLVersion getXMLVersion() {
        return XMLVersion.fromLong(xmlVersion);
    }

    public void setXmlVersion(long xmlVersion) {
        this.xmlVersion = xmlVersion;
    }

    public void setXmlVersionByString(String xmlVersion) {
        this.xmlVersion = XMLVersion.parse(xmlVersion).getId();
    }

    public void close() throws com.fr.third.javax.xml.stream.XMLStreamException {
        try {
            xmlEventReader.close();
        } catch (XMLStreamException e) {
            throw new com.fr.third.javax.xml.stream.XMLStreamException(e.getMessage(), e);
        }
    }
}
