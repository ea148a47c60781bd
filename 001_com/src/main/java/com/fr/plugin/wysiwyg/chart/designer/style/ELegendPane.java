/*
 * Edits a chart's legend settings in a designer side panel. createContentPane builds every
 * sub-pane and stores it in a field, so it must run before populateBean or updateBean.
 * populateBean copies an ELegend into the widgets and then syncs which parts are shown. updateBean
 * writes the widgets back into the chart's ELegend, creating one if it is missing. Two listeners
 * keep the view in step with user edits: the visibility checkbox hides or shows everything below
 * it, and the type buttons switch the interval card between gradual and section settings.
 */
package com.fr.plugin.wysiwyg.chart.designer.style;

import com.fr.design.gui.frpane.AbstractAttrNoScrollPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.icheckbox.UICheckBox;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.backgroundpane.ColorBackgroundQuickPane;
import com.fr.design.mainframe.backgroundpane.NullBackgroundQuickPane;
import com.fr.design.mainframe.chart.gui.style.ChartTextAttrPane;
import com.fr.extended.chart.ExtendedScrollPane;
import com.fr.plugin.chart.type.LegendType;
import com.fr.plugin.wysiwyg.chart.AbstractECharts;
import com.fr.plugin.wysiwyg.chart.attr.ELegend;
import com.fr.plugin.wysiwyg.chart.type.Align;
import com.fr.plugin.wysiwyg.chart.type.Layout;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;
import com.fr.van.chart.designer.component.background.VanChartBackgroundPane;
import com.fr.van.chart.designer.component.format.FormatPaneWithOutFont;
import com.fr.van.chart.range.component.GradualIntervalConfigPane;
import com.fr.van.chart.range.component.LegendGradientBar;
import com.fr.van.chart.range.component.SectionIntervalConfigPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class ELegendPane extends ExtendedScrollPane<AbstractECharts> {

    /**
     * Fixed width of the label column in the section-interval control rows; the value column
     * beside it is 155.
     */
    private static final int LABEL_WIDTH = 55;

    private UICheckBox visible;
    private JPanel contentPane;
    private UIButtonGroup<LegendType> legendTypeButton;
    private JPanel cardLayoutPane;
    private GradualIntervalConfigPane continuousConfig;
    private SectionIntervalConfigPane piecewiseConfig;
    private FormatPaneWithOutFont formatPane;
    private UIButtonGroup<Layout> layout;
    private UIButtonGroup<Align> horizontalAlign;
    private UIButtonGroup<Align> verticalAlign;
    private ChartTextAttrPane textAttrPane;
    private VanChartBackgroundPane background;

    /**
     * Supplies the pane handed to SectionIntervalConfigPane when it is built in
     * createIntervalPane. It is called during createContentPane, so subclasses must be able to
     * answer at that point.
     */
    protected abstract AbstractAttrNoScrollPane getParentPane();

    @Override
    public void populateBean(AbstractECharts ob) {
        // A chart with no legend is shown with a fresh ELegend's defaults, but that object is not
        // attached to the chart here; only updateBean attaches one.
        ELegend legend = ob.getELegend();
        legend = legend == null ? new ELegend() : legend;

        visible.setSelected(legend.isVisible());
        legendTypeButton.setSelectedItem(legend.getType());
        continuousConfig.populate(legend.getContinuousConfig());
        piecewiseConfig.populateBean(legend.getPiecewiseConfig());
        formatPane.populateBean(legend.getFormat());
        layout.setSelectedItem(legend.getLayout());
        horizontalAlign.setSelectedItem(legend.getHorizontalAlign());
        verticalAlign.setSelectedItem(legend.getVerticalAlign());
        textAttrPane.populate(legend.getTextStyle());
        background.populate(legend);

        // setSelected and setSelectedItem are set in code rather than through user clicks, so the
        // view is synced explicitly here to match the loaded visibility and legend type.
        checkVisible();
        checkType();
    }

    @Override
    public void updateBean(AbstractECharts ob) {
        ELegend legend = ob.getELegend();
        // Unlike populateBean, a missing legend is created and stored on the chart so the values
        // written below are kept.
        if (legend == null) {
            legend = new ELegend();
            ob.setELegend(legend);
        }
        legend.setVisible(visible.isSelected());
        legend.setType(legendTypeButton.getSelectedItem());
        // The interval panes write into the legend's existing config objects instead of replacing
        // them, so those getters must not return null.
        continuousConfig.update(legend.getContinuousConfig());
        piecewiseConfig.updateBean(legend.getPiecewiseConfig());
        legend.setFormat(formatPane.update());
        legend.setLayout(layout.getSelectedItem());
        legend.setHorizontalAlign(horizontalAlign.getSelectedItem());
        legend.setVerticalAlign(verticalAlign.getSelectedItem());
        legend.setTextStyle(textAttrPane.updateFRFont());
        background.update(legend);
    }

    /**
     * Only the settings block is hidden; the checkbox itself stays in place, so the user can
     * switch the legend back on.
     */
    private void checkVisible() {
        contentPane.setVisible(visible.isSelected());
    }

    /**
     * Card names are each LegendType's getStringType(), the same keys used when the cards are
     * added in createIntervalPane.
     */
    private void checkType() {
        CardLayout cardLayout = (CardLayout) cardLayoutPane.getLayout();
        cardLayout.show(cardLayoutPane, legendTypeButton.getSelectedItem().getStringType());
    }

    /**
     * Each section goes in the first column with null in the second, so every section gets its own
     * full row. The create methods run here in order and assign the widget fields as a side
     * effect.
     */
    protected JPanel createContentPane() {
        Component[][] components = new Component[][]{
                new Component[]{createTypePane(), null},
                new Component[]{createIntervalPane(), null},
                new Component[]{createFormatPane(), null},
                new Component[]{createLayoutPane(), null},
                new Component[]{createTextStylePane(), null},
                new Component[]{createBackgroundPane(), null}
        };

        contentPane = TableLayout4VanChartHelper.createTableLayoutPane(components);
        // The checkbox is created after contentPane, so its listener can safely refer to
        // contentPane when it fires.
        visible = new UICheckBox(Toolkit.i18nText("Fine-Design_Chart_Legend_Visible"));
        visible.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                checkVisible();
            }
        });
        JPanel panel = new JPanel(new BorderLayout(0, 4));
        panel.add(visible, BorderLayout.NORTH);
        panel.add(contentPane, BorderLayout.CENTER);
        return panel;
    }

    /**
     * The two button labels map index-by-index to GRADUAL and SECTION; changing one array without
     * the other would mislabel the types.
     */
    private JPanel createTypePane() {
        legendTypeButton = new UIButtonGroup<LegendType>(new String[]{
                Toolkit.i18nText("Fine-Design_Chart_Legend_Gradual"),
                Toolkit.i18nText("Fine-Design_Chart_Legend_Section")},
                new LegendType[]{LegendType.GRADUAL, LegendType.SECTION});
        legendTypeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                checkType();
            }
        });
        // The all-null first row leaves an empty row above the label and button pair.
        Component[][] components = {
                {null, null},
                {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Legend_Form")), legendTypeButton}
        };
        JPanel gapTableLayoutPane = TableLayout4VanChartHelper.createGapTableLayoutPane(components);
        // A 5-pixel left inset shifts this row right relative to the expandable sections below it.
        gapTableLayoutPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        return gapTableLayoutPane;
    }

    private JPanel createIntervalPane() {
        // The gradient bar is subclassed so that supportDrag returns false for the continuous
        // legend.
        continuousConfig = new GradualIntervalConfigPane() {
            @Override
            protected LegendGradientBar createLegendGradientBar() {
                return new LegendGradientBar() {
                    @Override
                    protected boolean supportDrag() {
                        return false;
                    }
                };
            }
        };
        // Overrides the upper control rows to use a fixed 55 + 155 column layout with the pane's
        // own row sizes.
        piecewiseConfig = new SectionIntervalConfigPane(getParentPane()) {
            protected JPanel getUpControlPane(Component[][] components) {
                double[] columnSize = new double[]{LABEL_WIDTH, 155};
                return TableLayout4VanChartHelper.createGapTableLayoutPane(components, getRowSIze(), columnSize);
            }
        };
        // CardLayout normally sizes to its largest card. Returning only the size of the selected
        // card lets the section shrink when the smaller card is showing.
        cardLayoutPane = new JPanel(new CardLayout()) {
            @Override
            public Dimension getPreferredSize() {
                if (legendTypeButton.getSelectedItem() == LegendType.GRADUAL) {
                    return continuousConfig.getPreferredSize();
                }
                return piecewiseConfig.getPreferredSize();
            }
        };
        // Both cards are added under the keys that checkType later passes to CardLayout.show.
        cardLayoutPane.add(continuousConfig, LegendType.GRADUAL.getStringType());
        cardLayoutPane.add(piecewiseConfig, LegendType.SECTION.getStringType());
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(
                Toolkit.i18nText("Fine-Design_Chart_Section_Config"), cardLayoutPane);
    }

    private JPanel createFormatPane() {
        formatPane = new FormatPaneWithOutFont();
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(
                Toolkit.i18nText("Fine-Design_Chart_Use_Format"), formatPane);
    }

    /**
     * Each button group pairs its labels with its enum values by position. Both align groups use
     * CENTER, while horizontal offers LEFT and RIGHT and vertical offers TOP and BOTTOM.
     */
    private JPanel createLayoutPane() {
        layout = new UIButtonGroup<Layout>(new String[]{
                Toolkit.i18nText("Fine-Design_Chart_Direction_Horizontal"),
                Toolkit.i18nText("Fine-Design_Chart_Direction_Vertical")
        }, new Layout[]{Layout.HORIZONTAL, Layout.VERTICAL});
        horizontalAlign = new UIButtonGroup<Align>(new String[]{
                Toolkit.i18nText("Fine-Design_Chart_Alert_Left"),
                Toolkit.i18nText("FR-Plugin_Design_Center"),
                Toolkit.i18nText("Fine-Design_Chart_Alert_Right")
        }, new Align[]{Align.LEFT, Align.CENTER, Align.RIGHT});
        verticalAlign = new UIButtonGroup<Align>(new String[]{
                Toolkit.i18nText("Fine-Design_Chart_Alert_Top"),
                Toolkit.i18nText("FR-Plugin_Design_Center"),
                Toolkit.i18nText("Fine-Design_Chart_Alert_Bottom")
        }, new Align[]{Align.TOP, Align.CENTER, Align.BOTTOM});
        Component[][] components = new Component[][]{
                {new UILabel(Toolkit.i18nText("Fine-Design_Report_Page_Setup_Orientation")), layout},
                {new UILabel(Toolkit.i18nText("FR-Plugin_Design_Horizontal_Position")), horizontalAlign},
                {new UILabel(Toolkit.i18nText("FR-Plugin_Design_Vertical_Position")), verticalAlign}
        };
        JPanel contentPane = TableLayout4VanChartHelper.createGapTableLayoutPane(components);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(
                Toolkit.i18nText("Fine-Design_Basic_Form_Layout"), contentPane);
    }

    private JPanel createTextStylePane() {
        textAttrPane = new ChartTextAttrPane();
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(
                Toolkit.i18nText("Fine-Design_Chart_Widget_Style"), textAttrPane);
    }

    /**
     * The background pane is narrowed to two choices: no background or a solid colour.
     */
    private JPanel createBackgroundPane() {
        background = new VanChartBackgroundPane() {
            // paneList order decides the fill options; here the null background comes first, then
            // colour.
            protected void initList() {
                paneList.add(new NullBackgroundQuickPane());
                paneList.add(new ColorBackgroundQuickPane());
            }

            // Rows are the fill-type combo, the selected fill's editor in the value column, and
            // the transparency control.
            protected Component[][] getPaneComponents() {
                return new Component[][]{
                        new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Chart_Fill")), typeComboBox},
                        new Component[]{null, centerPane},
                        new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Chart_Alpha")), transparent}
                };
            }
        };
        return TableLayout4VanChartHelper.createExpandablePaneWithTitleTopGap(
                Toolkit.i18nText("Fine-Design_Chart_Background"), background);
    }

    /**
     * Title used when this pane is shown in a popup window.
     */
    protected String title4PopupWindow() {
        return Toolkit.i18nText("Fine-Design_Chart_Legend");
    }

}
