/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.theme;

import com.fr.base.theme.image.IsolatedImageIdList;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

/**
 * The theme of a form. Read from a FormTheme element: attributes "name" and "dark".
 */
public class FormTheme extends TemplateTheme {

    private IsolatedImageIdList imageIdList = new IsolatedImageIdList();

    @Override
    public String getRootTagName() {
        return "FormTheme";
    }

    @Override
    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            setName(reader.getAttrAsString("name", getName()));
            setDark(reader.getAttrAsBoolean("dark", isDark()));
        }
    }

    @Override
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(getRootTagName()).attr("name", getName()).attr("dark", isDark()).end();
    }

    @Override
    public void isolateImage() {
    }

    @Override
    public IsolatedImageIdList getImageIdList() {
        return imageIdList;
    }

    @Override
    public void setImageIdList(IsolatedImageIdList imageIdList) {
        this.imageIdList = imageIdList;
    }

    @Override
    public void removeAllIsolatedImage() {
        imageIdList = new IsolatedImageIdList();
    }
}
