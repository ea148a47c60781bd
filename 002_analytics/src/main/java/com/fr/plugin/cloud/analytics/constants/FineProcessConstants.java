/*
 * Works out and caches an identity for this JVM process. getPID takes the part of the runtime name
 * before "@", and getProcessMarkID joins that pid to the app start time with "_". Each value is
 * built on its first call and reused afterwards.
 */
package com.fr.plugin.cloud.analytics.constants;

import com.fr.log.FineLoggerFactory;
import com.fr.runtime.FineRuntime;
import com.fr.stable.StringUtils;

import java.lang.management.ManagementFactory;

public class FineProcessConstants {
    public static final String KEY_PROCESS_MARK_ID = "processMarkID";
    private static final String SEPARATOR = "_";
    private static final String ERROR_PID = "-1";
    private static String pid = "";
    private static String processMarkID = "";

    /**
     * 获取pid 如果为空，则去set一次，可能为-1
     */
    public static String getPID() {
        // A failed lookup stores "-1", which is non-empty, so later calls return it without
        // retrying.
        if (StringUtils.isEmpty(pid)) {
            try {
                String name = ManagementFactory.getRuntimeMXBean().getName();
                pid = name.split("@")[0];
            } catch (Exception e) {
                pid = ERROR_PID;
                FineLoggerFactory.getLogger().error(e, "[Plugin-ProcessConstants] Get pid failed. {}", e.getMessage());
            }
        }
        return pid;
    }

    /**
     * 获取 processMarkID
     */
    public static String getProcessMarkID() {
        if (StringUtils.isEmpty(processMarkID)) {
            // For example, pid "4321" and start time 987 give "4321_987".
            processMarkID = getPID().concat(SEPARATOR).concat(String.valueOf(FineRuntime.getAppStartTime()));
        }
        return processMarkID;
    }


}
