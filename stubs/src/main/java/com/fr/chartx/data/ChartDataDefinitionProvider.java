/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.chartx.data;

import com.fr.base.chart.cross.FormulaProcessor;
import com.fr.chart.ChartWebParaProvider;
import com.fr.data.TableReplacementEntity;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.xml.XMLable;

import java.util.List;
import java.util.Set;

/** Where a chart's data comes from (a data set or report cells) and which fields it reads. */
public interface ChartDataDefinitionProvider extends XMLable {

    default void execute(CalculatorProvider calculator, ChartWebParaProvider para) {
    }

    default void dealFormula(FormulaProcessor processor) {
    }

    default void addDataSetNames(Set<String> names) {
    }

    default void renameTableData(String oldName, String newName) {
    }

    /** The definition reading the replaced data sets; one that reads no data set stays itself. */
    default ChartDataDefinitionProvider createDefinition4Replace(List<TableReplacementEntity> entities) {
        return this;
    }
}
