/*
 * Callback run with the bar after each progress change, in the order the observers were
 * registered.
 */
package com.lorbenex.app.reuse.core.progressbar;

public interface ProgressObserver {

    void update(ProgressBar progressBar);
}
