/*
 * Wraps a UGeoLandScenePane in a large dialog that is centered, cannot be resized and takes its
 * title from the pane. OK, cancel and the validity check are empty, so the dialog buttons trigger
 * no extra work.
 */
package com.fr.plugin.wysiwyg.chart.u3d.designer.geoland;

import com.fr.design.dialog.BasicDialog;
import com.fr.design.utils.gui.GUICoreUtils;

import java.awt.Frame;

public class UGeoLandScenePaneDialog  extends BasicDialog {

    public UGeoLandScenePaneDialog(Frame parent, UGeoLandScenePane uGeoLandScenePane) {
        super(parent, uGeoLandScenePane, false);
        this.setTitle(uGeoLandScenePane.title4PopupWindow());
        this.setBasicDialogSize(LARGE);
        // Centering comes after the size is set, so it uses the final dimensions.
        GUICoreUtils.centerWindow(this);
        this.setResizable(false);
    }

    @Override
    public void doOK() {}

    @Override
    public void checkValid() throws Exception {}

    @Override
    public void doCancel() {}
}
