/*
 * Copies a source template's resource files, table data and resource items into a target
 * template's edit cache. Source files are read from the edit cache when the source template is
 * open in the history list or is an initial temp path; otherwise they are read from the normal zip
 * store. pasteFiles calls pasteFile for each pair, copying directories recursively, and then
 * checks the target listing for the files that needed validity checks. Table data is cloned, added
 * to the current designer template only under names it lacks, and then sent once through
 * updateTableData.
 */
package com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava;

import com.fr.base.TableData;
import com.fr.design.data.tabledata.paste.TableDataFollowingPasteUtils;
import com.fr.design.file.HistoryTemplateListCache;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.DuchampResourceInfoUtils;
import com.fr.plugin.wysiwyg.io.exception.DuchampLoggerFactory;
import com.fr.plugin.wysiwyg.io.fvs.FVSFileOperate;
import com.fr.plugin.wysiwyg.io.fvs.edit.InitialTempTplHelper;
import com.fr.plugin.wysiwyg.remote.DuchampRPC4DesignerHelper;
import com.fr.plugin.wysiwyg.resource.ResourceInfo;
import com.fr.plugin.wysiwyg.resource.ResourceItem;
import com.fr.plugin.wysiwyg.web.controller.DuchampResourceRequestHelper;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.stable.collections.combination.Pair;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class CopyPasteHelper {
    private static FVSFileOperate fromFVSFileOperate(String fromTpl) {
        return isEditing(fromTpl) ? DuchampIO.EDIT_CACHE : DuchampIO.NORMAL_ZIP;
    }

    private static boolean isEditing(String fromTpl) {
        // contains returns an index, and -1 means the template is not in the history list.
        return InitialTempTplHelper.isInitialTempPath(fromTpl) || HistoryTemplateListCache.getInstance().contains(fromTpl) != -1;

    }

    /**
     * In each pair, the first element is the source resource info whose "name" is the source path,
     * and the second is the target path. The loop keeps going after a failure, and the result is
     * false if any pair fails.
     */
    public static boolean pasteFiles(String fromTplPath, String toTplPath, List<Pair<JSONObject, String>> filePathPairs) {
        DuchampLoggerFactory.getTemplateLogger().info("start paste {} files: {}", filePathPairs.size(), toTplPath);
        AtomicBoolean res = new AtomicBoolean(true);
        Set<String> allToFiles = new HashSet<>();
        filePathPairs.forEach(pair -> {
            JSONObject fromResourceInfo = pair.getFirst();
            // Only targets outside the reuse folder whose info needs a validity check are
            // recorded. One leading slash is stripped before they are compared with the target
            // listing.
            if (!DuchampResourceRequestHelper.startWithReuseFolder(pair.getSecond()) && DesignerUtils.needResourceCheckValid(fromResourceInfo)) {
                if (pair.getSecond().startsWith("/")) {
                    allToFiles.add(pair.getSecond().replaceFirst("/", ""));
                } else allToFiles.add(pair.getSecond());
            }
            boolean result = false;
            String formFilePath = "";
            // A pair with null resource info is never copied and counts as a failure.
            if (fromResourceInfo != null) {
                formFilePath = fromResourceInfo.optString("name");
                result = pasteFile(fromTplPath, formFilePath,
                        toTplPath, pair.getSecond());
            }
            if (!result) {
                res.set(false);
                FineLoggerFactory.getLogger().error("copy {} {} to {} {} error", fromTplPath, formFilePath,
                        toTplPath, pair.getSecond());
            }
        });
        // Even when every copy reports success, a recorded target that is missing from the listing
        // makes the result false.
        Set<String> allFiles = DuchampIO.EDIT_CACHE.listAll(toTplPath);
        if (!allFiles.containsAll(allToFiles)) {
            res.set(false);
        }
        DuchampLoggerFactory.getTemplateLogger().info("end paste files: {}", toTplPath);
        return res.get();
    }

    public static boolean pasteFile(String fromTplPath, String fromFilePath, String toTplPath, String toFilePath) {
        // Returns success without copying when the target already exists or either path is empty
        // or "/", so existing targets are never overwritten.
        if (DuchampIO.EDIT_CACHE.exist(toTplPath, toFilePath) ||
                StringUtils.isEmpty(fromFilePath) || StringUtils.equals(fromFilePath, "/") ||
                StringUtils.isEmpty(toFilePath) || StringUtils.equals(toFilePath, "/")) {
            return true;
        }
        FVSFileOperate operate = fromFVSFileOperate(fromTplPath);
        // Reuse-folder files are read through their own reader and streamed to the server, not
        // read as raw bytes.
        if (DuchampResourceRequestHelper.startWithReuseFolder(fromFilePath)) {
            InputStream inputStream = DuchampResourceRequestHelper.readReuseResource(fromTplPath, fromFilePath, operate);
            return DuchampIO.EDIT_CACHE.write2Server(toTplPath, toFilePath, inputStream);
        }
        if (operate.isDirectory(fromTplPath, fromFilePath)) {
            String[] files = operate.list(StableUtils.pathJoin(new String[]{fromTplPath, fromFilePath}));
            boolean result = true;
            for (String file : files) {
                // Because of the short-circuit &&, once one child fails the remaining children are
                // skipped, and the method returns false.
                result = result && pasteFile(fromTplPath, StableUtils.pathJoin(new String[]{fromFilePath, file}), toTplPath, StableUtils.pathJoin(new String[]{toFilePath, file}));
            }
            return result;
        }

        byte[] bytes = operate.readFully(fromTplPath, fromFilePath);
        // An empty .chart file is written as an empty stream through write2Server instead of
        // through write.
        if (bytes.length == 0 && toFilePath.endsWith(".chart")) {
            InputStream inputStream = new ByteArrayInputStream(new byte[]{});
            return DuchampIO.EDIT_CACHE.write2Server(toTplPath, toFilePath, inputStream);
        }
        return DuchampIO.EDIT_CACHE.write(toTplPath, toFilePath, bytes);
    }

    public static boolean pasteTableDataByNames(String fromTplPath, List<String> tableDataNames) {
        // Open templates are taken from the designer; closed ones are read from the zip store.
        DuchampTemplate template = isEditing(fromTplPath)
                ? DesignerUtils.getDuchampTemplateByPath(fromTplPath)
                : DuchampIO.NORMAL_ZIP.readTpl(fromTplPath);
        if (template == null) {
            FineLoggerFactory.getLogger().error("paste tableDatas error, template is null, fromTplPath is: {}", fromTplPath);
            return false;
        }
        Map<String, TableData> tableDatas = new HashMap<>();
        for (String tableDataName : tableDataNames) {
            TableData tableData = template.getTableData(tableDataName);
            // Unknown names are skipped silently, and so are tables whose clone comes back null.
            if (tableData == null) {
                continue;
            }
            TableData clonedTableData = TableDataFollowingPasteUtils.cloneTableData(tableData);
            if (clonedTableData != null) {
                tableDatas.put(tableDataName, clonedTableData);
            }
        }
        AtomicBoolean needUpdate = new AtomicBoolean(false);
        // The target is always the template currently open in the designer, not a path given by
        // the caller.
        DuchampTemplate toTpl = DesignerUtils.getCurrentJDuchamp().getTarget();

        tableDatas.forEach((name, tableData) -> {
            // A name already present in the target keeps its existing table data, and the clone is
            // discarded.
            if (toTpl.getTableDataByFullName(name) == null) {
                needUpdate.set(true);
                Map<String, TableData> tableDataMap = new HashMap<>();
                tableDataMap.put(name, tableData);
                TableDataFollowingPasteUtils.paste(tableDataMap);
                toTpl.putTableData(name, tableData);
            }
        });
        if (needUpdate.get()) {
            // The whole cloned map is sent here, including names that already existed in the
            // target.
            DuchampRPC4DesignerHelper.updateTableData(tableDatas, false);
        }
        // Returns true even when no table data was found or added.
        return true;
    }

    public static boolean pasteResourceItems(ResourceInfo resourceInfo, List<ResourceItem> items) {
        for (ResourceItem resourceItem : items) {
            // Items whose name is already in the resource info are skipped rather than replaced.
            if (resourceInfo.getItems().containsKey(resourceItem.getName())) {
                continue;
            }
            try {
                DuchampResourceInfoUtils.writeResourceItem(resourceInfo, resourceItem.clone());
            } catch (CloneNotSupportedException e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
                DuchampResourceInfoUtils.writeResourceItem(resourceInfo, resourceItem);
            }
        }
        return true;
    }


}
