/*
 * Walks a cloneable template tree and gathers each data-set column, formula and named table data
 * it reaches, for later query analysis.
 */
package com.fr.plugin.wysiwyg.web.datapush.impl;

import com.fr.base.CloneCollector;
import com.fr.base.Formula;
import com.fr.data.impl.NameTableData;
import com.fr.report.cell.cellattr.core.group.DSColumn;
import com.fr.stable.FCloneable;

import java.util.ArrayList;
import java.util.List;

/**
 * 收集模板中用到的查询信息
 *
 */
public class DataQueryCollector extends CloneCollector {
    List<Object> targetObject = new ArrayList<>();

    public DataQueryCollector(FCloneable rootObject) {
        super(rootObject);
    }

    @Override
    public void collect(Object object) {
        if (object instanceof DSColumn || object instanceof Formula || object instanceof NameTableData) {
            targetObject.add(object);
        }
    }

    public List<Object> collectTargetObject() {
        // The collector is registered statically before the walk so collect(Object) receives
        // visited objects, then cleared. The list is reset, so repeated calls start fresh.
        CloneCollector.setCollector(this);
        targetObject = new ArrayList<>();
        collect();
        CloneCollector.clearCollector();
        return targetObject;
    }

}
