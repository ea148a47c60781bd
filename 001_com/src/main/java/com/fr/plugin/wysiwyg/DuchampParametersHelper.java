/*
 * Turns parameters into JSON for a template's front-end config. Server-wide global parameters are
 * merged with the template's own, then every value becomes a name, type and value object; the
 * request's pre-parameters pass through the same conversion. addParamsConfig writes both arrays
 * into the outer object and may also force AUTO adaptive mode.
 */
package com.fr.plugin.wysiwyg;

import com.fr.base.Formula;
import com.fr.base.Parameter;
import com.fr.base.ParameterConfig;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 涉及参数相关的方法
 *
 */
public class DuchampParametersHelper {

    /**
     * 将参数配置写入外层配置
     * @param preParameters 参数
     * @param outerJSONObject 外层配置
     * @param duchampTemplate 模板
     */
    public static void addParamsConfig(Map<String, Object> preParameters, JSONObject outerJSONObject, DuchampTemplate duchampTemplate) {
        JSONArray templateAndServerGlobalParams = JSONArray.create();
        // The merged array is added as a single element, so parameterConfigs is an array holding
        // one array rather than a flat list.
        templateAndServerGlobalParams.add(collectTemplateAndServerGlobalParametersJSONArray(duchampTemplate));
        outerJSONObject.put("parameterConfigs", templateAndServerGlobalParams);

        outerJSONObject.put("preParameters", parameterMap2JSONArray(preParameters));
        // Any value whose text is "true", ignoring case, sets AUTO mode; other values leave
        // adaptiveMode as it was instead of clearing it.
        Object forceAutoAdaptiveMode = preParameters.get("forceAutoAdaptiveMode");
        if (forceAutoAdaptiveMode != null && Boolean.parseBoolean(forceAutoAdaptiveMode.toString())) {
            outerJSONObject.put("adaptiveMode", "AUTO");
        }
    }

    public static HashMap<String, Parameter> collectTemplateAndServerGlobalParameters(DuchampTemplate template) {
        Parameter[] templateParameters = template.getTemplateParameters();
        Parameter[] globalParameters = ParameterConfig.getInstance().getGlobalParameters();
        HashMap<String, Parameter> parametersMap = new HashMap<String, Parameter>();
        // Globals go in first and template parameters second, so a template parameter with the
        // same name replaces the global one.
        for (Parameter globalParameter : globalParameters) {
            parametersMap.put(globalParameter.getName(), globalParameter);
        }
        for (Parameter templateParameter : templateParameters) {
            parametersMap.put(templateParameter.getName(), templateParameter);
        }
        return parametersMap;
    }

    public static JSONArray collectTemplateAndServerGlobalParametersJSONArray(DuchampTemplate template) {
        Map<String, Parameter> parametersMap = collectTemplateAndServerGlobalParameters(template);
        return formatParameters(parametersMap);
    }

    private static JSONArray parameterMap2JSONArray(Map<String, Object> parametersMap) {
        JSONArray result = JSONArray.create();
        for (Map.Entry<String, Object> entry : parametersMap.entrySet()) {
            JSONObject parameterJO = JSONObject.create();
            parameterJO.put("name", entry.getKey());
            Object originalValue = entry.getValue();
            // Unmatched types, null included, stay "string" with the raw value; e.g. a Date
            // becomes type "date" with its epoch milliseconds, and a Formula becomes "formula"
            // with its content text.
            String type = "string";
            Object value = originalValue;
            if (originalValue instanceof Formula) {
                type = "formula";
                value = ((Formula) originalValue).getContent();
            } else if (originalValue instanceof Date) {
                type = "date";
                value = ((Date) originalValue).getTime();
            } else if (originalValue instanceof Boolean) {
                type = "boolean";
            } else if (originalValue instanceof Number) {
                type = "number";
            }
            parameterJO.put("type", type);
            parameterJO.put("value", value);
            result.add(parameterJO);
        }
        return result;
    }

    /**
     * 格式化输出为json, 加上type 区分数据类型
     */
    private static JSONArray formatParameters(Map<String, Parameter> parametersMap) {
        // Re-keys by getName; the incoming map was keyed by getName as well, so the entries stay
        // the same.
        Map<String, Object> paraMaps = new HashMap<String, Object>();
        for (Parameter parameter : parametersMap.values()) {
            paraMaps.put(parameter.getName(), parameter.getValue());
        }
        return parameterMap2JSONArray(paraMaps);
    }

}
