/*
 * Builds the scene editor: a loading image on the left and, on the right, a fixed-width column
 * with scene buttons above four tabs (state, data, style, other) that each edit one UGeoLandScene.
 * populate stores the chart, loads it into the button pane and fills only the selected tab from
 * the selected scene. update writes that tab back into the selected scene of the given chart, then
 * lets the button pane update the chart. Switching tabs refills the new tab. changeSelectScene
 * resets the data pane and jumps to the first tab. Change listening is detached during every fill,
 * so loading values is not reported as an edit.
 */
package com.fr.plugin.wysiwyg.chart.u3d.designer.geoland;

import com.fr.design.beans.BasicBeanPane;
import com.fr.design.event.UIObserverListener;
import com.fr.design.gui.frpane.AbstractAttrNoScrollPane;
import com.fr.design.gui.frpane.AttributeChangeListener;
import com.fr.general.IOUtils;
import com.fr.locale.InterProviderFactory;
import com.fr.plugin.wysiwyg.chart.designer.comps.cardLayout.UIHeadGroupPane;
import com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.data.UGeoLandDataPane;
import com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.sceneswitch.EditSceneButtonPane;
import com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.style.UGeoLandStylePane;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.NameAndScene;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandChart;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandScene;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * 场景编辑pane
 */
public class UGeoLandScenePane extends AbstractAttrNoScrollPane {
    /**
     * Preferred width of the right-hand edit column. Its height still follows the content.
     */
    private static final int EDIT_PANE_W = 246;

    private EditSceneButtonPane editButtonPane;
    private UGeoLandStatePane statePane;
    private UGeoLandDataPane dataPane;
    private UGeoLandStylePane stylePane;
    private UGeoLandOtherPane otherPane;

    /**
     * Holds the same four panes as the tab group, in the same order, so a tab index picks the pane
     * to fill or read.
     */
    private List<BasicBeanPane<UGeoLandScene>> panes;
    private UIHeadGroupPane tabPane;

    /**
     * Chart last passed to populate. Tab switches read their scene from it and skip refilling
     * while it is null.
     */
    private UGeoLandChart editingChart;

    /**
     * Receives doChange for each attribute change. It must be set before any edit, because the
     * change callback calls it directly.
     */
    private UIObserverListener listener;

    public void setListener(UIObserverListener l) {
        this.listener = l;
    }

    @Override
    protected JPanel createContentPane() {
        JPanel jPanel = new JPanel(new BorderLayout(10, 0));

        JPanel loadingPane = new JPanel(){
            @Override
            public void paint(Graphics g) {
                // The image is read again on every paint and stretched to 626 by 520 pixels,
                // whatever its own size.
                BufferedImage image = IOUtils.readImage("com/fr/plugin/wysiwyg/chart/vanchart/export/loading.png");
                g.drawImage(image, 0, 0, 626, 520, null);
            }
        };
        jPanel.add(loadingPane, BorderLayout.CENTER);

        JPanel editPane = new JPanel(new BorderLayout(0, 10)){
            @Override
            public Dimension getPreferredSize() {
                return new Dimension(EDIT_PANE_W, super.getPreferredSize().height);
            }
        };
        jPanel.add(editPane, BorderLayout.EAST);

        editButtonPane = new EditSceneButtonPane(this);
        editPane.add(editButtonPane, BorderLayout.NORTH);

        statePane = new UGeoLandStatePane();
        dataPane = new UGeoLandDataPane();
        stylePane = new UGeoLandStylePane();
        otherPane = new UGeoLandOtherPane();
        panes = new ArrayList<>();
        panes.add(statePane);
        panes.add(dataPane);
        panes.add(stylePane);
        panes.add(otherPane);
        tabPane = new UIHeadGroupPane(new BasicBeanPane[]{statePane, dataPane, stylePane, otherPane}){
            // Refills the newly shown tab only after a chart has been populated, because
            // populateCurrentScene() reads the scene from editingChart.
            @Override
            protected void tabChanged() {
                super.tabChanged();
                if(editingChart != null){
                    populateCurrentScene();
                }
            }
        };
        editPane.add(tabPane, BorderLayout.CENTER);

        return jPanel;
    }

    private int getSelectPaneIndex(){
        return tabPane.getSelectedIndex();
    }

    private int getSelectSceneIndex(){
        return editButtonPane.getSelectIndex();
    }

    public UGeoLandScene getSelectScene(UGeoLandChart chart){
        // The scene index comes from the button pane and is used directly as a position in the
        // chart's NameAndScene list. The stored chart is cast to UGeoLandScene.
        NameAndScene nameScene = chart.getNameAndSceneList().get(getSelectSceneIndex());
        return (UGeoLandScene) nameScene.getChart();
    }

    public void resetDataPane(UGeoLandScene currentScene){
        changeSelectScene(currentScene);
    }

    public void changeSelectScene(UGeoLandScene currentScene){
        // Resets the data pane and attaches listeners to it again through initListener. It then
        // selects tab 0, the state pane, and fills that tab with the given scene.
        dataPane.reset();
        initListener(dataPane);
        tabPane.setSelectIndex(0);
        populateCurrentScene(currentScene);
    }

    private void populateCurrentScene(){
        populateCurrentScene(getSelectScene(editingChart));
    }

    private void populateCurrentScene(UGeoLandScene currentScene){
        // Listeners are removed around populateBean, so values loaded into the widgets are not
        // reported to listener as user edits.
        removeAttributeChangeListener();
        panes.get(getSelectPaneIndex()).populateBean(currentScene);
        addAttributeChangeListener(attributeChangeListener);
    }

    private AttributeChangeListener attributeChangeListener = new AttributeChangeListener() {
        @Override
        public void attributeChange() {
            listener.doChange();
        }
    };

    public void populate(UGeoLandChart chart){
        removeAttributeChangeListener();
        // Stored before the button pane loads, so populateCurrentScene() can read the selected
        // scene from it.
        this.editingChart =  chart;
        editButtonPane.populate(chart);
        populateCurrentScene();
        addAttributeChangeListener(attributeChangeListener);
    }

    public void update(UGeoLandChart chart){
        UGeoLandScene editingScene = getSelectScene(chart);
        // Only the pane of the selected tab is written into the selected scene. The button pane
        // updates the chart afterwards.
        panes.get(getSelectPaneIndex()).updateBean(editingScene);
        editButtonPane.update(chart);
    }

    public String title4PopupWindow() {
        return InterProviderFactory.getProvider().getLocText("Fine-Plugin_Edit_Scene");
    }
}
