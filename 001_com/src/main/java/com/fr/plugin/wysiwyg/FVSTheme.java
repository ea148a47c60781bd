/*
 * A TemplateTheme whose overrides all do nothing. The root tag name is empty, XML reading and
 * writing and image isolation are no-ops, and getImageIdList always returns null, whatever was
 * passed to setImageIdList.
 */
package com.fr.plugin.wysiwyg;

import com.fr.base.theme.TemplateTheme;
import com.fr.base.theme.image.IsolatedImageIdList;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * 不做任何读写和图片处理的空模板主题
 */
public class FVSTheme extends TemplateTheme {
    @Override
    public String getRootTagName() {
        return "";
    }

    @Override
    public void readXML(XMLableReader xmLableReader) {

    }

    @Override
    public void writeXML(XMLPrintWriter xmlPrintWriter) {

    }

    @Override
    public void isolateImage() {

    }

    @Override
    public IsolatedImageIdList getImageIdList() {
        return null;
    }

    @Override
    public void setImageIdList(IsolatedImageIdList isolatedImageIdList) {

    }

    @Override
    public void removeAllIsolatedImage() {

    }
}
