/*
 * Builds formula calculators and parameter maps for evaluating a session's template on the server.
 * Session pre-parameters and request parameters are merged, widget default values are computed
 * between the setup and cleanup calls on OnlyBackendComputableWidgetExecutor, and the results are
 * stacked with the template's own parameters as Calculator name spaces. getParameters flattens the
 * same sources into one map, where each later putAll overrides earlier keys.
 */
package com.fr.plugin.wysiwyg.web.backendcompute;

import com.fr.base.Formula;
import com.fr.base.ParameterMapNameSpace;
import com.fr.base.TableDataNameSpace;
import com.fr.data.TableDataSource;
import com.fr.form.data.DataBinding;
import com.fr.form.ui.Widget;
import com.fr.general.GeneralUtils;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.component.helper.ComputableWidgetHelper;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.controller.DuchampComputeRequestHelper;
import com.fr.plugin.wysiwyg.web.controller.DuchampRequestHelper;
import com.fr.script.Calculator;
import com.fr.script.CalculatorMap;
import com.fr.stable.StringUtils;
import com.fr.stable.web.Repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.jetbrains.annotations.Nullable;

public class OnlyBackendComputeHelper {


    /**
     * 初始化所有控件
     */
    public static void initAllControllerWidget(DuchampTemplate template) {


        // Hands ComputableWidgetHelper::generateRealWidget to the traversal of the template's
        // stored widgets; the template must not be null.
        DuchampTemplateHelper.traversalJSONWidget(template.getStoreWidget(), ComputableWidgetHelper::generateRealWidget);





    }



    /**
     * Request parameters win over the session's pre-parameters on a shared key: session {a=1, b=2}
     * plus request {b=3} gives {a=1, b=3}. A copy is made only when requestParams is non-null, so
     * the session map is not changed here. With a null session, an empty map and a template from
     * createIgnoreStore are used.
     */
    public static Calculator createCalculator(@Nullable HttpServletRequest request, DuchampSessionIDInfo sessionIDInfo, @Nullable Map<String, Object> requestParams) {
        Map<String, Object> initParaMap = sessionIDInfo == null ? new HashMap<>() : sessionIDInfo.getPreParametersMap();

        Map<String, Object> combineMap;
        if (requestParams != null) {
            combineMap = new HashMap<>(initParaMap);

            combineMap.putAll(requestParams);
        } else {
            combineMap = initParaMap;
        }

        DuchampTemplate dataSource = getTemplateFromSession(sessionIDInfo);

        return createCalculator(request, sessionIDInfo, combineMap, dataSource);
    }

    private static DuchampTemplate getTemplateFromSession(DuchampSessionIDInfo sessionIDInfo) {
        if (sessionIDInfo == null) {
            return DuchampTemplate.createIgnoreStore();
        }
        return sessionIDInfo.getForm();
    }

    /**
     * globalTplParams is pushed twice, first and last, around the table-data, template-parameter
     * and widget-default name spaces, and the template is stored under TableDataSource.KEY. The
     * push order decides which source answers a name defined in more than one of them.
     */
    private static Calculator createCalculator(HttpServletRequest request, DuchampSessionIDInfo sessionIDInfo, Map<String, Object> globalTplParams, DuchampTemplate dataSource) {
        if (globalTplParams == null) {
            globalTplParams = new HashMap<>();
        }

        Calculator calculator = Calculator.createCalculator();

        Map<String, Object> tplMap = DuchampComputeRequestHelper.convert2Map(
                dataSource.getTemplateParameters());


        Map<String, Object> controllersDefaultValueMap = widgetDefaultValueMap(request, sessionIDInfo, globalTplParams, dataSource);

        calculator.pushNameSpace(ParameterMapNameSpace.create(globalTplParams));
        calculator.pushNameSpace(TableDataNameSpace.getInstance());
        calculator.setAttribute(TableDataSource.KEY, dataSource);
        calculator.pushNameSpace(ParameterMapNameSpace.create(tplMap));
        calculator.pushNameSpace(ParameterMapNameSpace.create(controllersDefaultValueMap));
        calculator.pushNameSpace(ParameterMapNameSpace.create(globalTplParams));

        return calculator;
    }

    /**
     * Runs the default-value computation between beforeExecuteAllControllers and
     * afterExecuteAllControllers, the latter in finally so cleanup happens even when computation
     * throws. Only DataBindings that validate, non-empty Formulas and other values with a
     * non-empty string form are kept, under upper-cased keys: area=North becomes AREA=North. Keys
     * differing only in case collapse to one entry, the last one iterated winning.
     */
    private static Map<String, Object> widgetDefaultValueMap(HttpServletRequest request, DuchampSessionIDInfo sessionIDInfo, Map<String, Object> globalTplParams, DuchampTemplate dataSource) {
        Map<String, Object> result = new HashMap<>();

        List<Widget> widgetsWithoutSameName = ComputableWidgetHelper.collectAllJSONWidgetsWithoutSameName(dataSource);

        try {
        // 控件计算前的准备
        OnlyBackendComputableWidgetExecutor.beforeExecuteAllControllers(dataSource, widgetsWithoutSameName);

        Repository repository = DuchampRequestHelper.createRepo(request, sessionIDInfo);

        // 只保留有效的默认值，键名转为大写
        dataSource.getWidgetDefaultValueMap(new HashMap<>(globalTplParams), repository, widgetsWithoutSameName, true).forEach((k, v) -> {
            if (v instanceof DataBinding) {
                if (((DataBinding) v).validate()) {
                    result.put(k.toUpperCase(), v);
                }
            } else if (v instanceof Formula) {
                // 这里的值可能是 Formula
                if (!((Formula) v).isEmpty()) {
                    result.put(k.toUpperCase(), v);
                }
            } else if (StringUtils.isNotEmpty(GeneralUtils.objectToString(v))) {
                result.put(k.toUpperCase(), v);
            }
        });

        } finally {
            // 控件计算后的清理
            OnlyBackendComputableWidgetExecutor.afterExecuteAllControllers();
        }

        return result;
    }

    /**
     * Requires a non-null sessionIDInfo. Each putAll overwrites earlier keys, so for the same key
     * a pre-parameter beats a widget default, which beats a template parameter. The widget
     * computation receives the live pre-parameter map, which widgetDefaultValueMap copies before
     * use.
     */
    public static Map<String, Object> getParameters(HttpServletRequest request, DuchampSessionIDInfo sessionIDInfo) {
        Map<String, Object> map = new CalculatorMap();

        // 模板参数+控件计算后的默认值+[模板参数, 请求参数]
        map.putAll(DuchampComputeRequestHelper.convert2Map(
                sessionIDInfo.getForm().getTemplateParameters()
        ));

        map.putAll(widgetDefaultValueMap(request, sessionIDInfo, sessionIDInfo.getPreParametersMap(), sessionIDInfo.getForm()));

        // 模板参数，请求参数
        map.putAll(sessionIDInfo.getPreParametersMap());

        return map;
    }
}
