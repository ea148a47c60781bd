/*
 * Lets the user pick a map area from a searchable GeoJSON tree shown inside an editable combo box,
 * and returns the selected node's JSON path. The tree and the combo box share selectTreePath. The
 * combo's setSelectedItem stores it, selects it in the tree and shows its display name. populate
 * sets it from a URL, and the popup listener looks it up again by name in a rebuilt tree. update
 * reads the result from the tree.
 */
package com.fr.plugin.wysiwyg.chart.designer.comps.geo;

import com.fr.base.Parameter;
import com.fr.decision.webservice.v10.map.geojson.helper.GEOJSONHelper;
import com.fr.design.event.UIObserver;
import com.fr.design.event.UIObserverListener;
import com.fr.design.file.HistoryTemplateListPane;
import com.fr.design.gui.ibutton.UIButton;
import com.fr.design.gui.icombobox.FRTreeComboBox;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.itextfield.UITextField;
import com.fr.design.i18n.Toolkit;
import com.fr.design.layout.TableLayoutHelper;
import com.fr.design.mainframe.JTemplate;
import com.fr.general.ComparatorUtils;
import com.fr.general.IOUtils;
import com.fr.plugin.chart.map.designer.type.GEOJSONTreeHelper;
import com.fr.plugin.chart.map.server.ChartGEOJSONHelper;
import com.fr.plugin.chart.map.server.CompatibleGEOJSONHelper;
import com.fr.plugin.wysiwyg.chart.designer.BigScreenCompatibleUIUtils;
import com.fr.van.chart.drillmap.designer.data.comp.MapDataTree;
import com.fr.workspace.WorkContext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class GeoUrlPane extends JPanel implements UIObserver {

    public static final double P = -2D;
    public static final double E = 155;
    public static final double D = 60;
    private static final int POP_HEIGHT = 240;

    private FRTreeComboBox sourceComboBox;
    //geographic,其中的子结点都是1,2,3级文件.json名字,id,文件的地址
    private MapDataTree mapDataTree;

    /**
     * Null when a plain string was chosen or when no tree node matched.
     */
    private TreePath selectTreePath;

    /**
     * setSelectedItem calls this when the path changes but the shown text stays the same.
     */
    private UIObserverListener listener;

    public GeoUrlPane() {
        BigScreenCompatibleUIUtils.checkDownLoadMapSources();
        initComps();
    }

    private void initComps() {
        this.setLayout(new BorderLayout());
        this.add(createMapSourcesPane(), BorderLayout.CENTER);
    }

    @Override
    public void registerChangeListener(UIObserverListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldResponseChangeListener() {
        return true;
    }

    private JPanel createMapSourcesPane() {
        mapDataTree = new MapDataTree(getRootNode());
        mapDataTree.setEditable(false);
        mapDataTree.setSelectNodePath(ChartGEOJSONHelper.getDefaultJSONURL());
        sourceComboBox = new FRTreeComboBox(mapDataTree, mapDataTree.getCellRenderer()) {
            @Override
            protected void dealSamePath(TreePath parent, TreeNode node, UITextField textField) {
                String searchText = textField.getText();
                mapDataTree.search(searchText);
            }

            @Override
            public void setSelectedItem(Object o) {
                TreePath oldPath = mapDataTree.getSelectionPath();
                Object oldText = this.getSelectedItem();
                if (o instanceof TreePath) {
                    selectTreePath = (TreePath) o;
                    tree.setSelectionPath(selectTreePath);
                    this.getModel().setSelectedItem(pathToString(selectTreePath));
                    // A change is reported only when the path differs while the displayed name
                    // stays the same, as with two nodes whose last components give the same
                    // presented name.
                    if (ComparatorUtils.equals(oldText, getSelectedItem()) && !ComparatorUtils.equals(oldPath, selectTreePath)) {
                        listener.doChange();
                    }
                } else if (o instanceof String) {
                    selectTreePath = null;
                    tree.setSelectionPath(selectTreePath);
                    this.getModel().setSelectedItem(ChartGEOJSONHelper.getPresentNameWithPath((String) o));
                }
            }

            @Override
            protected String pathToString(TreePath path) {
                // Only the last node's text is used, so parent nodes do not affect the shown name.
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
                return ChartGEOJSONHelper.getPresentNameWithPath(node.toString());
            }

            @Override
            protected boolean customSelectable(DefaultMutableTreeNode node) {
                return GEOJSONTreeHelper.isSelectableTreeNode(node);
            }
        };
        //editor box
        sourceComboBox.setEditable(true);
        sourceComboBox.setOnlyLeafSelectable(false);
        sourceComboBox.addPopupMenuListener(popupMenuListener);
        sourceComboBox.setPopSize(0, POP_HEIGHT);
        // The refresh button is added only when the current workspace is not local.
        boolean hasRefreshButton = !WorkContext.getCurrent().isLocal();
        UIButton button = new UIButton(IOUtils.readIcon("/com/fr/design/images/control/refresh.png"));
        button.setToolTipText(Toolkit.i18nText("Fine-Design_Chart_Update_Remote_Map_JSON"));
        button.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                GEOJSONHelper.reset();
                GEOJSONHelper.getInstance();
            }
        });
        Component[] comps = hasRefreshButton ? new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Chart_Map_Area")), sourceComboBox, button} : new Component[]{new UILabel(Toolkit.i18nText("Fine-Design_Chart_Map_Area")), sourceComboBox};
        // With the button, the label column grows by 10 and the combo column shrinks by 20 to make
        // room for a 20-wide button column. The defaults 60 and 155 become 70, 135 and 20.
        double[] columnSize = hasRefreshButton ? new double[]{firstColumnWidth() + 10, secondColumnWidth() - 20, 20} : new double[]{firstColumnWidth(), secondColumnWidth()};
        double[] rowSize = {P, P};
        // The horizontal gap is 0 with the button and 12 without it. The vertical gap is 10.
        double hGap = hasRefreshButton ? 0 : 12;
        // Two null cells leave an empty first row above the label and the combo box.
        Component[][] components = {new Component[]{null, null}, comps};
        return TableLayoutHelper.createGapTableLayoutPane(components, rowSize, columnSize, hGap, 10);
    }

    protected double firstColumnWidth() {
        return D;
    }

    protected double secondColumnWidth() {
        return E;
    }


    protected TreeNode getRootNode() {
        // The root is read only after getInstance has run, which matters after the popup listener
        // resets the helper.
        GEOJSONTreeHelper.getInstance();
        return GEOJSONTreeHelper.getGeographicRootNode();
    }

    private String[] getParamsName() {
        JTemplate jTemplate = HistoryTemplateListPane.getInstance().getCurrentEditingTemplate();
        // When no template is being edited, an empty array is returned.
        if (jTemplate == null) {
            return new String[0];
        }
        Parameter[] parameters = jTemplate.getJTemplateParameters();
        int len = parameters.length;
        String[] names = new String[len];
        for (int i = 0; i < len; i++) {
            names[i] = parameters[i].getName();
        }
        return names;
    }

    private PopupMenuListener popupMenuListener = new PopupMenuListener() {
        @Override
        public void popupMenuCanceled(PopupMenuEvent e) {

        }

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

        }

        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            // The helper is reset and the root is replaced on every open, so the nodes in the old
            // selectTreePath no longer belong to the tree.
            GEOJSONTreeHelper.reset();
            mapDataTree.changeRootNode(getRootNode());
            GEOJSONTreeHelper.getInstance().updateTheParamRootNode(getParamsName());
            if (selectTreePath != null) {
                // The old path is matched by the completed JSON name of its last node. It is then
                // replaced by the tree's new selection, which is null if nothing matched.
                mapDataTree.setSelectNodePath(CompatibleGEOJSONHelper.completeJSONName(selectTreePath.getLastPathComponent().toString()));
                selectTreePath = mapDataTree.getSelectionPath();
            }
            mapDataTree.updateUI();
            mapDataTree.setSelectionPath(selectTreePath);
            mapDataTree.scrollPathToVisible(selectTreePath);
        }
    };

    public void populate(String geoUrl) {
        mapDataTree.setSelectNodePath(geoUrl);
        selectTreePath = mapDataTree.getSelectionPath();
        // When no node matches, the URL goes through the String branch of setSelectedItem.
        // Otherwise the TreePath branch selects it.
        if (selectTreePath == null) {
            sourceComboBox.setSelectedItem(geoUrl);
        } else {
            sourceComboBox.setSelectedItem(selectTreePath);
        }
    }

    public String update() {
        // The value comes from the tree's selection, not from the combo box text.
        return mapDataTree.getSelectNodeJSONPath();
    }
}
