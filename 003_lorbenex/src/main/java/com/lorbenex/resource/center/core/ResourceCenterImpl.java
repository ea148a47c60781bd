/*
 * Implements the combined resource-center interface by pure delegation to four collaborators, one
 * per sub-interface. Shop HTTP calls go to the shop bridge, user and locale queries go to the
 * environment provider, template application goes to the applier, and group, item, download and
 * cover-image operations go to the resource manager. None of the methods adds logic, catches
 * exceptions or changes arguments, so behaviour, return values and thrown exceptions all come from
 * the collaborator chosen. parseDownloadData is inherited unchanged from the interface.
 */
package com.lorbenex.resource.center.core;

import com.lorbenex.app.reuse.core.entity.type.ReuseResourceType;
import com.lorbenex.resource.center.bridge.shop.download.DownloadProgress;
import com.lorbenex.resource.center.core.apply.IResourceApplier;
import com.lorbenex.resource.center.core.apply.LocalReuseRequest;
import com.lorbenex.resource.center.core.apply.ResourceApplierImpl;
import com.lorbenex.resource.center.core.env.IResourceEnvProvider;
import com.lorbenex.resource.center.core.env.ResourceEnvProviderImpl;
import com.lorbenex.resource.center.core.manage.IResourceManager;
import com.lorbenex.resource.center.core.manage.ResourceManagerImpl;
import com.lorbenex.resource.center.core.shop.IResourceShopBridge;
import com.lorbenex.resource.center.core.shop.ResourceShopBridgeImpl;
import com.lorbenex.resource.center.item.ReuseResourceItem;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;

import java.io.InputStream;
import java.util.Map;

public class ResourceCenterImpl implements IResourceCenter {
    /**
     * The four collaborators are final and set once by a constructor, so the routing cannot change
     * after construction.
     */
    private final IResourceShopBridge shopBridge;
    private final IResourceEnvProvider envProvider;
    private final IResourceApplier resourceApplier;
    private final IResourceManager resourceManager;

    /**
     * Wires the default implementation of each collaborator.
     */
    public ResourceCenterImpl() {
        this.shopBridge = new ResourceShopBridgeImpl();
        this.envProvider = new ResourceEnvProviderImpl();
        this.resourceApplier = new ResourceApplierImpl();
        this.resourceManager = new ResourceManagerImpl();
    }

    /**
     * Allows each collaborator to be replaced, for example with test doubles. The parameter order
     * differs from the field order, with shopBridge last. A null argument is not rejected here and
     * only surfaces as a NullPointerException on the first call routed to it.
     */
    public ResourceCenterImpl(IResourceEnvProvider envProvider, IResourceApplier resourceApplier, IResourceManager resourceManager, IResourceShopBridge shopBridge) {
        this.envProvider = envProvider;
        this.resourceApplier = resourceApplier;
        this.resourceManager = resourceManager;
        this.shopBridge = shopBridge;
    }

    /**
     * The shop methods forward the url and parameter strings unchanged, and any exception from the
     * bridge propagates to the caller.
     */
    @Override
    public IShopResponse getSthFromShop(String url, String params) throws Exception {
        return this.shopBridge.getSthFromShop(url, params);
    }

    /**
     * This overload passes an Integer id next to the params, while the two-argument overload below
     * sends a raw body; both go to the same bridge.
     */
    @Override
    public IShopResponse postSthToShop(String url, Integer id, String params) throws Exception {
        return this.shopBridge.postSthToShop(url, id, params);
    }

    @Override
    public IShopResponse postSthToShop(String url, String body) throws Exception {
        return this.shopBridge.postSthToShop(url, body);
    }

    /**
     * The username lookup is the only environment query declared to throw.
     */
    @Override
    public String getUsername() throws Exception {
        return this.envProvider.getUsername();
    }

    /**
     * Each of the three environment getters below returns whatever JSON object or string the
     * provider builds.
     */
    @Override
    public JSONObject getReuseCreateInfo() {
        return this.envProvider.getReuseCreateInfo();
    }

    @Override
    public JSONObject getReuseBasicInfo() {
        return this.envProvider.getReuseBasicInfo();
    }

    @Override
    public String getLocale() {
        return this.envProvider.getLocale();
    }

    /**
     * Local application takes a request already parsed, for example by
     * LocalReuseRequest.parseLocalData.
     */
    @Override
    public JSONObject applyLocalTemplate(LocalReuseRequest localReuseRequest) throws Exception {
        return this.resourceApplier.applyLocalTemplate(localReuseRequest);
    }

    /**
     * Online application goes to the applier, which downloads and then applies. The download-only
     * path further down goes to the resource manager instead.
     */
    @Override
    public JSONObject applyOnlineTemplate(DownloadReuseRequest downloadReuseRequest, DownloadProgress downloadProgress) throws Exception {
        return this.resourceApplier.applyOnlineTemplate(downloadReuseRequest, downloadProgress);
    }

    /**
     * Reload and all group operations take the resource type first, so each type keeps its own
     * group tree in the manager.
     */
    @Override
    public void reload(ReuseResourceType type) {
        this.resourceManager.reload(type);
    }

    @Override
    public JSONArray listGroups(ReuseResourceType type) {
        return this.resourceManager.listGroups(type);
    }

    /**
     * The create, delete and rename group calls return the manager's boolean success flag
     * unchanged.
     */
    @Override
    public boolean createGroup(ReuseResourceType type, String[] parentPath, String groupName) {
        return this.resourceManager.createGroup(type, parentPath, groupName);
    }

    @Override
    public boolean deleteGroup(ReuseResourceType type, String[] parentPath, String groupName) {
        return this.resourceManager.deleteGroup(type, parentPath, groupName);
    }

    @Override
    public boolean renameGroup(ReuseResourceType type, String[] parentPath, String oldName, String newName) {
        return this.resourceManager.renameGroup(type, parentPath, oldName, newName);
    }

    /**
     * The tags map passes straight through; how keywords and tags filter the items is decided by
     * the manager.
     */
    @Override
    public JSONArray listItems(ReuseResourceType reuseResourceType, String[] parentPath, String searchKeyword, Map<String, String[]> tags) {
        return this.resourceManager.listItems(reuseResourceType, parentPath, searchKeyword, tags);
    }

    /**
     * Creates an item without options; the overload below also forwards ResourceCreateOptions
     * carrying the filename, rewrite flag and same-ID conflict rule.
     */
    @Override
    public JSONObject createItem(ReuseResourceType reuseResourceType, String[] groupPath, Map<String, String> props, InputStream data) {
        return this.resourceManager.createItem(reuseResourceType, groupPath, props, data);
    }

    @Override
    public JSONObject createItem(ReuseResourceType reuseResourceType, String[] groupPath, Map<String, String> props, InputStream data, ResourceCreateOptions options) {
        return this.resourceManager.createItem(reuseResourceType, groupPath, props, data, options);
    }

    /**
     * Deletes several items in one call by their ids under a single parent path.
     */
    @Override
    public boolean deleteItem(ReuseResourceType reuseResourceType, String[] parentPath, String[] ids) {
        return this.resourceManager.deleteItem(reuseResourceType, parentPath, ids);
    }

    /**
     * The reWrite flag is passed on so the manager decides what happens when an id already exists
     * under the new parent path.
     */
    @Override
    public boolean move(ReuseResourceType reuseResourceType, String[] parentPath, String[] newParentPath, String[] ids, boolean reWrite) {
        return this.resourceManager.move(reuseResourceType, parentPath, newParentPath, ids, reWrite);
    }

    @Override
    public boolean updateItemInfoXml(ReuseResourceType reuseResourceType, String[] parentPath, String id, Map<String, String> propertyKVs) {
        return this.resourceManager.updateItemInfoXml(reuseResourceType, parentPath, id, propertyKVs);
    }

    /**
     * The cover image arrives as raw bytes; readCoverImage at the end returns it as a stream
     * looked up by id alone.
     */
    @Override
    public boolean updateCoverImage(ReuseResourceType reuseResourceType, String[] parentPath, String id, byte[] data) {
        return this.resourceManager.updateCoverImage(reuseResourceType, parentPath, id, data);
    }

    /**
     * Both lookups go to the manager: this overload narrows the search by type, the next one
     * searches by id only.
     */
    @Override
    public ReuseResourceItem getReuseItem(ReuseResourceType reuseResourceType, String reuseResourceID) {
        return this.resourceManager.getReuseItem(reuseResourceType, reuseResourceID);
    }

    @Override
    public ReuseResourceItem getReuseItem(String reuseResourceID) {
        return this.resourceManager.getReuseItem(reuseResourceID);
    }

    /**
     * Download without applying; the returned string is whatever the manager reports for the
     * stored resource.
     */
    @Override
    public String downloadReuseFromShop(DownloadReuseRequest downloadReuseRequest, DownloadProgress downloadProgress) throws Exception {
        return this.resourceManager.downloadReuseFromShop(downloadReuseRequest, downloadProgress);
    }

    @Override
    public InputStream readCoverImage(String reuseResourceID) {
        return this.resourceManager.readCoverImage(reuseResourceID);
    }
}
