/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.theme;

import com.fr.base.theme.image.IsolatedImageIdList;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

/** A named look (colours, fonts, backgrounds) that templates use. */
public abstract class TemplateTheme implements XMLable {

    private String name;
    private boolean removable = true;
    private boolean dark;
    private com.fr.base.theme.settings.ThemedColorScheme colorScheme = new com.fr.base.theme.settings.ThemedColorScheme();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public boolean isDark() {
        return dark;
    }

    public void setDark(boolean dark) {
        this.dark = dark;
    }

    public com.fr.base.theme.settings.ThemedColorScheme getColorScheme() {
        return colorScheme;
    }

    public void setColorScheme(com.fr.base.theme.settings.ThemedColorScheme colorScheme) {
        this.colorScheme = colorScheme;
    }

    public abstract String getRootTagName();

    @Override
    public abstract void readXML(XMLableReader reader);

    @Override
    public abstract void writeXML(XMLPrintWriter writer);

    /** Moves the theme's images out of the theme into the image store. */
    public abstract void isolateImage();

    public abstract IsolatedImageIdList getImageIdList();

    public abstract void setImageIdList(IsolatedImageIdList imageIdList);

    public abstract void removeAllIsolatedImage();

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
