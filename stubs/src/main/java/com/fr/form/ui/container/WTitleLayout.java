/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.container;

/**
 * A widget with a title: a title part and a body part, each with its bounds.
 */
public class WTitleLayout extends WAbsoluteLayout {

    public static final String TITLE = "title";
    public static final String BODY = "body";

    private BoundsWidget titleBoundsWidget;
    private BoundsWidget bodyBoundsWidget;

    @Override
    public String getXType() {
        return "title";
    }

    public BoundsWidget getTitleBoundsWidget() {
        return titleBoundsWidget;
    }

    public void setTitleBoundsWidget(BoundsWidget titleBoundsWidget) {
        this.titleBoundsWidget = titleBoundsWidget;
    }

    public BoundsWidget getBodyBoundsWidget() {
        return bodyBoundsWidget;
    }

    public void setBodyBoundsWidget(BoundsWidget bodyBoundsWidget) {
        this.bodyBoundsWidget = bodyBoundsWidget;
    }
}
