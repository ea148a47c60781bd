/*
 * Saves a diagnostic snapshot of a template under WEB-INF temp in fvs_analysis_temp, in a folder
 * named for the current day. The snapshot holds a copy of the template's edit cache, the original
 * template, the day's log, an analysis.json summary, the caller's store and the last backup store.
 * Loading the class runs one cleanup of that root and registers the same cleanup with the
 * scheduler for periodic runs. generateBackupStoreFile keeps a single backupStore.json in the temp
 * directory, which saveAnalysisFile2Local later copies into each snapshot as store_backup.json.
 * Saving is synchronized and swallows every Throwable, so a failed snapshot is only logged and
 * never reaches the caller.
 */
package com.fr.plugin.wysiwyg.io.fvs.edit;

import com.fr.general.IOUtils;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.io.DuchampIO;
import com.fr.plugin.wysiwyg.io.backup.TplBackupHelper;
import com.fr.plugin.wysiwyg.io.exception.DuchampLoggerFactory;
import com.fr.plugin.wysiwyg.io.exception.ZipIOLogger;
import com.fr.plugin.wysiwyg.remote.BackupOperate;
import com.fr.plugin.wysiwyg.remote.BackupOperateImpl;
import com.fr.plugin.wysiwyg.remote.DuchampOperate;
import com.fr.plugin.wysiwyg.scheduler.SchedulerHelper;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StableUtils;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.third.fasterxml.jackson.databind.ObjectWriter;
import com.fr.workspace.WorkContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * 将模板相关文件、日志和store保存到本地分析目录,便于排查问题
 */
public class AnalysisFileHelper {

    /**
     * Used only by formatTimestamp, to produce the readable half of each timestamp.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static final String ANALYSIS_NAME = "fvs_analysis_temp";

    /**
     * Root of all snapshots; day folders are created beneath it and cleaned from it.
     */
    private static final String ANALYSIS_ABSOLUTE_PATH = StableUtils.pathJoin(ContextIOUtils.WEBINF_TEMP_DIR_ABSOLUTE_PATH, ANALYSIS_NAME);

    static {
        // 类加载时执行一次
        cleanAnalysisFile();
        // 本次运行期间周期执行
        SchedulerHelper.registerRunnable(() -> {
            // Each scheduled run repeats the class-load cleanup, logged before and after.
            ZipIOLogger.info("start check analysis file which before one week");
            cleanAnalysisFile();
            ZipIOLogger.info("end check analysis file which before one week");
        });

    }

    /**
     * 保存分析文件到本地
     * <p>
     * 目录结构如下
     * |-fvs_analysis_temp
     * |--date
     * |---edit_cache
     * |---原模板文件
     * |---当天日志
     * |---analysis.json
     * |---store_snapshot.json
     * |---store_backup.json
     *
     * @param tplPath 打开模板路径
     * @param store   设计器content
     */
    public static synchronized void saveAnalysisFile2Local(boolean isSaveAs, boolean isInitial, String tplPath, String store, String errorMessage) {
        // Catching Throwable keeps the diagnostic save from disturbing the save or open flow that
        // triggered it.
        try {
            DuchampLoggerFactory.getTemplateLogger().info("start save analysis file: {}", tplPath);
            String analysisPath = analysisPath();
            File file = ContextIOUtils.createFile(analysisPath);
            // The day folder is deleted before being recreated, so a second snapshot on the same
            // day replaces the first rather than merging with it.
            if (file.exists()) {
                StableUtils.deleteFile(file);
            }
            StableUtils.mkdirs(file);
            // 文件更新信息
            JSONObject fileInfo = JSONObject.create();
            // 复制editCache下文件
            JSONObject editCacheFileInfo = JSONObject.create();
            fileInfo.put("edit_cache", editCacheFileInfo);
            // Edit-cache files land under edit_cache, mirroring their full cache path. Their
            // modification times are recorded under the edit_cache key of fileInfo.
            copyEditCache2Local(tplPath, StableUtils.pathJoin(analysisPath, "edit_cache"), editCacheFileInfo);
            // 复制原模板文件到本地
            copyOriginalTplFile2Local(tplPath, analysisPath, fileInfo);
            // 复制当天日志到本地
            TplBackupHelper.copyLogOfToday2Local(analysisPath);
            // 保存本地信息内容 isSaveAs|isInitial|出错路径|localInfo|remoteInfo
            JSONObject analysisJo = JSONObject.create().put("isSaveAs", isSaveAs).put("isInitial", isInitial)
                    .put("tplPath", tplPath)
                    .put("localInfo", new JSONObject(BackupOperateImpl.KEY.projectInfo()));
            // Remote project info is added only for a non-local workspace; local info is always
            // present.
            if (!WorkContext.getCurrent().isLocal()) {
                BackupOperate backupOperate = DuchampOperate.getInstance();
                analysisJo.put("remoteInfo", new JSONObject(backupOperate.projectInfo()));
            }
            analysisJo.put("fileInfo", fileInfo);
            analysisJo.put("errorMsg", errorMessage);
            writeStr2File(analysisPath, "analysis.json", beautifyJson(analysisJo.toString()));
            // 保存当前store快照到本地
            writeStr2File(analysisPath, "store_snapshot.json", beautifyJson(store));
            // 从备份文件拷贝一份store
            copyBackupStoreFile2Local(analysisPath);
            DuchampLoggerFactory.getTemplateLogger().info("end save analysis file: {}", tplPath);
        } catch (Throwable e) {
            DuchampLoggerFactory.getTemplateLogger().error("save analysis file failed: " + e.getMessage(), e);
        }
    }

    private static String backupStoreJSONFilePath() {
        // A single fixed file, so each generateBackupStoreFile call overwrites the previous
        // backup.
        return StableUtils.pathJoin(ContextIOUtils.WEBINF_TEMP_DIR_ABSOLUTE_PATH, "backupStore.json");
    }

    /**
     * 将store写入备份文件
     *
     * @param store 当前store.json文件的值
     */
    public static void generateBackupStoreFile(String store) {
        try {
            // Write failures are only logged as warnings, so callers never see them.
            writeStr2File(backupStoreJSONFilePath(), store);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().warn(e.getMessage(), e);
        }
    }

    private static void copyBackupStoreFile2Local(String analysisPath) throws IOException {
        File file = ContextIOUtils.createFile(backupStoreJSONFilePath());
        // If no backup has been generated yet, the snapshot simply lacks store_backup.json.
        if (file.exists()) {
            try (InputStream inputStream = Files.newInputStream(file.toPath())) {
                IOUtils.copy(inputStream, "store_backup.json", ContextIOUtils.createFile(analysisPath));
            }
        }
    }


    private static void writeStr2File(String analysisPath, String fileName, String content) throws IOException {
        writeStr2File(StableUtils.pathJoin(analysisPath, fileName), content);
    }

    /**
     * FileOutputStream truncates an existing file, and with no charset given the writer uses the
     * platform default encoding.
     */
    private static void writeStr2File(String path, String content) throws IOException {
        File file = ContextIOUtils.createFile(path);
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file))) {
            writer.write(content);
        }
    }

    private static String analysisPath() {
        // A new formatter is built per call. All saves on one calendar day share a folder named
        // yyyy-MM-dd.
        return StableUtils.pathJoin(ANALYSIS_ABSOLUTE_PATH, new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()));
    }

    /**
     * Recurses into directories by extending zipPath while the target root stays fixed. A file
     * therefore ends up at analysisPath/zipPath/fileName, and its fileInfo key is that full cache
     * path. An empty entry still produces an empty file, because the copy is skipped but the file
     * was already created.
     */
    private static void copyEditCache2Local(String zipPath, String analysisPath, JSONObject editCacheFileInfo) throws IOException {
        String[] list = DuchampIO.EDIT_CACHE.list(zipPath);
        for (String fileName : list) {
            // 子文件路径
            String resourcePath = StableUtils.pathJoin(zipPath, fileName);
            if (DuchampIO.EDIT_CACHE.isDirectory(zipPath, fileName)) {
                copyEditCache2Local(resourcePath, analysisPath, editCacheFileInfo);
                continue;
            }

            String resource2LocalPath = StableUtils.pathJoin(analysisPath, resourcePath);
            File resourceFile = ContextIOUtils.createFile(resource2LocalPath);
            // 创建文件
            StableUtils.makesureFileExist(resourceFile);
            byte[] data = DuchampIO.EDIT_CACHE.readFully(zipPath, fileName);
            if (!ArrayUtils.isEmpty(data)) {
                IOUtils.copy(new ByteArrayInputStream(data), fileName, resourceFile.getParentFile());
            }
            // 更新时间
            long lastModified = DuchampIO.EDIT_CACHE.lastModified(zipPath, fileName);
            // 更新内容 <路径,ms_时间>
            editCacheFileInfo.put(resourcePath, formatTimestamp(lastModified));
        }
    }


    /**
     * 复制原模板文件到本地,并记录其更新时间
     */
    private static void copyOriginalTplFile2Local(String tplPath, String analysisPath, JSONObject fileInfo) throws IOException {
        // If the template resource does not exist, nothing is copied and no entry is added to
        // fileInfo.
        if (ContextIOUtils.WorkResource.exist(tplPath)) {
            byte[] data = ContextIOUtils.WorkResource.readFully(tplPath);
            String filePath = StableUtils.pathJoin(analysisPath, tplPath);
            File tplFile = ContextIOUtils.createFile(filePath);
            // 创建文件
            StableUtils.makesureFileExist(tplFile);
            try (FileOutputStream outputStream = new FileOutputStream(tplFile)) {
                IOUtils.copyBinaryTo(new ByteArrayInputStream(data), outputStream);
            }
            // 更新时间
            long lastModified = ContextIOUtils.WorkResource.lastModified(tplPath);
            // 更新内容 <路径,ms_时间>
            fileInfo.put(tplPath, formatTimestamp(lastModified));
        }
    }

    /**
     * Gives the raw milliseconds, an underscore, then the same instant as yyyy-MM-dd HH:mm:ss.
     * This keeps the exact value and a readable form together.
     */
    private static String formatTimestamp(long lastModified) {
        // 文件更新时间显示尽量通俗易懂
        String dateFormat = DATE_FORMAT.format(lastModified);
        return lastModified + "_" + dateFormat;
    }

    /**
     * 美化json字符串，json解析失败则不进行美化
     */
    private static String beautifyJson(String jsonStr) {
        try {
            ObjectMapper mapper = new ObjectMapper();
            ObjectWriter prettyPrinter = mapper.writerWithDefaultPrettyPrinter();
            // Input that is not a JSON object, such as an array or invalid text, fails to map and
            // is returned unchanged.
            return prettyPrinter.writeValueAsString(mapper.readValue(jsonStr, Map.class));
        } catch (Exception e) {
            return jsonStr;
        }
    }

    /**
     * 清理本地分析文件
     */
    private static void cleanAnalysisFile() {
        // Cleanup is delegated to TplBackupHelper with the analysis root, so it covers every day
        // folder beneath it.
        TplBackupHelper.cleanLogFileBeforeOneWeek(ANALYSIS_ABSOLUTE_PATH);
    }
}
