/*
 * Shows an area combo box with a config button that opens a dialog for matching map areas to data.
 * Each click builds a fresh MapAreaMatchPane from the GEO tree given by geoUrl, currentLevel and
 * mapType, fills it from mapMatchResult, tableName and the combo's current item, and on OK writes
 * the pane back through doOK.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps;

import com.fr.chartx.TwoTuple;
import com.fr.design.chartx.component.MapAreaMatchPane;
import com.fr.design.dialog.BasicDialog;
import com.fr.design.dialog.DialogActionListener;
import com.fr.design.gui.ibutton.UIButton;
import com.fr.design.gui.icombobox.UIComboBox;
import com.fr.general.GeneralUtils;
import com.fr.general.IOUtils;
import com.fr.plugin.chart.map.data.MapMatchResult;
import com.fr.plugin.chart.map.server.ChartGEOJSONHelper;
import com.fr.plugin.chart.type.MapType;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
* MAP
*/
public abstract class AreaNameAndMatchPane extends JPanel {
    /**
     * Set on each config click; doOK reads it, so doOK works only after the dialog has been
     * opened.
     */
    private MapAreaMatchPane pane;


    public AreaNameAndMatchPane(final UIComboBox areaBox) {
        // 配置按钮
        UIButton uiButton = new UIButton(IOUtils.readIcon("/com/fr/design/images/buttonicon/config.png"));
        uiButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                TwoTuple<DefaultMutableTreeNode, Set<String>> treeNodeAndItems =
                        ChartGEOJSONHelper.getTreeNodeAndItems(geoUrl(), currentLevel(), mapType());
                pane = new MapAreaMatchPane(treeNodeAndItems);
                MapMatchResult matchResult = mapMatchResult();
                pane.populateBean(matchResult, tableName(), GeneralUtils.objectToString(areaBox.getSelectedItem()));
                // The dialog gets a new JFrame as its parent; cancel leaves the match result
                // untouched.
                BasicDialog dialog = pane.showWindow(new JFrame());
                dialog.addDialogActionListener(new DialogActionListener() {
                    @Override
                    public void doOk() {
                        doOK();
                    }

                    @Override
                    public void doCancel() {

                    }
                });
                dialog.setVisible(true);
            }
        });
        setLayout(new BorderLayout(6, 0));
        add(areaBox, BorderLayout.CENTER);
        add(uiButton, BorderLayout.EAST);
    }

    /**
     * 覆写以下方法完成行政区域联动
     */
    protected void doOK() {
        // Asks mapMatchResult again at OK time instead of keeping the object used to fill the
        // pane.
        pane.updateBean(mapMatchResult());
    }

    /**
     * Defaults passed to getTreeNodeAndItems unless a subclass overrides them: level -1 and the
     * AREA map type.
     */
    protected int currentLevel() {
        return -1;
    }

    protected MapType mapType() {
        return MapType.AREA;
    }

    /***********************覆写以下方法完成行政区域联动***********/
    protected abstract String geoUrl();

    protected abstract MapMatchResult mapMatchResult();

    protected abstract String tableName();

}
