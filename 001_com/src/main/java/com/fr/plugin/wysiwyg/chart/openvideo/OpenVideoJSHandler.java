/*
 * Lists the four script paths handed to the platform's JavaScript file handler, in the order the
 * array gives them, with the minified opening-video script last.
 */
package com.fr.plugin.wysiwyg.chart.openvideo;

import com.fr.stable.fun.impl.AbstractJavaScriptFileHandler;

public class OpenVideoJSHandler extends AbstractJavaScriptFileHandler {
    @Override
    public String[] pathsForFiles() {
        return new String[]{
                "com/fr/plugin/wysiwyg/chart/js/trialLicenseWater.js",
                "com/fr/plugin/wysiwyg/chart/js/openVideoBridge.js",
                "com/fr/plugin/wysiwyg/chart/js/component-background.min.js",
                "com/fr/plugin/wysiwyg/chart/js/openvideo.min.js",
        };
    }
}
