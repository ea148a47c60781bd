/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.data;

import com.fr.data.Dictionary;
import com.fr.data.impl.CustomDictionary;
import com.fr.form.ui.DictionaryContainer;
import com.fr.form.ui.TreeEditor;
import com.fr.form.ui.Widget;
import com.fr.form.ui.filter.ComboDataFilter;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.web.SessionProvider;

import javax.servlet.http.HttpServletRequest;

/**
 * Makes the outlet that serves a widget's options as JSON.
 */
public class WidgetOutletFactory {

    private WidgetOutletFactory() {
    }

    /**
     * Serves the options of a widget's dictionary.
     */
    public interface WidgetDataOutlet {
        JSONArray createJSONData(SessionProvider sessionProvider, CalculatorProvider calculatorProvider,
                                 HttpServletRequest request, Widget widget) throws Exception;
    }

    public static WidgetDataOutlet createWidgetDataOutlet(HttpServletRequest request, Widget widget) {
        return new DictionaryOutlet();
    }

    /**
     * Lists the key/value pairs of the widget's dictionary as {"value": key, "text": value},
     * within the option limit; a dictionary it cannot list gives an empty array.
     */
    private static class DictionaryOutlet implements WidgetDataOutlet {
        @Override
        public JSONArray createJSONData(SessionProvider sessionProvider, CalculatorProvider calculatorProvider,
                                        HttpServletRequest request, Widget widget) {
            Dictionary dictionary = null;
            if (widget instanceof DictionaryContainer) {
                dictionary = ((DictionaryContainer) widget).getDictionary();
            } else if (widget instanceof TreeEditor) {
                dictionary = ((TreeEditor) widget).getDictionary();
            }
            JSONArray result = JSONArray.create();
            if (dictionary instanceof CustomDictionary) {
                CustomDictionary custom = (CustomDictionary) dictionary;
                int size = ComboDataFilter.limit(custom.size());
                for (int i = 0; i < size; i++) {
                    result.add(new JSONObject().put("value", custom.getKey(i)).put("text", custom.getValue(i)));
                }
            }
            return result;
        }
    }
}
