/*
 * Records objects whose class was loaded by a plugin as leaf tree nodes, labelled with the
 * object's simple class name and the fixed "plugin-leaf" key. Any throwable raised while building
 * or adding the node is logged rather than rethrown, so one failing plugin object does not stop
 * the parse.
 */
package com.lorbenex.app.reuse.fr.tree.xml.leaf;

import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.lorbenex.app.reuse.fr.tree.xml.XmlHook;
import com.lorbenex.app.reuse.fr.tree.xml.XmlTreeContext;
import com.fr.plugin.manage.PluginManager;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLable;

public class PluginLeafHook implements XmlHook<XMLable> {
    public static final String KEY = "plugin-leaf";

    public static PluginLeafHook PLUGIN = new PluginLeafHook();

    @Override
    public void enter(XMLable obj, XmlTreeContext hookContext) {
    }

    @Override
    public void exit(XMLable obj, XmlTreeContext hookContext) {
        try {
            TreeNode treeNode = TreeNode.of(obj.getClass().getSimpleName(), KEY, obj, TreeNode.NodeType.LEAF);
            hookContext.addChildren(treeNode);
        } catch (Throwable e) {
            AppReuseLogger.getLogger().error(e, e.getMessage());
        }
    }

    @Override
    public boolean accept(XMLReadable readable) {
        // The instanceof test limits matches to objects that exit can take as XMLable.
        return PluginManager.isLoadByPlugin(readable.getClass()) && readable instanceof XMLable;
    }
}
