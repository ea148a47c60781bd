/*
 * Carries dataset lineage data for a template: a table-data type code from
 * TableDataExtendConstants.TableDataType plus a column list. TableDataExtendCodec converts it to
 * and from JSON under the type fr_template_table_data.
 */
package com.lorbenex.consanguinity.custom.extend.impl.tabledata;

import com.lorbenex.consanguinity.custom.extend.Extend;
import com.lorbenex.consanguinity.custom.extend.ExtendKey;
import com.lorbenex.consanguinity.custom.extend.bean.ColumnBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * desc: 模板中sql，app，class等类型数据集信息拓展
 */
public class TableDataExtend implements Extend {
    public static final ExtendKey<TableDataExtend> KEY = new ExtendKey<>("fr_template_table_data");
    /**
     * Fallback instance with type code DEFAULT (0) and an empty column list.
     */
    public static final TableDataExtend DEFAULT = new TableDataExtend(TableDataExtendConstants.TableDataType.DEFAULT);
    private int tableDataType;
    private List<ColumnBean> columnInfo = new ArrayList<>();


    /**
     * Leaves the type code at 0, the same value DEFAULT uses.
     */
    public TableDataExtend() {

    }

    public TableDataExtend(int tableDataType) {
        this.tableDataType = tableDataType;
    }


    public void setTableDataType(int tableDataType) {
        this.tableDataType = tableDataType;
    }

    public int getTableDataType() {
        return tableDataType;
    }

    public List<ColumnBean> getColumnInfo() {
        return columnInfo;
    }

    public void setColumnInfo(List<ColumnBean> columnInfo) {
        this.columnInfo = columnInfo;
    }

    @Override
    public String getType() {
        return "fr_template_table_data";
    }


}
