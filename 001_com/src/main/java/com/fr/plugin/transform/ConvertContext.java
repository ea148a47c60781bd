/*
 * Holds the mutable state of one conversion pass: container bounds, the path of the widget being
 * converted, collected image resources, style flags, nesting counts per container type, and
 * conversion details grouped by widget path. createByContext derives a child context for a
 * sub-block. The child shares the parent's resource list, resource info, nesting counts and detail
 * map by reference, so whatever a child records is seen by the parent. Flags and the widget path
 * are copied by value. TransformFontSizeType maps source font sizes to the sizes written out.
 */
package com.fr.plugin.transform;

import com.fr.general.ImageWithSuffix;
import com.fr.json.JSONArray;
import com.fr.plugin.wysiwyg.resource.ResourceInfo;
import com.fr.plugin.wysiwyg.resource.ResourceItem;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConvertContext {

    // app 尺寸
    private Rectangle containerRec = new Rectangle();

    // 当前转换的控件
    private String currentConvertWidget = "";

    // 图片信息
    private ResourceInfo resourceInfo = new ResourceInfo();
    private List<ResourceWithData> resourceList = new ArrayList<>();

    // 是否按照移动端转换
    private boolean transformByMobile = false;

    // 是否转换App整体样式
    private boolean transformBody = true;

    /**
     * Defaults to PT, so font sizes are scaled by 4/3 unless a caller selects another type.
     */
    private TransformFontSizeType transformFontSizeType = TransformFontSizeType.PT;

    private boolean themeDark = false;

    // 组件展示增强是否启用
    private boolean widgetDisplayEnhanceEnabled = false;

    // 按容器类型记录嵌套层数，用于限制嵌套过深
    private Map<String, Integer> containerLimit = new HashMap<>();

    // 转换过程的细节信息
    private Map<String, List<TransformDetail>> transformDetails = new HashMap<>();

    /**
     * 根据上下文创建新的上下文
     * 用以解析子块
     *
     * @param context 已有上下文
     * @return 新的上下文
     */
    public static ConvertContext createByContext(ConvertContext context) {
        // containerRec is not carried over, so the child starts with an empty Rectangle until
        // setContainerRec is called. The path string is copied, so appendCurrentWidget in the
        // child leaves the parent's path unchanged.
        ConvertContext convertContext = new ConvertContext();
        convertContext.resourceList = context.resourceList;
        convertContext.resourceInfo = context.resourceInfo;
        convertContext.transformByMobile = context.transformByMobile;
        convertContext.containerLimit = context.containerLimit;
        convertContext.currentConvertWidget = context.currentConvertWidget;

        convertContext.transformDetails = context.transformDetails;
        convertContext.transformBody = context.transformBody;
        convertContext.transformFontSizeType = context.transformFontSizeType;
        convertContext.themeDark = context.themeDark;
        convertContext.widgetDisplayEnhanceEnabled = context.widgetDisplayEnhanceEnabled;
        return convertContext;
    }

    public boolean isTransformByMobile() {
        return transformByMobile;
    }

    public void setTransformByMobile(boolean transformByMobile) {
        this.transformByMobile = transformByMobile;
    }

    public void setContainerRec(Rectangle rec) {
        this.containerRec = rec;
    }

    public Rectangle getContainerRec() {
        return this.containerRec;
    }

    public ResourceInfo getResourceInfo() {
        return this.resourceInfo;
    }

    public List<ResourceWithData> getResourceList() {
        return this.resourceList;
    }

    public boolean beyondLimit(String type, int nestLimit) {
        if (nestLimit < 0) {
            return false;
        }
        // A negative nestLimit disables the check. Otherwise the test means count >= nestLimit:
        // with nestLimit 2, a count of 1 passes and a count of 2 is beyond. nestLimit 0 rejects
        // even a type never counted, whose count defaults to 0.
        return containerLimit.getOrDefault(type, 0) > nestLimit - 1;
    }

    /**
     * Counts stay correct only if each addLimit is later matched by a subLimit. Because the map is
     * shared with child contexts, a count covers the whole nesting chain.
     */
    public void addLimit(String type) {
        if (containerLimit.containsKey(type)) {
            containerLimit.put(type, containerLimit.get(type) + 1);
        } else {
            containerLimit.put(type, 1);
        }
    }

    public void subLimit(String type) {
        // Unknown types and counts already at zero are left unchanged, so extra calls never drive
        // a count negative.
        if (containerLimit.containsKey(type) && containerLimit.get(type) > 0) {
            containerLimit.put(type, containerLimit.get(type) - 1);
        }
    }

    public void addResourceItem(String id, String type, ImageWithSuffix imageWithSuffix, JSONArray slice) {
        // The image's raw bytes are packed with the id, type and slice into a background resource
        // item, which goes into the shared resource info.
        ResourceItem resourceItem = GeneralTransformUtils.createBackgroundResourceItem(
                id,
                type,
                imageWithSuffix.getFineImage().getBytes(),
                slice
        );
        resourceInfo.addItem(resourceItem);
    }

    public void addTransformDetail(TransformDetail transformDetail) {
        // Details are keyed by the widget path current at call time, which is the empty string if
        // no path was set. The list for a path is created with its first detail.
        if (!transformDetails.containsKey(currentConvertWidget)) {
            transformDetails.put(currentConvertWidget, new ArrayList<>());
        }
        // A detail without its own path inherits the current one, so its stored path matches its
        // key.
        if (transformDetail.getWidgetPath() == null) {
            transformDetail.resetWidgetPath(currentConvertWidget);
        }
        transformDetails.get(currentConvertWidget).add(transformDetail);
    }

    public void setCurrentConvertWidget(String currentConvertWidget) {
        this.currentConvertWidget = currentConvertWidget;
    }

    public void appendCurrentWidget(String widgetName) {
        // Paths are joined with a hyphen: a followed by b gives a-b, and appending b to the
        // initial empty path gives -b.
        this.currentConvertWidget = this.currentConvertWidget + "-" + widgetName;
    }

    public Map<String, List<TransformDetail>> getTransformDetails() {
        return transformDetails;
    }

    public boolean isTransformBody() {
        return transformBody;
    }

    public void setTransformBody(boolean transformBody) {
        this.transformBody = transformBody;
    }

    public TransformFontSizeType getTransformFontSizeType() {
        return transformFontSizeType;
    }

    public void setTransformFontSizeType(TransformFontSizeType transformFontSizeType) {
        this.transformFontSizeType = transformFontSizeType;
    }

    public boolean isThemeDark() {
        return themeDark;
    }

    public void setThemeDark(boolean themeDark) {
        this.themeDark = themeDark;
    }

    public boolean isWidgetDisplayEnhanceEnabled() {
        return widgetDisplayEnhanceEnabled;
    }

    public void setWidgetDisplayEnhanceEnabled(boolean widgetDisplayEnhanceEnabled) {
        this.widgetDisplayEnhanceEnabled = widgetDisplayEnhanceEnabled;
    }

    public enum TransformFontSizeType {
        PX {
            @Override
            public int transform2fvs(int fontSize) {
                return fontSize;
            }
        },

        // PT 需要转换成 px
        PT {
            @Override
            public int transform2fvs(int fontSize) {
                // Integer arithmetic multiplies before dividing: 9 becomes 12, and 10 becomes 13
                // because 40 / 3 truncates.
                return fontSize * 4 / 3;
            }
        },

        DEFAULT {
            @Override
            public int transform2fvs(int fontSize) {
                // Ignores the input and always returns 12.
                return 12;
            }
        };

        public abstract int transform2fvs(int fontSize);
    }
}
