/*
 * Tells whether the main jar's build predates a cutoff for each feature. Each public flag is
 * computed once, when the class is initialized, by comparing the jar's build number, read as a
 * date, with a fixed cutoff. A flag is true unless the build is found to be earlier.
 */
package com.fr.plugin.wysiwyg.compatible;

import com.fr.common.annotations.Compatible;
import com.fr.general.DateUtils;
import com.fr.general.GeneralUtils;

import java.util.Date;
import java.util.Objects;

public class CompatibleMainJarHelper {

    // 构造几个日期
    private static final Date DATE_2023_08_20 = new Date(123, 7, 20);
    private static final Date DATE_2023_11_16 = new Date(123, 10, 16);
    private static final Date DATE_2025_12_09 = new Date(125, 11, 9);
    private static final Date DATE_2026_03_24 = new Date(126, 2, 24);


    // 各功能在主jar中开始支持的构建日期
    private static final Date DATE_SUPPORT_SQL_DEDUPLICATION = DATE_2025_12_09;
    private static final Date DATE_SUPPORT_RENDER_MEMORY_SCOPE = DATE_2025_12_09;


    // 主jar是否支持单一执行器
    public static boolean mainJarHasSingleExecutor = !currentBeforeDate(DATE_2023_11_16);
    // 主jar是否支持在SQL连接中添加去重开关
    public static boolean mainJarHasSupportSqlDeduplication = !currentBeforeDate(DATE_SUPPORT_SQL_DEDUPLICATION);

    public static boolean mainJarSupportRenderMemoryScope = !currentBeforeDate(DATE_SUPPORT_RENDER_MEMORY_SCOPE);

    // 主jar是否已修复控件默认值的处理
    public static boolean mainJarFixControllerDefaultValue = !currentBeforeDate(DATE_2026_03_24);

    @Compatible
    private static boolean currentBeforeDate(Date date) {
        try {
            String currentJarTime = GeneralUtils.readBuildNO();
            // A positive difference in seconds between the cutoff and the parsed build counts as
            // "before". requireNonNull turns an unparsable build string into an exception, which
            // lands in the catch block and gives false.
            return DateUtils.subtractDate(date, Objects.requireNonNull(DateUtils.string2Date(currentJarTime, false)), "s") > 0;
        } catch (Exception ignore) {
            // 没有获取到就算新
        }
        // Reached only after an exception, so a build time that is missing or unparsable makes
        // every flag true.
        return false;
    }

    /**
     * 判断当前版本是否在2023年8月20日之前
     *
     * @return 主jar构建日期早于该日期时返回true
     */
    private static boolean currentBefore20230820() {
        return currentBeforeDate(DATE_2023_08_20);
    }

    // 主jar构建日期不早于2023年8月20日时返回true
    public static boolean optMapLayer4locale() {
        return !currentBefore20230820();
    }
}
