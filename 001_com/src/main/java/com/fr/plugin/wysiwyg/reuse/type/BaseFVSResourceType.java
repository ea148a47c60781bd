/*
 * This is the base for plugin resource types that each expose an integer focus-point value. The
 * nested ResourceType enum records the folder name, file extension and store type for each kind.
 */
package com.fr.plugin.wysiwyg.reuse.type;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;

public abstract class BaseFVSResourceType extends ReuseResourceType {

    public BaseFVSResourceType(ResourceType resourceType) {
        // Only the folder name and extension reach the two-argument super constructor; the store
        // type is not passed on.
        super(resourceType.folderName(), resourceType.fileExt());
    }

    /**
     * 聚焦点击的值
     */
    public abstract int focusPointValue();

    /**
     * 根据资源类型，获取聚焦点击的值
     */
    public static int focusPointValue(ReuseResourceType resourceType) {
        // Any type not derived from this class, including null, falls through to -1, the same
        // value UnknownResourceType returns.
        if (resourceType instanceof BaseFVSResourceType) {
            return ((BaseFVSResourceType) resourceType).focusPointValue();
        }

        return -1;
    }

    public enum ResourceType {
        FVS("mfvs", "fvs", "file"),
        F_WIDGET("mfreu", "freuse", "file"),
        IMAGE("mimg", "image", "file"),
        VIDEO("mvid", "video", "file"),
        APP("mapp", "", "db"),
        UNKNOWN("UNKNOWN", "", "");

        private final String stringType;
        private final String storeType;
        private final String folderName;

        /**
         * The first argument is the extension that fileExt() returns, not a type label. IMAGE, for
         * example, has extension "mimg" and folder "image".
         */
        ResourceType(String resourceType, String folderName, String storeType) {
            this.stringType = resourceType;
            this.folderName = folderName;
            this.storeType = storeType;

        }

        public String fileExt() {
            return this.stringType;
        }

        public String folderName() {
            return this.folderName;
        }

        public String storeType() {
            return this.storeType;
        }
    }
}
