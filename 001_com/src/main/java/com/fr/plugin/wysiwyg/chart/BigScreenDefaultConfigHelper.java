/*
 * Builds the default list of tooltip items for a chart whose tooltip holds a given number of
 * items.
 */
package com.fr.plugin.wysiwyg.chart;

import com.fr.base.CoreDecimalFormat;
import com.fr.plugin.wysiwyg.chart.attr.ETooltipItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description 默认配置的辅助方法
 */
public class BigScreenDefaultConfigHelper {


    /**
     * A length of zero or less gives an empty list.
     */
    public static List<ETooltipItem> getETooltipItemList(int length) {
        List<ETooltipItem> itemList = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            itemList.add(new ETooltipItem());
        }
        return itemList;
    }

    /**
     * For length 3 and format {0:"0.00", 1:null}: item 0 uses the pattern "0.00" and is built with
     * true, item 1 gets the no-argument ETooltipItem, and item 2, which has no key, is built with
     * false.
     */
    public static List<ETooltipItem> getETooltipItemList(int length, Map<Integer, String> format) {
        List<ETooltipItem> itemList = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            ETooltipItem item;
            if (format.containsKey(i)) {
                String str = format.get(i);
                item = str == null
                        ? new ETooltipItem()
                        : new ETooltipItem(true, new CoreDecimalFormat(new DecimalFormat(str), str));
            } else {
                item = new ETooltipItem(false);
            }
            itemList.add(item);
        }
        return itemList;
    }
}
