/*
 * Edits the series style of a 3D lines-on-globe chart: line width, the opacity and blend-mode rows
 * handed in by the base class, and a collapsible trail-effect section with period, trail width,
 * trail length, trail colour and trail opacity. createContentPane puts the base class's pane on
 * top and the effect pane below it. Every widget is assigned inside these construction methods, so
 * the fields stay null until the content pane exists, and populateBean and updateBean need it
 * built first. populateBean copies the chart's Lines3DSeries into the widgets and then syncs the
 * effect visibility; updateBean writes the widgets back. Both finish with the base class's
 * populate or update for the shared fields.
 */
package com.fr.plugin.wysiwyg.chart.designer.style;

import com.fr.design.gui.frpane.UINumberDragPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.i18n.Toolkit;
import com.fr.general.Inter;
import com.fr.plugin.wysiwyg.chart.attr.Lines3DSeries;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomColorPane;
import com.fr.plugin.wysiwyg.chart.designer.comps.auto.AutoCustomNumberDragPane;
import com.fr.plugin.wysiwyg.chart.globe.lines3D.Lines3DOnGlobeChart;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Lines3DSeriesPane extends AbstractItemStylePane<Lines3DOnGlobeChart> {

    private UISpinner lineWidth;

    private UIButtonGroup show;
    private JPanel effectPane;
    private UISpinner period;
    private UISpinner trailWidth;
    private UINumberDragPane trailLength;
    private AutoCustomColorPane trailColor;
    private AutoCustomNumberDragPane trailOpacity;

    @Override
    protected JPanel createContentPane() {
        JPanel northPane = super.createContentPane();
        JPanel centerPane = createEffectPane();
        // The base class's pane takes NORTH and the trail-effect pane takes CENTER, with a 6-pixel
        // vertical gap between them.
        JPanel contentPane = new JPanel(new BorderLayout(0, 6));
        contentPane.add(northPane, BorderLayout.NORTH);
        contentPane.add(centerPane, BorderLayout.CENTER);
        return contentPane;
    }

    @Override
    protected Component[][] northComponents(Component[] opacity, Component[] blendMode) {
        // Line width is limited to 0..100 in steps of 1.
        lineWidth = new UISpinner(0, 100, 1);
        // Row order is line width first, then the opacity and blend-mode rows exactly as passed
        // in.
        return new Component[][]{
            {new UILabel(Toolkit.i18nText("Fine-Design_Chart_Line_Width")), lineWidth},
            opacity,
            blendMode
        };
    }

    /**
     * No center section is added because the trail settings are attached in createContentPane
     * instead.
     */
    @Override
    protected void addCenterPane(JPanel contentPane) {
        //无中间布局
    }

    private JPanel createEffectPane() {
        // Index 0 is Open and index 1 is Close. checkEffectPane, populateBean and updateBean all
        // rely on this order.
        show = new UIButtonGroup(new String[]{
            Toolkit.i18nText("Fine-Design_Chart_Open"),
            Toolkit.i18nText("Fine-Design_Chart_Close")});
        // The first row of nulls leaves an empty row above the trail-effect toggle.
        JPanel north = TableLayout4VanChartHelper.createGapTableLayoutPane(new Component[][]{
            {null, null},
            {new UILabel(Toolkit.i18nText("FR-Plugin_Design_Trail_Effect")), show},
        });

        JPanel contentPane = new JPanel(new BorderLayout(0, 10));
        contentPane.add(north, BorderLayout.NORTH);
        contentPane.add(createEffectContentPane(), BorderLayout.CENTER);

        // Every toggle change reapplies visibility, so the trail settings stay visible only while
        // Open is selected.
        show.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                checkEffectPane();
            }
        });

        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Inter.getLocText("FR-Plugin_Design_Effect"), contentPane);
    }

    private JPanel createEffectContentPane() {
        // Period and trail width accept 0 up to Integer.MAX_VALUE in steps of 1. Trail length is a
        // 0..100 drag pane.
        period = new UISpinner(0, Integer.MAX_VALUE, 1);
        trailWidth = new UISpinner(0, Integer.MAX_VALUE, 1);
        trailLength = new UINumberDragPane(0, 100);

        JPanel north = TableLayout4VanChartHelper.createGapTableLayoutPane(new Component[][]{
            {new UILabel(Toolkit.i18nText("FR-Plugin_Design_Period")), period},
            {new UILabel(Toolkit.i18nText("FR-Plugin_Design_Trail_Width")), trailWidth},
            {new UILabel(Toolkit.i18nText("FR-Plugin_Design_Trail_Length")), trailLength}
        });

        trailColor = new AutoCustomColorPane(Toolkit.i18nText("FR-Plugin_Design_Trail_Color"));
        trailOpacity = new AutoCustomNumberDragPane(Toolkit.i18nText("Fine-Design_Chart_Alpha"));

        // Kept in a field because checkEffectPane hides this whole panel. The numeric rows sit on
        // top, with colour above opacity underneath.
        effectPane = new JPanel(new BorderLayout(0, 6));
        effectPane.add(north, BorderLayout.NORTH);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(trailColor, BorderLayout.NORTH);
        panel.add(trailOpacity, BorderLayout.CENTER);
        effectPane.add(panel, BorderLayout.CENTER);
        return effectPane;
    }

    /**
     * With index 0 (Open) the block is shown. With index 1 (Close) everything in it is hidden,
     * including colour and opacity. This needs effectPane, which is null until
     * createEffectContentPane has run.
     */
    private void checkEffectPane() {
        effectPane.setVisible(show.getSelectedIndex() == 0);
    }

    @Override
    public void populateBean(Lines3DOnGlobeChart ob) {
        Lines3DSeries series = ob.getSeries();
        lineWidth.setValue(series.getLineWidth());

        // A true show flag selects index 0 (Open) and false selects index 1 (Close).
        show.setSelectedIndex(series.isShow() ? 0 : 1);
        period.setValue(series.getPeriod());
        trailWidth.setValue(series.getTrailWidth());
        trailLength.populateBean(series.getTrailLength());
        trailColor.populateBean(series.getTrailColor());
        trailOpacity.populateBean(series.getTrailOpacity());

        // checkEffectPane is called directly at the end, so the visibility matches the loaded flag
        // without relying on the change listener.
        populate(series);
        checkEffectPane();
    }

    @Override
    public void updateBean(Lines3DOnGlobeChart ob) {
        Lines3DSeries series = ob.getSeries();
        series.setLineWidth(lineWidth.getValue());

        // The flag is true only for index 0. Trail values are written even while hidden, so
        // closing and reopening the effect keeps them.
        series.setShow(show.getSelectedIndex() == 0);
        series.setPeriod(period.getValue());
        series.setTrailWidth(trailWidth.getValue());
        series.setTrailLength(trailLength.updateBean());
        series.setTrailColor(trailColor.updateBean());
        series.setTrailOpacity(trailOpacity.updateBean());

        update(series);
    }
}
