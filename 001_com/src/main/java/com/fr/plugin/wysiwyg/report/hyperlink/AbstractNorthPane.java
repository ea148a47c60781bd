/*
 * Base pane for editing a form hyperlink, with a combo box of target choices and, when requested,
 * a name text field. Subclasses supply the choices through items(). They map between stored
 * strings and shown items with value2Show and value2Save, which by default return the value as is
 * and convert it to a string. populateBean refreshes the choices and selects the stored target.
 * updateBean writes the name and the mapped selection back.
 */
package com.fr.plugin.wysiwyg.report.hyperlink;

import com.fr.design.beans.BasicBeanPane;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.itextfield.UITextField;
import com.fr.design.i18n.Toolkit;
import com.fr.design.layout.FRGUIPaneFactory;
import com.fr.design.layout.TableLayoutHelper;
import com.fr.general.GeneralUtils;
import com.fr.js.FormHyperlinkProvider;
import com.fr.stable.bridge.StableFactory;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JPanel;

public abstract class AbstractNorthPane extends BasicBeanPane<FormHyperlinkProvider> {
    private UITextField itemNameTextField;
    /**
     * Set once in the constructor. When it is false the name field is never created and stays
     * null, which is why the bean methods check it for null.
     */
    private boolean needRenamePane;
    private UIComboBox targetFrameComboBox;

    public AbstractNorthPane(boolean needRenamePane) {
        this.needRenamePane = needRenamePane;
        initComponents();
    }

    protected abstract Object[] items();

    protected Object value2Show(String saveObject) {
        return saveObject;
    }

    protected String value2Save(Object showObject) {
        return GeneralUtils.objectToString(showObject);
    }

    private void initComponents() {
        setLayout(FRGUIPaneFactory.createM_BorderLayout());
        JPanel centerPane = FRGUIPaneFactory.createBorderLayout_L_Pane();
        add(centerPane, BorderLayout.CENTER);

        // The first choice list comes from items(). populateBean later replaces the model with the
        // result of a fresh items() call.
        targetFrameComboBox = new UIComboBox(items());
        targetFrameComboBox.setRenderer(new DefaultListCellRenderer());
        // -2.0: preferred size, -1.0: fill
        double p = -2.0;
        double[] rowSize = {p, p};
        // The first column sizes to its labels, and the second fills the remaining width.
        double[] columnSize = {p, -1.0};

        Component[][] components;
        // Without renaming there is one row holding the label and the combo box; with renaming, a
        // name row comes before it.
        if (!needRenamePane) {
            components = new Component[][]{{new UILabel(labelName()), targetFrameComboBox}};
        } else {
            itemNameTextField = new UITextField();
            components = new Component[][]{
                    {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Name_Has_Colon")), itemNameTextField},
                    {new UILabel(labelName()), targetFrameComboBox}
            };
        }

        JPanel northPane = TableLayoutHelper.createTableLayoutPane(components, rowSize, columnSize);
        centerPane.add(northPane, BorderLayout.NORTH);
    }

    protected String labelName() {
        return Toolkit.i18nText("Fine-Design_Chart_Form_Object");
    }

    protected String title4PopupWindow() {
        return Toolkit.i18nText("Fine-Design_Basic_Hyperlink_Form_Link");
    }

    @Override
    public void populateBean(FormHyperlinkProvider formHyperlink) {
        if (itemNameTextField != null) {
            itemNameTextField.setText(formHyperlink.getItemName());
        }

        if (targetFrameComboBox != null) {
            // Re-reading items() here lets the list reflect the current choices. The stored value
            // is turned into a shown item by value2Show before it is selected.
            targetFrameComboBox.setModel(new DefaultComboBoxModel<>(items()));
            String id = formHyperlink.getRelateEditorName();
            Object name = value2Show(id);
            targetFrameComboBox.setSelectedItem(name);
        }
    }

    @Override
    public FormHyperlinkProvider updateBean() {
        // A new provider is created through the factory under the "FormHyperlink" mark and then
        // filled by the one-argument overload.
        FormHyperlinkProvider formHyperlink = StableFactory.getMarkedInstanceObjectFromClass("FormHyperlink", FormHyperlinkProvider.class);
        updateBean(formHyperlink);
        return formHyperlink;
    }

    @Override
    public void updateBean(FormHyperlinkProvider formHyperlink) {
        if (itemNameTextField != null) {
            formHyperlink.setItemName(itemNameTextField.getText());
        }
        // The selected item is cast to String, so the items a subclass returns must be strings.
        // value2Save then maps the item to the value that is stored.
        String name = (String) targetFrameComboBox.getSelectedItem();
        formHyperlink.setRelateEditorName(value2Save(name));
    }


}
