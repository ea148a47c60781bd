/*
 * Registers the fvs IO log folder at TplBackupHelper.LOG_ABSOLUTE_PATH with the platform's log
 * download configuration under the name "fvs.io.log". registerLogConfig adds the single KEY
 * instance, and unregisterLogConfig removes it.
 */
package com.fr.plugin.wysiwyg.io.backup;

import com.fr.decision.webservice.v10.log.download.config.AbstractLogConfig;
import com.fr.decision.webservice.v10.log.download.config.LogConfig;
import com.fr.decision.webservice.v10.log.download.entity.LogTimeEntity;
import com.fr.decision.webservice.v10.log.download.factory.LogPathConfig;
import com.fr.invoke.Reflect;
import com.fr.log.FineLoggerFactory;

import java.util.Date;
import java.util.Map;

public class FvsIoLogDownloadRgt extends AbstractLogConfig {
    static final FvsIoLogDownloadRgt KEY = new FvsIoLogDownloadRgt();

    private FvsIoLogDownloadRgt() {
        init();
    }

    private void init() {
        this.logName = "fvs.io.log";
        this.logPath = TplBackupHelper.LOG_ABSOLUTE_PATH;
        FineLoggerFactory.getLogger().info("init fvs_io_logs, path: {}", logPath);
    }

    public boolean isLogInDateRange(LogTimeEntity timeEntity, String dateStr) {
        try {
            // The dated file name is parsed with the inherited FORMAT. A name that cannot be
            // parsed is logged and reported as outside the range, instead of throwing.
            Date time = FORMAT.parse(dateStr);
            return isTimeInTheRange(timeEntity.getStart(), timeEntity.getEnd(), time);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("time parse error:", e);
            return false;
        }
    }

    public static void registerLogConfig() {
        LogPathConfig.getConfig().registerLogConfig(KEY);
    }

    public static void unregisterLogConfig() {
        // Removal reaches the DOWNLOAD_FILE_MAP field by reflection and deletes the entry keyed by
        // this config's log name.
        Map<String, LogConfig> map = Reflect.on(LogPathConfig.getConfig())
                .<Map<String, LogConfig>>get("DOWNLOAD_FILE_MAP");
        map.remove(KEY.getLogName());
    }
}
