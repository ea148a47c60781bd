/*
 * A resource center item whose JSON form adds two URL fields, "cover" and "mainContentFile", to
 * what the library ReuseResourceItem produces. The main content URL is built from the item ID.
 * PropertyKey maps two property constants to the names they carry in XML.
 */
package com.fr.plugin.wysiwyg.reuse.item;

import com.lorbenex.resource.center.ReuseResourceInfoManager;
import com.lorbenex.resource.center.item.ReuseResourceItem;
import com.fr.json.JSONObject;

import java.util.Map;

public class FVSReuseResourceItem extends ReuseResourceItem {
    public FVSReuseResourceItem() {
    }

    public FVSReuseResourceItem(Map<String, String> propsMap) {
        super(propsMap);
    }

    @Override
    public JSONObject toJSON() {
        JSONObject jsonObject = super.toJSON();
        jsonObject.put("cover", coverURL());
        jsonObject.put("mainContentFile", mainContentFileURL());
        return jsonObject;
    }

    private String mainContentFileURL() {
        // The ID is appended a second time as a reuseID parameter after an ampersand. For ID
        // "abc", the result is the library path for "abc" followed by "&reuseID=abc".
        return String.format("%s&reuseID=%s", ReuseResourceInfoManager.mainContentFilePath(getID()), getID());
    }

    public enum PropertyKey {
        PURPOSE("purpose"),
        FVS_TYPE("fvsType"),
        ;

        final String name4XML;

        public String getNameInXML() {
            return name4XML;
        }

        PropertyKey(String name4XML) {
            this.name4XML = name4XML;
        }
    }
}
