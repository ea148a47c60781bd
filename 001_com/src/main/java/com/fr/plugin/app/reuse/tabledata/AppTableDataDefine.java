/*
 * Registers AppTableData as a table data type in the designer. It supplies the class that is
 * created and edited, the AppTableDataPane editor, a localized display name, the "app" prefix and
 * an SVG icon loaded from the classpath.
 */
package com.fr.plugin.app.reuse.tabledata;

import com.fr.base.TableData;
import com.fr.design.data.tabledata.tabledatapane.AbstractTableDataPane;
import com.fr.design.fun.impl.AbstractTableDataDefineProvider;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.app.reuse.tabledata.pane.AppTableDataPane;
import com.talmeria.plugin.app.reuse.tabledata.AppTableData;

public class AppTableDataDefine extends AbstractTableDataDefineProvider {

    @Override
    public Class<? extends TableData> classForTableData() {
        return AppTableData.class;
    }

    @Override
    public Class<? extends TableData> classForInitTableData() {
        // Both class methods return AppTableData, so new and existing table data use the same
        // class.
        return AppTableData.class;
    }

    @Override
    public Class<? extends AbstractTableDataPane> appearanceForTableData() {
        return AppTableDataPane.class;
    }

    @Override
    public String nameForTableData() {
        // The display name is looked up through Toolkit on each call, so it follows the designer's
        // locale.
        return Toolkit.i18nText("Fine-Plugin_Reuse_TableData_Name");
    }

    @Override
    public String prefixForTableData() {
        return "app";
    }

    @Override
    public String iconPathForTableData() {
        return "com/talmeria/plugin/app/reuse/icon/database_normal.svg";
    }

}
