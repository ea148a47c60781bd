/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.actions;

import com.fr.design.DesignModelAdapter;
import com.fr.design.data.datapane.TableDataTreePane;
import com.fr.design.mainframe.JTemplate;

import java.awt.event.ActionEvent;

/** Template / Data sets: shows the template's data set pane. */
public class TableDataSourceAction extends JTemplateAction<JTemplate<?, ?>> {

    public TableDataSourceAction(JTemplate<?, ?> jt) {
        super(jt);
        setName("Template Data Sets");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TableDataTreePane.getInstance(DesignModelAdapter.getCurrentModelAdapter());
    }
}
