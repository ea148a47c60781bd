/*
 * Keeps one process-wide IReuseAppDataParser in a static field and forwards conversions of
 * external application data into BizEntityBean lists to it, so set must run before
 * getBizEntityBeans.
 */
package com.lorbenex.app.reuse.utils;

import com.lorbenex.app.reuse.bean.BizEntityBean;

import java.util.List;
import java.util.Map;

/**
 * 外部接口
 * <p>
 * 将外部数据转成对应的 ui 数据
 */
public class ReuseAppDataParseHelper {

    private static IReuseAppDataParser helper;

    public static IReuseAppDataParser get() {
        return helper;
    }

    public static IReuseAppDataParser set(IReuseAppDataParser iReuseAppDataParser) {
        helper = iReuseAppDataParser;
        return iReuseAppDataParser;
    }

    public static List<BizEntityBean> getBizEntityBeans(Map<String, Object> data) {
        // If no parser has been set yet, helper is null and this call throws NullPointerException.
        return helper.getBizEntityBeans(data);
    }

    public interface IReuseAppDataParser {
        /**
         * 将外部数据转成对应的 ui 数据
         *
         * @param data 外部应用的数据
         * @return 对应的 ui 数据
         */
        List<BizEntityBean> getBizEntityBeans(Map<String, Object> data);
    }
}
