/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.layout;


public class VerticalFlowLayout extends java.awt.FlowLayout {
    public VerticalFlowLayout() {
    }

    /**
     * The arguments are ignored, so FlowLayout's defaults stay: components run left to right,
     * centred, with 5-pixel gaps. The designer's layout stacks them top to bottom.
     */
    public VerticalFlowLayout(int arg0, int arg1, int arg2) {
    }

    public void setAlignLeft(boolean arg0) {
    }
}
