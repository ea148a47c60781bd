/* Stand-in for the embedded browser (outside code that no registry serves): only what the plug-in calls. */
package com.teamdev.jxbrowser.view.swing;

import com.teamdev.jxbrowser.browser.Browser;

import javax.swing.JComponent;
import javax.swing.JLabel;
import java.awt.BorderLayout;

/** The Swing view of a browser; the stand-in shows the page's URL. */
public class BrowserView extends JComponent {

    private final Browser browser;
    private final JLabel urlLabel = new JLabel();

    private BrowserView(Browser browser) {
        this.browser = browser;
        setLayout(new BorderLayout());
        add(urlLabel, BorderLayout.NORTH);
        browser.navigation().on(com.teamdev.jxbrowser.navigation.event.FrameLoadFinished.class,
                e -> urlLabel.setText(e.url()));
        urlLabel.setText(browser.url());
    }

    public static BrowserView newInstance(Browser browser) {
        return new BrowserView(browser);
    }

    public Browser getBrowser() {
        return browser;
    }
}
