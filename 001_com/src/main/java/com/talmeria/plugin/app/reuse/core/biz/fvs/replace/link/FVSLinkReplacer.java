/*
 * Rewrites hyperlinks in an FVS template to point at reused report paths, in two passes. First it
 * walks each widget JSON object of the template and rewrites every hyperlink value through the
 * reportlet mapping. Then it merges the dependency trees of all chart and EC structs and runs the
 * inherited CPT replacer on each struct's content, writing the result back into that struct. A
 * DuchampStruct must already be stored in the context under its key before replace runs.
 */
package com.talmeria.plugin.app.reuse.core.biz.fvs.replace.link;

import com.lorbenex.app.reuse.fr.biz.ReportletMappings;
import com.lorbenex.app.reuse.fr.biz.replace.CPTLinkReplacer;
import com.lorbenex.app.reuse.fr.biz.replace.ReplaceContext;
import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.talmeria.plugin.app.reuse.core.biz.fvs.struct.DuchampChartStruct;
import com.talmeria.plugin.app.reuse.core.biz.fvs.struct.DuchampECStruct;
import com.talmeria.plugin.app.reuse.core.biz.fvs.struct.DuchampStruct;
import com.talmeria.plugin.app.reuse.core.biz.fvs.struct.DuchampWidgetStruct;
import com.talmeria.plugin.app.reuse.core.biz.fvs.utils.FVSReuseUtils;
import com.talmeria.plugin.app.reuse.core.biz.fvs.widget.HyperlinkJSON;
import com.talmeria.plugin.app.reuse.core.biz.link.AppLinkReplaceContext;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * 超链的替换与cpt保持逻辑一致
 */
public class FVSLinkReplacer extends CPTLinkReplacer {

    @Override
    public void replace(ReplaceContext replaceContext) {
        DuchampTemplate duchampTemplate = (DuchampTemplate) replaceContext.getIoFile();
        ReportletMappings reportletMappings = replaceContext.getReportletMapping();
        Consumer<JSONObject> consumer = getReplaceConsumer(reportletMappings);
        FVSReuseUtils.traverseWidgetJO(duchampTemplate, consumer);

        // computeTree merges every EC and chart node map once and caches the result, so both
        // passes below share the same merged map.
        DuchampStruct computes = replaceContext.getField(DuchampStruct.KEY);
        Map<String, List<TreeNode>> nodeMap = computes.computeTree();
        //chart改xml
        Collection<DuchampChartStruct> chartStructs = computes.getAllChart().values();
        dealXmlStruct(replaceContext, chartStructs, duchampTemplate, nodeMap);
        //EC改xml
        Collection<DuchampECStruct> ecStructs = computes.getAllEC().values();
        dealXmlStruct(replaceContext, ecStructs, duchampTemplate, nodeMap);
    }

    private void dealXmlStruct(ReplaceContext replaceContext, Collection<? extends DuchampWidgetStruct<?>> widgetStructs, DuchampTemplate duchampTemplate, Map<String, List<TreeNode>> nodeMap) {
        for (DuchampWidgetStruct<?> widgetStruct : widgetStructs) {
            // Each widget gets its own context holding its content but the shared merged node map,
            // so its links can be resolved against trees built from any widget of the template.
            ReplaceContext widgetReplaceContext = new AppLinkReplaceContext(duchampTemplate, nodeMap, widgetStruct.getContent(), replaceContext
                    .getReportletMapping());
            super.replace(widgetReplaceContext);
            // The parent replacer changes the content held by the context, so it has to be copied
            // back into the struct or the rewrite would be lost.
            widgetStruct.setContent(widgetReplaceContext.getContent());
        }
    }

    @NotNull
    private static Consumer<JSONObject> getReplaceConsumer(ReportletMappings reportletMapping) {
        return widgetJO -> {
            Consumer<HyperlinkJSON> linkReplaceConsumer = hyperlinkJSON -> {
                // The value is prefixed with reportlets so it matches the mapping's keys; the
                // query string is stripped only for the lookup.
                String originPath = ReuseFileUtils.pathJoin("reportlets", hyperlinkJSON.getValue());
                String pathWithoutParam = ReuseFileUtils.removeQueryParam(originPath);
                String reusePath = reportletMapping.getReusePath(pathWithoutParam);
                // 没有映射时保留原超链
                if (reusePath != null) {
                    // Only the path part is swapped for the reused path, so any query parameters
                    // after it are kept, and removing "reportlets" brings the value back to its
                    // stored form.
                    String reuseValue = originPath.replace(pathWithoutParam, reusePath).replace("reportlets", "");
                    hyperlinkJSON.replaceValue(reuseValue);
                }
            };
            HyperlinkJSON.traverseLink(widgetJO, linkReplaceConsumer);
        };
    }
}
