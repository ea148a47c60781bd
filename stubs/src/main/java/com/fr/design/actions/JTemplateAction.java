/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.actions;

import com.fr.design.mainframe.JTemplate;

/** An action on one template editor. */
public abstract class JTemplateAction<T extends JTemplate<?, ?>> extends UpdateAction {

    private T editingComponent;

    public JTemplateAction(T t) {
        this.editingComponent = t;
    }

    public T getEditingComponent() {
        return editingComponent;
    }

    public void setEditingComponent(T t) {
        this.editingComponent = t;
    }

    /** Tells the template that this action changed it. */
    public void prepare4Undo() {
        if (editingComponent != null) {
            editingComponent.fireTargetModified();
        }
    }

    @Override
    public void update() {
        setEnabled(editingComponent != null);
    }
}
