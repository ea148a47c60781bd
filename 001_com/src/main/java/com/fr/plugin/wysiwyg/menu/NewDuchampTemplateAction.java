/*
 * Menu action that creates a new JDuchamp template, first recording a focus-point entry for the
 * template-bar source. Its name, mnemonic and accelerator come from a private key set. The
 * accelerator pairs B with the text area's default modifier.
 */
package com.fr.plugin.wysiwyg.menu;

import com.fr.base.svg.IconUtils;
import com.fr.design.actions.UpdateAction;
import com.fr.design.gui.syntax.ui.rtextarea.RTADefaultInputMap;
import com.fr.design.i18n.Toolkit;
import com.fr.design.menu.MenuKeySet;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.focuspoint.reuse.ReuseFocusPointHelper;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

public class NewDuchampTemplateAction extends UpdateAction {

    public NewDuchampTemplateAction() {
        this.setMenuKeySet(NEW_DUCHAMP_TEMPLATE);
        this.setName(getMenuKeySet().getMenuKeySetName());
        this.setMnemonic(getMenuKeySet().getMnemonic());
        this.setSmallIcon(IconUtils.readIcon("/com/fr/plugin/wysiwyg/designer/icon/newduchamp.png"));
        this.setAccelerator((getMenuKeySet().getKeyStroke()));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Recorded before creation, so the entry is counted even if creation then throws.
        ReuseFocusPointHelper.createTemplateEntryFocus(ReuseFocusPointHelper.CREATE_TEMPLATE_BAR);
        DesignerUtils.createNewJDuchamp();
    }


    private boolean isCancelOperation(int opt) {
        return opt == 1 || opt == 3;
    }

    /**
     * One key set shared by every instance of this action; both the mnemonic and the keystroke use
     * the letter B.
     */
    private static final MenuKeySet NEW_DUCHAMP_TEMPLATE = new MenuKeySet() {

        @Override
        public char getMnemonic() {
            return 'B';
        }

        @Override
        public String getMenuName() {
            return Toolkit.i18nText("FR-Plugin_Chart_New_Duchamp_Template");
        }

        @Override
        public KeyStroke getKeyStroke() {
            return KeyStroke.getKeyStroke('B', RTADefaultInputMap.DEFAULT_MODIFIER);
        }
    };
}
