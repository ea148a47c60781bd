/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.toolbar;

import com.fr.design.mainframe.JTemplate;
import com.fr.design.menu.ShortCut;

/** The file menu of a template opened from version history: nothing to offer without version control. */
public class VcsScene {

    private VcsScene() {
    }

    public static ShortCut[] shortcut4FileMenu(JTemplate<?, ?> jTemplate) {
        return new ShortCut[0];
    }
}
