/*
 * Edits a scene's basic state: the geo data URL chosen through a GeoUrlPane and whether the model
 * is simplified automatically. The constructor lays both out in one expandable section. The URL
 * pane and the simplify row share a 76/140 column split. populateBean and updateBean copy the two
 * values between the widgets and a UGeoLandScene.
 */
package com.fr.plugin.wysiwyg.chart.u3d.designer.geoland;

import com.fr.design.beans.BasicBeanPane;
import com.fr.design.gui.ibutton.UIButtonGroup;
import com.fr.design.i18n.Toolkit;
import com.fr.design.layout.TableLayoutHelper;
import com.fr.design.utils.gui.UIComponentUtils;
import com.fr.design.widget.FRWidgetFactory;
import com.fr.plugin.chart.map.designer.type.GEOJSONTreeHelper;
import com.fr.plugin.wysiwyg.chart.attr.JarTimeCheck;
import com.fr.plugin.wysiwyg.chart.designer.comps.geo.GeoUrlPane;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandScene;
import com.fr.van.chart.designer.TableLayout4VanChartHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class UGeoLandStatePane extends BasicBeanPane<UGeoLandScene> {

    private static final int CONTAINER_WIDTH = 240;
    private static final int CONTAINER_HEIGHT = 30;

    /**
     * Column widths shared by the URL pane overrides and the simplify row, so the two rows line
     * up.
     */
    private final double W1 = 76d;
    private final double W2 = 140d;

    private GeoUrlPane geoUrlPane;
    private UIButtonGroup<Boolean> simplify;

    public UGeoLandStatePane() {
        JPanel panel = new JPanel(new BorderLayout(0, 12));
        this.setLayout(new BorderLayout());

        geoUrlPane = new GeoUrlPane(){
            @Override
            protected double firstColumnWidth() {
                return W1;
            }

            @Override
            protected double secondColumnWidth() {
                return W2;
            }

            @Override
            @JarTimeCheck(mainJarVersion = "11.0.32" ,description = "jartime提升到11.0.32后，使用注释的那一行")
            protected TreeNode getRootNode() {
                // Takes the root node from GEOJSONTreeHelper and removes its child at index 1
                // before handing the tree to the URL pane, so that branch is not offered.
                DefaultMutableTreeNode rootNode = GEOJSONTreeHelper.getInstance().getRootNodeWithPara();
                rootNode.remove(1);
                return rootNode;
            }
        };

        simplify = new UIButtonGroup<>(new String[]{Toolkit.i18nText("Fine-Design_Chart_Open"), Toolkit.i18nText("Fine-Design_Chart_Close")}, new Boolean[]{true, false});

        // A row size of -2 is the table layout's preferred-size marker, so the row takes its
        // content's preferred height.
        double[] rowSize = new double[]{-2d};
        double[] columnSize = new double[]{W1, W2};
        JPanel modelSimplify = TableLayoutHelper.createGapTableLayoutPane(new Component[][]{
                {FRWidgetFactory.createLineWrapLabel(Toolkit.i18nText("Fine-Plugin_Auto_Simplify_Model")), UIComponentUtils.wrapWithBorderLayoutPane(simplify)}
        }, rowSize, columnSize, 12, 0);

        geoUrlPane.setPreferredSize(new Dimension(CONTAINER_WIDTH, CONTAINER_HEIGHT));
        // The simplify row gets twice the URL row's height, 60 pixels, leaving room for its
        // line-wrapping label.
        modelSimplify.setPreferredSize(new Dimension(CONTAINER_WIDTH,CONTAINER_HEIGHT * 2));

        panel.add(geoUrlPane, BorderLayout.NORTH);
        panel.add(modelSimplify, BorderLayout.CENTER);

        this.add(TableLayout4VanChartHelper.createExpandablePaneWithTitle(Toolkit.i18nText("Fine-Design_Report_Basic"), panel));
    }

    @Override
    public void populateBean(UGeoLandScene scene) {
        geoUrlPane.populate(scene.getGeoUrl());
        // The scene's Boolean selects the matching entry of the true/false value array behind the
        // Open and Close labels.
        simplify.setSelectedItem(scene.isAutoSimplify());
    }

    @Override
    public void updateBean(UGeoLandScene scene) {
        scene.setGeoUrl(geoUrlPane.update());
        // The selected item is cast to Boolean because the group was built with a Boolean value
        // array.
        scene.setAutoSimplify((Boolean) simplify.getSelectedItem());
    }

    @Override
    public UGeoLandScene updateBean() {
        return null;
    }

    @Override
    protected String title4PopupWindow() {
        return Toolkit.i18nText("Fine-Plugin_State");
    }
}
