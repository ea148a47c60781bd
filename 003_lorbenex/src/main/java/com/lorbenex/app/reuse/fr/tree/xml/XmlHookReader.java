/*
 * Reads template XML while letting hooks observe every object read. It builds a second reader over
 * the same event stream and current start element as an existing reader. It then overrides
 * readXMLObject to run each accepting hook's enter before the normal read and its exit after it.
 * All hooks share one tree context, and getTree returns its finished tree. Version and CDATA calls
 * go to the original reader, so that state stays in one place.
 */
package com.lorbenex.app.reuse.fr.tree.xml;

import com.fr.base.io.XMLEncryptUtils;
import com.fr.io.EncryptUtils;
import com.fr.io.FineEncryptUtils;
import com.fr.locale.InterProviderFactory;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLReaderHelper;
import com.fr.stable.xml.XMLVersion;
import com.fr.stable.xml.XMLableReader;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.events.StartElement;

/**
 * @description 配合 {@link XmlHook} 解析 xml 树用
 */
public class XmlHookReader extends XMLableReader {
    /**
     * The original reader, kept for the version and CDATA settings it holds.
     */
    private final XMLableReader reader;
    private final XmlHookManager hookManager;
    private final XmlTreeContext treeContext = new XmlTreeContext();


    public static XmlHookReader hook(InputStream in, XmlHookManager hookManager) throws Exception {
        // Decodes with FineEncryptUtils first, then EncryptUtils, then XMLEncryptUtils, and reads
        // the result as UTF-8. A null reader becomes a RuntimeException carrying a localized
        // read-error message.
        XMLableReader xmlReader = XMLReaderHelper
                .createXMLableReader(
                        XMLEncryptUtils.decodeInputStream(EncryptUtils.decodeInputStream(FineEncryptUtils.decode(in))),
                        "UTF-8");
        if (xmlReader == null) {
            throw new RuntimeException(InterProviderFactory.getProvider().getLocText("Fine-Engine_NS_Exception_ReadError"));
        }
        return hook(xmlReader, hookManager);
    }

    public static XmlHookReader hook(XMLableReader reader, XmlHookManager hookManager) {
        try{
            // The event reader and start element are private to XMLableReader, so they are read by
            // reflection. Any failure is rethrown as a RuntimeException.
            Field readerXmlEventReader = XMLableReader.class.getDeclaredField("xmlEventReader");
            readerXmlEventReader.setAccessible(true);
            Object xmlEventReaderValue = readerXmlEventReader.get(reader);

            Object eventReader = xmlEventReaderValue;
            // The event reader may be the standard StAX type or the bundled com.fr.third copy, and
            // each needs its matching constructor. If it is neither, null is returned.
            boolean isStd = eventReader instanceof XMLEventReader;
            boolean isShaded = eventReader instanceof com.fr.third.javax.xml.stream.XMLEventReader;

            Field startElement = XMLableReader.class.getDeclaredField("startElement");
            startElement.setAccessible(true);
            Object startElementValue = startElement.get(reader);

            if (isStd) {
                return new XmlHookReader(reader, (XMLEventReader) eventReader, (StartElement) startElementValue, hookManager);
            } else if (isShaded) {
                return new XmlHookReader(reader, (com.fr.third.javax.xml.stream.XMLEventReader) eventReader, (com.fr.third.javax.xml.stream.events.StartElement) startElementValue, hookManager);
            }
        } catch (Exception e) {
            throw new RuntimeException("get xmlHookReader failed.", e);
        }
        return null;
    }

    private XmlHookReader(XMLableReader reader, XMLEventReader xmlEventReader, StartElement startElement, XmlHookManager hookManager) {
        super(xmlEventReader, startElement);
        this.reader = reader;
        this.hookManager = hookManager;
    }

    private XmlHookReader(XMLableReader reader, com.fr.third.javax.xml.stream.XMLEventReader xmlEventReader, com.fr.third.javax.xml.stream.events.StartElement startElement,XmlHookManager hookManager) {
        super(xmlEventReader, startElement);
        this.reader = reader;
        this.hookManager = hookManager;
    }


    @Override
    public String cdataDecode(String data) {
        return reader.cdataDecode(data);
    }

    @Override
    public XMLVersion getXMLVersion() {
        return reader.getXMLVersion();
    }

    @Override
    public void setXmlVersionByString(String xmlVersion) {
        reader.setXmlVersionByString(xmlVersion);
    }

    @Override
    public void setXmlVersion(long xmlVersion) {
        reader.setXmlVersion(xmlVersion);
    }

    @Override
    public Object readXMLObject(XMLReadable xmlReadable) {
        List<XmlHook<XMLReadable>> hooks = hookManager.getHooks(xmlReadable);
        hooks.forEach(e -> e.enter(xmlReadable, treeContext));
        // Nested readXMLObject calls made on this reader come through this override again, so
        // enter and exit pairs nest the way the XML does. Exit runs in the same order as enter,
        // not in reverse.
        Object o = super.readXMLObject(xmlReadable);
        hooks.forEach(e -> e.exit(xmlReadable, treeContext));
        return o;
    }

    public TreeNode getTree() {
        return treeContext.complete();
    }
}
