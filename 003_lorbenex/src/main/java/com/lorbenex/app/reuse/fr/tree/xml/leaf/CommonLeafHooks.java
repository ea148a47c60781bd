/*
 * Provides shared leaf hooks that turn parsed XML objects of selected types into leaf tree nodes.
 * A hook is matched against a readable object through accept, does nothing on enter, and on exit
 * adds a leaf TreeNode built from its key and the object to the context's current children.
 * ClassLeafHook matches by type assignability and uses the fully qualified class name as its key;
 * TreeNodeUtils.unWrapMap looks nodes up by that same key.
 */
package com.lorbenex.app.reuse.fr.tree.xml.leaf;

import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.lorbenex.app.reuse.fr.tree.xml.XmlHook;
import com.lorbenex.app.reuse.fr.tree.xml.XmlTreeContext;
import com.fr.base.Formula;
import com.fr.base.TableData;
import com.fr.data.SimpleDSColumn;
import com.fr.data.impl.DatabaseDictionary;
import com.fr.js.JavaScriptImpl;
import com.fr.js.MobilePopupHyperlink;
import com.fr.js.ReportletHyperlink;
import com.fr.js.SingleJavaScript;
import com.fr.main.impl.LinkWorkBookTemplate;
import com.fr.report.cell.cellattr.core.group.DSColumn;
import com.fr.stable.xml.XMLReadable;
import com.fr.web.attr.ReportWebAttr;

/**
 * 用于标记叶子节点的通用{@link XmlHook}挂钩
 *
 */
public class CommonLeafHooks {

    /**
     * One shared instance per type; ClassLeafHook keeps only its class and key, so reusing an
     * instance across parses carries no state between them.
     */
    public static ClassLeafHook<DatabaseDictionary> DB_DICT = new ClassLeafHook<>(DatabaseDictionary.class);


    public static ClassLeafHook<DSColumn> DS_COLUMN = new ClassLeafHook<>(DSColumn.class);

    public static ClassLeafHook<SimpleDSColumn> SIMPLE_DS_COLUMN = new ClassLeafHook<>(SimpleDSColumn.class);


    public static ClassLeafHook<TableData> TABLE_DATA = new ClassLeafHook<>(TableData.class);

    public static ClassLeafHook<Formula> FORMULA = new ClassLeafHook<>(Formula.class);

    public static ClassLeafHook<MobilePopupHyperlink> MOBILE_POPUP_HYPERLINK = new ClassLeafHook<>(MobilePopupHyperlink.class);

    public static ClassLeafHook<ReportletHyperlink> REPORTLET_HYPERLINK = new ClassLeafHook<>(ReportletHyperlink.class);

    public static ClassLeafHook<SingleJavaScript> SINGLE_JAVA_SCRIPT = new ClassLeafHook<>(SingleJavaScript.class);

    public static ClassLeafHook<LinkWorkBookTemplate> LINK_WORKBOOK = new ClassLeafHook<>(LinkWorkBookTemplate.class);

    public static ClassLeafHook<ReportWebAttr> REPORT_WEB_ATTR = new ClassLeafHook<>(ReportWebAttr.class);

    public static ClassLeafHook<JavaScriptImpl> JAVASCRIPT_IMPL = new ClassLeafHook<>(JavaScriptImpl.class);


    /**
     * Leaves open no tree level, so enter is empty and all the work happens on exit.
     */
    public static abstract class AbstractLeafHook<T extends XMLReadable> implements XmlHook<T> {

        @Override
        public void enter(T obj, XmlTreeContext hookContext) {}

        @Override
        public void exit(T obj, XmlTreeContext hookContext) {
            // The leaf goes into whichever children list the context holds at this moment, so
            // where it lands depends on the node hooks entered before it.
            TreeNode treeNode = TreeNode.ofLeaf(getKey(), obj);
            hookContext.addChildren(treeNode);
        }

        public abstract String getKey();

        public abstract boolean accept(XMLReadable readable);

    }

    /**
     * Matching is by assignability, so a hook also accepts subclasses. For example, TABLE_DATA
     * matches any TableData implementation. The key is still the hook's class name rather than the
     * object's, so every subclass shares one key.
     */
    public static class ClassLeafHook<T extends XMLReadable> extends AbstractLeafHook<T> {
        private final Class<T> clazz;
        private final String key;

        public ClassLeafHook(Class<T> clazz) {
            this.clazz = clazz;
            // For FORMULA, the key is "com.fr.base.Formula".
            this.key = clazz.getName();
        }

        public Class<T> getClazz() {
            return clazz;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public boolean accept(XMLReadable readable) {
            // Calls getClass on the argument, so readable must not be null.
            return clazz.isAssignableFrom(readable.getClass());
        }
    }

}
