/*
 * Exposes Java methods to a JxBrowser page so it can pick templates, fill export details and save
 * an app, with the given JsObject also registered in ReuseDesignerContext at construction. In
 * DIRECT_EXPORTER mode getInitialTemplates flattens the designer's selected template tree into
 * FileNodeBean records; other modes get an empty list. getExportInfo adds a Base64 placeholder
 * cover and the ReuseCenterJsObject data to the default export info. saveOrUpdateApp decodes the
 * page's config, adds or saves the app, and reports the outcome to the page's callbacks and to the
 * ReuseCenterJsObject's callbacks.
 */
package com.fr.plugin.app.reuse.export.bridge;

import com.lorbenex.app.reuse.core.resource.ReuseCover;
import com.fr.base.Base64;
import com.fr.decision.webservice.bean.entry.FileNodeBean;
import com.fr.design.file.TemplateTreePane;
import com.fr.design.gui.itree.refreshabletree.ExpandMutableTreeNode;
import com.fr.design.i18n.Toolkit;
import com.fr.design.jxbrowser.BrowserExecutor;
import com.fr.file.filetree.FileNode;
import com.fr.general.GeneralUtils;
import com.fr.general.IOUtils;
import com.fr.json.JSONObject;
import com.fr.json.revise.EmbedJson;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.app.reuse.export.ReuseDesignerContext;
import com.fr.plugin.app.reuse.export.bean.AppSaveResultBean;
import com.fr.plugin.app.reuse.export.bean.ReuseCenterJsObject;
import com.fr.plugin.app.reuse.export.bean.TemplateExportConfigBean;
import com.fr.stable.StringUtils;
import com.talmeria.plugin.app.encapsulation.service.ApplicationServiceBridge;
import com.talmeria.plugin.app.reuse.utils.ReuseUserUtils;
import com.teamdev.jxbrowser.js.JsAccessible;
import com.teamdev.jxbrowser.js.JsFunction;
import com.teamdev.jxbrowser.js.JsObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;

public class ReuseAppExportBridge extends ReuseDesignerExportBridge {

    private final ReuseCenterJsObject rcJsObject;

    /**
     * Used as an i18n key; when no translation exists, the lookup yields empty or the key itself,
     * and the English placeholder image is used instead.
     */
    private static final String PLACEHOLDER_KEY = "Fine-Plugin_App_Reuse_Placeholder";

    public ReuseAppExportBridge(JsObject jsObject, ReuseCenterJsObject rcJsObject) {
        super(jsObject);
        this.rcJsObject = rcJsObject;
        ReuseDesignerContext.setExportShowJsObject(jsObject);
    }

    @JsAccessible
    public String getInitialTemplates() {
        if (rcJsObject == ReuseCenterJsObject.DIRECT_EXPORTER) {
            ExpandMutableTreeNode[] treeNodes = TemplateTreePane.getInstance().getTemplateFileTree().getSelectedTreeNodes();
            List<FileNodeBean> pageNodes = new ArrayList<>();
            // Shared across the whole recursion, so a node reached twice yields one bean: with
            // folder "reportlets/a" and its file "reportlets/a/b.cpt" both selected, b.cpt is
            // added once and skipped the second time.
            Set<String> addedPaths = new HashSet<>();
            Arrays.stream(treeNodes)
                    .map(DefaultMutableTreeNode::getUserObject)
                    .filter(e -> e instanceof FileNode)
                    .map(e -> (FileNode) e)
                    .forEach(e -> convertPageNode(e, pageNodes, "dec-plugin-page-tree", addedPaths));
            return EmbedJson.encode(pageNodes);
        }
        return EmbedJson.encode(new ArrayList<FileNodeBean>());
    }

    /**
     * Depth-first conversion that appends each node only after its children, so pageNodes ends up
     * in post-order. Duplicates are detected on the full env path, before the prefix is stripped.
     */
    private void convertPageNode(FileNode fileNode, List<FileNodeBean> pageNodes, String pid, Set<String> addedPaths) {
        FileNodeBean nodeBean = new FileNodeBean();
        String envPath = fileNode.getEnvPath();
        if (addedPaths.contains(envPath)) {
            return;
        }
        addedPaths.add(envPath);
        // Drops the prefix plus one separator, so "reportlets/a/b.cpt" becomes id and path
        // "a/b.cpt".
        if (envPath.startsWith("reportlets")) {
            envPath = envPath.substring("reportlets".length() + 1);
        }
        String id = envPath;
        nodeBean.setId(id);
        nodeBean.setpId(pid);
        nodeBean.setOpen(false);
        nodeBean.setPath(id);
        nodeBean.setPrivilege(true);
        String text = fileNode.getName();
        nodeBean.setText(text);
        if (fileNode.isDirectory()) {
            // Children are listed by the unstripped env path, while their pId is the stripped id
            // of this node.
            Arrays.stream(TemplateTreePane.getInstance().getTemplateFileTree().listFile(fileNode.getEnvPath()))
                    .forEach(e -> convertPageNode(e, pageNodes, nodeBean.getId(), addedPaths));
            nodeBean.setIsParent(true);
        } else {
            nodeBean.setIsParent(false);
        }
        pageNodes.add(nodeBean);
    }

    @JsAccessible
    public String getTemplateTree(String path, String key) {
        // On any failure the page gets null instead of JSON.
        try {
            String userName = ReuseUserUtils.getDesignerLoginUserName();
            return EmbedJson.encode(ApplicationServiceBridge.getInstance().getReportTplNodes(userName, path, key));

        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "error in getTemplateTree.");
            return null;
        }
    }

    @JsAccessible
    public String getExportInfo() {
        JSONObject jsonObject = getDefaultExportJsonInfo();
        String path = Toolkit.i18nText(PLACEHOLDER_KEY);
        if (StringUtils.isEmpty(path) || PLACEHOLDER_KEY.equals(path)) {
            path = "com/fr/app/reuse/export/placeholder_EN.png";
        }
        InputStream in = IOUtils.readResource(path);
        // The cover image reaches the page as Base64 text under "coverBytes".
        String encode = Base64.encode(IOUtils.inputStream2Bytes(in));
        jsonObject.put("coverBytes", encode);
        jsonObject.put("extra", rcJsObject.getData());
        return EmbedJson.encode(jsonObject);
    }

    @JsAccessible
    public void saveOrUpdateApp(String data, JsFunction resolve, JsFunction reject) {
        // Decoding and cover conversion run before the try block, so their exceptions do not go to
        // the reject callbacks.
        TemplateExportConfigBean reuseExportBean = EmbedJson.decodeValue(data, TemplateExportConfigBean.class);
        Map<String, String> props = reuseExportBean.getProps();
        Map<String, Object> apps = reuseExportBean.getApps();
        Map<String, Object> extra = new HashMap<>();
        injectProps(props);
        // An empty id goes to addApp; any other id goes to saveApp for that app.
        String appId = GeneralUtils.objectToString(apps.get("id"));
        extra.put("coverBytes", new ReuseCover(reuseExportBean.getCoverBytes()).toBytes());
        try {
            if (StringUtils.isEmpty(appId)) {
                ApplicationServiceBridge.getInstance().addApp(props, apps, extra, ReuseUserUtils.getDesignerLoginUserName());
            } else {
                ApplicationServiceBridge.getInstance().saveApp(props, apps, extra, ReuseUserUtils.getDesignerLoginUserName());
            }
            // 通知前端保存成功
            AppSaveResultBean bean = new AppSaveResultBean(true);
            // The same result goes first to the page's own resolve, then to the
            // ReuseCenterJsObject's resolve; either may be null and is then skipped.
            invoke(resolve, bean);
            invoke(rcJsObject.getResolve(), bean);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            AppSaveResultBean bean = new AppSaveResultBean(false);
            invoke(reject, bean);
            invoke(rcJsObject.getReject(), bean);
        }
    }

    /**
     * Sends the bean as JSON to a JavaScript function through the inherited jsObject, doing
     * nothing when the function is null.
     */
    private void invoke(JsFunction function, AppSaveResultBean bean) {
        if (function != null) {
            BrowserExecutor.create(jsObject, function).executor(EmbedJson.encode(bean));
        }
    }

}
