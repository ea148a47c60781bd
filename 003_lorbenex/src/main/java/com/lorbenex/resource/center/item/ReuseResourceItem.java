/*
 * Wraps a resource's string property map, inherited from ReuseInfo, and turns it into JSON for
 * callers. toJSON delegates to toJSONOnlyDirectApply. That method takes the plain property JSON
 * from toJSONOnlyProps and adds envVersionFlag, the ordinal of the compatibility type that the
 * REUSE_ENV extension reports for the stored environment version. coverURL asks
 * ReuseResourceInfoManager whether a cover image exists for this item's ID and, if so, builds a
 * URL with the ID and the image's last-modified time.
 */
package com.lorbenex.resource.center.item;

import com.lorbenex.app.reuse.core.resource.ReuseInfo;
import com.lorbenex.resource.center.ReuseConstants;
import com.lorbenex.resource.center.ReuseResourceInfoManager;
import com.lorbenex.resource.center.base.version.CompatibleType;
import com.lorbenex.resource.center.core.extension.ResourceCenterExtensions;
import com.fr.json.JSONObject;

import java.util.Map;

public class ReuseResourceItem extends ReuseInfo {

    private static final long serialVersionUID = 8066758204499107280L;

    /**
     * JSON 中资源 id 的键
     */
    public static final String ID = "id";

    /**
     * JSON 中资源 uuid 的键
     */
    public static final String UUID = "uuid";

    public ReuseResourceItem() {
        super();
    }

    public ReuseResourceItem(Map<String, String> propsMap) {
        super(propsMap);
    }

    /**
     * Looks up by the key's XML name, so a PropertyKey reads the same map entry as the matching
     * string key.
     */
    public String get(PropertyKey propertyKey) {
        return this.get(propertyKey.getNameInXML());
    }

    public JSONObject toJSON() {
        return toJSONOnlyDirectApply();
    }

    public JSONObject toJSONOnlyDirectApply() {
        JSONObject jsonObject = toJSONOnlyProps();
        jsonObject.put("envVersionFlag", versionConfig());
        return jsonObject;
    }

    /**
     * Copies every property. Entries whose keys match the XML names of ID and UUID are stored
     * under the fixed JSON keys "id" and "uuid", and all other entries keep their XML key.
     */
    public JSONObject toJSONOnlyProps() {
        JSONObject jsonObject = new JSONObject();
        this.getPropsMap().forEach((k , v)->{
            if(PropertyKey.ID.getNameInXML().equals(k)){
                jsonObject.put(ID, v);
            }else if(PropertyKey.UUID.getNameInXML().equals(k)){
                jsonObject.put(UUID, v);
            }else{
                jsonObject.put(k, v);
            }
        });
        return jsonObject;
    }

    /**
     * Returns an empty string when no cover image exists. Because lastModify changes whenever the
     * image file changes, an updated image yields a different URL.
     */
    public String coverURL() {
        return ReuseResourceInfoManager.existInnerResource(getID(), ReuseConstants.COVER_IMAGE_PATH)
               ? String.format("%s&reuseID=%s&lastModify=%s"
                    , ReuseConstants.COVER_IMAGE_PATH
                    , getID()
                    , ReuseResourceInfoManager.lastModified(getID(), ReuseConstants.COVER_IMAGE_PATH)) : "";
    }

    /**
     * 获取资源对象的版本兼容类型
     *
     * @return 兼容类型
     */
    protected CompatibleType compatibleType() {
        return ResourceCenterExtensions.REUSE_ENV.get().compatible(this.get(ReuseInfo.PropertyKeyV2.ENV_VERSION));
    }

    private int versionConfig() {
        // The value is the position of the constant in CompatibleType's declaration, so reordering
        // that enum changes the envVersionFlag sent in JSON.
        return this.compatibleType().ordinal();
    }

    public ReuseInfo toReuseInfo() {
        return this;
    }

    /**
     * Mirrors the V2 property keys of ReuseInfo, taking each constant's XML name from the matching
     * PropertyKeyV2 constant.
     */
    public enum PropertyKey {

        ID(ReuseInfo.PropertyKeyV2.ID.getNameInXML()),
        UUID(ReuseInfo.PropertyKeyV2.UUID.getNameInXML()),
        NAME(ReuseInfo.PropertyKeyV2.NAME.getNameInXML()),
        CREATOR(ReuseInfo.PropertyKeyV2.CREATOR.getNameInXML()),
        CREATE_TIME(ReuseInfo.PropertyKeyV2.CREATE_TIME.getNameInXML()),
        ENV_VERSION(ReuseInfo.PropertyKeyV2.ENV_VERSION.getNameInXML()),
        VERSION(ReuseInfo.PropertyKeyV2.VERSION.getNameInXML());

        final String name4XML;

        public String getNameInXML() {
            return name4XML;
        }

        PropertyKey(String name4XML) {
            this.name4XML = name4XML;
        }
    }


}
