/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.backgroundpane;

import com.fr.general.Background;

/** No background: accepts null and gives back null. */
public class NullBackgroundQuickPane extends BackgroundQuickPane {

    @Override
    public boolean accept(Background background) {
        return background == null;
    }

    @Override
    public void populateBean(Background ob) {
    }

    @Override
    public Background updateBean() {
        return null;
    }

    @Override
    protected String title4PopupWindow() {
        return com.fr.design.i18n.Toolkit.i18nText("Fine-Design_Chart_Background_None");
    }
}
