package com.talmeria.plugin.app.reuse.focuspoint;

import java.io.Serializable;

/**
 * Body of the scene rule focus point: the act (add or delete) and its JSON content.
 */
public class AppSceneRuleFocusInfo implements Serializable {

    private static final long serialVersionUID = -2283190468001963247L;

    private String act;

    /**
     * The rule kept as JSON text; nothing here parses or checks it.
     */
    private String content;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
