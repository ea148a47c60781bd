/*
 * Adds one compatibility script to the page only when the running build predates the old chart
 * wrapper cutoff; otherwise it adds none.
 */
package com.fr.plugin.wysiwyg.chart;

import com.fr.stable.fun.impl.AbstractJavaScriptFileHandler;

public class BigScreenJSFileHandler extends AbstractJavaScriptFileHandler {
    public String[] pathsForFiles() {
        if (BigScreenUtils.currentHasOldChartWrapper()) {
            return new String[]{"com/fr/plugin/wysiwyg/chart/js/compatible/compatiblechartwrapperbefore20200824.js"};
        }
        return new String[0];
    }
}
