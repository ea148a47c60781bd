/*
 * Widget-link north pane whose choices are widget names from the JS bridge. It shows names and
 * stores the matching ids, using two maps that are replaced on each items() call.
 */
package com.fr.plugin.wysiwyg.report.hyperlink;

import com.fr.design.i18n.Toolkit;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.stable.collections.combination.Pair;

import java.util.HashMap;
import java.util.Map;

public class NorthPane extends AbstractNorthPane {

    private Map<String, String> nameAndIDMap = new HashMap<String, String>();
    private Map<String, String> idAndNameMap = new HashMap<String, String>();

    public NorthPane(boolean needRenamePane) {
        super(needRenamePane);
    }

    @Override
    protected String labelName() {
        return Toolkit.i18nText("FR-Plugin_EC_Link_Widget");
    }

    @Override
    protected Object[] items() {
        Pair<Map<String, String>, Map<String, String>> pair = DesignerUtils.getJavaCallJSBridge().getWidget4ECLink();
        nameAndIDMap = pair.getFirst();
        idAndNameMap = pair.getSecond();
        // The choices are the names, in the key order of the returned map.
        return nameAndIDMap.keySet().toArray();
    }

    @Override
    protected Object value2Show(String saveObject) {
        // Maps a stored id to its shown name, giving null when the id has no entry.
        return idAndNameMap.get(saveObject);
    }

    @Override
    protected String value2Save(Object showObject) {
        // Maps the shown name back to its id for saving.
        return nameAndIDMap.get(showObject);
    }
}
