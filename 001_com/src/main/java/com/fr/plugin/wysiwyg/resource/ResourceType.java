/*
 * Kinds of resource, each carrying a type string equal to its constant's name.
 */
package com.fr.plugin.wysiwyg.resource;

public enum ResourceType {
    //组件
    WIDGET("WIDGET"),
    //story
    STORY("STORY"),
    //图片
    IMAGE("IMAGE"),
    //视频
    VIDEO("VIDEO"),
    //视频图片
    VIDEO_IMAGE("VIDEO_IMAGE"),
    //模型
    MODEL("MODEL"),
    //组件封面图
    WIDGET_COVER_IMAGE("WIDGET_COVER_IMAGE"),
    CALDER_OPTIONS("CALDER_OPTIONS")
    ;

    String type;

    ResourceType(String type) {
        this.type = type;
    }

    public static ResourceType parse(String string) {
        for (ResourceType resourceType : ResourceType.values()) {
            // Matching ignores case, so "image" gives IMAGE; any string that matches nothing falls
            // back to WIDGET.
            if (resourceType.type.toLowerCase().equals(string.toLowerCase())) {
                return resourceType;
            }
        }
        return ResourceType.WIDGET;
    }

    public boolean isImage() {
        // Every kind except model, video and video image counts as an image, including WIDGET,
        // STORY and CALDER_OPTIONS.
        return this != MODEL && this != VIDEO && this != VIDEO_IMAGE;
    }
}
