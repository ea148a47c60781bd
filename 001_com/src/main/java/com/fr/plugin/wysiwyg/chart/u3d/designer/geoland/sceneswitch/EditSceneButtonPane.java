/*
 * Button group that lists the chart's named scenes and edits that list in place. Adding appends an
 * entry with a new default UGeoLandScene, deleting and renaming change the entry with the matching
 * name or index, and selecting one tells the parent UGeoLandScenePane to show that scene. populate
 * must run first, because every edit goes through editingChart, which only populate and update
 * set. A config dialog edits the chart's SceneSwitchAttr through one shared SceneSwitchPane, and
 * update writes that back to the chart.
 */
package com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.sceneswitch;

import com.fr.design.dialog.BasicDialog;
import com.fr.general.ComparatorUtils;
import com.fr.plugin.wysiwyg.chart.designer.comps.AbstractEditButtonGroupPane;
import com.fr.plugin.wysiwyg.chart.u3d.designer.geoland.UGeoLandScenePane;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.NameAndScene;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandChart;
import com.fr.plugin.wysiwyg.chart.u3d.geoland.UGeoLandScene;

import java.awt.Dimension;

import javax.swing.SwingUtilities;

/**
 * 选择场景按钮组件
 */
public class EditSceneButtonPane extends AbstractEditButtonGroupPane<NameAndScene> {

    /**
     * Fixed size of the scene switch settings dialog in pixels, 260 wide by 400 high.
     */
    private static final int CONFIG_DIALOG_W = 260;
    private static final int CONFIG_DIALOG_H = 400;


    private SceneSwitchPane sceneSwitchPane;

    private UGeoLandChart editingChart;

    private UGeoLandScenePane parent;

    public EditSceneButtonPane(UGeoLandScenePane parent) {
        this.parent = parent;
        this.sceneSwitchPane = new SceneSwitchPane();
    }

    @Override
    protected void addNew(String newName) {
        // Each new entry gets a fresh default scene, and the name is not checked against existing
        // entries here.
        NameAndScene nameAndScene = new NameAndScene(newName, new UGeoLandScene());
        editingChart.getNameAndSceneList().add(nameAndScene);
    }

    @Override
    protected void delete(String name) {
        // Linear search by name where the first match wins. If no name matches, index stays -1,
        // and the remove call below receives that -1.
        int index = -1;
        int len = editingChart.getNameAndSceneList().size();
        for (int i = 0; i < len; i++) {
            NameAndScene nameAndScene = editingChart.getNameAndSceneList().get(i);
            if (ComparatorUtils.equals(name, nameAndScene.getName())) {
                index = i;
                break;
            }
        }
        editingChart.getNameAndSceneList().remove(index);
    }

    @Override
    protected void rename(int index, String newName) {
        // Renames in place by position, keeping the same scene object.
        editingChart.getNameAndSceneList().get(index).setName(newName);
    }

    @Override
    protected void selectChange(String name) {
        // The cast expects every entry to hold a UGeoLandScene, as addNew creates. Only the first
        // entry with a matching name is selected, and unknown names are ignored.
        for (NameAndScene nameAndScene : editingChart.getNameAndSceneList()) {
            if (ComparatorUtils.equals(name, nameAndScene.getName())) {
                parent.changeSelectScene(((UGeoLandScene) nameAndScene.getChart()));
                return;
            }
        }
    }

    @Override
    protected void showConfigDialog() {
        // The owner is the window that contains the parent pane. Settings are loaded before
        // setVisible, so the dialog opens showing the chart's current switch settings.
        BasicDialog dialog = sceneSwitchPane.showWindowWithCustomSize(SwingUtilities.getWindowAncestor(parent),
                null, new Dimension(CONFIG_DIALOG_W, CONFIG_DIALOG_H));
        sceneSwitchPane.populate(editingChart.getSceneSwitchAttr());
        dialog.setVisible(true);
    }


    public void populate(UGeoLandChart chart) {
        this.editingChart = chart;
        // Fills the buttons from the scene list, then loads the switch settings into the shared
        // dialog pane so update can read them even if the dialog is never opened.
        populate(editingChart.getNameAndSceneList());
        sceneSwitchPane.populate(chart.getSceneSwitchAttr());
    }

    public void update(UGeoLandChart chart) {
        this.editingChart = chart;
        // Only the switch settings are written back, because the add, delete and rename handlers
        // already changed the scene list directly.
        sceneSwitchPane.update(chart.getSceneSwitchAttr());
    }
}
