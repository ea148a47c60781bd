/*
 * Implements DuchampOperate by looking up DuchampOperate.getInstance() on every call and calling
 * the same method on it, returning its result unchanged. readAndLockFile is the only method that
 * does its own work. The class is marked with LogEnhance, and the template path parameters carry
 * the TplPath annotation.
 */
package com.fr.plugin.wysiwyg.remote;

import com.lorbenex.resource.center.SameIDSolution;
import com.fr.intelligence.IntelligenceException;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.exception.enhance.LogEnhance;
import com.fr.plugin.wysiwyg.io.exception.enhance.TplPath;
import com.fr.plugin.wysiwyg.reuse.ReuseResourceType;
import com.fr.plugin.wysiwyg.tpl.TplLockUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 将调用转发给 DuchampOperate.getInstance() 返回的实现
 */
@LogEnhance
public class ServerDuchampOperate implements DuchampOperate {

    /**
     * Holds no state; each call is resolved through get().
     */
    public ServerDuchampOperate() {

    }

    @Override
    public void addFvsStateService(String id) {
        get().addFvsStateService(id);
    }

    @Override
    public void removeFvsStateService(String id) {
        get().removeFvsStateService(id);
    }

    @Override
    public boolean checkFvsStateService(String id) {
        return get().checkFvsStateService(id);
    }

    /**
     * The instance is not cached, so whatever getInstance returns at call time receives the call.
     */
    private DuchampOperate get() {
        return DuchampOperate.getInstance();
    }

    @Override
    public byte[] readAndLockFile(@TplPath String zipPath) throws IntelligenceException {
        // Not forwarded: it always uses the two-argument TplLockUtils overload with the edit-cache
        // reader, without the fixed user id or the hub-readiness check that LocalDuchampOperate
        // applies.
        return TplLockUtils.readAndLockFile(zipPath, DuchampIO.EDIT_CACHE::readTplFully);
    }

    @Override
    public boolean write4Edit(@TplPath String zipPath, String resourceName, InputStream inputStream) {
        // The zipPath here is marked TplPath like in readAndLockFile; the write itself is
        // delegated.
        return get().write4Edit(zipPath, resourceName, inputStream);
    }

    @Override
    public void writeInnerResource(String reuseResourceID, String innerResourcePath, byte[] data) {
        get().writeInnerResource(reuseResourceID, innerResourcePath, data);
    }

    @Override
    public InputStream readInnerResource(String reuseResourceID, String innerResourcePath) {
        return get().readInnerResource(reuseResourceID, innerResourcePath);
    }

    @Override
    public byte[] readFullyInnerResource(String reuseResourceID, String innerResourcePath) {
        return get().readFullyInnerResource(reuseResourceID, innerResourcePath);
    }

    @Override
    public String[] listInnerResource(String reuseResourceID) {
        return get().listInnerResource(reuseResourceID);
    }

    @Override
    public boolean isDirectoryInnerResource(String reuseResourceID, String innerResourcePath) {
        return get().isDirectoryInnerResource(reuseResourceID, innerResourcePath);
    }

    @Override
    public JSONObject getReuseItemJSON(String reuseResourceID) {
        return get().getReuseItemJSON(reuseResourceID);
    }

    @Override
    public JSONObject createItemFromShopDeleteSameName(ReuseResourceType reuseResourceType, String[] groupPath, Map<String, String> props, InputStream data) {
        // Any focus-point recording is left to the delegate; nothing is recorded here.
        return get().createItemFromShopDeleteSameName(reuseResourceType, groupPath, props, data);
    }

    @Override
    public JSONObject createItemFromShop(ReuseResourceType reuseResourceType, String[] groupPath, String fileName, Map<String, String> props, InputStream data, boolean reWrite, SameIDSolution sameIDSolution) {
        return get().createItemFromShop(reuseResourceType, groupPath, fileName, props, data, reWrite, sameIDSolution);
    }

    @Override
    public boolean createGroup(ReuseResourceType reuseResourceType, String[] parentPath, String groupName) {
        return get().createGroup(reuseResourceType, parentPath, groupName);
    }

    @Override
    public boolean alreadyHasItem(String reuseResourceID) {
        return get().alreadyHasItem(reuseResourceID);
    }

    @Override
    public String[] listAll(String zipPath) {
        // Empty-array and recursion behaviour come from the delegate's listAll.
        return get().listAll(zipPath);
    }

    @Override
    public void writeBackupTpl(String tplPath, String backupPath) throws IOException {
        get().writeBackupTpl(tplPath, backupPath);
    }

    @Override
    public String reuseResourcePath(String reuseResourceID) {
        return get().reuseResourcePath(reuseResourceID);
    }

    @Override
    public String projectInfo(){
        // Project information is taken from the delegate rather than read here.
        return get().projectInfo();
    }

    @Override
    public String mainContentFilePath(String reuseResourceID) {
        return get().mainContentFilePath(reuseResourceID);
    }
}
