/*
 * Builds a Swing panel that edits an axis title attribute: visibility, formula content, an HTML
 * flag, alignment, font and text rotation. When Hidden is selected, everything below the show/hide
 * switch is hidden. Alignment uses horizontal buttons by default, and a subclass can override
 * createAlignPane to return the vertical set instead. populate fills the widgets from the
 * attribute and then syncs visibility. update writes the same six values back, storing the content
 * inside the attribute's existing string formula.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.axis;

import com.fr.design.formula.TinyFormulaPane;
import com.fr.design.gui.frpane.UINumberDragPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ibutton.UIToggleButton;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.chart.PaneTitleConstants;
import com.fr.design.mainframe.chart.gui.style.ChartTextAttrPane;
import com.fr.design.utils.gui.UIComponentUtils;
import com.fr.design.widget.FRWidgetFactory;
import com.fr.general.IOUtils;
import com.fr.plugin.wysiwyg.chart.attr.axis.AxisTitleAttr;
import com.fr.plugin.wysiwyg.chart.designer.DefaultTinyFormulaPane;
import com.fr.plugin.wysiwyg.chart.type.Align;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;

public class AxisTitlePane extends JPanel {
    private UIButtonGroup<Boolean> showTitle;
    private JPanel contentPane;
    private TinyFormulaPane titleContent;
    private UIToggleButton titleUseHtml;
    private UIButtonGroup<Align> alignPane;

    private ChartTextAttrPane fontPane;
    private UINumberDragPane textRotation;


    public AxisTitlePane() {
        initComps();
    }

    private void initComps() {
        // Labels and values are parallel arrays, so index 0 is Show/true and index 1 is
        // Hidden/false.
        showTitle = new UIButtonGroup<>(new String[]{Toolkit.i18nText("Fine-Design_Chart_Use_Show"), Toolkit.i18nText("Fine-Design_Chart_Hidden")}, new Boolean[]{true, false});
        // This listener is attached before createContentPane assigns contentPane, which is why
        // checkTitlePane guards against null.
        showTitle.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                checkTitlePane();
            }
        });

        JPanel showTitlePane = TableLayout4VanChartHelper.createGapTableLayoutPane(Toolkit.i18nText("Fine-Design_Chart_Axis_Title"), showTitle);

        // The 10-pixel vertical gap separates the show/hide row from the title settings.
        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.add(showTitlePane, BorderLayout.NORTH);
        panel.add(createContentPane(), BorderLayout.CENTER);

        JPanel expandPane = TableLayout4VanChartHelper.createExpandablePaneWithTitle(PaneTitleConstants.CHART_STYLE_TITLE_TITLE, panel);

        this.setLayout(new BorderLayout());
        this.add(expandPane, BorderLayout.CENTER);
    }

    private JPanel createContentPane() {
        titleContent = new DefaultTinyFormulaPane();
        titleUseHtml = new UIToggleButton(Toolkit.i18nText("Fine-Design_Chart_Html"));
        UIComponentUtils.setLineWrap(titleUseHtml);
        alignPane = createAlignPane();
        fontPane = createFontPane();
        textRotation = new UINumberDragPane(-90, 90);

        // A null label cell places the HTML toggle under the content field, and the font pane
        // takes its row alone with a null second cell.
        Component[][] components = new Component[][]{
                {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Content")), titleContent},
                {null, titleUseHtml},
                {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Layout_Position")), alignPane},
                {fontPane, null},
                {FRWidgetFactory.createLineWrapLabel(Toolkit.i18nText("Fine-Design_Chart_TextRotation")), UIComponentUtils.wrapWithBorderLayoutPane(textRotation)}
        };

        contentPane = TableLayout4VanChartHelper.createGapTableLayoutPane(components);
        // The 10-pixel left border indents the title settings under the show/hide row.
        contentPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        return contentPane;
    }

    /**
     * This protected hook returns the horizontal group by default, and a subclass may return
     * createVerticalAlignPane instead. It runs during construction, before any subclass field
     * initializers have run.
     */
    protected UIButtonGroup<Align> createAlignPane() {
        return createHorizontalAlignPane();
    }


    /**
     * Icons and values are parallel arrays, so button i selects alignment[i]; for example, the
     * second icon sets Align.CENTER.
     */
    protected UIButtonGroup<Align> createHorizontalAlignPane() {
        Icon[] alignmentIconArray = new Icon[]{
                IOUtils.readIcon("/com/fr/design/images/m_format/cellstyle/h_left_normal.png"),
                IOUtils.readIcon("/com/fr/design/images/m_format/cellstyle/h_center_normal.png"),
                IOUtils.readIcon("/com/fr/design/images/m_format/cellstyle/h_right_normal.png"),
        };
        Align[] alignment = new Align[]{
                Align.LEFT,
                Align.CENTER,
                Align.RIGHT,
        };
        return new UIButtonGroup<>(alignmentIconArray, alignment);
    }

    /**
     * This is the vertical alternative. It shares Align.CENTER with the horizontal set, so a
     * centred value loads into either group.
     */
    protected UIButtonGroup<Align> createVerticalAlignPane() {
        Icon[] alignmentIconArray = new Icon[]{
                IOUtils.readIcon("/com/fr/design/images/m_format/cellstyle/v_top_normal.png"),
                IOUtils.readIcon("/com/fr/design/images/m_format/cellstyle/v_center_normal.png"),
                IOUtils.readIcon("/com/fr/design/images/m_format/cellstyle/v_down_normal.png"),
        };
        Align[] alignment = new Align[]{
                Align.TOP,
                Align.CENTER,
                Align.BOTTOM,
        };
        return new UIButtonGroup<>(alignmentIconArray, alignment);
    }

    protected ChartTextAttrPane createFontPane() {
        return new ChartTextAttrPane();
    }

    private void checkTitlePane() {
        // Both fields must exist because the listener may fire before contentPane is built; index
        // 0 is Show.
        if (showTitle != null && contentPane != null) {
            contentPane.setVisible(showTitle.getSelectedIndex() == 0);
        }
    }

    public void populate(AxisTitleAttr titleAttr) {
        showTitle.setSelectedItem(titleAttr.isVisible());
        // The title text is read from the formula's content, so getStringFormula() must return a
        // non-null object here.
        titleContent.populateBean(titleAttr.getStringFormula().getContent());
        titleUseHtml.setSelected(titleAttr.isUseHtml());
        alignPane.setSelectedItem(titleAttr.getAlign());
        fontPane.populate(titleAttr.getFont());
        textRotation.populateBean(titleAttr.getRotate());

        // Visibility is synced after loading so the content pane matches the loaded visible flag.
        checkTitlePane();
    }

    public void update(AxisTitleAttr titleAttr) {
        titleAttr.setVisible((Boolean) showTitle.getSelectedItem());
        // The content is written into the existing formula object rather than replacing the
        // object.
        titleAttr.getStringFormula().setContent(titleContent.updateBean());
        titleAttr.setUseHtml(titleUseHtml.isSelected());
        // The button group is typed on Align, so getSelectedItem needs no cast here, unlike the
        // Boolean groups.
        titleAttr.setAlign(alignPane.getSelectedItem());
        titleAttr.setFont(fontPane.updateFRFont());
        titleAttr.setRotate(textRotation.updateBean());
    }
}
