/*
 * Dialog pane where the user picks an app package file and maps each database type the package
 * uses to an existing connection. Choosing a file reads the package, rejects it if it does not
 * support preview, and walks the JDBC connections in its global layer. Each connection found
 * enables the combo box row for its database type and, for Oracle, shows an extra tip. isOk then
 * holds only when every enabled row has a selection, and getPath and getConnectionConfig hand the
 * chosen file and the mapping to the caller.
 */
package com.fr.plugin.app.reuse.preview.pane;

import com.lorbenex.app.reuse.bean.GlobalLayerBean;
import com.lorbenex.app.reuse.core.base.GlobalLayer;
import com.lorbenex.app.reuse.core.base.ReusePackHolder;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.fr.data.impl.Connection;
import com.fr.decision.webservice.bean.data.transfer.entry.TransferConnectionExtraPropsBean;
import com.fr.decision.webservice.bean.data.transfer.exportation.TransferExportDataBean;
import com.fr.decision.webservice.bean.data.transfer.exportation.TransferExportEntityDataExtraPropsBean;
import com.fr.design.dialog.BasicPane;
import com.fr.design.dialog.FineJOptionPane;
import com.fr.design.gui.ibutton.UIButton;
import com.fr.design.gui.ilable.UILabel;
import com.fr.design.gui.itextfield.UITextField;
import com.fr.design.i18n.Toolkit;
import com.fr.design.layout.TableLayoutHelper;
import com.fr.design.mainframe.DesignerContext;
import com.fr.file.FILE;
import com.fr.file.FILEChooserPane;
import com.fr.file.filter.ChooseFileFilter;
import com.fr.io.repository.base.fs.FileSystemRepository;
import com.fr.plugin.app.reuse.tabledata.pane.AppConnectionComboBoxPanel;
import com.fr.stable.StringUtils;
import com.talmeria.plugin.app.reuse.Constants;
import com.talmeria.plugin.app.reuse.core.service.bridge.DecisionServiceBridger;
import com.talmeria.plugin.app.reuse.data.ReplaceDBType;
import com.talmeria.plugin.app.reuse.exception.AppErrorCode;
import com.talmeria.plugin.app.reuse.exception.CompatibleException;
import com.talmeria.plugin.app.reuse.utils.CompatibleHelper;
import com.talmeria.plugin.app.reuse.utils.DatabaseReplaceHelper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class AppPreviewPane extends BasicPane {

    private UITextField path;
    private UIButton chooseFile;
    private UILabel tipLabel;
    /**
     * One pair for each database type except UN_SUPPORT, in enum order.
     */
    private final List<AppConnectionComboBoxPair> connectPairs = new ArrayList<>();
    /**
     * Tip labels keyed by database type, created once for the class and shared by every pane; only
     * ORACLE has one.
     */
    private static final Map<ReplaceDBType, UILabel> NEED_TIP_TYPES = new HashMap<>();

    static {
        NEED_TIP_TYPES.put(ReplaceDBType.ORACLE, new UILabel(Toolkit.i18nText("Fine-Plugin_Reuse_Install_Oracle_Tips")));
    }

    public AppPreviewPane() {
        setLayout(new BorderLayout(0, 20));
        JPanel northPanel = new JPanel(new BorderLayout());
        northPanel.setPreferredSize(new Dimension(300, 80));
        JPanel choosePane = new JPanel(new BorderLayout());
        path = new UITextField();
        path.setPreferredSize(new Dimension(195, 20));
        // Read-only; the listener fills it only after a file has been analysed without error.
        path.setEnabled(false);
        chooseFile = new UIButton(Toolkit.i18nText("Fine-Design_Basic_Selection"));
        chooseFile.addActionListener(chooseFileListener);
        choosePane.add(path, BorderLayout.CENTER);
        choosePane.add(chooseFile, BorderLayout.EAST);
        northPanel.add(choosePane, BorderLayout.SOUTH);
        JPanel tipPanel = new JPanel(new BorderLayout());
        tipLabel = new UILabel();
        tipLabel.setPreferredSize(new Dimension(300, 50));
        tipLabel.setText(Toolkit.i18nText("Fine-Plugin_Reuse_Install_Confirm_Tips"));
        tipLabel.setVisible(true);
        JPanel databaseTipPane = new JPanel();
        databaseTipPane.setLayout(new BoxLayout(databaseTipPane, BoxLayout.Y_AXIS));
        // Every tip starts hidden and greyed; updateUIByConnectInfo shows one when its database
        // type appears in the chosen package.
        NEED_TIP_TYPES.values().forEach(label -> {
            label.setVisible(false);
            label.setForeground(Color.GRAY);
            databaseTipPane.add(label);
        });
        tipPanel.add(tipLabel, BorderLayout.NORTH);
        tipPanel.add(databaseTipPane, BorderLayout.CENTER);
        add(northPanel, BorderLayout.NORTH);
        add(initConnectionReplacePane(), BorderLayout.CENTER);
        add(tipPanel, BorderLayout.SOUTH);
    }

    private JPanel initConnectionReplacePane() {
        JPanel centerPanel = new JPanel(new BorderLayout());
        // -1 and -2 are the TableLayout sizes for fill and preferred, so the label column fills
        // and the combo column takes its preferred width.
        double fill = -1;
        double preferred = -2;
        double gap = 20;
        double[] columnSize = {fill, preferred};
        double[] rowSize = {gap, gap, gap, gap};
        initConnectionPairs();
        // Each row holds the label panel and combo box returned by one pair.
        Component[][] comps = new Component[connectPairs.size()][columnSize.length];
        for (int i = 0; i < connectPairs.size(); i++) {
            comps[i] = connectPairs.get(i).getPairs();
        }
        // Added on the east side so the grid keeps its preferred width against the right edge.
        centerPanel.add(TableLayoutHelper.createGapTableLayoutPane(comps, rowSize, columnSize, 15, 20), BorderLayout.EAST);
        return centerPanel;
    }

    private void initConnectionPairs() {
        connectPairs.clear();
        Arrays.stream(ReplaceDBType.values()).filter(dbType -> dbType != ReplaceDBType.UN_SUPPORT)
                .forEach(dbType -> connectPairs.add(new AppConnectionComboBoxPair(dbType)));
        // Rows stay disabled until a package shows their type is in use, so a pane with no file
        // chosen passes isOk.
        initConnectionTypeBoxStatus();
    }

    private void showErrorMessage(String message) {
        FineJOptionPane.showMessageDialog(DesignerContext.getDesignerFrame()
                , Toolkit.i18nText(message)
                , Toolkit.i18nText("Fine-Design_Basic_Alert")
                , JOptionPane.ERROR_MESSAGE);
    }

    public boolean isOk() {
        // Example: a package with an Oracle connection enables the ORACLE row, and isOk stays
        // false until a connection is selected there.
        return connectPairs.stream().allMatch(pair -> checkStatus(pair.getComboBoxPanel()));
    }

    private boolean checkStatus(AppConnectionComboBoxPanel boxPanel) {
        // A disabled box always passes; an enabled one needs a non-empty selection.
        return !boxPanel.isEnabled() || boxPanel.isEnabled() && StringUtils.isNotEmpty(boxPanel.getSelectedItem());
    }

    private void analysisConnectionTypes(String path) throws Exception {
        // A null or empty read returns normally and leaves the boxes unchanged, and the caller
        // still shows the path.
        byte[] bytes = FileSystemRepository.getSingleton().readFully(path);
        if (bytes == null || bytes.length == 0) {
            return;
        }
        ReusePackHolder reusePackHolder = null;
        try {
            reusePackHolder = ReusePackHolder.create(bytes);
            // Throwing CompatibleException lets the listener show the not-supported message
            // instead of the generic parse failure.
            if (!CompatibleHelper.supportAppPreview(reusePackHolder.getPack())) {
                throw new CompatibleException(AppErrorCode.NOT_SUPPORT_APP_PREVIEW);
            }
            GlobalLayer globalLayer = reusePackHolder.getPack().getLayer(GlobalLayer.CREATOR);
            // Without global info there is no connection data, and the boxes keep their previous
            // state.
            if (globalLayer.getInfo() == null) {
                return;
            }
            updateUIByConnectInfo(((GlobalLayerBean) globalLayer.getInfo()).getDecisionConfigs());
        } finally {
            if (reusePackHolder != null) {
                reusePackHolder.clean();
            }
        }
    }

    private void updateUIByConnectInfo(List<TransferExportDataBean> decisionConfigs) throws Exception {
        // Resetting first keeps rows enabled for a previously chosen package from carrying over.
        initConnectionTypeBoxStatus();
        for (TransferExportDataBean decisionConfig : decisionConfigs) {
            TransferExportEntityDataExtraPropsBean extraProperties = decisionConfig.getExtraProperties();
            if (extraProperties instanceof TransferConnectionExtraPropsBean) {
                TransferConnectionExtraPropsBean connectionInfo = (TransferConnectionExtraPropsBean) extraProperties;
                // Only connections stored under the JDBC class name are deserialized; all others
                // are skipped.
                if (!Constants.JDBC_CLASS_NAME.equals(connectionInfo.getConnectionClassName())) {
                    continue;
                }
                Connection connection = DecisionServiceBridger.getInstance().deserializeConnection(
                        Constants.JDBC_CLASS_NAME, connectionInfo.getConnectionInfo());
                ReplaceDBType dbType = DatabaseReplaceHelper.parseDBType(connection);
                // Several connections of the same type just enable the same row again.
                connectPairs.stream().filter(pair -> pair.getDbType() == dbType).forEach(pair -> pair.setEnabled(true));
                if (NEED_TIP_TYPES.containsKey(dbType)) {
                    NEED_TIP_TYPES.get(dbType).setVisible(true);
                }
            }
        }
    }

    private void initConnectionTypeBoxStatus() {
        connectPairs.forEach(pair -> pair.setEnabled(false));
    }

    /**
     * As a field initializer this runs before the constructor body, which is why the constructor
     * can already attach it to chooseFile.
     */
    private ActionListener chooseFileListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            FILEChooserPane fileChooser = FILEChooserPane.getInstance(false, true);

            fileChooser.addChooseFILEFilter(new ChooseFileFilter(getFileSuffix()));


            if (fileChooser.showOpenDialog(AppPreviewPane.this) == JOptionPane.OK_OPTION) {
                FILE file = fileChooser.getSelectedFILE();
                if (file == null) {
                    return;
                }
                try {
                    // Analysis runs before the path is set, so a rejected or failing package
                    // leaves the previous path in the field.
                    analysisConnectionTypes(file.getPath());
                    path.setText(file.getPath());
                } catch (CompatibleException ex) {
                    showErrorMessage(Toolkit.i18nText("Fine-Plugin_Reuse_Not_Support_Preview"));
                } catch (Exception ex) {
                    AppReuseLogger.getLogger().error(ex, ex.getMessage());
                    showErrorMessage(Toolkit.i18nText("Fine-Plugin_Reuse_Parse_Failed"));
                }
            }
            // Runs after every dialog outcome, including cancel and a rejected file.
            fileChooser.removeFILEFilter(new ChooseFileFilter(getFileSuffix()));
        }
    };

    private String getFileSuffix() {
        return "mfvs";
    }

    @Override
    protected String title4PopupWindow() {
        // A fixed, untranslated title.
        return "Preview";
    }

    /**
     * The same listener is added to every row's combo box.
     */
    public void registerListener(ItemListener listener) {
        connectPairs.forEach(pair -> pair.getComboBoxPanel().registerItemListener(listener));
    }

    public String getPath() {
        return path.getText();
    }

    /**
     * Holds an entry for every row, disabled ones included, with whatever each combo box currently
     * returns as its selection.
     */
    public Map<ReplaceDBType, String> getConnectionConfig() {
        Map<ReplaceDBType, String> map = new HashMap<>();
        for (AppConnectionComboBoxPair connectPair : connectPairs) {
            map.put(connectPair.getDbType(), connectPair.getComboBoxPanel().getSelectedItem());
        }
        return map;
    }
}
