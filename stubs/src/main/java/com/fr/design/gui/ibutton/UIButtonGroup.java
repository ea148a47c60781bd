/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.ibutton;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A row of toggle buttons of which one is selected; each button stands for a value. */
public class UIButtonGroup<T> extends JPanel implements com.fr.design.event.UIObserver {

    private final List<AbstractButton> buttons = new ArrayList<>();
    private final List<T> values = new ArrayList<>();
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private int selectedIndex = -1;

    public UIButtonGroup(String[] names) {
        this(names, null);
    }

    public UIButtonGroup(Icon[] icons) {
        this(icons, null);
    }

    public UIButtonGroup(Object[] textsOrIcons, T[] objects) {
        super(new GridLayout(1, textsOrIcons == null ? 1 : Math.max(1, textsOrIcons.length)));
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; textsOrIcons != null && i < textsOrIcons.length; i++) {
            Object o = textsOrIcons[i];
            JToggleButton button = o instanceof Icon ? new JToggleButton((Icon) o) : new JToggleButton(String.valueOf(o));
            final int index = i;
            button.addActionListener(e -> setSelectedIndex(index, true));
            group.add(button);
            buttons.add(button);
            values.add(objects != null && i < objects.length ? objects[i] : null);
            add(button);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        setSelectedIndex(index, true);
    }

    public void setSelectedIndex(int index, boolean fireChanged) {
        if (index < 0 || index >= buttons.size()) {
            return;
        }
        boolean changed = index != selectedIndex;
        selectedIndex = index;
        buttons.get(index).setSelected(true);
        if (changed && fireChanged) {
            ChangeEvent e = new ChangeEvent(this);
            for (ChangeListener listener : listeners) {
                listener.stateChanged(e);
            }
            if (uiObserverListener != null) {
                uiObserverListener.doChange();
            }
        }
    }

    private com.fr.design.event.UIObserverListener uiObserverListener;

    @Override
    public void registerChangeListener(com.fr.design.event.UIObserverListener listener) {
        this.uiObserverListener = listener;
    }

    @Override
    public boolean shouldResponseChangeListener() {
        return true;
    }

    public T getSelectedItem() {
        return selectedIndex < 0 ? null : values.get(selectedIndex);
    }

    public void setSelectedItem(T value) {
        int i = values.indexOf(value);
        if (i >= 0) {
            setSelectedIndex(i);
        }
    }

    /** Gives the buttons, in order, the tool tips; extra texts are ignored. */
    public void setAllToolTips(String[] tips) {
        for (int i = 0; tips != null && i < tips.length && i < buttons.size(); i++) {
            buttons.get(i).setToolTipText(tips[i]);
        }
    }

    /** Told when the user clicks any of the buttons. */
    public void addActionListener(java.awt.event.ActionListener listener) {
        for (AbstractButton button : buttons) {
            button.addActionListener(listener);
        }
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    public int getButtonCount() {
        return buttons.size();
    }
}
