/*
 * Swing settings pane for a slide-show map chart: a GIS layer chooser sits in an expandable basic
 * section, and a play-status section holds a single zoom-level combo. Choosing a layer refreshes
 * that combo, offering levels 0 to 16 for the two grey layers and 0 to 18 otherwise, and falls
 * back to ELEVEN when the old choice drops out. populateBean copies the chart's layer and play
 * zoom into the controls, and updateBean writes them back. The static block registers every
 * layer's names with GisLayerPane once, when the class loads and before any pane exists.
 */
package com.fr.plugin.wysiwyg.chart.designer.slideshowmap;

import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.ispinner.UISpinner;
import com.fr.design.i18n.Toolkit;
import com.fr.design.layout.TableLayoutHelper;
import com.fr.plugin.chart.type.ZoomLevel;
import com.fr.plugin.wysiwyg.chart.designer.comps.geo.GisLayerPane;
import com.fr.plugin.wysiwyg.chart.map.slideshowmap.SlideShowMapChart;
import com.fr.plugin.wysiwyg.chart.map.slideshowmap.SlideShowMapType;
import com.fr.plugin.wysiwyg.chart.type.SlideShowMapGisLayer;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class SlideShowMapSourceChoosePane extends JPanel {

    /**
     * Thirty-seven levels from 0 to 18 in half steps; both zoom combos start with this list, and
     * checkWithLayer restores it for every layer except the two grey ones.
     */
    public static final ZoomLevel[] ZOOM_LEVELS = new ZoomLevel[]{
            ZoomLevel.ZERO,
            ZoomLevel.ZEROPOINTFIVE,
            ZoomLevel.ONE,
            ZoomLevel.ONEPOINTFIVE,
            ZoomLevel.TWO,
            ZoomLevel.TWOPOINTFIVE,
            ZoomLevel.THREE,
            ZoomLevel.THREEPOINTFIVE,
            ZoomLevel.FOUR,
            ZoomLevel.FOURPOINTFIVE,
            ZoomLevel.FIVE,
            ZoomLevel.FIVEPOINTFIVE,
            ZoomLevel.SIX,
            ZoomLevel.SIXPOINTFIVE,
            ZoomLevel.SEVEN,
            ZoomLevel.SEVENPOINTFIVE,
            ZoomLevel.EIGHT,
            ZoomLevel.EIGHTPOINTFIVE,
            ZoomLevel.NINE,
            ZoomLevel.NINEPOINTFIVE,
            ZoomLevel.TEN,
            ZoomLevel.TENPOINTFIVE,
            ZoomLevel.ELEVEN,
            ZoomLevel.ELEVENTPOINTFIVE,
            ZoomLevel.TWELVE,
            ZoomLevel.TWELVEPOINTFIVE,
            ZoomLevel.THIRTEEN,
            ZoomLevel.THIRTEENPOINTFIVE,
            ZoomLevel.FOURTEEN,
            ZoomLevel.FOURTEENPOINTFIVE,
            ZoomLevel.FIFTEEN,
            ZoomLevel.FIFTEENPOINTFIVE,
            ZoomLevel.SIXTEEN,
            ZoomLevel.SIXTEENPOINTFIVE,
            ZoomLevel.SEVENTEEN,
            ZoomLevel.SEVENTEENPOINTFIVE,
            ZoomLevel.EIGHTEEN};

    /**
     * Same half-step sequence cut off at 16 (thirty-three entries); checkWithLayer offers it only
     * when GREY or GREY_NO_LABEL is chosen.
     */
    public static final ZoomLevel[] ZOOM_LEVELS_16 = new ZoomLevel[]{
            ZoomLevel.ZERO,
            ZoomLevel.ZEROPOINTFIVE,
            ZoomLevel.ONE,
            ZoomLevel.ONEPOINTFIVE,
            ZoomLevel.TWO,
            ZoomLevel.TWOPOINTFIVE,
            ZoomLevel.THREE,
            ZoomLevel.THREEPOINTFIVE,
            ZoomLevel.FOUR,
            ZoomLevel.FOURPOINTFIVE,
            ZoomLevel.FIVE,
            ZoomLevel.FIVEPOINTFIVE,
            ZoomLevel.SIX,
            ZoomLevel.SIXPOINTFIVE,
            ZoomLevel.SEVEN,
            ZoomLevel.SEVENPOINTFIVE,
            ZoomLevel.EIGHT,
            ZoomLevel.EIGHTPOINTFIVE,
            ZoomLevel.NINE,
            ZoomLevel.NINEPOINTFIVE,
            ZoomLevel.TEN,
            ZoomLevel.TENPOINTFIVE,
            ZoomLevel.ELEVEN,
            ZoomLevel.ELEVENTPOINTFIVE,
            ZoomLevel.TWELVE,
            ZoomLevel.TWELVEPOINTFIVE,
            ZoomLevel.THIRTEEN,
            ZoomLevel.THIRTEENPOINTFIVE,
            ZoomLevel.FOURTEEN,
            ZoomLevel.FOURTEENPOINTFIVE,
            ZoomLevel.FIFTEEN,
            ZoomLevel.FIFTEENPOINTFIVE,
            ZoomLevel.SIXTEEN};

    /**
     * Labels for the view-center button group; the automatic label sits at index 0, which
     * isAutoViewCenter tests for.
     */
    private static final String AUTO_CENTER_STRING = Toolkit.i18nText("Fine-Design_Chart_Automatic");

    private static final String CUSTOM_CENTER_STRING = Toolkit.i18nText("Fine-Design_Chart_Custom");

    private GisLayerPane gisLayerPane;

    private UIComboBox zoomLevelInit;

    private UIButtonGroup viewCenterCom;

    private JPanel longAndLatPane;

    private UISpinner longitude;

    private UISpinner latitude;

    private UIComboBox zoomLevelPlay;

    static {
        // Pairs each layer's toString with its getStringType in GisLayerPane's shared registry, so
        // the pairs exist before convertLocaleToXml runs in checkWithLayer.
        for (SlideShowMapGisLayer value : SlideShowMapGisLayer.values()) {
            GisLayerPane.registerXmlLocaleString(value.toString(), value.getStringType());
        }
    }

    public SlideShowMapSourceChoosePane() {

        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(10, 5, 0, 0));


        // -2.0 asks the table layout for preferred size; only two of the ten row sizes are used
        // because the grid has two rows, in one 230-wide column.
        double p = -2.0;
        double[] rowSize = new double[]{p, p, p, p, p, p, p, p, p, p};
        double[] columnSize = new double[]{230};
        JPanel panel = new JPanel(new BorderLayout());

        // The layer pane is built before createMapPlayStatusPane, which is where zoomLevelPlay,
        // the combo that checkWithLayer refreshes, gets created.
        panel.add(createGISLayerPane(), BorderLayout.CENTER);
        // 地图来源
        JPanel basePane = TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Report_Basic"), panel);
        Component[][] comps = new Component[][]{
                new Component[]{basePane},
                new Component[]{createMapPlayStatusPane()},
        };
        JPanel contentPane = TableLayoutHelper.createTableLayoutPane(comps, rowSize, columnSize);
        this.add(contentPane, BorderLayout.CENTER);
    }

    private JPanel createGISLayerPane() {
        // Offers the six slide-show layers by their toString names, the same names the static
        // block registered.
        gisLayerPane = new GisLayerPane(new String[]{
                SlideShowMapGisLayer.AUTO.toString(),
                SlideShowMapGisLayer.SATELLITE.toString(),
                SlideShowMapGisLayer.LABEL.toString(),
                SlideShowMapGisLayer.NORMAL.toString(),
                SlideShowMapGisLayer.GREY.toString(),
                SlideShowMapGisLayer.GREY_NO_LABEL.toString(),
        }) {
            // Left empty so the chooser gets no WMS entry.
            @Override
            protected void addWMSItem() {
            }

            // Example: with SEVENTEEN selected, switching to GREY loads the 0–16 list, SEVENTEEN
            // is missing, so ELEVEN is selected; switching to SATELLITE with SIXTEEN selected
            // keeps SIXTEEN.
            @Override
            protected void checkWithLayer(String localeLayerName) {
                super.checkWithLayer(localeLayerName);
                // The argument is the displayed name, so it is turned back into the registered
                // string before fromString looks up the enum.
                SlideShowMapGisLayer slideShowMapGisLayer = SlideShowMapGisLayer.fromString(convertLocaleToXml(localeLayerName));
                List zoomLevels = Arrays.asList(slideShowMapGisLayer == SlideShowMapGisLayer.GREY || slideShowMapGisLayer == SlideShowMapGisLayer.GREY_NO_LABEL ? ZOOM_LEVELS_16 : ZOOM_LEVELS);
                zoomLevelPlay.refreshBoxItems(zoomLevels);
                // Falls back to ELEVEN, the same default the combo is created with, whenever the
                // old selection is not in the new list.
                if (!zoomLevels.contains(zoomLevelPlay.getSelectedItem())){
                    zoomLevelPlay.setSelectedItem(ZoomLevel.ELEVEN);
                }
            }
        };
        return gisLayerPane;
    }

    /**
     * Builds the initial zoom combo (default ELEVEN), the automatic/custom center toggle and
     * longitude/latitude spinners that accept any finite double with step 1 from 0; the spinner
     * block starts hidden.
     */
    private JPanel createMapInitStatusPane() {
        zoomLevelInit = new UIComboBox(ZOOM_LEVELS);
        zoomLevelInit.setSelectedItem(ZoomLevel.ELEVEN);
        viewCenterCom = new UIButtonGroup(new String[]{AUTO_CENTER_STRING, CUSTOM_CENTER_STRING});
        longitude = new UISpinner(-Double.MAX_VALUE, Double.MAX_VALUE, 1, 0);
        latitude = new UISpinner(-Double.MAX_VALUE, Double.MAX_VALUE, 1, 0);
        double p = -2.0;
        double f = -1.0;
        double labelWidth = 60D;
        double comboWidth = 155D;
        double spinnerWidth = 143D;
        double[] rowSize = new double[]{p, p, p};
        double[] columnSize = new double[]{labelWidth, comboWidth};
        double[] column = new double[]{labelWidth, spinnerWidth};

        // The all-null first row leaves an empty preferred-height row above the zoom and center
        // rows.
        Component[][] comps = new Component[][]{
                new Component[]{null, null},
                new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Chart_Zoom_Layer")), zoomLevelInit},
                new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Chart_View_Center")), viewCenterCom},
        };
        JPanel northPane = TableLayout4VanChartHelper.createGapTableLayoutPane(comps, rowSize, columnSize);
        Component[][] longAndLatComps = new Component[][]{
                new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Chart_Longitude")), longitude},
                new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Chart_Latitude")), latitude},
        };
        // Reuses the three-entry rowSize for this two-row grid, with a narrower 143 column for the
        // spinners; the 12-pixel left inset indents them under the center toggle.
        longAndLatPane = TableLayout4VanChartHelper.createGapTableLayoutPane(longAndLatComps, rowSize, column);
        longAndLatPane.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 0));
        longAndLatPane.setVisible(false);

        // While the spinners are hidden, only northPane's size is reported, so neither the hidden
        // pane nor the 6-pixel vertical gap takes space.
        JPanel contentPane = new JPanel(new BorderLayout(0, 6)) {
            @Override
            public Dimension getPreferredSize() {
                if (longAndLatPane.isVisible()) {
                    return super.getPreferredSize();
                }
                return northPane.getPreferredSize();
            }
        };
        contentPane.add(northPane, BorderLayout.NORTH);
        contentPane.add(longAndLatPane, BorderLayout.CENTER);

        // Selecting the custom button (index 1) shows the spinners; selecting automatic (index 0)
        // hides them again.
        viewCenterCom.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                longAndLatPane.setVisible(!isAutoViewCenter());
            }
        });
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Chart_Map_Init_Status"), contentPane);
    }

    /**
     * An empty preferred-height row comes first, then the play zoom row, in one 230-wide column.
     */
    private JPanel createMapPlayStatusPane() {
        double p = -2.0;
        double[] rowSize = new double[]{p, p};
        double[] columnSize = new double[]{230};

        Component[][] component = new Component[][]{
                new Component[]{null},
                new Component[]{createZoomLayerPane()}
        };

        JPanel contentPane = TableLayout4VanChartHelper.createGapTableLayoutPane(component, rowSize, columnSize);
        return TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("FR-Plugin_Design_Play_Status"), contentPane);
    }

    /**
     * 创建播放时缩放层级面板
     *
     * @return JPanel
     */
    private JPanel createZoomLayerPane() {
        // Starts with the full 0–18 list; checkWithLayer swaps in the shorter list when a grey
        // layer is chosen.
        zoomLevelPlay = new UIComboBox(ZOOM_LEVELS);
        zoomLevelPlay.setSelectedItem(ZoomLevel.ELEVEN);

        double p = -2.0;
        double labelWidth = 60D;
        double comboWidth = 155D;
        double[] rowSize = new double[]{p};
        double[] columnSize = new double[]{labelWidth, comboWidth};
        Component[][] component = new Component[][]{
                new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Chart_Zoom_Layer")), zoomLevelPlay}
        };
        return TableLayout4VanChartHelper.createGapTableLayoutPane(component, rowSize, columnSize);
    }

    /**
     * Index 0 is AUTO_CENTER_STRING, the first button in the group.
     */
    private boolean isAutoViewCenter() {
        return viewCenterCom.getSelectedIndex() == 0;
    }

    /**
     * Only the GIS layer and the play zoom level are read from the chart's SlideShowMapType; the
     * layer is applied first, then the zoom.
     */
    public void populateBean(SlideShowMapChart ob) {
        SlideShowMapType mapType = ob.getSlideShowMapType();
        gisLayerPane.populate(mapType.getGisLayer());
        zoomLevelPlay.setSelectedItem(mapType.getZoomLevelPlay());
    }

    /**
     * Writes onto the chart's existing SlideShowMapType in place; the cast holds because the combo
     * is only ever loaded from the ZoomLevel arrays.
     */
    public void updateBean(SlideShowMapChart ob) {
        SlideShowMapType mapType = ob.getSlideShowMapType();
        mapType.setGisLayer(gisLayerPane.update());
        mapType.setZoomLevelPlay((ZoomLevel) zoomLevelPlay.getSelectedItem());
    }

}
