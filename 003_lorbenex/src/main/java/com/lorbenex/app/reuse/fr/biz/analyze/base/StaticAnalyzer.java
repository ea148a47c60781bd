/*
 * Collects the static JS and CSS files a template imports. It reads the report web attribute
 * leaves, taking their JS then CSS import arrays, and then the JavaScript implementation leaves,
 * taking each indexed JS import. Every path is joined onto ".." before it is added, and the list
 * keeps insertion order and any duplicates.
 */
package com.lorbenex.app.reuse.fr.biz.analyze.base;

import com.lorbenex.app.reuse.core.biz.analyze.base.StaticAnalysis;
import com.lorbenex.app.reuse.fr.biz.analyze.BizAnalysisContext;
import com.lorbenex.app.reuse.fr.biz.analyze.SingleItemAnalyzer;
import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.lorbenex.app.reuse.fr.tree.xml.leaf.CommonLeafHooks;
import com.lorbenex.app.reuse.fr.tree.xml.utils.TreeNodeUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;
import com.fr.third.org.apache.commons.lang3.ArrayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StaticAnalyzer implements SingleItemAnalyzer<StaticAnalysis> {

    @Override
    public StaticAnalysis analyse(BizAnalysisContext context) {
        StaticAnalysis analysis = new StaticAnalysis();
        // The list is attached to the result first and filled in place by the lambdas below.
        List<String> pathList = new ArrayList<>();
        analysis.setPathList(pathList);
        Map<String, List<TreeNode>> nodeMap = context.getNodeMap();

        TreeNodeUtils.unWrapMap(nodeMap, CommonLeafHooks.REPORT_WEB_ATTR)
                .forEach(e -> {
                    String[] jsImport = e.getJSImport();
                    // Null or empty arrays are skipped, as are empty entries inside them.
                    if (ArrayUtils.isNotEmpty(jsImport)) {
                        for (String js : jsImport) {
                            if (StringUtils.isNotEmpty(js)) {
                                pathList.add(concatWebRoot(js));
                            }
                        }
                    }
                    String[] cssImport = e.getCSSImport();
                    if (ArrayUtils.isNotEmpty(cssImport)) {
                        for (String css : cssImport) {
                            if (StringUtils.isNotEmpty(css)) {
                                pathList.add(concatWebRoot(css));
                            }
                        }
                    }
                });
        TreeNodeUtils.unWrapMap(nodeMap, CommonLeafHooks.JAVASCRIPT_IMPL)
                .forEach(e -> {
                    // Unlike the web attribute imports, these paths are added with no empty check.
                    int jsImportSize = e.getJSImportSize();
                    for (int i = 0; i < jsImportSize; i++) {
                        String jsImport = e.getJSImport(i);
                        pathList.add(concatWebRoot(jsImport));
                    }
                });
        return analysis;
    }

    /**
     * Joins the path onto ".." with StableUtils.pathJoin; used for JS and CSS paths alike.
     */
    private String concatWebRoot(String js) {
        return StableUtils.pathJoin("..", js);
    }

}
