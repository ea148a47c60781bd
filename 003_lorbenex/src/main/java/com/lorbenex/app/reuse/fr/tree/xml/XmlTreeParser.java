/*
 * Parses a template's XML into a TreeNode tree while reading into the given template object, from
 * either a workspace path or a stream. The path variants open the file through the workspace and
 * close it afterwards. The two-argument variants default to the cpt hook set.
 */
package com.lorbenex.app.reuse.fr.tree.xml;

import com.fr.stable.xml.XMLReadable;
import com.fr.workspace.WorkContext;

import java.io.InputStream;

public class XmlTreeParser {

    public TreeNode parse(String path, XMLReadable template) throws Exception {
        try (final InputStream in = WorkContext.getWorkResource().openStream(path)) {
            return parse(in, template);
        }
    }

    public TreeNode parse(InputStream in, XMLReadable template) throws Exception {
        final XmlHookReader hookReader = XmlHookReader.hook(in, XmlHookManagerConstants.CPT_HOOK_MANAGER);
        hookReader.readXMLObject(template);
        return hookReader.getTree();
    }

    public TreeNode parse(String path, XMLReadable template, XmlHookManager hookManager) throws Exception {
        try (final InputStream in = WorkContext.getWorkResource().openStream(path)) {
            return parse(in, template, hookManager);
        }
    }

    /**
     * Each call gets a new hook reader and therefore a new tree context, so one parser can be
     * reused across calls.
     */
    public TreeNode parse(InputStream in, XMLReadable template, XmlHookManager hookManager) throws Exception {
        final XmlHookReader hookReader = XmlHookReader.hook(in, hookManager);
        hookReader.readXMLObject(template);
        return hookReader.getTree();
    }
}
