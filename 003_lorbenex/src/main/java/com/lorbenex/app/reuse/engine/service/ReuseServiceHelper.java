/*
 * Static helpers that turn a ReuseTable into the beans the reuse service returns: a list entry
 * with its column metadata, or one page of preview rows. toPreviewBean is toPreviewBeanWithMask
 * with no export id and no rule. The masked variant reads rows up to the end of the page, cuts out
 * the page, masks only those rows and unwraps each cell into a plain object.
 */
package com.lorbenex.app.reuse.engine.service;

import com.lorbenex.app.reuse.core.data.ReuseTable;
import com.lorbenex.app.reuse.core.data.ReuseTableMeta;
import com.lorbenex.app.reuse.core.data.bean.ReuseColumnBean;
import com.lorbenex.app.reuse.core.data.bean.ReuseTableBean;
import com.lorbenex.app.reuse.core.data.mask.ReuseDataMaskTableRule;
import com.lorbenex.app.reuse.core.data.value.ReuseColumnValue;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.core.service.TablePreviewResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 复用服务的转换：表转成表列表项，表数据转成分页预览
 */
public class ReuseServiceHelper {

    private ReuseServiceHelper() {
    }

    /**
     * 表转成导出页面的表列表项；读不到表结构时列为空
     */
    public static ReuseTableBean toTableBean(ReuseTable table) {
        ReuseTableBean bean = new ReuseTableBean();
        bean.setId(table.getId());
        bean.setPid(table.getPid());
        bean.setName(table.getName());
        bean.setType(table.getType() == null ? 0 : table.getType().getType());
        // Reading the meta may throw; the error is logged and the bean is still returned without
        // column infos, so one unreadable table does not fail the whole list.
        try {
            ReuseTableMeta meta = table.getMeta();
            if (meta != null && meta.getColumnList() != null) {
                bean.setInfos(new ArrayList<>(meta.getColumnList()));
            }
        } catch (Exception e) {
            AppReuseLogger.getLogger().error("read table " + table.getId() + " meta failed", e);
        }
        return bean;
    }

    /**
     * 预览表的第 page 页（从 1 开始，每页 pageSize 行）；表为 null 时得到空结果
     */
    public static TablePreviewResultBean toPreviewBean(ReuseTable table, int page, int pageSize) throws Exception {
        return toPreviewBeanWithMask(null, table, page, pageSize, null);
    }

    /**
     * 同 {@link #toPreviewBean}，当前页的数据按规则脱敏后给出；规则为 null 时不脱敏
     */
    public static TablePreviewResultBean toPreviewBeanWithMask(String exportId, ReuseTable table, int page, int pageSize,
                                                               ReuseDataMaskTableRule rule) throws Exception {
        TablePreviewResultBean result = new TablePreviewResultBean();
        // Page is raised to at least 1 and page size to at least 0, so a page of 0 or -3 reads as
        // page 1.
        int safePage = Math.max(page, 1);
        int safePageSize = Math.max(pageSize, 0);
        result.setPage(safePage);
        result.setPageSize(safePageSize);
        if (exportId != null) {
            result.putAttr("exportId", exportId);
        }
        if (table == null) {
            return result;
        }
        result.setTableId(table.getId());
        result.setTableName(table.getName());
        result.setTotalCount(table.getRowCount());
        ReuseTableMeta meta = table.getMeta();
        List<ReuseColumnBean> columns = meta == null || meta.getColumnList() == null ? new ArrayList<>() : meta.getColumnList();
        result.setColumns(new ArrayList<>(columns));
        // A page size of 0 returns the columns and the count but reads no rows.
        if (safePageSize == 0) {
            return result;
        }
        // Example: page 3 with size 10 gives from = 20; preview(30) asks for 30 rows and
        // subList(20, 30) is kept, or fewer rows if the table ends sooner. If preview returns only
        // 15 rows, from is past the end and the page is empty.
        int from = (safePage - 1) * safePageSize;
        List<List<ReuseColumnValue>> rows = table.preview(from + safePageSize);
        List<List<ReuseColumnValue>> pageRows = from >= rows.size()
                ? new ArrayList<>()
                : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + safePageSize)));
        // Masking runs after slicing, on the page rows only, so the rule does work on at most
        // pageSize rows; an empty page skips the call.
        if (rule != null && !pageRows.isEmpty()) {
            pageRows = table.ruleConvert(columns, pageRows, rule);
        }
        List<List<Object>> values = new ArrayList<>();
        for (List<ReuseColumnValue> row : pageRows) {
            List<Object> line = new ArrayList<>();
            for (ReuseColumnValue value : row) {
                line.add(value == null ? null : value.unWrap());
            }
            values.add(line);
        }
        result.setRows(values);
        return result;
    }
}
