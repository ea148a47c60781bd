/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.navigation.event;

import com.teamdev.jxbrowser.frame.Frame;

public class FrameLoadFinished {

    private final Frame frame;
    private final String url;

    public FrameLoadFinished(Frame frame, String url) {
        this.frame = frame;
        this.url = url;
    }

    public Frame frame() {
        return frame;
    }

    public String url() {
        return url;
    }
}
