package com.fr.plugin.wysiwyg.web;

import com.fr.plugin.wysiwyg.designer.DesignerJobs;
import org.junit.ClassRule;
import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import static com.fr.plugin.wysiwyg.web.CleanupJobsTest.file;
import static com.fr.plugin.wysiwyg.web.CleanupJobsTest.runDailyPass;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 12, designer side (runs under Xvfb): a designer start adds the backup clean-up to the daily SchedulerHelper pass;
 * the pass removes backups and IO logs older than a week and template versions older than three months.
 */
public class CleanupJobsDesignerTest {

    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    /**
     * Starting the designer is what adds the backup clean-up to SchedulerHelper's task list.
     */
    @ClassRule
    public static final DesignerJobs DESIGNER = new DesignerJobs();

    @Test
    public void theDailyPassCleansOldBackupsLogsAndVersions() throws Exception {
        Path work = DESIGNER.work().toPath();

        // a backup is a template folder with its timestamp folder
        Path backups = work.resolve("local/fvs/backups");
        file(backups.resolve("sales/old.fvs/timestamp_folder/1"), 0);
        // The age is set on the template folder after its files are created, since writing into a
        // folder resets its modified time.
        backups.resolve("sales/old.fvs").toFile().setLastModified(System.currentTimeMillis() - 8 * DAY);
        // A backup directly under the backups folder, modified now, must survive.
        file(backups.resolve("recent.fvs/timestamp_folder/1"), 0);
        Path logs = work.resolve("local/fvs/fvs_io_logs");
        // Logs 8 and 6 days old fall on either side of the one-week limit.
        Path oldLog = file(logs.resolve("2026-01-01"), 8 * DAY);
        Path newLog = file(logs.resolve("2026-01-09"), 6 * DAY);
        Path versions = work.resolve("assets/fvs/reportlets_versions");
        // Versions 100 and 80 days old fall on either side of the three-month limit.
        file(versions.resolve("sales/demo.fvs/1.fvs"), 100 * DAY);
        Path newVersion = file(versions.resolve("demo2.fvs/2.fvs"), 80 * DAY);

        runDailyPass();

        // an old backup goes with the folders it leaves empty
        assertFalse(Files.exists(backups.resolve("sales")));
        assertTrue(Files.exists(backups.resolve("recent.fvs/timestamp_folder/1")));
        assertFalse(Files.exists(oldLog));
        assertTrue(Files.exists(newLog));
        // The versions group folder is likewise removed once empty.
        assertFalse(Files.exists(versions.resolve("sales")));
        assertTrue(Files.exists(newVersion));
    }
}
