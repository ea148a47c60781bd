/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.frpane;

import com.fr.design.dialog.BasicPane;
import com.fr.design.event.UIObserver;

import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

/**
 * An attribute pane: its content comes from createContentPane, and every observable component
 * in it reports changes to the one attribute change listener.
 */
public abstract class AbstractAttrNoScrollPane extends BasicPane {

    protected JPanel leftContentPane;
    private AttributeChangeListener listener;

    public AbstractAttrNoScrollPane() {
        initContentPane();
    }

    protected void initContentPane() {
        setLayout(new BorderLayout());
        leftContentPane = createContentPane();
        if (leftContentPane != null) {
            add(leftContentPane, BorderLayout.CENTER);
        }
    }

    protected JPanel createContentPane() {
        return new JPanel();
    }

    public void addAttributeChangeListener(AttributeChangeListener listener) {
        this.listener = listener;
        initAllListeners();
    }

    public void removeAttributeChangeListener() {
        this.listener = null;
    }

    public void initAllListeners() {
        initListener(this);
    }

    /** Registers the change listener on every observable component below the container. */
    public void initListener(Container container) {
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component component = container.getComponent(i);
            if (component instanceof UIObserver && ((UIObserver) component).shouldResponseChangeListener()) {
                ((UIObserver) component).registerChangeListener(this::attributeChanged);
            }
            if (component instanceof Container) {
                initListener((Container) component);
            }
        }
    }

    /** Tells the listener, if any, that the content changed. */
    public void attributeChanged() {
        if (listener != null) {
            listener.attributeChange();
        }
    }

    protected void tabChanged() {
    }
}
