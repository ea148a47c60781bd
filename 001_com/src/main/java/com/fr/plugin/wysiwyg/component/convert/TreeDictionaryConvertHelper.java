/*
 * Converts tree and cascade editors to and from XML text. Reading fills a TreeComboBoxEditor in
 * place and always returns an editor, even a default one, so callers never get null. Writing wraps
 * the editor's own XML inside a Widget element, which is where its attributes belong.
 */
package com.fr.plugin.wysiwyg.component.convert;

import com.fr.form.ui.TreeComboBoxEditor;
import com.fr.form.ui.TreeEditor;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;
import com.fr.third.javax.xml.stream.XMLStreamException;

import java.io.StringWriter;

/**
 * 对树与级联的数据字典做转换类
 */
public class TreeDictionaryConvertHelper {

    /**
     * xml string to treeDictionary
     *
     * @param xml 待转化的xml文本
     * @return 树字典
     */
    public static TreeComboBoxEditor convert(String xml) {
        // The editor is created first, so empty text, a missing reader or a parse error all still
        // return a usable default editor.
        TreeComboBoxEditor treeEditor = new TreeComboBoxEditor();
        if (StringUtils.isEmpty(xml)) {
            return treeEditor;
        }
        try {
            XMLableReader reader = XMLableReader.createXMLableReader(xml);
            if (reader == null) {
                return treeEditor;
            }
            //读取treeEditor对象
            reader.readXMLObject(treeEditor);
        } catch (XMLStreamException e) {
            // After a parse error, the editor may already hold whatever was read before the
            // failure. It is still returned.
            FineLoggerFactory.getLogger().error("convert to tree editor object error, string is : " + xml);
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return treeEditor;
    }

    /**
     * treeEditor to xml
     * @param treeEditor 树字典
     * @return xml
     */
    public static String convert2String(TreeEditor treeEditor) {
        StringWriter sw = new StringWriter();
        XMLPrintWriter xmlWriter = XMLPrintWriter.create(sw);
        //Attributes都写在Widget中
        xmlWriter.startTAG("Widget");
        treeEditor.writeXML(xmlWriter);
        xmlWriter.end();
        xmlWriter.flush();
        xmlWriter.close();
        return sw.toString();
    }
}
