/*
 * Checks that ReuseResourceGroup.replaceItem, given an item with the same id as one already added,
 * leaves the new object stored under that id. Items are built from a property map keyed by the XML
 * names of the ID and NAME property keys.
 */
package com.lorbenex.resource.center.group;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.lorbenex.resource.center.ReuseResourceInfo;
import com.lorbenex.resource.center.item.ReuseResourceItem;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertSame;

/**
 * Items of a group replaced by name.
 */
public class ReuseResourceGroupTest {

    private static final ReuseResourceType TEMPLATE = new ReuseResourceType("template", "cpt");

    @Test
    public void replacingAnItemWithItsOwnIdKeepsTheNewItem() {
        ReuseResourceInfo info = new ReuseResourceInfo();
        ReuseResourceGroup group = new ReuseResourceGroup(TEMPLATE);
        group.addItem(item("a1", "monthly"), info);

        // A distinct object with the same id and name as the first, so only assertSame can tell
        // the two apart.
        ReuseResourceItem replacement = item("a1", "monthly");
        group.replaceItem(replacement, info);

        assertSame(replacement, group.getItem("a1"));
    }

    private static ReuseResourceItem item(String id, String name) {
        Map<String, String> props = new HashMap<String, String>();
        props.put(ReuseResourceItem.PropertyKey.ID.getNameInXML(), id);
        props.put(ReuseResourceItem.PropertyKey.NAME.getNameInXML(), name);
        return new ReuseResourceItem(props);
    }
}
