/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.van.chart.custom.component;


public class VanChartHyperLinkPane extends javax.swing.JPanel {

    /** The pane editing a mail link: the address, subject and body. */
    public static class VanChartEmailPane extends javax.swing.JPanel {

        private final javax.swing.JTextField mailTo = new javax.swing.JTextField();
        private final javax.swing.JTextField title = new javax.swing.JTextField();
        private final javax.swing.JTextArea content = new javax.swing.JTextArea(4, 20);

        public VanChartEmailPane() {
            super(new java.awt.BorderLayout());
            javax.swing.JPanel fields = new javax.swing.JPanel(new java.awt.GridLayout(2, 1));
            fields.add(mailTo);
            fields.add(title);
            add(fields, java.awt.BorderLayout.NORTH);
            add(new javax.swing.JScrollPane(content), java.awt.BorderLayout.CENTER);
        }

        public void populateBean(com.fr.js.EmailJavaScript js) {
            mailTo.setText(js.getMailTo());
            title.setText(js.getTitle());
            content.setText(js.getContent());
        }

        public void updateBean(com.fr.js.EmailJavaScript js) {
            js.setMailTo(mailTo.getText());
            js.setTitle(title.getText());
            js.setContent(content.getText());
        }
    }
    protected java.util.Map<String, com.fr.base.BaseFormula> getHyperLinkEditorMap() {
        return null;
    }

    protected com.fr.js.NameJavaScriptGroup populateHotHyperLink(com.fr.chart.chartattr.Plot plot) {
        return null;
    }

    protected void updateHotHyperLink(com.fr.chart.chartattr.Plot plo, com.fr.js.NameJavaScriptGroup nameGroup) {
    }

    public com.fr.design.gui.controlpane.NameableCreator[] createNameableCreators() {
        return null;
    }

    public void refreshNameableCreator(com.fr.design.gui.controlpane.NameableCreator[] creators) {
    }

    protected String getAddItemText() {
        return null;
    }

    /** The links the pane shows and edits. */
    private com.fr.js.NameJavaScriptGroup jsGroup;

    /** Shows the links the plot has (as populateHotHyperLink gives them). */
    public void populate(com.fr.chart.chartattr.Plot arg0) {
        jsGroup = populateHotHyperLink(arg0);
    }

    /** Gives the edited links back to the plot through updateHotHyperLink. */
    public void update(com.fr.chart.chartattr.Plot arg0) {
        updateHotHyperLink(arg0, updateJSGroup());
    }

    public void setPreferredSize(java.awt.Dimension arg0) {
    }

    /** The edited links. */
    public com.fr.js.NameJavaScriptGroup updateJSGroup() {
        return jsGroup;
    }
}
