/*
 * Shared hook sets for reading cpt and frm templates into trees. The frm set is the cpt set
 * without the report parameter, parameter widget, book and sheet node hooks. Both sets keep the
 * cell node hook and the same twelve leaf hooks in the same order. Because getHooks keeps list
 * order, this is also the order in which enter and exit run. Both managers are static and hold
 * mutable lists, so a hook added to one affects every later parse that uses it.
 */
package com.lorbenex.app.reuse.fr.tree.xml;

import com.lorbenex.app.reuse.fr.tree.xml.leaf.CommonLeafHooks;
import com.lorbenex.app.reuse.fr.tree.xml.leaf.PluginLeafHook;
import com.lorbenex.app.reuse.fr.tree.xml.node.CommonNodeHooks;
import com.fr.third.guava.collect.Lists;

public class XmlHookManagerConstants {
    public static final XmlHookManager CPT_HOOK_MANAGER = new XmlHookManager(Lists.<XmlHook<?>>newArrayList(
            CommonNodeHooks.REPORT_PARAMETER,
            CommonNodeHooks.REPORT_PARAMETER_WIDGET,
            CommonNodeHooks.FINE_BOOK,
            CommonNodeHooks.WORK_SHEET,
            CommonNodeHooks.CELL_ELEMENT,
            PluginLeafHook.PLUGIN,
            CommonLeafHooks.DB_DICT,
            CommonLeafHooks.DS_COLUMN,
            CommonLeafHooks.SIMPLE_DS_COLUMN,
            CommonLeafHooks.TABLE_DATA,
            CommonLeafHooks.FORMULA,
            CommonLeafHooks.MOBILE_POPUP_HYPERLINK,
            CommonLeafHooks.REPORTLET_HYPERLINK,
            CommonLeafHooks.SINGLE_JAVA_SCRIPT,
            CommonLeafHooks.LINK_WORKBOOK,
            CommonLeafHooks.REPORT_WEB_ATTR,
            CommonLeafHooks.JAVASCRIPT_IMPL
    ));

    public static final XmlHookManager FRM_HOOK_MANAGER = new XmlHookManager(Lists.<XmlHook<?>>newArrayList(
            CommonNodeHooks.CELL_ELEMENT,
            PluginLeafHook.PLUGIN,
            CommonLeafHooks.DB_DICT,
            CommonLeafHooks.DS_COLUMN,
            CommonLeafHooks.SIMPLE_DS_COLUMN,
            CommonLeafHooks.TABLE_DATA,
            CommonLeafHooks.FORMULA,
            CommonLeafHooks.MOBILE_POPUP_HYPERLINK,
            CommonLeafHooks.REPORTLET_HYPERLINK,
            CommonLeafHooks.SINGLE_JAVA_SCRIPT,
            CommonLeafHooks.LINK_WORKBOOK,
            CommonLeafHooks.REPORT_WEB_ATTR,
            CommonLeafHooks.JAVASCRIPT_IMPL
    ));

}
