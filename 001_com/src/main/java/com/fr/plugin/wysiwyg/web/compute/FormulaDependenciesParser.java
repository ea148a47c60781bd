/*
 * Lists the names that a formula, data binding or parameter set depends on. For a formula,
 * ParameterHunter collects $-names and block references from the parsed tree, and
 * ComputeHelper.reDependence adds names found through the dependence manager. For a data binding,
 * the parameter names of the bound table data are returned with a $ prefix.
 */
package com.fr.plugin.wysiwyg.web.compute;

import com.fr.base.BaseFormula;
import com.fr.base.TableData;
import com.fr.data.api.TableDataAssist;
import com.fr.form.data.DataBinding;
import com.fr.parser.BlockIntervalLiteral;
import com.fr.plugin.wysiwyg.env.JarTimeCheck;
import com.fr.script.Calculator;
import com.fr.stable.ArrayUtils;
import com.fr.stable.ParameterProvider;
import com.fr.stable.StringUtils;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.Expression;
import com.fr.stable.script.Tiny;
import com.fr.stable.script.TinyHunter;
import com.fr.third.antlr.ANTLRException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FormulaDependenciesParser {
    public static String[] getDependence(Object value, CalculatorProvider c) {
        if (value instanceof BaseFormula) {
            try {
                // A parse failure returns an empty array. If parse returns null, the hunter is
                // skipped and reDependence yields nothing.
                Expression ex = c.parse(((BaseFormula) value).getContent());
                String[] dependence = new String[0];
                if (ex != null) {
                    ParameterHunter hunter = new ParameterHunter();
                    ex.traversal4Tiny(hunter);
                    dependence = hunter.getParameterBooty();
                }
                String[] reDependence = ComputeHelper.reDependence(ex, c);
                // Hunter results come first, followed by reDependence results; the two are
                // concatenated without deduplication, so a name may appear twice.
                return (String[])ArrayUtils.addAll(dependence, reDependence);
            } catch (ANTLRException e) {
                return new String[0];
            }
        } else if (value instanceof DataBinding && ((DataBinding) value).getDataBindingKey() != null) {
            // A binding whose table data cannot be found falls through to the empty result.
            TableData td = TableDataAssist.getTableData((Calculator)c, ((DataBinding)value).getDataSourceName());
            if (td != null) {
                ParameterProvider[] p = td.getParameters((Calculator)c);
                String[] dependence = new String[p.length];
                for (int i = 0; i < p.length; i++) {
                    // A "$" is added only if missing, for example "area" becomes "$area" and
                    // "$area" stays as is.
                    dependence[i] = p[i].getName().charAt(0) == '$' ? p[i].getName() : "$" + p[i].getName();
                }
                return dependence;
            }
        }
        return new String[0];
    }

    @JarTimeCheck(mainJarVersion = "11.0.34")
    public static String[] params2Dependence(ParameterProvider[] params, CalculatorProvider c) {
        List<String> result =  new ArrayList<>();
        for (ParameterProvider parameterProvider : params) {
            result.add(parameterProvider.getName().charAt(0) == '$' ? parameterProvider.getName() : "$" + parameterProvider.getName());
            result.addAll(Arrays.asList(getDependence(parameterProvider.getValue(), c)));
        }
        return result.toArray(new String[0]);
    }

    private static class ParameterHunter extends TinyHunter {

        private List<String> parameterList = new ArrayList<>();

        String[] getParameterBooty() {
            return parameterList.toArray(new String[0]);
        }

        @Override
        public void hunter4Tiny(Tiny tiny) {
            if (tiny instanceof BlockIntervalLiteral) {
                // Block references are stored with a marker prefix, for example block "b1" becomes
                // "__fvs-block-name__b1", keeping them apart from $-parameters.
                String blockName = "__fvs-block-name__" + ((BlockIntervalLiteral) tiny).getBlockName();
                if (!parameterList.contains(blockName)) {
                    parameterList.add(blockName);
                }
            } else {
                String statement = tiny.getStatement();
                // Only non-blank statements starting with "$" are kept, in first-seen order, with
                // duplicates skipped.
                if (StringUtils.isNotBlank(statement) && statement.startsWith("$") && !parameterList.contains(statement)) {
                    parameterList.add(statement);
                }
            }
        }
    }
}
