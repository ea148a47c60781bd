/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.mainframe.form;

import com.fr.design.mainframe.ElementCasePane;
import com.fr.design.mainframe.JTemplate;
import com.fr.design.menu.MenuDef;
import com.fr.design.menu.ShortCut;
import com.fr.design.menu.ToolBarDef;
import com.fr.form.FormElementCaseProvider;

import javax.swing.JComponent;

/** The report block editor inside a dashboard, as the dashboard sees it. */
public interface FormECDesignerProvider {

    String XML_TAG = "FormElementCaseDesigner";

    ElementCasePane getEditingElementCasePane();

    FormElementCaseProvider getEditingElementCase();

    JComponent getEastUpPane();

    JComponent getEastDownPane();

    JComponent getConditionAttrPane();

    JComponent getHyperlinkPane(JTemplate jt);

    MenuDef[] menus4Target();

    ToolBarDef[] toolbars4Target();

    ShortCut[] shortcut4TemplateMenu();

    JComponent[] toolBarButton4Form();

    void requestFocus();
}
