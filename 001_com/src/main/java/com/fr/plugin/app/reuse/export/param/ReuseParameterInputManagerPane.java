/*
 * Shows a list of templates on the left and, on the right, an input pane for the selected
 * template's parameters. On each selection change, the outgoing pane's values are saved in
 * paramsMap under its template path, then the right side is rebuilt and pre-filled from any saved
 * values. update writes the live pane's values and the saved ones back into the Parameter arrays
 * of the beans passed in, and returns that same list. The constructor selects the first template,
 * which builds the first input pane.
 */
package com.fr.plugin.app.reuse.export.param;

import com.fr.base.FRContext;
import com.fr.base.Parameter;
import com.fr.base.svg.IconUtils;
import com.fr.design.dialog.BasicPane;
import com.fr.design.gui.icontainer.UIScrollPane;
import com.fr.design.i18n.Toolkit;
import com.fr.design.layout.FRGUIPaneFactory;
import com.fr.stable.StringUtils;
import com.fr.stable.os.OperatingSystem;
import com.fr.util.ColorUtils;
import com.talmeria.plugin.app.reuse.extension.data.embedded.bean.TemplateDSParamsBean;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
 * 多组报表参数管理界面
 *
 */
public class ReuseParameterInputManagerPane extends BasicPane {
    private static final int FONT_SIZE = 12;
    /**
     * The caller's list; update writes values into its Parameter objects and returns this same
     * list.
     */
    private final List<TemplateDSParamsBean> templateDSParams;
    private DefaultListModel<TemplateDSParamsBean> templateModel;
    private JList<TemplateDSParamsBean> templateList;
    private final Color DEFAULT_COLOR = ColorUtils.hexToColor("#F6F6F8");
    private JPanel paramContainer;

    /**
     * Values entered per template path, saved when the user leaves a template; templates never
     * left have no entry here.
     */
    private final Map<String, Map<String, Object>> paramsMap = new HashMap<>();
    /**
     * Input pane of the selected template; null until the first selection and replaced on every
     * later one.
     */
    private ReuseParameterInputPane currentParamPane;

    @Override
    protected String title4PopupWindow() {
        return Toolkit.i18nText("Fine-Design_Basic_Parameters");
    }

    public ReuseParameterInputManagerPane(List<TemplateDSParamsBean> templateDSParams) {
        this.templateDSParams = templateDSParams;
        initPane();
    }

    private void initPane() {
        setLayout(FRGUIPaneFactory.createBorderLayout());
        setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1));

        JPanel contentPane = new JPanel(new BorderLayout());

        //左侧模板列表
        JPanel leftPanel = FRGUIPaneFactory.createBorderLayout_S_Pane();
        leftPanel.setPreferredSize(new Dimension(148, 445));
        leftPanel.setBorder(new EmptyBorder(0, 12, 0, 10));

        templateModel = new DefaultListModel<>();
        templateDSParams.forEach(templateModel::addElement);
        templateList = new JList<>(templateModel);
        templateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        templateList.setCellRenderer(new TemplateCellRenderer());
        // Only the final event of a selection change is handled. Values must be saved before
        // updateParamPanel, because that call replaces currentParamPane.
        templateList.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                if (currentParamPane != null) {
                    paramsMap.put(currentParamPane.getTemplatePath(), currentParamPane.update());
                }
                updateParamPanel();
            }
        });
        templateList.setBackground(DEFAULT_COLOR);

        UIScrollPane uiScrollPane = new UIScrollPane(templateList);
        uiScrollPane.setBorder(null);
        leftPanel.add(uiScrollPane, BorderLayout.CENTER);
        contentPane.add(leftPanel, BorderLayout.WEST);

        // 右侧参数面板
        paramContainer = new JPanel(new BorderLayout());
        contentPane.add(paramContainer, BorderLayout.CENTER);

        add(contentPane, BorderLayout.CENTER);

        // Selecting index 0 fires the listener above, which builds the first input pane; with an
        // empty list nothing is selected and currentParamPane stays null.
        if (!templateDSParams.isEmpty()) {
            templateList.setSelectedIndex(0);
        }
    }

    /**
     * Relies on currentParamPane having been built, which happens once a template has been
     * selected.
     */
    public List<TemplateDSParamsBean> update() {
        Map<String, Object> currentTemplateParams = currentParamPane.update();
        for (TemplateDSParamsBean templateDSParam : templateDSParams) {
            String templatePath = templateDSParam.getTemplatePath();
            Parameter[] parameters = templateDSParam.getParameters();
            for (Parameter parameter : parameters) {
                // The shown template takes values from the live pane, where a name the pane lacks
                // yields null. Other templates that were left take values from paramsMap, using ""
                // for names not saved. Templates never opened keep their values. For example, if B
                // was left with {x=5}, B's x gets 5 and B's y gets "".
                if (StringUtils.equals(templatePath, currentParamPane.getTemplatePath())) {
                    parameter.setValue(currentTemplateParams.get(parameter.getName()));
                } else if (paramsMap.containsKey(templatePath)) {
                    parameter.setValue(paramsMap.get(templatePath).getOrDefault(parameter.getName(), ""));
                }
            }
        }
        return templateDSParams;
    }

    /**
     * Clears the right side and, if a template is selected, copies its saved values into its
     * Parameter objects first. The new ReuseParameterInputPane reads those values to choose and
     * pre-fill its editors. Revalidate and repaint are needed because children are swapped after
     * the panel is shown.
     */
    private void updateParamPanel() {
        paramContainer.removeAll();
        TemplateDSParamsBean selectedTemplate = templateList.getSelectedValue();
        if (selectedTemplate != null) {
            String templatePath = selectedTemplate.getTemplatePath();
            if (paramsMap.containsKey(templatePath)) {
                Map<String, Object> paramData = paramsMap.get(templatePath);
                paramsMap.put(templatePath, paramData);
                for (Parameter parameter : selectedTemplate.getParameters()) {
                    parameter.setValue(paramData.get(parameter.getName()));
                }
            }

            Parameter[] parameters = selectedTemplate.getParameters();
            currentParamPane = new ReuseParameterInputPane(templatePath, parameters);
            paramContainer.add(new UIScrollPane(currentParamPane), BorderLayout.CENTER);
            paramContainer.revalidate();
            paramContainer.repaint();
        }
    }

    // 自定义左侧列表项渲染
    private class TemplateCellRenderer implements ListCellRenderer<TemplateDSParamsBean> {

        private final JPanel panel;
        private final JLabel iconLabel;
        private final JLabel nameLabel;
        private final Color selectedBg = ColorUtils.hexToColor("#1A2C60DB");
        private final Color selectedFg = Color.BLUE;
        private final Color normalBg = DEFAULT_COLOR;
        private final Color normalFg = Color.BLACK;

        public TemplateCellRenderer() {
            panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
            panel.setOpaque(true);
            iconLabel = new JLabel();
            nameLabel = new JLabel();
            nameLabel.setFont(getDefaultFont());

            panel.add(iconLabel);
            panel.add(nameLabel);
        }

        @Override
        public Component getListCellRendererComponent(JList<? extends TemplateDSParamsBean> list, TemplateDSParamsBean template, int index, boolean isSelected, boolean cellHasFocus) {
            iconLabel.setIcon(IconUtils.readIcon("com/talmeria/plugin/app/reuse/icon/tpl.svg"));
            nameLabel.setText(template.getTemplateName());

            if (isSelected) {
                panel.setBackground(selectedBg);
                nameLabel.setForeground(selectedFg);
            } else {
                panel.setBackground(normalBg);
                nameLabel.setForeground(normalFg);
            }
            panel.setBorder(new EmptyBorder(2, 2, 0, 10));
            return panel;
        }
    }

    /**
     * Uses a Chinese UI font on Windows and macOS and the platform's default font elsewhere.
     */
    private Font getDefaultFont() {
        if (OperatingSystem.isWindows()) {
            return new Font("SimSun", Font.PLAIN, FONT_SIZE);
        } else if (OperatingSystem.isMacos()) {
            return new Font("PingFang SC", Font.PLAIN, FONT_SIZE);
        }
        return FRContext.getDefaultValues().getFRFont();
    }
}
