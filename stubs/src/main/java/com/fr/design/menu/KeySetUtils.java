/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.menu;

import com.fr.design.i18n.Toolkit;

import javax.swing.KeyStroke;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

/** The key sets of the designer's standard menu entries. */
public class KeySetUtils {

    public static final MenuKeySet EXPORT = create('E', "Fine-Design_Basic_Export", null);

    public static final MenuKeySet EMBEDDED_EXPORT = create('E', "Fine-Design_Report_Export_Embedded", null);

    public static final MenuKeySet REPORT_PARAMETER_ATTR = create('P', "Fine-Design_Report_Parameter", null);

    public static final MenuKeySet CLOSE_CURRENT_TEMPLATE = create('C', "Fine-Design_Basic_Close_Current_Template",
            KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK));

    public static final MenuKeySet TEMPLATE_MENU = create('T', "Fine-Design_Basic_M_Template", null);

    private KeySetUtils() {
    }

    private static MenuKeySet create(final char mnemonic, final String nameKey, final KeyStroke keyStroke) {
        return new MenuKeySet() {
            @Override
            public char getMnemonic() {
                return mnemonic;
            }

            @Override
            public String getMenuName() {
                return Toolkit.i18nText(nameKey);
            }

            @Override
            public KeyStroke getKeyStroke() {
                return keyStroke;
            }
        };
    }
}
