package com.talmeria.plugin.app.reuse.focuspoint;

import java.io.Serializable;

/**
 * Body of the right-click focus point: what was acted on, the action and, for removes, the side.
 */
public class AppRightClickFocusInfo implements Serializable {

    private static final long serialVersionUID = 4170382250853313853L;

    private String object;

    private String action;

    /**
     * Meaningful only for remove actions. Nothing here enforces that, so it may be null for other
     * actions.
     */
    private String removeTarget;

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getRemoveTarget() {
        return removeTarget;
    }

    public void setRemoveTarget(String removeTarget) {
        this.removeTarget = removeTarget;
    }
}
