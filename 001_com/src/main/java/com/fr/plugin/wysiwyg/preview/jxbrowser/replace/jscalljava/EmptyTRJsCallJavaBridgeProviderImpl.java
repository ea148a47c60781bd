/*
 * Placeholder bridge: it always reports no used tables as an empty JSON array and ignores
 * replacement requests without showing a toast.
 */
package com.fr.plugin.wysiwyg.preview.jxbrowser.replace.jscalljava;

import com.fr.json.JSONArray;

public class EmptyTRJsCallJavaBridgeProviderImpl extends AbstractTRJsCallJavaBridgeProvider{

    @Override
    public String getUseTables() {
        return new JSONArray().toString();
    }

    @Override
    public void replaceTables(String replacement) {

    }

}
