/*
 * Registers FvsClipboard as the designer's clipboard provider. Cut and copy are handled the same
 * way, both passing the selection to copyFRMWidgets, and the singleton is created on the first
 * getInstance call.
 */
package com.fr.plugin.wysiwyg.clipboard;

import com.fr.design.designer.beans.models.ClipboardProvider;

public class FvsClipboardWrapper implements ClipboardProvider {

    private static class Holder {
        private static final FvsClipboardWrapper HOLDER = new FvsClipboardWrapper();
    }

    public static FvsClipboardWrapper getInstance() {
        return Holder.HOLDER;
    }

    private FvsClipboardWrapper() {
    }

    @Override
    public void cut2Clipboard(Object o) {
        FvsClipboard.getInstance().copyFRMWidgets(o);
    }

    @Override
    public void copy2Clipboard(Object o) {
        FvsClipboard.getInstance().copyFRMWidgets(o);
    }
}
