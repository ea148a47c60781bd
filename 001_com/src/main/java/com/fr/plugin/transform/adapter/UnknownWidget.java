package com.fr.plugin.transform.adapter;

import com.fr.form.ui.Widget;

public class UnknownWidget extends Widget {
    /**
     * getWidgetName reads this field, so the wrapped widget must not be null.
     */
    private Widget originWidget;
    public UnknownWidget(Widget widget) {
        this.originWidget = widget;
    }
    @Override
    public String getWidgetName() {
        return originWidget.getWidgetName();
    }

    @Override
    public String getXType() {
        return "";
    }

    public boolean isEditor() {
        return false;
    }

    public String[] supportedEvents() {
        return new String[]{};
    }

}
