/*
 * Menu action for form templates that edits the template's opening-video settings in a dialog. A
 * click reads the settings from the edited form, fills the settings pane with them and shows it.
 * On OK the pane's values are written into that same settings object, which is then attached to
 * the form as an attribute mark before the template is flagged as modified.
 */
package com.fr.plugin.wysiwyg.chart.openvideo;

import com.fr.design.actions.JTemplateAction;
import com.fr.design.dialog.DialogActionListener;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.JForm;
import com.fr.design.menu.MenuKeySet;
import com.fr.form.main.Form;
import com.fr.general.IOUtils;
import com.fr.plugin.wysiwyg.chart.openvideo.designer.OpenVideoSettingsPane;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

public class FormOpenVideoAttrAction extends JTemplateAction<JForm> {

    public FormOpenVideoAttrAction(JForm jForm) {
        super(jForm);

        this.setMenuKeySet(MENU_KEY_SET);
        // The label comes from MENU_KEY_SET and gains "..." because the action opens a dialog.
        this.setName(this.getMenuKeySet().getMenuKeySetName() + "...");
        this.setMnemonic(this.getMenuKeySet().getMnemonic());
        this.setSmallIcon(IOUtils.readIcon("/com/fr/plugin/wysiwyg/chart/designer/image/icon/opnevideo.png"));
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        final JForm jForm = this.getEditingComponent();
        // No template is being edited, so there is nothing to configure.
        if(jForm == null){
            return;
        }
        final Form form = jForm.getTarget();
        final OpenVideoSettings openVideoSettings = OpenVideoUtils.getOpenVideoSettingsAttrFromTemplate(form);
        final OpenVideoSettingsPane pane = new OpenVideoSettingsPane();
        pane.populate(openVideoSettings);
        pane.showWindowWithCustomSize(DesignerContext.getDesignerFrame(), new DialogActionListener() {
            @Override
            public void doOk() {
                pane.update(openVideoSettings);

                form.addAttrMark(openVideoSettings);
                //刷新模板
                jForm.fireTargetModified();
            }

            @Override
            public void doCancel() {

            }
        }, OpenVideoSettingsPane.DIALOG_DIM).setVisible(true);

    }


    /**
     * Menu identity for the action: mnemonic O, a localized name and no keyboard shortcut.
     */
    private static final MenuKeySet MENU_KEY_SET = new MenuKeySet() {
        @Override
        public char getMnemonic() {
            return 'O';
        }

        @Override
        public String getMenuName() {
            return Toolkit.i18nText("FR-Plugin_Design_Open_Video");
        }

        @Override
        public KeyStroke getKeyStroke() {
            return null;
        }

    };
}
