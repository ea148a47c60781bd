/*
 * Maintains the fvs IO log and template backups. register hooks addLog into DuchampLoggerFactory,
 * which writes extra log lines to one file per day under LOG_ABSOLUTE_PATH. It also schedules a
 * job that removes backups and log files older than a week and versioned templates older than 90
 * days. addBackup replaces a template folder's backup with a fresh recursive copy, and
 * copyLogOfToday2Local exports the current day's log.
 */
package com.fr.plugin.wysiwyg.io.backup;

import com.fr.general.IOUtils;
import com.fr.general.log.MessageFormatter;
import com.fr.log.FineLoggerFactory;
import com.fr.module.ModuleContext;
import com.fr.plugin.wysiwyg.constants.Constants;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.io.exception.DuchampLoggerFactory;
import com.fr.plugin.wysiwyg.io.exception.ZipIOLogger;
import com.fr.plugin.wysiwyg.io.sync.config.ZipSyncConfigManager;
import com.fr.plugin.wysiwyg.io.sync.service.ZipSyncHelper;
import com.fr.plugin.wysiwyg.scheduler.SchedulerHelper;
import com.fr.stable.ArrayUtils;
import com.fr.stable.CommonUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.workspace.resource.WorkResource;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.function.Predicate;

public class TplBackupHelper {

    private static final String LOG = "fvs_io_logs";

    /**
     * 日志的绝对路径
     */
    public static final String LOG_ABSOLUTE_PATH = StableUtils.pathJoin(ContextIOUtils.WEBINF_LOCAL_DIR_ABSOLUTE_PATH, "fvs", LOG);

    /**
     * Shared writer for the current day's log file. It is only used inside the synchronized block
     * in addLog, which closes and reopens it when the day's file does not exist yet.
     */
    private static BufferedWriter bw;

    private static final String BACKUP = "backups";
    private static final String BACKUP_PATH = StableUtils.pathJoin("local", "fvs", BACKUP);
    private static final long ONE_WEEK = 7L * 24 * 60 * 60 * 1000;
    /**
     * Three months are taken as 90 days: 90 × 86,400,000 = 7,776,000,000 ms. The long literal 30L
     * keeps the product from overflowing int, while ONE_WEEK is 604,800,000 ms.
     */
    private static final long THREE_MONTH = 3 * 30L * 24 * 60 * 60 * 1000;
    private static final String BACKUP_TPL_VERSION_PATH = StableUtils.pathJoin("assets", "fvs", "reportlets_versions");

    public static void register() {
        DuchampLoggerFactory.registerExtraLogFunction(TplBackupHelper::addLog);
        SchedulerHelper.registerRunnable(
                () -> {
                    ZipIOLogger.info("start check invalid backups");
                    // The callback receives each backup path that ZipSyncConfigManager.check
                    // finds, with the backup folder as both roots. A backup last modified more
                    // than a week ago is deleted, and ZipSyncHelper.circleDeleteEmptyDir then runs
                    // on BACKUP_PATH and that path.
                    ZipSyncConfigManager.check(BACKUP_PATH, BACKUP_PATH, backup -> {
                        if (fileBeforeOneWeek(ContextIOUtils.WorkResource.lastModified(backup))) {
                            ContextIOUtils.WorkResource.delete(backup);
                            ZipSyncHelper.circleDeleteEmptyDir(BACKUP_PATH, backup);
                        }
                    });
                    ZipIOLogger.info("end check invalid backups");
                    ZipIOLogger.info("start check fvs io logs which before one week");
                    cleanLogFiles();
                    ZipIOLogger.info("end check fvs io logs which before one week");
                    ZipIOLogger.info("start check fvs backup tpl which before three month");
                    cleanBackupTplBeforeThreeMonth(BACKUP_TPL_VERSION_PATH);
                    ZipIOLogger.info("end check fvs backup tpl which before three month");
                }
        );
        // Log cleanup also runs once here at registration, not only when the scheduled job fires.
        cleanLogFiles();
    }

    private static void cleanLogFiles() {
        // 一星期前的日志删除
        cleanLogFileBeforeOneWeek(LOG_ABSOLUTE_PATH);
    }

    /**
     * A file modified eight days ago is more than 604,800,000 ms old, so it counts as old. The
     * comparison is strict, so a file exactly one week old does not.
     */
    private static boolean fileBeforeOneWeek(Long lastModified) {
        return System.currentTimeMillis() - lastModified > ONE_WEEK;
    }

    private static void addLog(String log, Object... params) {
        if (FineLoggerFactory.getLogger().isInfoEnabled()) {
            return;
        }
        // Each call starts its own thread, so the caller does not wait on file IO. The class lock
        // then handles these threads one at a time, so writes to the shared writer do not
        // interleave.
        ModuleContext.getExecutor().newThread(() -> {
            synchronized (TplBackupHelper.class) {
            try {
                String dateOfToday = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
                String logPath = StableUtils.pathJoin(LOG_ABSOLUTE_PATH, dateOfToday);
                File todayLog = ContextIOUtils.createFile(logPath);
                // A missing file for today means a new day began or the file was removed. The file
                // is created, and the old writer, which still points at the previous file, is
                // closed so that a new one opens below.
                if (!todayLog.exists()) {
                    StableUtils.makesureFileExist(todayLog);
                    if (bw != null) {
                        bw.close();
                        bw = null;
                    }
                }
                if (bw == null) {
                    // The file is opened in append mode, so lines that earlier writers wrote to
                    // the same day's file are kept.
                    bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(todayLog, true), StandardCharsets.UTF_8));
                }
                bw.write(String.format("[%s] %s", new SimpleDateFormat("HH:mm:ss").format(System.currentTimeMillis()),
                        MessageFormatter.arrayFormat(log, params).getMessage()));
                bw.newLine();
                bw.flush();
            } catch (Throwable t) {
                FineLoggerFactory.getLogger().error(t.getMessage(), t);
            }
            }
        }, "TplBackupHelper.addLog").start();
    }

    public static void cleanLogFileBeforeOneWeek(String absolutePath) {
        cleanFileByCondition(absolutePath, log -> log.exists() && fileBeforeOneWeek(log.lastModified()));
    }

    /**
     * Only the folder's direct children are tested and deleted. A missing folder or an empty
     * listing does nothing.
     */
    public static void cleanFileByCondition(String absolutePath, Predicate<File> condition) {
        File parent = ContextIOUtils.createFile(absolutePath);
        if (!parent.exists()) {
            return;
        }
        File[] logs = parent.listFiles();
        if (ArrayUtils.isEmpty(logs)) {
            return;
        }
        for (File log : logs) {
            if (condition.test(log)) {
                CommonUtils.deleteFile(log);
            }
        }
    }

    public static void addBackup(String cacheRootPath, String path) {
        WorkResource workResource = ContextIOUtils.WorkResource;
        // Both the folder and its editor.tpl must exist; otherwise an error is logged and the
        // existing backup is left untouched.
        if (!workResource.exist(path) || !workResource.exist(StableUtils.pathJoin(path, "editor.tpl"))) {
            DuchampLoggerFactory.getTemplateLogger().error("{} not exist or editor.tpl not exist, can not backup", path);
            return;
        }
        String toPath = ZipSyncConfigManager.getToPath(cacheRootPath, BACKUP_PATH, path);
        // The old backup is deleted first, so files removed from the source do not survive in the
        // new copy.
        workResource.delete(toPath);
        copyAll(path, toPath);
    }

    private static void copyAll(String from, String to) {
        copyAll(from, to, "");
    }

    /**
     * childPath is the path, relative to from, that is being walked, and it starts empty. For
     * example, with from "t", a folder "img" recurses with childPath "img", and its file "a.png"
     * is copied from "t/img/a.png" to "img/a.png" under to.
     */
    private static void copyAll(String from, String to, String childPath) {
        String path = from;
        if (!StringUtils.isEmpty(childPath)) {
            path = StableUtils.pathJoin(from, childPath);
        }
        WorkResource workResource = ContextIOUtils.WorkResource;
        String[] children = workResource.list(path);
        for (String child : children) {
            String temp = child;
            if (StringUtils.isNotEmpty(childPath)) {
                temp = StableUtils.pathJoin(childPath, temp);
            }
            if (workResource.isDirectory(StableUtils.pathJoin(from, temp))) {
                copyAll(from, to, temp);
            } else {
                byte[] bytes = workResource.readFully(StableUtils.pathJoin(from, temp));
                // Empty files are created rather than written, so they still appear in the backup.
                if (ArrayUtils.isEmpty(bytes)) {
                    workResource.createFile(StableUtils.pathJoin(to, temp));
                } else {
                    workResource.write(StableUtils.pathJoin(to, temp), bytes);
                }
            }
        }
    }

    /**
     * Copies today's yyyy-MM-dd log into the folder toLocalPath under the same name. If no log was
     * written today, nothing is copied.
     */
    public static void copyLogOfToday2Local(String toLocalPath) throws IOException {
        String path = logPathOfToday();
        File source = ContextIOUtils.createFile(path);
        if (source.exists()) {
            try (InputStream in = new FileInputStream(source)) {
                IOUtils.copy(in, logFileNameOfToday(), ContextIOUtils.createFile(toLocalPath));
            }
        }
    }

    private static String logPathOfToday() {
        String name = logFileNameOfToday();
        return StableUtils.pathJoin(LOG_ABSOLUTE_PATH, name);
    }

    private static String logFileNameOfToday() {
        return new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
    }

    /**
     * Walks the folder tree depth first. Only files ending with Constants.FILE_SUFFIX that are
     * older than 90 days are deleted, and each deletion is followed by circleDeleteEmptyDir on
     * BACKUP_TPL_VERSION_PATH and an info log.
     */
    public static void cleanBackupTplBeforeThreeMonth(String path) {
        if (ContextIOUtils.WorkResource.isDirectory(path)) {
            String[] children = ContextIOUtils.WorkResource.list(path);
            for (String child : children) {
                cleanBackupTplBeforeThreeMonth(StableUtils.pathJoin(path, child));
            }
        } else if (path.endsWith(Constants.FILE_SUFFIX)) {
            if (ContextIOUtils.WorkResource.exist(path) && fileBeforeThreeMonth(ContextIOUtils.WorkResource.lastModified(path))) {
                ContextIOUtils.WorkResource.delete(path);
                ZipSyncHelper.circleDeleteEmptyDir(BACKUP_TPL_VERSION_PATH, path);
                DuchampLoggerFactory.getTemplateLogger().info("delete backup tpl file which before three month : {}", path);
            }
        }
    }

    private static boolean fileBeforeThreeMonth(Long lastModified) {
        return System.currentTimeMillis() - lastModified > THREE_MONTH;
    }
}
