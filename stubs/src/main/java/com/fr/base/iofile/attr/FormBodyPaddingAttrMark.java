/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.iofile.attr;

import com.fr.form.ui.PaddingMargin;

/**
 * The inner spacing of the body of a form on a phone and the gap between its widgets.
 */
public class FormBodyPaddingAttrMark {

    private int interval;
    private PaddingMargin paddingMargin = new PaddingMargin();

    public FormBodyPaddingAttrMark() {
    }

    public FormBodyPaddingAttrMark(int interval, PaddingMargin paddingMargin) {
        this.interval = interval;
        this.paddingMargin = paddingMargin;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public PaddingMargin getPaddingMargin() {
        return paddingMargin;
    }

    public void setPaddingMargin(PaddingMargin paddingMargin) {
        this.paddingMargin = paddingMargin;
    }
}
