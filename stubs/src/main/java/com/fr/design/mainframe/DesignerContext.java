/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

/** Where the designer keeps its one frame. */
public class DesignerContext {

    private static volatile DesignerFrame designerFrame;

    private DesignerContext() {
    }

    /** The designer frame; made on first use when the launcher has not set one. */
    public static DesignerFrame getDesignerFrame() {
        DesignerFrame frame = designerFrame;
        if (frame == null) {
            synchronized (DesignerContext.class) {
                if (designerFrame == null) {
                    designerFrame = new DesignerFrame();
                }
                frame = designerFrame;
            }
        }
        return frame;
    }

    public static void setDesignerFrame(DesignerFrame frame) {
        designerFrame = frame;
    }
}
