/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.web;

import com.fr.web.struct.Component;

/**
 * The platform's main page component, the one system options attach to.
 */
public class MainComponent extends Component {

    public static final MainComponent KEY = new MainComponent();

    private MainComponent() {
    }
}
