/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.gui.syntax.ui.rsyntaxtextarea;

import javax.swing.JTextArea;

/** The script editor's text area. */
public class RSyntaxTextArea extends JTextArea {

    public static final String SYNTAX_STYLE_JAVASCRIPT = "text/javascript";

    private String syntaxEditingStyle = SYNTAX_STYLE_JAVASCRIPT;

    public RSyntaxTextArea() {
        super();
    }

    public RSyntaxTextArea(int rows, int columns) {
        super(rows, columns);
    }

    public String getSyntaxEditingStyle() {
        return syntaxEditingStyle;
    }

    /**
     * The style is only stored, and this stub colours nothing. RSyntaxTextArea instead highlights
     * the text by the style it is given.
     */
    public void setSyntaxEditingStyle(String style) {
        this.syntaxEditingStyle = style;
    }
}
