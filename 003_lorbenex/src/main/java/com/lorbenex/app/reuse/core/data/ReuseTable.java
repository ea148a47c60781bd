/*
 * Describes a table that can be read for reuse: metadata, a connection test, preview and
 * extraction, plus a masked extraction that applies column rules to the extracted rows. Only id,
 * name, meta, type and bean conversion must be implemented; the other methods have defaults.
 */
package com.lorbenex.app.reuse.core.data;

import com.lorbenex.app.reuse.core.data.bean.BaseReuseTableBean;
import com.lorbenex.app.reuse.core.data.bean.ReuseColumnBean;
import com.lorbenex.app.reuse.core.data.extract.ExtractStrategy;
import com.lorbenex.app.reuse.core.data.mask.ReuseDataMaskTableRule;
import com.lorbenex.app.reuse.core.data.utils.MaskRuleUtil;
import com.lorbenex.app.reuse.core.data.value.ReuseColumnValue;
import com.lorbenex.app.reuse.core.exception.DataMaskFailedException;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Desc: 数据表
 */
public interface ReuseTable extends Serializable {

    String getId();

    default String getPid() {
        return "";
    }

    String getName();

    ReuseTableMeta getMeta() throws Exception;

    default boolean test() throws Exception {
        return true;
    }

    /**
     * The defaults return new empty lists, so a table that does not override them yields no rows.
     */
    default List<List<ReuseColumnValue>> preview(int previewSize) throws Exception {
        return new ArrayList<>();
    }

    default List<List<ReuseColumnValue>> extract(ExtractStrategy strategy) throws Exception {
        return new ArrayList<>();
    }

    /**
     * Meta is read before the rows, so a getMeta failure stops the call before any extraction; the
     * rows to mask come from the unmasked extract overload.
     */
    default List<List<ReuseColumnValue>> extract(ExtractStrategy strategy, ReuseDataMaskTableRule rules) throws Exception {
        ReuseTableMeta meta = getMeta();
        List<ReuseColumnBean> columnList = meta.getColumnList();
        List<List<ReuseColumnValue>> values = extract(strategy);
        return ruleConvert(columnList, values, rules);
    }

    default List<List<ReuseColumnValue>> ruleConvert(List<ReuseColumnBean> columnList, List<List<ReuseColumnValue>> values, ReuseDataMaskTableRule rules) {
        try {
            return MaskRuleUtil.ruleConvert(columnList, values, rules);
        } catch (Exception e) {
            AppReuseLogger.getLogger().error(e.getMessage(), e);
            // The cause is logged here, and only the table name is carried in the thrown
            // exception.
            throw new DataMaskFailedException(getName());
        }
    }

    ReuseTableType getType();

    BaseReuseTableBean toBean();

    default int getRowCount() {
        return -1;
    }
}
