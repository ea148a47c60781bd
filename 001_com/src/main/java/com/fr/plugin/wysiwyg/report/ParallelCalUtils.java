/*
 * Decides whether any data-control widget in a visual report has a value formula whose parsed
 * expression yields items from trav4HuntBIL or trav4HuntSIL. One calculator parses every formula
 * during the traversal. The scan stops at the first hit by throwing out of the visitor.
 */
package com.fr.plugin.wysiwyg.report;

import com.fr.base.BaseFormula;
import com.fr.form.ui.DataControl;
import com.fr.form.ui.Widget;
import com.fr.form.ui.concept.data.ValueInitializer;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.script.Calculator;
import com.fr.stable.StringUtils;
import com.fr.stable.script.Expression;
import com.fr.third.antlr.ANTLRException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ParallelCalUtils {
    public ParallelCalUtils() {
    }

    /**
     * 是否存在数据范围内的公式
     *
     * @param duchampTemplate vis
     * @return true or false
     */
    public static boolean existECRelatedFormulaInWidgetValue(DuchampTemplate duchampTemplate) {
        // A holder the lambda can set, since a plain local variable could not be assigned inside
        // it.
        AtomicBoolean result = new AtomicBoolean(false);
        Calculator calculator = Calculator.createCalculator();
        try {
            // 遍历所有的控件值
            DuchampTemplateHelper.traversalJSONWidget(duchampTemplate.getStoreWidget(), widget -> {
                Widget realWidget = widget.getRealWidget();
                if (realWidget instanceof DataControl) {
                    boolean exist = isECRelatedFormulaInDataControl((DataControl) realWidget, calculator);
                    if (exist) {
                        result.set(true);
                        // Throwing is the only way shown to end the traversal early; the catch
                        // below swallows it while result already holds true.
                        throw new RuntimeException();
                    }
                }
            });
        } catch (Exception ignored) {
        }
        return result.get();
    }

    private static boolean isECRelatedFormulaInDataControl(DataControl widget, Calculator calculator) {
        ValueInitializer wv = widget.getWidgetValue();
        // A control with no value initializer counts as having no related formula.
        if (wv == null) {
            return false;
        }
        Object v = wv.getValue();
        if (v instanceof BaseFormula) {
            String content = ((BaseFormula) v).getContent();
            if (StringUtils.isNotEmpty(content)) {
                try {
                    Expression exp = calculator.parse(content);
                    List<Object> list = new ArrayList<>();
                    // Both traversals add into one list, so an item from either makes the result
                    // true.
                    exp.trav4HuntBIL(list);
                    exp.trav4HuntSIL(list);
                    if (!list.isEmpty()) {
                        return true;
                    }
                } catch (ANTLRException e) {
                }
            }
        }
        return false;
    }
}
