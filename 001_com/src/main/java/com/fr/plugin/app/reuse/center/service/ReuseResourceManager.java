/*
 * Creates reuse items from shop data by converting the reuse type and handing the group path,
 * properties and data stream to the DuchampOperate singleton.
 */
package com.fr.plugin.app.reuse.center.service;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.lorbenex.resource.center.SameIDSolution;
import com.lorbenex.resource.center.core.ResourceCreateOptions;
import com.lorbenex.resource.center.core.manage.ResourceManagerImpl;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.remote.DuchampOperate;
import com.fr.plugin.wysiwyg.reuse.utils.ReuseObjectConvertUtils;

import java.io.InputStream;
import java.util.Map;

public class ReuseResourceManager extends ResourceManagerImpl {
    /**
     * Without options, creation uses the DeleteSameName variant, which takes no file name or
     * rewrite flag.
     */
    public JSONObject createItem(ReuseResourceType reuseResourceType, String[] groupPath, Map<String, String> props, InputStream data){
        return DuchampOperate.getInstance().createItemFromShopDeleteSameName(
                ReuseObjectConvertUtils.convertType(reuseResourceType)
                , groupPath, props, data);
    }

    /**
     * The options supply the file name and rewrite flag, and ID clashes are always passed as
     * SameIDSolution.KEEP_BOTH; options is dereferenced directly, so it must not be null.
     */
    public JSONObject createItem(ReuseResourceType reuseResourceType, String[] groupPath, Map<String, String> props, InputStream data, ResourceCreateOptions options){
        return DuchampOperate.getInstance().createItemFromShop(
                ReuseObjectConvertUtils.convertType(reuseResourceType)
                , groupPath, options.getFilename(), props, data, options.isRewrite(), SameIDSolution.KEEP_BOTH);
    }

}
