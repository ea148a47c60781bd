/*
 * Gives refresh parsers one shared way to build a MonitorRefreshAttr from an enable flag and a
 * refresh time.
 */
package com.fr.plugin.transform.parser.impl;

import com.fr.plugin.transform.parser.ChartTabAttrParserProvider;
import com.fr.plugin.transform.parser.MonitorRefreshAttr;

public abstract class AbstractRefreshAttrParser implements ChartTabAttrParserProvider {
    protected MonitorRefreshAttr getMonitorRefreshAttr(boolean enable, double time) {
        // 刷新时间为0时 视为未开启自动刷新 使用默认时间
        if (time == 0) {
            // Example: enable true with time 0 yields a disabled attr with time 6, so the passed
            // flag is ignored.
            return new MonitorRefreshAttr(false, 6);
        }
        return new MonitorRefreshAttr(enable, time);
    }
}
