/*
 * Builds a LinkAnalysis of the templates a report links to. From the context's node map it reads
 * four kinds of link node: mobile popups, reportlet hyperlinks, single JavaScript actions and
 * linked workbooks. It takes each node's target path, and BizAnalyzerUtils resolves every
 * non-empty path into a LinkItem. Items are appended to the list attached to the result, in that
 * kind order, and paths that resolve to null are dropped.
 */
package com.lorbenex.app.reuse.fr.biz.analyze.link;

import com.lorbenex.app.reuse.core.biz.analyze.link.LinkAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.link.LinkItem;
import com.lorbenex.app.reuse.core.biz.analyze.utils.BizAnalyzerUtils;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.fr.biz.analyze.BizAnalysisContext;
import com.lorbenex.app.reuse.fr.biz.analyze.SingleItemAnalyzer;
import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.lorbenex.app.reuse.fr.tree.xml.leaf.CommonLeafHooks;
import com.fr.js.MobilePopupHyperlink;
import com.fr.js.ReportletHyperlink;
import com.fr.js.SingleJavaScript;
import com.fr.main.impl.LinkWorkBookTemplate;
import com.fr.stable.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;
import java.util.stream.Stream;

public class LinkAnalyzer implements SingleItemAnalyzer<LinkAnalysis> {

    @Override
    public LinkAnalysis analyse(BizAnalysisContext context) {
        LinkAnalysis linkAnalysis = new LinkAnalysis();
        // The list is attached first and filled afterwards by the four passes below.
        List<LinkItem> linkItems = new ArrayList<>();
        linkAnalysis.setItems(linkItems);

        Map<String, List<TreeNode>> nodeMap = context.getNodeMap();

        streamAddLinkItem(() -> {
            // A missing key yields an empty list, so a report with no links of this kind
            // contributes no items.
            List<TreeNode> treeNodes = nodeMap.getOrDefault(CommonLeafHooks.MOBILE_POPUP_HYPERLINK.getKey(), new ArrayList<>());
            return treeNodes.stream().map(treeNode -> {
                // unwrap is given the hook's class, because nodes stored under a hook key are read
                // as that hook's type.
                MobilePopupHyperlink hyperLink = treeNode.unwrap(CommonLeafHooks.MOBILE_POPUP_HYPERLINK.getClazz());
                String reportletPath = hyperLink.getReportletPath();
                AppReuseLogger.getLogger().debug("path {} find link {}", treeNode.getPath(), reportletPath);
                return reportletPath;
            });
        }, linkItems);

        streamAddLinkItem(() -> {
            List<TreeNode> treeNodes = nodeMap.getOrDefault(CommonLeafHooks.REPORTLET_HYPERLINK.getKey(), new ArrayList<>());
            return treeNodes.stream().map(treeNode -> {
                ReportletHyperlink hyperLink = treeNode.unwrap(CommonLeafHooks.REPORTLET_HYPERLINK.getClazz());
                String reportletPath = hyperLink.getReportletPath();
                AppReuseLogger.getLogger().debug("path {} find link {}", treeNode.getPath(), reportletPath);
                return reportletPath;
            });
        }, linkItems);

        streamAddLinkItem(() -> {
            List<TreeNode> treeNodes = nodeMap.getOrDefault(CommonLeafHooks.SINGLE_JAVA_SCRIPT.getKey(), new ArrayList<>());
            return treeNodes.stream().map(treeNode -> {
                SingleJavaScript hyperLink = treeNode.unwrap(CommonLeafHooks.SINGLE_JAVA_SCRIPT.getClazz());
                // JavaScript actions and linked workbooks expose getTemplatePath, not
                // getReportletPath, but the path is handled the same way.
                String reportletPath = hyperLink.getTemplatePath();
                AppReuseLogger.getLogger().debug("path {} find link {}", treeNode.getPath(), reportletPath);
                return reportletPath;
            });
        }, linkItems);

        streamAddLinkItem(() -> {
            List<TreeNode> treeNodes = nodeMap.getOrDefault(CommonLeafHooks.LINK_WORKBOOK.getKey(), new ArrayList<>());
            return treeNodes.stream().map(treeNode -> {
                LinkWorkBookTemplate hyperLink = treeNode.unwrap(CommonLeafHooks.LINK_WORKBOOK.getClazz());
                String reportletPath = hyperLink.getTemplatePath();
                AppReuseLogger.getLogger().debug("path {} find link {}", treeNode.getPath(), reportletPath);
                return reportletPath;
            });
        }, linkItems);

        return linkAnalysis;
    }

    /**
     * Each supplier is only invoked here, and its stream is consumed once: empty paths are
     * dropped, the rest resolved, null results discarded, and the survivors appended in stream
     * order.
     */
    private void streamAddLinkItem(Supplier<Stream<String>> reportletPathSupplier, List<LinkItem> linkItems) {
        reportletPathSupplier.get()
                .filter(StringUtils::isNotEmpty)
                .map(this::resolveLink)
                .filter(Objects::nonNull)
                .forEach(linkItems::add);
    }


    private LinkItem resolveLink(String path) {
        return BizAnalyzerUtils.resolveLink(path);
    }
}
