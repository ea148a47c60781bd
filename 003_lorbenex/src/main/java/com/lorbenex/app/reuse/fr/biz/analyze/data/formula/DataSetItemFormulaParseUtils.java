/*
 * Walks every function call in a formula and records each data set name it references as a
 * DataSetItem. VALUE supplies the name in its first argument, MAP in its second, and COLCOUNT,
 * COLNAME, ROWCOUNT and TABLEDATAFIELDS in their first. Names are appended in traversal order, so
 * a data set used twice appears twice.
 */
package com.lorbenex.app.reuse.fr.biz.analyze.data.formula;

import com.lorbenex.app.reuse.core.biz.analyze.data.DataSetItem;
import com.lorbenex.app.reuse.utils.ReuseFormulaUtils;
import com.fr.base.Formula;
import com.fr.function.COLCOUNT;
import com.fr.function.COLNAME;
import com.fr.function.MAP;
import com.fr.function.ROWCOUNT;
import com.fr.function.TABLEDATAFIELDS;
import com.fr.function.VALUE;
import com.fr.parser.FunctionCall;
import com.fr.stable.script.Node;
import com.fr.third.org.apache.commons.lang3.ArrayUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

public class DataSetItemFormulaParseUtils {

    /**
     * Upper-case simple class names of the functions that take the data set name as their first
     * argument; lookups upper-case the call name so that, for example, "colcount" still matches.
     */
    private static final Set<String> tableDataRelatedFuncNames;

    static {
        tableDataRelatedFuncNames = new HashSet<>();
        tableDataRelatedFuncNames.add(COLCOUNT.class.getSimpleName());
        tableDataRelatedFuncNames.add(COLNAME.class.getSimpleName());
        tableDataRelatedFuncNames.add(ROWCOUNT.class.getSimpleName());
        tableDataRelatedFuncNames.add(TABLEDATAFIELDS.class.getSimpleName());
    }

    public static List<DataSetItem> parse(Formula formula) {
        List<DataSetItem> dataSetItems = new ArrayList<>();
        ReuseFormulaUtils.traverseFunctionCall(formula, new Consumer<FunctionCall>() {
            @Override
            public void accept(FunctionCall functionCall) {
                String name = functionCall.getName();
                // The match ignores case, and the return stops a VALUE call from also being tested
                // against the MAP and name-set branches.
                if (VALUE.class.getSimpleName().equalsIgnoreCase(name)) {
                    Node[] arguments = functionCall.getArguments();
                    // VALUE("table"."column");
                    if (ArrayUtils.isNotEmpty(arguments) && arguments.length > 0) {
                        String tableDataName = ReuseFormulaUtils.getNodeContent(arguments[0]);
                        dataSetItems.add(new DataSetItem(tableDataName));
                    }
                    return;
                }
                // A MAP call is not in the name set, so falling through to the next check adds
                // nothing a second time.
                if (MAP.class.getSimpleName().equalsIgnoreCase(name)) {
                    Node[] arguments = functionCall.getArguments();
                    //  MAP(VALUE("table"."column"), "table", "data_col", "corresponding_col");
                    if (ArrayUtils.isNotEmpty(arguments) && arguments.length > 1) {
                        // Index 1 is the table argument in MAP(VALUE(...), "table", ...); index 0
                        // is the nested VALUE call, which the traversal visits on its own.
                        String tableDataName = ReuseFormulaUtils.getNodeContent(arguments[1]);
                        dataSetItems.add(new DataSetItem(tableDataName));
                    }
                }
                if (tableDataRelatedFuncNames.contains(name.toUpperCase())) {
                    Node[] arguments = functionCall.getArguments();
                    //  COLCOUNT("table");
                    if (ArrayUtils.isNotEmpty(arguments) && arguments.length > 0) {
                        String tableDataName = ReuseFormulaUtils.getNodeContent(arguments[0]);
                        dataSetItems.add(new DataSetItem(tableDataName));
                    }
                }
            }
        });
        return dataSetItems;
    }
}
