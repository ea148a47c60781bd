/*
 * Gathers a single cell's dependencies by running the formula and table data search executors on
 * it with the CELL_ELEMENT resource type. Connection names are left empty here;
 * NodeBasicDependenceBox later derives connections from the collected formulas.
 */
package com.lorbenex.consanguinity.fvs.collect.impl;

import com.lorbenex.consanguinity.fr.report.search.executor.FormulaSearchExecutorFactory;
import com.lorbenex.consanguinity.fr.report.search.executor.TableDataSearchExecutorFactory;
import com.lorbenex.consanguinity.fr.report.search.type.ResourceType;
import com.lorbenex.consanguinity.fvs.collect.AbstractBasicDependenceCollector;
import com.fr.report.cell.CellElement;

/**
 * 单元格依赖收集
 */
public class CellElementDependenceCollector extends AbstractBasicDependenceCollector {

    private final CellElement cellElement;

    public CellElementDependenceCollector(CellElement elementCase) {
        this.cellElement = elementCase;
    }

    @Override
    public void doCollect() {
        this.dependentFormulas.addAll(FormulaSearchExecutorFactory.search(cellElement, ResourceType.CELL_ELEMENT));
        this.dependentTableNames.addAll(TableDataSearchExecutorFactory.search(cellElement, ResourceType.CELL_ELEMENT));
    }
}
