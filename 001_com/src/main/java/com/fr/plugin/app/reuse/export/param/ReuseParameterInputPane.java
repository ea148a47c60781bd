/*
 * Builds a vertical form of labeled value editors, one for each distinct parameter name, with each
 * editor chosen from the type of the parameter's current value and pre-filled with it.
 * editorNameMap links each editor to its parameter name. update reads every editor into a
 * name-to-value map, and checkValid reads the same editors to report blank entries when allowBlank
 * is false. The template path is only kept so a caller can key the values it collects.
 */
package com.fr.plugin.app.reuse.export.param;

import com.fr.base.BaseFormula;
import com.fr.base.StoreProcedureParameter;
import com.fr.base.Utils;
import com.fr.design.dialog.BasicPane;
import com.fr.design.editor.ValueEditorPane;
import com.fr.design.editor.ValueEditorPaneFactory;
import com.fr.design.editor.editor.BooleanEditor;
import com.fr.design.editor.editor.DateEditor;
import com.fr.design.editor.editor.DoubleEditor;
import com.fr.design.editor.editor.Editor;
import com.fr.design.editor.editor.FloatEditor;
import com.fr.design.editor.editor.IntegerEditor;
import com.fr.design.editor.editor.TextEditor;
import com.fr.design.gui.icontainer.UIScrollPane;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.layout.FRGUIPaneFactory;
import com.fr.stable.ParameterProvider;
import com.fr.stable.StringUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ReuseParameterInputPane extends BasicPane {
    private static final long serialVersionUID = 1L;
    private static final int LABEL_WIDTH = 108;
    /**
     * A HashMap, so update and checkValid visit parameters in no fixed order, and error lines come
     * in that order.
     */
    private Map<ValueEditorPane, String> editorNameMap;
    /**
     * While true, checkValid never throws.
     */
    private boolean allowBlank = true;
    //模板路径
    private final String templatePath;

    private FlowTableLayoutHelper flowTableLayoutHelper;

    public ReuseParameterInputPane(String templatePath, ParameterProvider[] parameters) {
        this.templatePath = templatePath;
        initComponents(parameters);
    }


    public ReuseParameterInputPane(String templatePath, ParameterProvider[] parameters, boolean allowBlank) {
        this.templatePath = templatePath;
        this.allowBlank = allowBlank;
        initComponents(parameters);
    }

    private void initComponents(ParameterProvider[] parameters) {
        this.setLayout(new BorderLayout(0, 0));

        JPanel contentPane = FRGUIPaneFactory.createY_AXISBoxInnerContainer_S_Pane();
        flowTableLayoutHelper = new FlowTableLayoutHelper();
        editorNameMap = new HashMap<ValueEditorPane, String>();
        //存放参数的名称;已经放的参数,就不再放在界面上了
        List<String> nameAddedList = new ArrayList<String>();
        // With null or no parameters nothing is added, and update returns an empty map.
        if (parameters != null && parameters.length > 0) {
            for (int i = 0; i < parameters.length; i++) {
                ParameterProvider parameter = parameters[i];
                
                //如果和之前的参数名称相同了,就不用添加到界面上了
                if (nameAddedList.contains(parameter.getName())) {
                    continue;
                }

                //跳过该类型的存储过程参数
                if (parameter instanceof StoreProcedureParameter
                        && ((StoreProcedureParameter) parameter).getSchema() == 2147483645) {
                    continue;
                }
                
                //用来存放和parameter相对应的editor
                Object pv = parameter.getValue();
                // The editor depends on the value's runtime type; a null value falls through to a
                // text editor.
                Editor[] editors = makeEditorByValue(pv);
                ValueEditorPane textF = ValueEditorPaneFactory.createValueEditorPane(editors);
                textF.populate(pv);
                
                //将editor放在southBorderpane上显示，使其不会变形
                JPanel editPane = FRGUIPaneFactory.createBorderLayout_S_Pane();
                editPane.add(textF, BorderLayout.CENTER);
                //固定参数输入框的宽度
                editPane.setPreferredSize(new Dimension(240, editPane.getPreferredSize().height));

                final String name;
                if (StringUtils.isNotBlank(parameter.getName())) {
                    name = parameter.getName();
                } else {
                    name = parameter.getName();
                }
                //需要输入的参数
                contentPane.add(flowTableLayoutHelper.createLabelFlowPane(name + ":", editPane));
                
                // Keyed by the editor pane, so duplicate names cannot collide here; they were
                // already skipped above.
                editorNameMap.put(textF, parameter.getName());

                nameAddedList.add(parameter.getName());
                
            }
            UIScrollPane uiScrollPane = new UIScrollPane(contentPane);
            uiScrollPane.setBorder(null);
            add(uiScrollPane, BorderLayout.NORTH);
        }

    }



    /**
     * Returns a one-element array for plain values, and the factory's basic editor set for formula
     * values. Integer gives an IntegerEditor, Double or Float a DoubleEditor, Date a DateEditor,
     * Boolean a BooleanEditor, anything else a TextEditor. For example, 3.5f yields a
     * DoubleEditor.
     */
    private Editor[] makeEditorByValue(Object pv) {
        Editor[] editors = new Editor[]{null};
        if (pv instanceof Integer) {
            editors[0] = new IntegerEditor();
        } else if (pv instanceof Double || pv instanceof Float) {
            editors[0] = new DoubleEditor();
        } else if (pv instanceof Float) {
            editors[0] = new FloatEditor();
        } else if (pv instanceof Date) {
            editors[0] = new DateEditor(true, Toolkit.i18nText("Fine-Design_Basic_Date"));
        } else if (pv instanceof Boolean) {
            editors[0] = new BooleanEditor();
        } else if (pv instanceof BaseFormula) {
            editors = ValueEditorPaneFactory.basicEditors();
        } else {
            editors[0] = new TextEditor();
        }
        return editors;
    }

    protected String title4PopupWindow() {
        return Toolkit.i18nText("Fine-Design_Basic_Parameters");
    }

    /**
     * Builds a new map on each call; each value is whatever the editor pane returns, not
     * necessarily a string.
     */
    public Map<String, Object> update() {
        Map<String, Object> nameValueMap = new HashMap<String, Object>();
        
        Iterator<Map.Entry<ValueEditorPane, String>> entryIt = editorNameMap.entrySet().iterator();
        while (entryIt.hasNext()) {
            Map.Entry<ValueEditorPane, String> entry = entryIt.next();
            ValueEditorPane editor = entry.getKey();
            String parameterName = entry.getValue();
            Object editorStringValue = editor.update();
            
            nameValueMap.put(parameterName, editorStringValue);
        }
        
        return nameValueMap;
    }
    
    /**
     * Gathers every blank parameter into one message, one line per name, and throws a single
     * Exception. A value is blank if it is null or its Utils.objectToString form is empty. For
     * example, blank a and b give "a…\nb…\n".
     */
    public void checkValid() throws Exception {
        if (!allowBlank) {
            boolean valid = true;
            String error = "";
            Iterator<Map.Entry<ValueEditorPane, String>> entryIt = editorNameMap.entrySet().iterator();
            while (entryIt.hasNext()) {
                Map.Entry<ValueEditorPane, String> entry = entryIt.next();
                ValueEditorPane editor = entry.getKey();
                String parameterName = entry.getValue();
                Object editorStringValue = editor.update();
                
                if (editorStringValue == null || StringUtils.isEmpty(Utils.objectToString(editorStringValue))) {
                    valid = false;
                    error += parameterName + Toolkit.i18nText("Fine-Design_Basic_Not_Null_Des") + "\n";
                }
            }
            
            if (!valid) {
                throw new Exception(error);
            }
        }
    }

    private static class FlowTableLayoutHelper {
        private List<UILabel> labelList = new ArrayList<UILabel>();

        public FlowTableLayoutHelper() {
        }

        /**
         * Each row is a flow pane holding a right-aligned label and the given component.
         */
        public JPanel createLabelFlowPane(String text, JComponent comp) {
            JPanel centerPane = FRGUIPaneFactory.createBoxFlowInnerContainer_S_Pane(20, 12, 8);
            UILabel label = new UILabel(text);
            // Preferred, actual and minimum sizes are all set to LABEL_WIDTH so every label keeps
            // the same width and the editors line up in a column.
            Dimension labelDim = new Dimension(LABEL_WIDTH, label.getPreferredSize().height);
            // Text wider than 108 px is cut off in the label, so the tooltip shows it in full.
            if (label.getPreferredSize().getWidth() > LABEL_WIDTH) {
                label.setToolTipText(label.getText());
            }
            label.setPreferredSize(labelDim);
            label.setSize(labelDim);
            label.setMinimumSize(labelDim);
            centerPane.add(label);
            label.setHorizontalAlignment(SwingConstants.RIGHT);
            labelList.add(label);

            centerPane.add(comp);
            return centerPane;
        }
    }

    /**
     * The key the manager pane uses to store and restore this pane's values.
     */
    public String getTemplatePath() {
        return templatePath;
    }
}
