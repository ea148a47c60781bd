/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.ibutton;


/**
 * A button that stays pressed until pressed again; tells its observer when the selection changes,
 * unless events are banned.
 */
public class UIToggleButton extends javax.swing.JToggleButton implements com.fr.design.event.UIObserver {

    private com.fr.design.event.UIObserverListener uiObserverListener;
    private boolean eventBannded;

    public UIToggleButton() {
        this("");
    }

    /**
     * A button showing the first icon, and the second while pressed.
     */
    public UIToggleButton(javax.swing.Icon[] icons, boolean needAfterClickLine) {
        this("");
        if (icons != null && icons.length > 0) {
            setIcon(icons[0]);
            if (icons.length > 1) {
                setSelectedIcon(icons[1]);
            }
        }
    }

    public UIToggleButton(String text) {
        super(text);
        addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                fireSelectedChanged();
            }
        });
    }

    public void setEventBannded(boolean eventBannded) {
        this.eventBannded = eventBannded;
    }

    /** Tells the observer the selection changed (not while events are banned). */
    protected void fireSelectedChanged() {
        if (!eventBannded && uiObserverListener != null) {
            uiObserverListener.doChange();
        }
    }

    @Override
    public void registerChangeListener(com.fr.design.event.UIObserverListener listener) {
        this.uiObserverListener = listener;
    }

    @Override
    public boolean shouldResponseChangeListener() {
        return true;
    }
}
