package com.fr.plugin.wysiwyg.web;

import com.fr.decision.webservice.v10.log.download.config.LogConfig;
import com.fr.decision.webservice.v10.log.download.entity.LogTimeEntity;
import com.fr.decision.webservice.v10.log.download.factory.LogPathConfig;
import com.fr.host.RunningServer;
import com.fr.plugin.wysiwyg.cross.ContextIOUtils;
import com.fr.plugin.wysiwyg.io.sync.config.ZipSyncConfig;
import com.fr.plugin.wysiwyg.io.sync.config.ZipSyncConfigManager;
import com.fr.plugin.wysiwyg.scheduler.SchedulerHelper;
import org.junit.Rule;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 12, server side: the daily SchedulerHelper pass removes temp files older than a day; the daily edit-cache check
 * backs up and removes a template's edit cache left unchanged for a month; the IO log folder is offered to the host's
 * log download while the plug-in runs.
 */
public class CleanupJobsTest {

    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    /**
     * A running server per test, so each test starts from a fresh work folder.
     */
    @Rule
    public RunningServer server = new RunningServer();

    /**
     * Creates the parent folders, writes one byte and moves the modified time back by age
     * milliseconds; an age of 0 means now.
     */
    static Path file(Path path, long age) throws Exception {
        Files.createDirectories(path.getParent());
        Files.write(path, "x".getBytes(StandardCharsets.UTF_8));
        path.toFile().setLastModified(System.currentTimeMillis() - age);
        return path;
    }

    /** The pass that startCheckSth schedules for 03:00 each day: every task registered with SchedulerHelper, in order. */
    @SuppressWarnings("unchecked")
    static void runDailyPass() throws Exception {
        // Reads the private static task list by reflection; renaming runnableList breaks this
        // helper.
        Field tasks = SchedulerHelper.class.getDeclaredField("runnableList");
        tasks.setAccessible(true);
        // The tasks run on the caller's thread, in registration order, with no wait for the
        // schedule.
        for (Runnable task : (List<Runnable>) tasks.get(null)) {
            task.run();
        }
    }

    /** The daily edit-cache check that storeConfig scheduled for the template IO service, as its timer runs it. */
    @SuppressWarnings("unchecked")
    private static void runEditCacheCheck() throws Exception {
        // Services are kept by name; "FVSIO" is the template IO service.
        Field services = ZipSyncConfigManager.class.getDeclaredField("registerServices");
        services.setAccessible(true);
        ZipSyncConfig config = ((Map<String, ZipSyncConfig>) services.get(null)).get("FVSIO");
        // check is private and static, so it is invoked with a null target.
        Method check = ZipSyncConfigManager.class.getDeclaredMethod("check", String.class, ZipSyncConfig.class);
        check.setAccessible(true);
        check.invoke(null, config.getCacheFolder(), config);
    }

    @Test
    public void theDailyChecksCleanWhatIsOldAndTheIoLogIsOfferedForDownload() throws Exception {
        Path work = server.work().toPath();
        Path temp = new File(ContextIOUtils.WEBINF_TEMP_DIR_ABSOLUTE_PATH, "duchamp_tpl_temp").toPath();
        // Two days is past the one-day limit; the file of age 0 must stay.
        Path oldTemp = file(temp.resolve("a/old.tmp"), 2 * DAY);
        Path newTemp = file(temp.resolve("a/new.tmp"), 0);

        runDailyPass();
        assertFalse(Files.exists(oldTemp));
        assertTrue(Files.exists(newTemp));

        // an edit cache is a template's unpacked folder with its timestamp folder
        Path cache = work.resolve("assets/fvs/edit_cache/sales");
        file(cache.resolve("old.fvs/editor.tpl"), 0);
        file(cache.resolve("old.fvs/timestamp_folder/1"), 0);
        // Backdated after its files are written, since adding files resets the folder's time; 31
        // and 29 days fall on either side of the month.
        cache.resolve("old.fvs").toFile().setLastModified(System.currentTimeMillis() - 31 * DAY);
        file(cache.resolve("recent.fvs/editor.tpl"), 0);
        file(cache.resolve("recent.fvs/timestamp_folder/1"), 0);
        cache.resolve("recent.fvs").toFile().setLastModified(System.currentTimeMillis() - 29 * DAY);

        runEditCacheCheck();
        assertFalse(Files.exists(cache.resolve("old.fvs")));
        // The backup keeps the group folder "sales" under local/fvs/backups.
        assertTrue(Files.exists(work.resolve("local/fvs/backups/sales/old.fvs/editor.tpl")));
        assertTrue(Files.exists(cache.resolve("recent.fvs/editor.tpl")));

        // the host's log download takes the files of the folder whose day lies in the range asked for
        LogConfig ioLog = LogPathConfig.getConfig().getLogConfig("fvs.io.log");
        assertNotNull(ioLog);
        // Both sides go through File so that separators and trailing slashes compare alike.
        assertEquals(new File(ContextIOUtils.WEBINF_LOCAL_DIR_ABSOLUTE_PATH, "fvs/fvs_io_logs").getPath(), new File(ioLog.getLogPath()).getPath());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // A range from 5 to 10 January: 09 lies inside, 01 outside, and a name that is not a date
        // is refused.
        LogTimeEntity range = new LogTimeEntity(day.parse("2026-01-05"), day.parse("2026-01-10"));
        assertTrue(ioLog.isLogInDateRange(range, "2026-01-09"));
        assertFalse(ioLog.isLogInDateRange(range, "2026-01-01"));
        assertFalse(ioLog.isLogInDateRange(range, "notes.txt"));

        // stopping the plug-in takes the folder out of the download
        server.launcher().stop();
        assertNull(LogPathConfig.getConfig().getLogConfig("fvs.io.log"));
    }
}
