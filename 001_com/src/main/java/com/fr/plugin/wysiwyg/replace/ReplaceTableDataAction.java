/*
 * Adds an action to the data set tree that opens a browser-based dialog for replacing data sets.
 * On each check it works out a mode from the template being edited: FVS for JDuchamp, CPT for
 * JWorkBook, and null otherwise. The static mode decides which cached pane and dialog are used.
 * Before showing the dialog it stores the selected data set names and an entrance code in
 * ReplaceContext, which the pane reads when building its URL. Hiding the dialog blanks the page
 * and clears that context.
 */
package com.fr.plugin.wysiwyg.replace;

import com.bulenkov.iconloader.util.JBUI;
import com.fr.concurrent.NamedThreadFactory;
import com.fr.design.data.datapane.TableDataTreePane;
import com.fr.design.data.tabledata.wrapper.TableDataWrapper;
import com.fr.design.dialog.UIDialog;
import com.fr.design.file.HistoryTemplateListCache;
import com.fr.design.gui.ibutton.UIButton;
import com.fr.design.i18n.Toolkit;
import com.fr.design.mainframe.DesignerContext;
import com.fr.design.mainframe.JTemplate;
import com.fr.design.mainframe.JWorkBook;
import com.fr.design.utils.gui.GUICoreUtils;
import com.fr.general.NameObject;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.replace.context.ReplaceContext;
import com.fr.plugin.wysiwyg.report.JDuchamp;
import com.fr.start.server.FineEmbedServer;
import com.fr.start.server.FineEmbedServerMonitor;
import com.fr.workspace.WorkContext;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReplaceTableDataAction extends TableDataTreePane.AbstractExtraAction {

    private static final float DEFAULT_SCALE = JBUI.scale(1.0f);
    /**
     * A 640 by 500 dialog size, multiplied by the display scale factor from JBUI.
     */
    private static final Dimension SIZE = new Dimension((int) (640 * DEFAULT_SCALE), (int) (500 * DEFAULT_SCALE));

    public static final ReplaceTableDataAction KEY = new ReplaceTableDataAction();
    /**
     * Shared by every static helper and by ReplaceTableDataPane; refreshMode rewrites it on each
     * enable check or action.
     */
    private static Mode mode = null;

    enum Mode{
        FVS, CPT;

        /**
         * Each mode keeps its own pane and dialog, so the dialog is built on its first show and
         * then reused for that template kind.
         */
        private ReplaceTableDataPane pane;
        private UIDialog dialog;

        /**
         * Disposes the pane and drops the dialog, so the next show builds a fresh dialog and pane.
         */
        void reset(){
            if (pane != null) {
                pane.dispose();
            }
            dialog = null;
        }

        static void resetAll(){
            for (Mode mode : Mode.values()) {
                mode.reset();
            }
        }
    }

    private static void setMode(Mode mode) {
        ReplaceTableDataAction.mode = mode;
    }

    static Mode getMode() {
        return mode;
    }

    public static void reset(){
        Mode.resetAll();
    }

    private ReplaceTableDataAction() {
    }

    @Override
    protected void init() {
        this.setName(Toolkit.i18nText("FR-Plugin_Duchamp_Replace_Dataset"));
        this.setSmallIcon("/com/fr/plugin/wysiwyg/designer/icon/replace");
    }

    @Override
    protected void doActionPerformed(ActionEvent e, NameObject[] nameObjects) {
        // This also refreshes the mode and stops for non-FVS/CPT templates or a JDuchamp in COMMON
        // mode.
        if (!checkFvsOrCpt()){
            return;
        }
        if (nameObjects == null || nameObjects.length == 0){
            FineLoggerFactory.getLogger().error("Table Data to replace is null or not selected");
            return;
        }
        Object source = e.getSource();
        // The entrance is "1" when triggered from a UIButton and "2" otherwise; the pane passes it
        // on in its URL.
        String entrance = (source instanceof UIButton) ? "1" : "2";
        // A selected item contributes its table data name when it wraps table data, and its
        // display name otherwise.
        ReplaceContext.getInstance().setDsNames(Arrays.stream(nameObjects).map(nameObject -> {
            Object object = nameObject.getObject();
            if (object instanceof TableDataWrapper) {
                return ((TableDataWrapper) object).getTableDataName();
            } else {
                return nameObject.getName();
            }
        }).collect(Collectors.toList()));
        ReplaceContext.getInstance().setEntrance(entrance);
        showDialog(null);

    }
    @Override
    protected boolean checkEnable(int mode, int selectioncount, boolean hasSelectedIndependentColumns) {
        return checkFvsOrCpt() && selectioncount > 0 && !hasSelectedIndependentColumns;
    }

    private boolean checkFvsOrCpt(){
        refreshMode();
        return mode != null && this.checkOther();
    }

    private boolean checkOther() {
        if (mode == Mode.FVS) {
            JTemplate<?,?> jTemplate = HistoryTemplateListCache.getInstance().getCurrentEditingTemplate();
            // Under FVS, replacement is allowed only when the JDuchamp template is not in COMMON
            // mode.
            return jTemplate instanceof JDuchamp ? ((JDuchamp) jTemplate).getCurrentMode() != JDuchamp.Mode.COMMON : true;
        }
        return true;
    }

    private static void refreshMode(){
        // Clearing first means any template that is neither JDuchamp nor JWorkBook leaves the mode
        // null.
        setMode(null);
        JTemplate<?,?> jTemplate = HistoryTemplateListCache.getInstance().getCurrentEditingTemplate();
        if (jTemplate instanceof JDuchamp) {
            setMode(Mode.FVS);
        }else if (jTemplate instanceof JWorkBook) {
            setMode(Mode.CPT);
        }
    }

    public static void showDialog(@Nullable Runnable callback) {
        // In a local workspace without a running embedded server, the server is started on a
        // single background thread before the dialog is shown. The monitor is marked complete even
        // if start throws. In that case the exception skips showDialogNoCheck. Calling shutdown
        // only stops new tasks, so the submitted one still runs.
        if (WorkContext.getCurrent().isLocal() && !FineEmbedServer.isRunning()) {
            FineEmbedServerMonitor.getInstance().monitor();
            ExecutorService service = Executors.newSingleThreadExecutor(new NamedThreadFactory("ServerStarter"));
            service.submit(() -> {
                try {
                    FineEmbedServer.start();
                } finally {
                    FineEmbedServerMonitor.getInstance().setComplete();
                }
                showDialogNoCheck(callback);
            });
            service.shutdown();
        } else {
            showDialogNoCheck(callback);
        }
    }

    private static void showDialogNoCheck(@Nullable Runnable callback) {
        Mode mode = getMode();
        if (mode != null) {
            UIDialog dialog = mode.dialog;
            // An existing dialog is reused and its page reloaded; otherwise a new dialog is built
            // and cached on the mode.
            if (dialog != null) {
                mode.pane.reloadUrl();
            }else {
                mode.dialog = initDialog(callback);
                dialog = mode.dialog;
            }
            dialog.setVisible(true);
        }
    }


    public static void hideDialog() {
        // The context is cleared even when no dialog exists. loadBlank goes through the static
        // mode, which must still be the one that created the dialog.
        UIDialog dialog = getDialog();
        if (dialog != null) {
            dialog.setVisible(false);
            mode.pane.loadBlank();
        }

        ReplaceContext.getInstance().clear();

    }

    private static UIDialog getDialog() {
        Mode mode = getMode();
        return mode == null ? null : mode.dialog;
    }

    private static void packDialog() {
        UIDialog dialog = getDialog();
        if (dialog != null) {
            dialog.pack();
        }
    }

    private static UIDialog initDialog(@Nullable Runnable callback) {
        // The pane is created and stored on the current mode before the window is sized, titled
        // and centred.
        UIDialog dialog = getDialog(callback);

        JPanel contentPane = (JPanel) dialog.getContentPane();
        contentPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        dialog.setTitle(Toolkit.i18nText("FR-Plugin_Duchamp_Replace_Dataset"));
        dialog.setSize(SIZE);
        dialog.setResizable(false);
        GUICoreUtils.centerWindow(dialog);
        return dialog;
    }

    @NotNull
    private static UIDialog getDialog(@Nullable Runnable callback) {
        ReplaceTableDataPane pane = new ReplaceTableDataPane() {

            @Override
            protected void initListener() {
                this.browserView.setPreferredSize(SIZE);
                packDialog();
            }
        };
        // Assigned before the dialog exists so reloadUrl and loadBlank can reach the pane through
        // the mode later.
        mode.pane = pane;
        // A non-modal dialog in which Enter runs the optional callback, validation always passes,
        // and cancel also blanks the page.
        return new UIDialog(DesignerContext.getDesignerFrame(), pane, false) {

            @Override
            protected void applyEnterAction() {
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void checkValid() throws Exception {
            }

            @Override
            public void doCancel() {
                super.doCancel();
                pane.loadBlank();
            }
        };
    }


}
