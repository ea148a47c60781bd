/*
 * Dialog pane that wraps a plain JS editor for script text. While the trimmed script begins with a
 * quoted use document directive, it shows a warning strip under the editor. A document listener
 * rechecks the text on every edit, and adds or removes the label only when the match state flips;
 * that state is tracked in showWarning. populate loads text into the editor and update reads it
 * back, while the static checkContent gives the same pattern test without any UI.
 */
package com.fr.plugin.wysiwyg.menu;

import com.fr.design.dialog.BasicPane;
import com.fr.design.gui.icontainer.UIScrollPane;
import com.fr.design.gui.syntax.ui.rsyntaxtextarea.RSyntaxTextArea;
import com.fr.design.i18n.Toolkit;
import com.fr.design.javascript.JSContentPane;
import com.fr.design.layout.FRGUIPaneFactory;
import com.fr.stable.collections.combination.Pair;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DuchampJSContentPane extends BasicPane {

    private JSContentPane jsContentPane;
    private JLabel warningLabel;
    // Matches scripts that begin with a quoted "use document" directive
    public static final Pattern PATTERN = Pattern.compile("^(\"|')use document\\1;?.*",  Pattern.DOTALL);
    private static String waringText = Toolkit.i18nText("FR-Plugin_Duchamp_Javascript_Use_Document_Warning");
    /**
     * Mirrors whether warningLabel is currently attached, so the listener can skip redundant add
     * and remove calls.
     */
    private boolean showWarning = false;
    private static final Color WARING_LABEL_BACKGROUND = Color.decode("#FFFBE6");
    private static final Color WARING_LABEL_FOREGROUND = new Color(0, 0, 0, 0xd8);

    public DuchampJSContentPane() {
        this.setLayout(FRGUIPaneFactory.createBorderLayout());
        initDuchampJSContentPane();
        this.add(jsContentPane, BorderLayout.CENTER);
        // The label is built but not added here; the listener attaches it once matching text
        // appears.
        warningLabel = new JLabel(waringText);
        warningLabel.setOpaque(true);
        warningLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        warningLabel.setBorder(new EmptyBorder(0, 5 , 0, 5));
        warningLabel.setPreferredSize(new Dimension(200 , 20));
        warningLabel.setBackground(WARING_LABEL_BACKGROUND);
        warningLabel.setForeground(WARING_LABEL_FOREGROUND);
    }

    private void initDuchampJSContentPane() {
        jsContentPane = new JSContentPane(new String[0]){
            protected boolean needAdvancedEditor() {
                return false;
            }

            @Override
            protected UIScrollPane createContentTextAreaPanel() {
                // The listener is hooked after the superclass has built contentTextArea, which the
                // listener reads on each edit.
                UIScrollPane contentTextAreaPanel = super.createContentTextAreaPanel();
                contentTextArea.getDocument().addDocumentListener(new DocumentListener() {
                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        checkContent(contentTextArea);
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        checkContent(contentTextArea);
                    }

                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        checkContent(contentTextArea);
                    }

                    private void checkContent(RSyntaxTextArea textArea){
                        // Trimming lets leading spaces or blank lines come before the directive
                        // and still match.
                        String content = textArea.getText().trim();
                        Matcher matcher = PATTERN.matcher(content);
                        // An unchanged match state needs no work, so keystrokes that don't flip
                        // the state cause no add, remove or relayout.
                        if (matcher.matches() == showWarning) {
                            return;
                        }
                        if (matcher.matches()) {
                            DuchampJSContentPane.this.add(warningLabel, BorderLayout.SOUTH);
                            showWarning = true;
                        } else {
                            DuchampJSContentPane.this.remove(warningLabel);
                            showWarning = false;
                        }
                        // validate relays out the pane so the added or removed label shows at
                        // once.
                        DuchampJSContentPane.this.validate();
                    }
                });
                return contentTextAreaPanel;
            }
        };
    }

    public String update() {
        return jsContentPane.update();
    }

    protected String title4PopupWindow() {
        return "JS";
    }

    public void populate(String duchampLoaded) {
        jsContentPane.populate(duchampLoaded);
    }

    /**
     * No trim here, so text with leading whitespace gives false. The result pairs true with the
     * warning text, or false with an empty message.
     */
    public static Pair<Boolean,String> checkContent(String content) {
        Matcher matcher = PATTERN.matcher(content);
        if (matcher.matches()) {
            return new Pair(true, waringText);
        }
        return new Pair(false, "");
    }
}
