/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;
import com.fr.form.ui.concept.data.ValueInitializer;
import com.fr.js.NameJavaScriptGroup;

/**
 * A picture: its source, how it fills its box and the links it opens.
 */
public class PictureWidget extends AbstractBorderStyleWidget {

    private ValueInitializer picUrl = new ValueInitializer();
    private int showType;
    private NameJavaScriptGroup urlLink;

    @Override
    public String getXType() {
        return "picture";
    }

    public ValueInitializer getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(ValueInitializer picUrl) {
        this.picUrl = picUrl;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public NameJavaScriptGroup getUrlLink() {
        return urlLink;
    }

    public void setUrlLink(NameJavaScriptGroup urlLink) {
        this.urlLink = urlLink;
    }
}
