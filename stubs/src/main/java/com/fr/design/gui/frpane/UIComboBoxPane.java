/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.frpane;


/** A combo box choosing among bean panes, the chosen one shown in a card below it. */
public abstract class UIComboBoxPane<T> extends com.fr.design.beans.BasicBeanPane<T> {
    protected javax.swing.JComboBox jcb;
    protected javax.swing.JPanel cardPane;
    protected java.util.List<com.fr.design.beans.FurtherBasicBeanPane<? extends T>> cards;

    public UIComboBoxPane() {
        cards = initPaneList();
        jcb = new javax.swing.JComboBox();
        final java.awt.CardLayout cardLayout = new java.awt.CardLayout();
        cardPane = new javax.swing.JPanel(cardLayout);
        for (int i = 0; i < cards.size(); i++) {
            jcb.addItem(cards.get(i).getTitle());
            cardPane.add(cards.get(i), String.valueOf(i));
        }
        jcb.addActionListener(e -> cardLayout.show(cardPane, String.valueOf(jcb.getSelectedIndex())));
        initLayout();
    }

    protected abstract java.util.List<com.fr.design.beans.FurtherBasicBeanPane<? extends T>> initPaneList();

    protected void initLayout() {
        setLayout(new java.awt.BorderLayout(0, 4));
        add(jcb, java.awt.BorderLayout.NORTH);
        add(cardPane, java.awt.BorderLayout.CENTER);
    }

    public void setSelectedIndex(int arg0) {
        jcb.setSelectedIndex(arg0);
    }

    public int getSelectedIndex() {
        return jcb.getSelectedIndex();
    }

    /** Shows the first card that accepts the object, filled with it. */
    @Override
    @SuppressWarnings("unchecked")
    public void populateBean(T ob) {
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).accept(ob)) {
                setSelectedIndex(i);
                ((com.fr.design.beans.FurtherBasicBeanPane<T>) cards.get(i)).populateBean(ob);
                return;
            }
        }
    }

    /** The bean of the selected card. */
    @Override
    public T updateBean() {
        int index = jcb.getSelectedIndex();
        return index < 0 ? null : cards.get(index).updateBean();
    }
}
