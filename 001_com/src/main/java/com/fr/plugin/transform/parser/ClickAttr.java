/*
 * Holds whether clicking is enabled and the click action list, which ChartTabConfig writes as its
 * "actions" array.
 */
package com.fr.plugin.transform.parser;

import com.fr.json.JSONArray;
import com.fr.stable.AssistUtils;

public class ClickAttr {
    private boolean enable;//是否支持点击
    private JSONArray actionJA;  //点击属性

    /**
     * The no-arg form leaves enable false and the actions null.
     */
    public ClickAttr() {
    }

    public ClickAttr(boolean enable, JSONArray actionJA) {
        this.enable = enable;
        this.actionJA = actionJA;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public JSONArray getActionJA() {
        return actionJA;
    }

    public void setActionJA(JSONArray actionJA) {
        this.actionJA = actionJA;
    }

    /**
     * Never returns null: a null list becomes a fresh empty array. Otherwise the stored array
     * itself is returned, so later edits to it show up in both places.
     */
    public JSONArray createJSONArray() {
        return actionJA == null ? new JSONArray() : actionJA;
    }


    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ClickAttr)) {
            return false;
        }
        return AssistUtils.equals(enable, ((ClickAttr) obj).enable) &&
                AssistUtils.equals(actionJA, ((ClickAttr) obj).actionJA);
    }

    @Override
    public String toString() {
        return "ClickAttr{" +
                "enable=" + enable +
                ", actionJA=" + actionJA +
                '}';
    }
}
