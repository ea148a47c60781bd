/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.cell.cellattr.highlight;

import com.fr.general.data.Condition;

import java.util.ArrayList;
import java.util.List;

/**
 * A conditional format: a condition and the actions taken when it holds.
 */
public class DefaultHighlight implements Highlight {

    private String name;
    private Condition condition;
    private final List<HighlightAction> actions = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Condition getCondition() {
        return condition;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    public int actionCount() {
        return actions.size();
    }

    public HighlightAction getHighlightAction(int index) {
        return actions.get(index);
    }

    public void addHighlightAction(HighlightAction action) {
        actions.add(action);
    }

    public void removeActions() {
        actions.clear();
    }
}
