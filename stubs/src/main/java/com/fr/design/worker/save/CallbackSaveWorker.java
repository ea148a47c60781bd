/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.design.worker.save;

import com.fr.design.mainframe.JTemplate;

import javax.swing.SwingWorker;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** Saves a template in the background and then runs the success or the failure callbacks. */
public class CallbackSaveWorker extends SwingWorker<Boolean, Void> {

    private final Callable<Boolean> callable;
    private final JTemplate<?, ?> template;
    private final List<Runnable> successRunnable = new CopyOnWriteArrayList<>();
    private final List<Runnable> failRunnable = new CopyOnWriteArrayList<>();
    private volatile Boolean result;
    private volatile String runtimeId;

    public CallbackSaveWorker(Callable<Boolean> callable, JTemplate<?, ?> template) {
        this.callable = callable;
        this.template = template;
    }

    public JTemplate<?, ?> getTemplate() {
        return template;
    }

    public void addSuccessCallback(Runnable runnable) {
        successRunnable.add(runnable);
    }

    public void addFailCallback(Runnable runnable) {
        failRunnable.add(runnable);
    }

    @Override
    protected Boolean doInBackground() throws Exception {
        return callable.call();
    }

    @Override
    protected void done() {
        boolean ok;
        try {
            ok = Boolean.TRUE.equals(get());
        } catch (Exception e) {
            ok = false;
        }
        result = ok;
        for (Runnable r : ok ? successRunnable : failRunnable) {
            r.run();
        }
    }

    /** Runs the save on the calling thread and then the callbacks; gives whether it saved. */
    public boolean runNow() {
        boolean ok;
        try {
            ok = Boolean.TRUE.equals(callable.call());
        } catch (Exception e) {
            ok = false;
        }
        result = ok;
        for (Runnable r : ok ? successRunnable : failRunnable) {
            r.run();
        }
        return ok;
    }

    /** Whether the save succeeded; null while it has not finished. */
    public Boolean getResult() {
        return result;
    }

    /** Starts the save in the background. */
    public void start() {
        execute();
    }

    /** Starts the save of the editor with the runtime id in the background. */
    public void start(String runtimeId) {
        this.runtimeId = runtimeId;
        execute();
    }

    public String getRuntimeId() {
        return runtimeId;
    }
}
