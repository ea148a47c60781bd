/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.javascript;

import com.fr.design.dialog.BasicPane;
import com.fr.design.gui.icontainer.UIScrollPane;
import com.fr.design.gui.syntax.ui.rsyntaxtextarea.RSyntaxTextArea;

import javax.swing.JLabel;
import java.awt.BorderLayout;

/** Edits a JavaScript function body; the function's arguments are shown above it. */
public class JSContentPane extends BasicPane {

    protected RSyntaxTextArea contentTextArea;
    private final String[] args;
    private boolean initialized;

    public JSContentPane(String[] args) {
        this.args = args == null ? new String[0] : args.clone();
        setLayout(new BorderLayout());
        add(new JLabel("function(" + String.join(", ", this.args) + ") {"), BorderLayout.NORTH);
        add(new JLabel("}"), BorderLayout.SOUTH);
    }

    private void ensureInitialized() {
        if (!initialized) {
            initialized = true;
            add(createContentTextAreaPanel(), BorderLayout.CENTER);
        }
    }

    /** Whether the advanced editor button is offered. */
    protected boolean needAdvancedEditor() {
        return true;
    }

    protected UIScrollPane createContentTextAreaPanel() {
        contentTextArea = new RSyntaxTextArea(10, 40);
        return new UIScrollPane(contentTextArea);
    }

    public String[] getArgs() {
        return args.clone();
    }

    public void populate(String content) {
        ensureInitialized();
        contentTextArea.setText(content == null ? "" : content);
    }

    public String update() {
        ensureInitialized();
        return contentTextArea.getText();
    }

    @Override
    protected String title4PopupWindow() {
        return "JavaScript";
    }

    @Override
    public void addNotify() {
        ensureInitialized();
        super.addNotify();
    }
}
