/*
 * Menu action that refreshes the reuse resources, showing a progress window while a background
 * thread does the work. In a local workspace it calls the internal helper with the progress
 * window's download and generate callbacks. Otherwise it runs the update over RPC, polls server
 * progress once a second and wires the window's cancel to the RPC cancel. Success shows an info
 * dialog, cancellation only logs, and other failures log and show a warning.
 */
package com.fr.plugin.wysiwyg.menu.reuse;

import com.fr.base.svg.IconUtils;
import com.fr.concurrent.FineExecutors;
import com.fr.concurrent.NamedThreadFactory;
import com.fr.design.actions.UpdateAction;
import com.fr.design.dialog.FineJOptionPane;
import com.fr.design.i18n.Toolkit;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.preview.jxbrowser.jscalljava.download.DownloadProgress;
import com.fr.plugin.wysiwyg.reuse.internal.InternalReuseResourceHelper;
import com.fr.plugin.wysiwyg.reuse.remote.ReuseResourceRPC;
import com.fr.third.org.apache.commons.lang3.time.StopWatch;
import com.fr.workspace.WorkContext;

import java.awt.event.ActionEvent;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JOptionPane;

public class UpdateReuseResourceAction extends UpdateAction {

    /**
     * Static, and read by downloadAndGenerate and the polling task rather than passed in; each
     * click assigns a new instance.
     */
    private static DownloadProgress downloadProgress;

    public UpdateReuseResourceAction() {
        this.setName(Toolkit.i18nText(Toolkit.i18nText( "FR-Plugin_Update_Reuse_Resource")));
        this.setSmallIcon(IconUtils.readIcon("/com/fr/plugin/wysiwyg/designer/icon/updateinternal.png"));
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        // Created and started on the calling thread before the worker starts, so
        // downloadAndGenerate finds it set.
        downloadProgress = new DownloadProgress();
        downloadProgress.updateLoadingText(Toolkit.i18nText("FR-Plugin_Chart_Updating"));
        downloadProgress.start();
        FineExecutors.newThread(new Runnable() {
            @Override
            public void run() {
                // Times the whole update for the log line after it.
                StopWatch watch = new StopWatch();
                watch.start();
                FineLoggerFactory.getLogger().info("start update reuse resource");
                try {
                    downloadAndGenerate();
                    downloadProgress.done();
                    downloadProgress = null;
                    FineLoggerFactory.getLogger().info("end update reuse resource,spend: {} ms" , watch.getTime());
                    watch.stop();
                    FineJOptionPane.showMessageDialog(null,
                            Toolkit.i18nText("FR-Plugin_Chart_Update_Success_Info"),
                            Toolkit.i18nText("FR-Plugin_Chart_Update_Success"),
                            JOptionPane.INFORMATION_MESSAGE);
                } catch (DownloadProgress.DownloadCancelException e1) {
                    FineLoggerFactory.getLogger().warn("download fvs reuse resource canceled");
                } catch (Exception e1) {
                    FineLoggerFactory.getLogger().error(e1.getMessage(), e1);
                    downloadProgress.done();
                    downloadProgress = null;
                    FineJOptionPane.showMessageDialog(null,
                            Toolkit.i18nText("FR-Plugin_Chart_Update_Fail_Info"),
                              Toolkit.i18nText("FR-Plugin_Chart_Update_Fail"),
                              JOptionPane.WARNING_MESSAGE);
                }
            }
        }, "UpdateReuseResourceAction.actionPerformed").start();
    }

    private static void downloadAndGenerate() throws Exception {
        // In a local workspace the update runs in-process; method references feed the two progress
        // phases.
        if (WorkContext.getCurrent().isLocal()) {
            InternalReuseResourceHelper.updateInternalReuseResource(downloadProgress.getDownloadProcess()::process,
                    downloadProgress.getGenerateProcess()::process,
                    InternalReuseResourceHelper.propsWithCreator());
        } else {
            // Registered before the RPC starts, so a cancel in the window reaches the server call.
            downloadProgress.addCancelFunction(ReuseResourceRPC.getInstance()::cancelUpdate);
            ScheduledExecutorService service = FineExecutors.
                    newSingleThreadScheduledExecutor(new NamedThreadFactory("UpdateReuseResourceAction.checkServerProgress"));
            // Polls with no initial delay and then every second; the lambda reads the static field
            // on each tick.
            service.scheduleAtFixedRate(() -> downloadProgress.setValue(ReuseResourceRPC.getInstance().getUpdateProgressValue()),
                    0 , 1, TimeUnit.SECONDS);
            try {
                ReuseResourceRPC.getInstance().updateInternalReuseResource(InternalReuseResourceHelper.propsWithCreator());
            } catch (RuntimeException e) {
                // A RuntimeException after the server reports a cancel becomes a
                // DownloadCancelException, so the caller logs a cancel rather than a failure.
                // Otherwise the exception is rethrown as is.
                throw ReuseResourceRPC.getInstance().isCanceledUpdate() ? new DownloadProgress.DownloadCancelException() : e;
            } finally {
                // Runs on success, cancel or failure; it calls updateDone and stops the poller.
                ReuseResourceRPC.getInstance().updateDone();
                service.shutdown();
            }
        }
    }

}
