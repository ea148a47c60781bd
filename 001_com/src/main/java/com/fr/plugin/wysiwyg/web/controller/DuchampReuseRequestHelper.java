/*
 * Static helpers for reuse resources. Cover images and image/video listings are passed straight to
 * ReuseResourceRequestHelper. generateReuseWidgetResource builds a widget item: it replaces any
 * same-named item in the group, lets the caller's consumer work on the generator, then copies the
 * named files from the template's edit cache before finishing.
 */
package com.fr.plugin.wysiwyg.web.controller;

import com.lorbenex.resource.center.ReuseResourceInfoManager;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.plugin.app.reuse.web.center.utils.ReuseResourceRequestHelper;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceType;
import com.fr.plugin.wysiwyg.web.bean.reuse.GenerateWidgetBean;

import java.io.IOException;
import java.util.Map;
import java.util.function.Consumer;

/**
 * 重用资源相关接口
 */
public class DuchampReuseRequestHelper {


    /**
     * 添加图片封面
     *
     * @param generator
     * @throws IOException
     */
    public static void addImageCoverImage(ReuseResourceInfoManager.ReuseResourceGenerator generator, String ext) throws IOException {
        ReuseResourceRequestHelper.addImageCoverImage(generator, ext);
    }

    /**
     * 添加视频封面
     *
     * @param generator
     * @throws Exception
     */
    public static void addVideoCoverImage(ReuseResourceInfoManager.ReuseResourceGenerator generator, String ext) throws Exception {
        ReuseResourceRequestHelper.addVideoCoverImage(generator, ext);
    }

    /**
     * True for any path starting with "resource", e.g. "resource/a.png" and also "resources.json";
     * a null path throws.
     */
    private static boolean reuseResourceInfoFolder(String resourcePath) {
        return resourcePath.startsWith("resource");
    }

    /**
     * 生成重用控件资源
     *
     * @param bean          参数存储类，参数见GenerateWidgetBean
     * @param resourceNames 需要从模板编辑缓存中读取的资源
     * @param consumer
     * @return
     */
    static JSONObject generateReuseWidgetResource(GenerateWidgetBean bean, String[] resourceNames, Consumer<ReuseResourceInfoManager.ReuseResourceGenerator> consumer) {
        String tplPath = bean.getTplPath();
        String[] groupPath = bean.getGroupPath();
        Map<String, String> props = bean.getProps();

        // Deleting any widget with the same name in the group first means generating again
        // replaces the item rather than duplicating it.
        com.fr.plugin.wysiwyg.reuse.ReuseResourceInfoManager.deleteItemWithName(ReuseResourceType.F_WIDGET, groupPath, props.get("name"));
        ReuseResourceInfoManager.ReuseResourceGenerator generator = com.fr.plugin.wysiwyg.reuse.ReuseResourceInfoManager.createItem(ReuseResourceType.F_WIDGET, groupPath, props);

        // The consumer gets the generator before content files are added, so its additions come
        // first.
        consumer.accept(generator);

        // A null or empty resourceNames array skips copying, and the item holds only what the
        // consumer added.
        if (resourceNames != null && resourceNames.length > 0) {
            for (String resourceName : resourceNames) {
                // Each file is read from the edit cache of tplPath and stored under its own
                // resource name.
                generator.addContentFile(resourceName, DuchampIO.EDIT_CACHE.openStream(tplPath, resourceName));
            }
        }
        // done() completes the item and its JSON result is returned to the caller.
        return generator.done();
    }

    /**
     * 读取images资源列表
     *
     * @param reuseID
     * @return
     */
    public static JSONArray readImage(String reuseID) {
        return ReuseResourceRequestHelper.readImage(reuseID);
    }

    /**
     * 读取videos的媒体列表
     *
     * @param reuseID
     * @return
     */
    public static JSONArray readVideo(String reuseID) {
        return ReuseResourceRequestHelper.readVideo(reuseID);
    }


}
