/*
 * Base for compute attributes that derives parameters() from subclass-supplied raw names via
 * ComputeHelper, and offers a helper that reformats nested result rows in place.
 */
package com.fr.plugin.wysiwyg.web.compute;

import com.fr.json.JSONArray;
import com.fr.script.Calculator;

import java.util.List;
import java.util.function.Function;

public abstract class AbstractComputeAttribute implements ComputeAttribute {

    protected abstract String[] getOriginalParameters();

    @Override
    public List<String> parameters() {
        return ComputeHelper.dealWithParameters(getOriginalParameters());
    }

    /**
     * Replaces each element that is itself an array with a new array of formatted values, e.g.
     * [[1,2],3] becomes [[f(1),f(2)],3]; elements that are not arrays stay as they are.
     */
    public static void formatJsonArrayResult(JSONArray finalResultJA, Function<Object, Object> valueFormatFunc) {
        if (finalResultJA.isEmpty()) {
            return;
        }
        int length = finalResultJA.length();
        for (int i = 0; i < length; i++) {
            JSONArray ja = finalResultJA.optJSONArray(i);
            if (ja != null) {
                finalResultJA.put(i, formatJa(ja, valueFormatFunc));
            }
        }
    }

    private static JSONArray formatJa(JSONArray jsonArray, Function<Object, Object> valueFormatFunc) {
        JSONArray result = JSONArray.create();
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.get(i);
            result.add(valueFormatFunc.apply(value));
        }
        return result;
    }


    @FunctionalInterface
    public interface CalculatorGenerator {
        Calculator generate();
    }
}
