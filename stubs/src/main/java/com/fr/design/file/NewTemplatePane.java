/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.file;

import javax.swing.Icon;
import javax.swing.JComponent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** The "new template" button at the left of the template tabs. */
public abstract class NewTemplatePane extends JComponent {

    public NewTemplatePane() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                createNewTemplate();
            }
        });
    }

    public abstract void createNewTemplate();

    public abstract Icon getNew();

    public abstract Icon getMouseOverNew();

    public abstract Icon getMousePressNew();
}
