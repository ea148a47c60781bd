/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.ibutton;

import javax.swing.Icon;

/**
 * A button that shows a lock icon and tip while its item is locked by another designer.
 */
public class UILockButton extends UIButton {

    private final Icon lockedIcon;
    private final Icon normalIcon;
    private final String lockedTooltips;
    private final String normalTooltips;
    private boolean locked;

    public UILockButton(Icon lockedIcon, Icon normalIcon, String lockedTooltips, String normalTooltips) {
        super(normalIcon);
        this.lockedIcon = lockedIcon;
        this.normalIcon = normalIcon;
        this.lockedTooltips = lockedTooltips;
        this.normalTooltips = normalTooltips;
        setToolTipText(normalTooltips);
    }

    public boolean isLocked() {
        return locked;
    }

    public void updateLockedState(boolean locked) {
        this.locked = locked;
        setIcon(locked ? lockedIcon : normalIcon);
        setToolTipText(locked ? lockedTooltips : normalTooltips);
    }
}
