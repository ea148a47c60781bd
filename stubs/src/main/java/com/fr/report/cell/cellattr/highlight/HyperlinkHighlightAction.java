/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.cell.cellattr.highlight;

import com.fr.js.NameJavaScriptGroup;

/**
 * Gives the cell links when the condition holds.
 */
public class HyperlinkHighlightAction implements HighlightAction {

    private NameJavaScriptGroup hperlink;

    public HyperlinkHighlightAction() {
    }

    public HyperlinkHighlightAction(NameJavaScriptGroup hperlink) {
        this.hperlink = hperlink;
    }

    public NameJavaScriptGroup getHperlink() {
        return hperlink;
    }

    public void setHperlink(NameJavaScriptGroup hperlink) {
        this.hperlink = hperlink;
    }
}
