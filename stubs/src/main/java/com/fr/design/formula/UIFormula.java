/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.formula;

import com.fr.base.BaseFormula;
import com.fr.design.dialog.BasicPane;

/** The formula editor pane. */
public interface UIFormula {

    void populate(BaseFormula formula);

    BaseFormula update();

    com.fr.design.dialog.BasicDialog showLargeWindow(java.awt.Window window, com.fr.design.dialog.DialogActionListener listener);

    BasicPane getPane();
}
