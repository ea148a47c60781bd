/*
 * Stores, loads and applies per-table data-masking rules. They are kept in the plugin's export
 * config as a map from table name to a JSON string of that table's field rules. write serializes
 * the rule beans with JacksonUtils and replaces the stored map, while read and readBatch fetch the
 * whole map on each call and parse only the tables asked for. ruleConvert then applies a resolved
 * table rule to a result set in two passes and rewrites the rows in place.
 */
package com.lorbenex.app.reuse.core.data.utils;

import com.lorbenex.app.reuse.config.IReuseExportConfig;
import com.lorbenex.app.reuse.config.ReuseExportPluginConfig;
import com.lorbenex.app.reuse.core.data.bean.ReuseColumnBean;
import com.lorbenex.app.reuse.core.data.mask.ReuseDataMaskFieldRule;
import com.lorbenex.app.reuse.core.data.mask.ReuseDataMaskTableRule;
import com.lorbenex.app.reuse.core.data.mask.bean.ReuseDataMaskRulesGroupBean;
import com.lorbenex.app.reuse.core.data.mask.bean.ReuseDataMaskTableRuleBean;
import com.lorbenex.app.reuse.core.data.value.ReuseColumnValue;
import com.fr.stable.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MaskRuleUtil {


    /**
     * 对结果集进行脱敏处理
     *
     * @param columnList 列值
     * @param values     详细值
     * @return 处理过的详细值
     */
    public static List<List<ReuseColumnValue>> ruleConvert(
            List<ReuseColumnBean> columnList,
            List<List<ReuseColumnValue>> values,
            ReuseDataMaskTableRule rules
    ) {
        // Without a rule set the rows are left untouched and the same list object is returned.
        if (rules == null) {
            return values;
        }
        // 遍历所有数据,做第一次遍历,确定通用值
        for (List<ReuseColumnValue> value : values) {
            // Cells are matched to columns by position, so a row must have no more cells than
            // columnList has entries. The rule for each column name is used without a null check.
            for (int i = 0; i < value.size(); i++) {
                ReuseColumnBean reuseColumnBean = columnList.get(i);
                ReuseDataMaskFieldRule reuseDataMaskFieldRule = rules.get(reuseColumnBean.getName());
                reuseDataMaskFieldRule.prepare(value.get(i));
            }
        }
        // 做第二次遍历,对值进行转换
        for (List<ReuseColumnValue> value : values) {
            // Every cell of every row has reached prepare before any convert runs, so convert can
            // rely on what prepare saw across the whole result set.
            for (int i = 0; i < value.size(); i++) {
                ReuseColumnBean reuseColumnBean = columnList.get(i);
                ReuseDataMaskFieldRule rule = rules.get(reuseColumnBean.getName());
                ReuseColumnValue valueWrapper = value.get(i);
                ReuseColumnValue convert = rule.convert(valueWrapper);
                // This overwrites the cell in the caller's row list, so rows must be mutable
                // lists.
                value.set(i, convert);
            }
        }
        return values;
    }


    /**
     * 保存脱敏规则
     */
    public static void write(ReuseDataMaskRulesGroupBean reuseDataMaskRulesGroupBean) {
        IReuseExportConfig reuseExportConfig = ReuseExportPluginConfig.getInstance().get();
        // 先清空
        reuseExportConfig.clearOld();

        // If a table's field map fails to serialize, toJson stores an empty string, which
        // readFromMap later treats as no rule for that table.
        Map<String, String> maskRule = new HashMap<>();
        reuseDataMaskRulesGroupBean.getTableMap().forEach((tableName, fieldMap) -> {
            maskRule.put(tableName, JacksonUtils.toJson(fieldMap));
        });
        reuseExportConfig.forceAddTableMaskRule(maskRule);
    }

    /**
     * 批量读取脱敏表
     */
    public static ReuseDataMaskRulesGroupBean readBatch(Set<String> tableNames) {
        Map<String, String> ruleMap = readAll();
        // Only names that are both requested and stored survive, so a requested table with no
        // stored rule is simply absent from the result.
        Map<String, String> tableMap = ruleMap.entrySet().stream()
                .filter(entry -> tableNames.contains(entry.getKey()))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
        ReuseDataMaskRulesGroupBean reuseDataMaskRulesGroupBean = new ReuseDataMaskRulesGroupBean();
        Map<String, ReuseDataMaskTableRuleBean> tableRuleBeanMap = new HashMap<>();
        reuseDataMaskRulesGroupBean.setTableMap(tableRuleBeanMap);
        for (Map.Entry<String, String> entry : tableMap.entrySet()) {
            String tableName = entry.getKey();
            // This may store null when the stored JSON is empty or cannot be parsed.
            tableRuleBeanMap.put(tableName, readFromMap(tableName, ruleMap));
        }
        return reuseDataMaskRulesGroupBean;
    }

    /**
     * 读取脱敏规则
     *
     * @param tableName 表名
     * @param exportId  单次导出唯一值
     * @param userName  用户名
     * @return 规则
     */
    public static ReuseDataMaskTableRule read(String tableName, @NotNull String exportId, @Nullable String userName) {
        Map<String, String> ruleMap = readAll();
        // A missing table, an empty stored string and unparseable JSON all end in the shared empty
        // table rule instead of null.
        if (ruleMap.containsKey(tableName)) {
            String value = ruleMap.get(tableName);
            ReuseDataMaskTableRuleBean ruleBean = readFromMap(tableName, Collections.singletonMap(tableName, value));
            if (ruleBean != null) {
                ReuseDataMaskRulesGroupBean groupBean = new ReuseDataMaskRulesGroupBean();
                groupBean.getTableMap().put(tableName, ruleBean);
                // The one-table group is resolved for this export id and user, then narrowed back
                // to the requested table.
                return groupBean.convert(exportId, userName).match(tableName);
            }
        }
        return ReuseDataMaskTableRule.EmptyReuseDataMaskTableRule.INSTANCE;
    }

    /**
     * Returns null for a missing or empty entry and, through JacksonUtils.fromJson, for malformed
     * JSON.
     */
    private static ReuseDataMaskTableRuleBean readFromMap(String tableName, Map<String, String> ruleMap) {
        String tableConfig = ruleMap.get(tableName);
        if (StringUtils.isEmpty(tableConfig)) {
            return null;
        }
        return JacksonUtils.fromJson(tableConfig, ReuseDataMaskTableRuleBean.class);
    }

    private static Map<String, String> readAll() {
        // The current config is read on every call, and nothing is cached here.
        IReuseExportConfig reuseExportConfig = ReuseExportPluginConfig.getInstance().get();
        return reuseExportConfig.getTableMaskRule();
    }


}
