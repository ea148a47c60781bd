/*
 * Gives a single write path for the schedule browser URL. A holder-class singleton wraps
 * FVSConfig's setter in a Configurations.update worker tied to FVSConfig.class, so the change runs
 * inside a configuration transaction.
 */
package com.fr.plugin.wysiwyg;

import com.fr.transaction.Configurations;
import com.fr.transaction.WorkerAdaptor;

public class FVSConfigHelper {
    private static class Holder {
        private static final FVSConfigHelper INSTANCE = new FVSConfigHelper();
    }

    public static FVSConfigHelper getInstance() {
        return FVSConfigHelper.Holder.INSTANCE;
    }

    private FVSConfigHelper() {
    }

    public void setFvsScheduleBrowserUrl(final String fvsScheduleBrowserUrl) {
        Configurations.update(new WorkerAdaptor(FVSConfig.class){
            public void run() {
                FVSConfig.getInstance().setFvsScheduleBrowserUrl(fvsScheduleBrowserUrl);
            }
        });
    }
}
