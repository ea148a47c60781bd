/*
 * Collects link items from an FVS template from two sources: hyperlinks in each widget's JSON, and
 * links in computed fields. Widget hyperlinks are resolved one at a time and kept only when
 * resolution yields an item. Computed-field links come from running the parent analyzer over a new
 * context built on the same template and the computed-field tree. Widget items come first in the
 * returned list, followed by the parent's items.
 */
package com.talmeria.plugin.app.reuse.core.biz.fvs.analyze;

import com.lorbenex.app.reuse.core.biz.analyze.link.LinkAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.link.LinkItem;
import com.lorbenex.app.reuse.core.biz.analyze.utils.BizAnalyzerUtils;
import com.lorbenex.app.reuse.fr.biz.analyze.BizAnalysisContext;
import com.lorbenex.app.reuse.fr.biz.analyze.link.LinkAnalyzer;
import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.fr.json.JSONObject;
import com.fr.plugin.wysiwyg.DuchampTemplate;
import com.talmeria.plugin.app.reuse.core.biz.fvs.struct.DuchampStruct;
import com.talmeria.plugin.app.reuse.core.biz.fvs.utils.FVSReuseUtils;
import com.talmeria.plugin.app.reuse.core.biz.fvs.widget.HyperlinkJSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class FVSLinkAnalyzer extends LinkAnalyzer {


    @Override
    public LinkAnalysis analyse(BizAnalysisContext context) {
        // The context's IO file must be a DuchampTemplate, or this cast throws.
        DuchampTemplate duchampTemplate =(DuchampTemplate) context.getIoFile();
        List<LinkItem> linkItems = new ArrayList<>();
        //组装Widget的link
        Consumer<JSONObject> consumer = new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject widgetJO) {
                //具体组件进行关联解析
                Consumer<HyperlinkJSON> hyperlinkAnalyzer = hyperlinkJSON -> {
                    String linkVal = hyperlinkJSON.getValue();
                    LinkItem linkItem = BizAnalyzerUtils.resolveLink(linkVal);
                    // Values that resolve to no link come back null and are dropped.
                    if (linkItem != null) {
                        linkItems.add(linkItem);
                    }
                };
                HyperlinkJSON.traverseLink(widgetJO, hyperlinkAnalyzer);
            }
        };
        //进行组件遍历
        FVSReuseUtils.traverseWidgetJO(duchampTemplate, consumer);

        //组装计算字段的link
        DuchampStruct computes = context.getField(DuchampStruct.KEY);
        Map<String, List<TreeNode>> idToTreeNodes = computes.computeTree();
        LinkAnalysis linkAnalysis = super.analyse(new BizAnalysisContext(duchampTemplate, idToTreeNodes));
        linkItems.addAll(linkAnalysis.getItems());
        // A new result object is returned rather than the parent's, holding the combined list.
        LinkAnalysis result = new LinkAnalysis();
        result.setItems(linkItems);
        return result;
    }
}
