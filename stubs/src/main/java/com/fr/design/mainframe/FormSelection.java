/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe;

import com.fr.design.designer.creator.XCreator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The widgets selected on the form designer's canvas. */
public class FormSelection {

    private final List<XCreator> selection = new ArrayList<>();

    public FormSelection() {
    }

    public FormSelection(XCreator... creators) {
        if (creators != null) {
            selection.addAll(Arrays.asList(creators));
        }
    }

    public void addSelectedCreator(XCreator creator) {
        if (creator != null && !selection.contains(creator)) {
            selection.add(creator);
        }
    }

    public void reset() {
        selection.clear();
    }

    public boolean isEmpty() {
        return selection.isEmpty();
    }

    public XCreator[] getSelectedCreators() {
        return selection.toArray(new XCreator[0]);
    }
}
