/*
 * Registers the minified opening-video stylesheet path with the platform's CSS file handler.
 */
package com.fr.plugin.wysiwyg.chart.openvideo;

import com.fr.stable.fun.impl.AbstractCssFileHandler;

public class OpenVideoCSSHandler extends AbstractCssFileHandler {
    @Override
    public String[] pathsForFiles() {
        return new String[]{
                "com/fr/plugin/wysiwyg/chart/css/openvideo.min.css",
        };
    }
}
