/*
 * Turns a report-block widget into page data for the browser and works out which names that block
 * depends on. The workBookId overloads first get a page set: they reuse the block's result cached
 * in the session, or run the block with the request's parameters, and then adjust cell sizes for
 * the fit setting. They pass that page set to the page-set overloads. Those either build the page
 * JSON at once or wrap it in a stream caller that writes it later. Both add fit, font and
 * missing-font data. The dependency methods gather parameter names from the block itself, its cell
 * formulas, its highlight actions, its hyperlink scripts and the other blocks it refers to.
 */
package com.fr.plugin.wysiwyg.web.component.result;

import com.fr.base.BaseFormula;
import com.fr.form.FormElementCaseResultProvider;
import com.fr.form.fit.web.handler.element.ElementCaseJsonResult;
import com.fr.form.fit.web.handler.element.stream.ElementCaseJsonResult4Stream;
import com.fr.form.ui.ElementCaseEditor;
import com.fr.general.GeneralUtils;
import com.fr.js.JavaScript;
import com.fr.js.NameJavaScriptGroup;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.page.PageSetProvider;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.compatible.CompatibleMainJarHelper;
import com.fr.plugin.wysiwyg.compatible.CptDoubleFitCompatibility;
import com.fr.plugin.wysiwyg.component.JSONWidget;
import com.fr.plugin.wysiwyg.report.DuchampElementCaseWidget;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.plugin.wysiwyg.web.backendcompute.ElementCaseExecutor;
import com.fr.plugin.wysiwyg.web.backendcompute.OnlyBackendComputeHelper;
import com.fr.plugin.wysiwyg.web.component.execute.ComputableWidgetExecutor;
import com.fr.plugin.wysiwyg.web.component.result.stream.StreamJsonResultCaller;
import com.fr.plugin.wysiwyg.web.compute.CalculatorGeneratorWrapper;
import com.fr.plugin.wysiwyg.web.compute.ComputeHelper;
import com.fr.plugin.wysiwyg.web.compute.ComputeLifecycleProcessor;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.cell.cellattr.highlight.DefaultHighlight;
import com.fr.report.cell.cellattr.highlight.Highlight;
import com.fr.report.cell.cellattr.highlight.HighlightAction;
import com.fr.report.cell.cellattr.highlight.HighlightGroup;
import com.fr.report.cell.cellattr.highlight.HyperlinkHighlightAction;
import com.fr.report.fit.ReportFitAttr;
import com.fr.script.CalculatorMap;
import com.fr.stable.ArrayUtils;
import com.fr.stable.ParameterProvider;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.Expression;
import com.fr.third.antlr.ANTLRException;
import com.fr.web.RepositoryDeal;
import com.fr.web.utils.WebUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.skywalking.apm.toolkit.trace.Trace;

/**
 * Static helpers only; every method takes the session info and the widget explicitly, and no state
 * is kept between calls.
 */
public class ElementCaseResultHelper {

    /**
     * Same as the next overload with missingFonts passed as null, so the result carries no
     * missingFonts key.
     */
    @Trace
    public static JSONObject generateJSONResult(HttpServletRequest req, HttpServletResponse res,
                                                DuchampSessionIDInfo sessionIDInfo,
                                                DuchampElementCaseWidget duchampElementCaseWidget,
                                                String workBookId,
                                                int pageIndex,
                                                Map<String, Object> parameterMap,
                                                boolean simpleJSON) throws Exception {
        return generateJSONResult(req, res, sessionIDInfo, duchampElementCaseWidget, workBookId, pageIndex, parameterMap, simpleJSON, null);
    }

    /**
     * Computes the page set for the given workbook id and then delegates. The caller's
     * parameterMap may be modified, because request parameters are merged into it when the block
     * has no cached result yet.
     */
    public static JSONObject generateJSONResult(HttpServletRequest req, HttpServletResponse res,
                                                DuchampSessionIDInfo sessionIDInfo,
                                                DuchampElementCaseWidget duchampElementCaseWidget,
                                                String workBookId,
                                                int pageIndex,
                                                Map<String, Object> parameterMap,
                                                boolean simpleJSON,
                                                JSONArray missingFonts) throws Exception {
        PageSetProvider set = generatePageSet(req, sessionIDInfo, duchampElementCaseWidget, workBookId, parameterMap);
        return generateJSONResult(set, req, res, sessionIDInfo, duchampElementCaseWidget, pageIndex, simpleJSON, missingFonts);
    }

    /**
     * For callers that already hold a page set; it passes null for missingFonts.
     */
    public static JSONObject generateJSONResult(PageSetProvider set,
                                                HttpServletRequest req, HttpServletResponse res,
                                                DuchampSessionIDInfo sessionIDInfo,
                                                DuchampElementCaseWidget duchampElementCaseWidget,
                                                int pageIndex,
                                                boolean simpleJSON) throws Exception {
        return generateJSONResult(set, req, res, sessionIDInfo, duchampElementCaseWidget, pageIndex, simpleJSON, null);
    }

    /**
     * The page set must already be computed; this overload only renders page pageIndex and adds
     * the extra keys.
     */
    public static JSONObject generateJSONResult(PageSetProvider set,
                                                HttpServletRequest req, HttpServletResponse res,
                                                DuchampSessionIDInfo sessionIDInfo,
                                                DuchampElementCaseWidget duchampElementCaseWidget,
                                                int pageIndex,
                                                boolean simpleJSON,
                                                JSONArray missingFonts) throws Exception {
        // simpleJSON chooses the lighter page builder; both builders receive the same page set,
        // page index, request and response.
        JSONObject result = simpleJSON ? ElementCaseJsonResult.createSimpleReportPageJO(set, req, sessionIDInfo, pageIndex, res)
                : ElementCaseJsonResult.createReportPageJO(set, req, sessionIDInfo, pageIndex, res);
        // mergeIn adds reportFitAttr, fontDependency and, when present, missingFonts to the page
        // JSON. A page key with the same name would meet these keys here.
        result.mergeIn(buildExtraResult(req, sessionIDInfo, duchampElementCaseWidget, missingFonts));
        return result;
    }

    @Trace
    public static ECPageResult4Stream generateResult4Stream(HttpServletRequest req, HttpServletResponse res,
                                                DuchampSessionIDInfo sessionIDInfo,
                                                DuchampElementCaseWidget duchampElementCaseWidget,
                                                String workBookId,
                                                int pageIndex,
                                                Map<String, Object> parameterMap,
                                                boolean simpleJSON) throws Exception {
        // Passes null for missingFonts, so no missingFonts entry is merged when the stream is
        // written.
        return generateResult4Stream(req, res, sessionIDInfo, duchampElementCaseWidget, workBookId, pageIndex, parameterMap, simpleJSON, null);
    }

    public static ECPageResult4Stream generateResult4Stream(HttpServletRequest req, HttpServletResponse res,
                                                DuchampSessionIDInfo sessionIDInfo,
                                                DuchampElementCaseWidget duchampElementCaseWidget,
                                                String workBookId,
                                                int pageIndex,
                                                Map<String, Object> parameterMap,
                                                boolean simpleJSON,
                                                JSONArray missingFonts) throws Exception {
        // Like the JSON path, this runs the block computation right away. Only the page output is
        // deferred to the returned caller.
        PageSetProvider set = generatePageSet(req, sessionIDInfo, duchampElementCaseWidget, workBookId, parameterMap);
        return generateResult4Stream(set, req, res, sessionIDInfo, duchampElementCaseWidget, pageIndex, simpleJSON, missingFonts);
    }

    public static ECPageResult4Stream generateResult4Stream(PageSetProvider set,
                                                HttpServletRequest req, HttpServletResponse res,
                                                DuchampSessionIDInfo sessionIDInfo,
                                                DuchampElementCaseWidget duchampElementCaseWidget,
                                                int pageIndex,
                                                boolean simpleJSON) {
        // Overload that takes a page set and has no missing fonts.
        return generateResult4Stream(set, req, res, sessionIDInfo, duchampElementCaseWidget, pageIndex, simpleJSON, null);
    }

    /**
     * Nothing is written here. The returned object renders the page only when its call method
     * runs, so the request and response must still be usable then.
     */
    public static ECPageResult4Stream generateResult4Stream(PageSetProvider set,
                                                HttpServletRequest req, HttpServletResponse res,
                                                DuchampSessionIDInfo sessionIDInfo,
                                                DuchampElementCaseWidget duchampElementCaseWidget,
                                                int pageIndex,
                                                boolean simpleJSON,
                                                JSONArray missingFonts)  {
        ECPageResult4Stream result4Stream = new ECPageResult4Stream(req, set, sessionIDInfo, pageIndex, res, simpleJSON);
        // The extra data is built now, while the request is at hand, and is stored so that call
        // can merge it after the page has been written.
        result4Stream.setMergeResult(buildExtraResult(req, sessionIDInfo, duchampElementCaseWidget, missingFonts));
        return result4Stream;
    }

    /**
     * Builds the extra keys that are shared by the direct JSON path and the stream path.
     * missingFonts is added only when non-null, so an empty array still produces the key.
     */
    private static JSONObject buildExtraResult(HttpServletRequest req, DuchampSessionIDInfo sessionIDInfo,
                                        DuchampElementCaseWidget duchampElementCaseWidget, JSONArray missingFonts) {
        JSONObject result = JSONObject.create()
                .put("reportFitAttr", generateFitAttr(duchampElementCaseWidget))
                .put("fontDependency", duchampElementCaseWidget.createFontFaceJSON(new RepositoryDeal(req, sessionIDInfo)));
        if (missingFonts != null) {
            result.put("missingFonts", missingFonts);
        }
        return result;
    }

    /**
     * Deferred page writer: it keeps everything needed to render one page and sends the output
     * through the jsonHandler inherited from StreamJsonResultCaller.
     */
    public static class ECPageResult4Stream extends StreamJsonResultCaller {
        private final PageSetProvider set;
        private final DuchampSessionIDInfo sessionIDInfo;
        private final int pageIndex;
        private final HttpServletResponse res;
        /**
         * Not final, because it is set after construction. If it stays null, call merges nothing.
         */
        private JSONObject mergeResult;
        /**
         * Stored from the constructor argument simpleJSON; it chooses the same simple or full
         * layout as the direct JSON path.
         */
        private final boolean simpleJson;

        public ECPageResult4Stream(HttpServletRequest req, PageSetProvider set,
                                   DuchampSessionIDInfo sessionIDInfo,
                                   int pageIndex, HttpServletResponse res, boolean simpleJSON) {
            // The superclass keeps the request as req, which call uses when it writes the page.
            super(req);
            this.set = set;
            this.sessionIDInfo = sessionIDInfo;
            this.pageIndex = pageIndex;
            this.res = res;
            this.simpleJson = simpleJSON;
        }

        public void setMergeResult(JSONObject mergeResult) {
            this.mergeResult = mergeResult;
        }

        /**
         * Writes the page first and merges the extra keys afterwards. This order matches the
         * direct path, where mergeIn runs on an already built page object.
         */
        @Override
        public Void call() throws Exception {
            if (simpleJson) {
                // getInstance is given this caller's jsonHandler, so the page output goes into the
                // same handler that mergeJson uses next.
                ElementCaseJsonResult4Stream.getInstance(jsonHandler).createSimpleReportPageResult(set, req, sessionIDInfo, pageIndex, res);
            } else {
                ElementCaseJsonResult4Stream.getInstance(jsonHandler).createReportPageResult(set, req, sessionIDInfo, pageIndex, res);
            }
            // Guards against call running when setMergeResult was never called.
            if (mergeResult != null) {
                jsonHandler.mergeJson(mergeResult);
            }
            return null;
        }
    }

    /**
     * Runs the page-set work inside ComputeLifecycleProcessor for this session, keyed by the
     * workbook id and the block's editor. The lambda defers getPageSetProvider until the processor
     * calls it.
     */
    public static PageSetProvider generatePageSet(HttpServletRequest req, DuchampSessionIDInfo sessionIDInfo,
                                                       DuchampElementCaseWidget duchampElementCaseWidget,
                                                       String workBookId,
                                                       Map<String, Object> parameterMap) {
        return ComputeLifecycleProcessor.from(sessionIDInfo).executeElementCaseCompute(workBookId, duchampElementCaseWidget.getEditor(),
                () -> getPageSetProvider(req, sessionIDInfo, duchampElementCaseWidget, workBookId, parameterMap));

    }

    /**
     * Looks up the result cached in the session under the widget name. If none exists, it runs the
     * block once and reads the cache again, so later calls for the same widget reuse that result.
     */
    private static PageSetProvider getPageSetProvider(HttpServletRequest req, DuchampSessionIDInfo sessionIDInfo,
                                               DuchampElementCaseWidget duchampElementCaseWidget,
                                               String workBookId,
                                               Map<String, Object> parameterMap) {
        ElementCaseEditor elementCaseEditor = duchampElementCaseWidget.getEditor();
        FormElementCaseResultProvider resultProvider = sessionIDInfo.getElementCaseResult(elementCaseEditor.getWidgetName());
        if (resultProvider == null) {
            // putAll lets request parameters overwrite keys of the same name that the caller put
            // in parameterMap. For example, caller {a=1} with request {a=2,b=3} gives {a=2,b=3}.
            parameterMap.putAll(getParameterFromRequest(req));
            ElementCaseExecutor.executeSingleElementCase(sessionIDInfo, elementCaseEditor, parameterMap);
            // ElementCaseExecutor is expected to store its result under the same widget name; this
            // second lookup reads it.
            resultProvider = sessionIDInfo.getElementCaseResult(elementCaseEditor.getWidgetName());
        }
        // The cached page set is built from the provider, whether it was found or just computed.
        PageSetProvider set = elementCaseEditor.getElementCase().generateCachedPageset(resultProvider);
        // Runs after the page set exists, because the old double-fit adjustment changes cell sizes
        // in that set.
        dealWithOldDoubleFit(duchampElementCaseWidget, set, sessionIDInfo, workBookId);
        return set;
    }

    /**
     * Merges the block's own dependencies with those found in cells, highlights and hyperlinks.
     * The HashSet drops duplicates and loses order before ComputableWidgetExecutor formats the
     * array under the key dependence.
     */
    private static JSONObject addDependence(ElementCaseEditor elementCaseEditor,
                                            JSONObject result, CalculatorProvider calculator) {
        HashSet<String> dependence = new HashSet<String>();
        dependence.addAll(Arrays.asList(elementCaseEditor.dependence(calculator)));
        dependence.addAll(Arrays.asList(addReDependence(elementCaseEditor, calculator)));
        result.put("dependence", ComputableWidgetExecutor.dealWidgetDependence(dependence.toArray(new String[]{})));
        return result;
    }

    /**
     * Adds into the caller's set, so results from several calls can build up. Block entries from
     * addDependenceBlocks are already formatted and are added as they are, without another pass
     * through dealWithParameters.
     */
    public static void addAllDependence(HashSet<String> dependence,
                                        ElementCaseEditor elementCaseEditor, CalculatorProvider calculator, DuchampSessionIDInfo duchampSessionIDInfo) {
        // 报表块自身的参数依赖
        dependence.addAll(ComputeHelper.dealWithParameters(elementCaseEditor.dependence(calculator)));
        // 单元格公式、条件属性及超链中的依赖
        String[] reDependence = addReDependence(elementCaseEditor, calculator);
        dependence.addAll(ComputeHelper.dealWithParameters(reDependence));

        // 所依赖的其他 block 及其参数依赖
        dependence.addAll(addDependenceBlocks(elementCaseEditor, calculator, duchampSessionIDInfo));
    }

    /**
     * Walks every cell of the block and collects raw dependency names from formulas, highlight
     * actions, hyperlinks inside highlights and the cell's own hyperlinks. Each new array is put
     * in front of the names found so far. Duplicates are kept, and a block with no cells returns
     * an empty array.
     */
    public static String[] addReDependence(ElementCaseEditor elementCaseEditor, CalculatorProvider calculator) {
        Iterator it = elementCaseEditor.getElementCase().cellIterator();
        String[] reDependence = new String[0];
        while (it.hasNext()) {
            // The cast assumes the iterator only yields DefaultTemplateCellElement.
            DefaultTemplateCellElement ce = (DefaultTemplateCellElement)it.next();
            Object value = ce.getValue();
            if (value instanceof BaseFormula) {
                try {
                    // Cell formulas are parsed with the given calculator. If parsing fails, this
                    // cell's formula adds nothing, but its highlights and hyperlinks are still
                    // checked.
                    Expression ex = calculator.parse(((BaseFormula)value).getContent());
                    // Prepends, for example: found ["a"] and this formula yields ["b","c"], which
                    // gives ["b","c","a"].
                    reDependence = (String[]) ArrayUtils.addAll(ComputeHelper.reDependence(ex,calculator),reDependence);
                } catch (ANTLRException e) {
                }
            }
            // Cells without conditional attributes return null here and are skipped.
            HighlightGroup highlights = ce.getHighlightGroup();
            if (highlights != null){
                for (int i = 0; i < highlights.size(); i++){
                    Highlight highlight = highlights.getHighlight(i);
                    // Only DefaultHighlight entries are inspected; other Highlight kinds add no
                    // dependencies.
                    if (highlight instanceof DefaultHighlight){
                        int count = ((DefaultHighlight) highlight).actionCount();
                        for (int j =0; j < count; j++){
                            HighlightAction highlightAction = ((DefaultHighlight) highlight).getHighlightAction(j);
                            // Every action adds its own dependencies, whether or not it is a
                            // hyperlink.
                            String[] highlightActionDependence = highlightAction.dependence(calculator);
                            reDependence = (String[]) ArrayUtils.addAll(highlightActionDependence,reDependence);
                            //如果是超链，拿到超链对应的js
                            if (highlightAction instanceof HyperlinkHighlightAction){
                                // A hyperlink action adds the parameters of its script group as
                                // well as its own dependencies.
                                NameJavaScriptGroup highlightActionJavaScriptGroup = ((HyperlinkHighlightAction)highlightAction).getHperlink();
                                reDependence = addDependenceFromJSGroup(highlightActionJavaScriptGroup,reDependence, calculator);
                            }
                        }
                    }
                }
            }
            // 处理单元格的超链
            NameJavaScriptGroup nameJavaScriptGroup = ce.getNameHyperlinkGroup();
            // Called for every cell; a null hyperlink group returns the array unchanged.
            reDependence = addDependenceFromJSGroup(nameJavaScriptGroup, reDependence, calculator);
        }
        return reDependence;
    }

    /**
     * For each named hyperlink with a script, adds each script parameter's dependencies to the
     * front of the array. It returns the input array unchanged when the group is null or no link
     * has a script.
     */
    private static String[] addDependenceFromJSGroup(NameJavaScriptGroup nameJavaScriptGroup,String[] reDependence, CalculatorProvider calculator){
        if (nameJavaScriptGroup!=null){
            for (int i = 0; i < nameJavaScriptGroup.size(); i++){
                JavaScript javaScript = nameJavaScriptGroup.getNameHyperlink(i).getJavaScript();
                if (javaScript!=null){
                    ParameterProvider[] parameterProviders = javaScript.getParameters();
                    for (ParameterProvider parameterProvider : parameterProviders) {
                        reDependence = (String[]) ArrayUtils.addAll(parameterProvider.dependence(calculator), reDependence);
                    }
                }
            }
        }
        return reDependence;
    }

    /**
     * Lists every other block this block refers to, each prefixed with __fvs-block-name__. The
     * block's own name is excluded without regard to case. For example, current report0 with
     * blocks [REPORT0, report1] gives [__fvs-block-name__report1], plus report1's parameters when
     * the flag below is set.
     */
    public static List<String> addDependenceBlocks(
            ElementCaseEditor elementCaseEditor, CalculatorProvider calculator, DuchampSessionIDInfo sessionIDInfo) {
        // Parameters of the referenced blocks are included only when the flag
        // mainJarHasSingleExecutor is false.
        boolean addBlockECDependence = !CompatibleMainJarHelper.mainJarHasSingleExecutor;

        String[] blocks = elementCaseEditor.getElementCase().dependenceBlocks();
        String currentEC = elementCaseEditor.getWidgetName();
        List<String> result = new ArrayList<String>();
        for (String block : blocks) {
            // equalsIgnoreCase stops a block from listing itself even when the stored name differs
            // in case.
            if (!currentEC.equalsIgnoreCase(block)) {
                result.add("__fvs-block-name__" + block);

                if (addBlockECDependence) {
                    ElementCaseEditor blockElementCaseEditor = sessionIDInfo.getForm().getElementCaseEditorByName(block);
                    // A referenced name that no element case on the form has is still listed as a
                    // block, but adds no parameters.
                    if (blockElementCaseEditor != null) {
                        result.addAll(ComputeHelper.dealWithParameters(blockElementCaseEditor.dependence(calculator)));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reads the request parameter named parameters as a JSON string and turns it into a map.
     * CalculatorMap.create wraps that map for use with calculators.
     */
    public static Map<String, Object> getParameterFromRequest(HttpServletRequest request) {
        String parametersStr = WebUtils.getHTTPRequestParameter(request, "parameters");
        return CalculatorMap.create(GeneralUtils.jsonString2Map(parametersStr));
    }

    /**
     * Sends only the two fit settings the client needs. When the widget has no fit attribute, a
     * default ReportFitAttr is built with the arguments shown.
     */
    private static JSONObject generateFitAttr(DuchampElementCaseWidget duchampElementCaseWidget) {
        ReportFitAttr fitAttr = duchampElementCaseWidget.getFitAttr();
        if (fitAttr == null) {
            fitAttr = new ReportFitAttr(3, false);
        }
        JSONObject result = JSONObject.create()
                .put("fitFont", fitAttr.isFitFont())
                .put("fitStateInPC", fitAttr.fitStateInPC());
        return result;
    }

    private static void dealWithOldDoubleFit(DuchampElementCaseWidget duchampElementCaseWidget,
                                             PageSetProvider set, DuchampSessionIDInfo sessionIDInfo, String workBookId) {
        ReportFitAttr fitAttr = duchampElementCaseWidget.getFitAttr();
        // The compatibility check decides from the fit attribute alone. When it returns false, the
        // page set is left unchanged.
        if (CptDoubleFitCompatibility.needUpdateCellSizeForOldDoubleFit(fitAttr)) {
            // Finds the widget's JSON description on the session form by workBookId, so the cell
            // sizes can be updated against it.
            JSONWidget jsonWidget = DuchampTemplateHelper.findJSONWidgetByID(sessionIDInfo.getForm(), workBookId);
            CptDoubleFitCompatibility.updateCellSizeForOldDoubleFit(duchampElementCaseWidget, set, jsonWidget, workBookId);
        }
    }

    /**
     * Fills resultWidgets with a dependence object for each element-case widget on the form, keyed
     * by widget id. One calculator is shared by all widgets and released once they are all done.
     */
    public static void addAllDependence(
            HttpServletRequest request,
            DuchampSessionIDInfo duchampSessionIDInfo,
            JSONObject resultWidgets) {
        final CalculatorProvider calculatorProvider = OnlyBackendComputeHelper.createCalculator(request, duchampSessionIDInfo, null);
        duchampSessionIDInfo.getForm().getECMapUntilAllReadDone().forEach((id, duchampElementCaseWidget) -> {
            // Each widget gets a fresh JSONObject, so entries under the same id are replaced
            // rather than merged.
            resultWidgets.put(id, addDependence(duchampElementCaseWidget.getEditor(), new JSONObject(), calculatorProvider));
        });
        // The shared calculator is handed back to CalculatorGeneratorWrapper only after the
        // forEach has finished every widget.
        CalculatorGeneratorWrapper.releaseCal(calculatorProvider);
    }
}
