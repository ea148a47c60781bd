/*
 * Edits a GisLayer through a combo box of layer names with a card panel below it that follows the
 * selection. The layer names passed in get empty cards. The custom tile and custom WMS items,
 * which addTileItem and addWMSItem append, get their own editor panes. The combo box holds locale
 * strings, which the static maps turn into the names stored in the GisLayer and back. populate
 * fills every pane, and update builds a new GisLayer from the current selection.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.geo;

import com.fr.base.Utils;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.design.i18n.Toolkit;
import com.fr.plugin.chart.base.GisLayer;
import com.fr.plugin.chart.map.server.MapLayerConfigManager;
import com.fr.plugin.chart.type.GISLayerType;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class GisLayerPane extends JPanel {
    /**
     * Shared by all instances, and a name with no entry converts to itself. For example, after
     * registerXmlLocaleString("A", "a"), convertLocaleToXml("A") gives "a" and
     * convertLocaleToXml("B") gives "B".
     */
    private static Map<String, String> locale2XmlMap = new HashMap<>();
    private static Map<String, String> xml2LocaleMap = new HashMap<>();

    private UIComboBox gisLayerComboBox;
    private WMSLayerPane wmsLayerPane;
    private TileLayerPane tileLayerPane;
    private JPanel layerCardPane;

    public static void registerXmlLocaleString(String locale, String xml) {
        locale2XmlMap.put(locale, xml);
        xml2LocaleMap.put(xml, locale);
    }

    public static String convertLocaleToXml(String localeStr) {
        return locale2XmlMap.containsKey(localeStr) ? locale2XmlMap.get(localeStr) : localeStr;
    }

    public static String convertXmlToLocale(String xmlStr) {
        return xml2LocaleMap.containsKey(xmlStr) ? xml2LocaleMap.get(xmlStr) : xmlStr;
    }

    public GisLayerPane(String... layers) {
        gisLayerComboBox = new UIComboBox(layers);
        gisLayerComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Only SELECTED events switch the card. DESELECTED events are ignored.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    checkWithLayer();
                }
            }
        });
        layerCardPane = new JPanel(new CardLayout()) {
            @Override
            public Dimension getPreferredSize() {
                // The card panel takes the tile or WMS pane's size for those items and 0 by 0 for
                // every other layer, so an empty card takes no room.
                String itemName = Utils.objectToString(gisLayerComboBox.getSelectedItem());
                if (MapLayerConfigManager.isCustomLayer(itemName)) {
                    return tileLayerPane.getPreferredSize();
                }
                if (MapLayerConfigManager.isCustomWmsLayer(itemName)) {
                    return wmsLayerPane.getPreferredSize();
                }
                return new Dimension(0, 0);
            }
        };

        // These two items are appended after the constructor's layers, and they create the panes
        // that getPreferredSize reads.
        addTileItem();
        addWMSItem();
        // 其他背景图层数据源先不配置
        for (String itemName : layers) {
            // Each passed layer gets an empty card so that CardLayout has something to show for
            // it.
            JPanel pane = new JPanel();
            layerCardPane.add(pane, itemName);
        }

        JPanel pane = TableLayout4VanChartHelper.createGapTableLayoutPane(Toolkit.i18nText("Fine-Design_Chart_Gis_Layer"), gisLayerComboBox);
        setLayout(new BorderLayout(0, 6));
        add(pane, BorderLayout.CENTER);
        add(layerCardPane, BorderLayout.SOUTH);
    }

    private void checkWithLayer() {
        String localeLayerName = Utils.objectToString(gisLayerComboBox.getSelectedItem());
        checkWithLayer(localeLayerName);
    }

    protected void checkWithLayer(String localeLayerName) {
        checkLayerCardPane(localeLayerName);
    }


    private void checkLayerCardPane(String localeLayerName) {
        CardLayout cardLayout = (CardLayout) layerCardPane.getLayout();
        cardLayout.show(layerCardPane, localeLayerName);
    }

    /**
     * Protected so subclasses can change these items; populate skips any pane that was never
     * created.
     */
    protected void addWMSItem() {
        String item = GISLayerType.getLocString(GISLayerType.CUSTOM_WMS_LAYER);
        gisLayerComboBox.addItem(item);
        wmsLayerPane = new WMSLayerPane();
        layerCardPane.add(wmsLayerPane, item);
    }

    protected void addTileItem() {
        String item = GISLayerType.getLocString(GISLayerType.CUSTOM_TILE_LAYER);
        gisLayerComboBox.addItem(item);
        tileLayerPane = new TileLayerPane();
        layerCardPane.add(tileLayerPane, item);
    }

    public void populate(GisLayer gisLayer) {
        gisLayerComboBox.setSelectedItem(convertXmlToLocale(gisLayer.getShowItemName()));
        if (wmsLayerPane != null) {
            wmsLayerPane.populate(gisLayer.getWmsUrl(), gisLayer.getWmsLayers());
        }
        if (tileLayerPane != null) {
            tileLayerPane.populate(gisLayer.getCustomTileLayer(), gisLayer.getAttribution());
        }
        // Called directly so the card matches the selection even when setting the item raised no
        // SELECTED event.
        checkWithLayer();
    }

    public GisLayer update() {
        GisLayer layer = new GisLayer();
        String layerName = Utils.objectToString(gisLayerComboBox.getSelectedItem());
        layer.setLayerName(convertLocaleToXml(layerName));
        // The type is derived from the locale name, and only the two custom types copy extra
        // fields from their panes.
        layer.setGisLayerType(MapLayerConfigManager.getGisLayerType(layerName));
        switch (layer.getGisLayerType()) {
            case CUSTOM_WMS_LAYER:
                layer.setWmsUrl(wmsLayerPane.updateUrl());
                layer.setWmsLayers(wmsLayerPane.updateLayers());
                break;
            case CUSTOM_TILE_LAYER:
                layer.setCustomTileLayer(tileLayerPane.updateUrl());
                layer.setAttribution(tileLayerPane.updateAttr());
                break;
            default:
                break;
        }
        return layer;
    }
}
