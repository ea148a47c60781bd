/*
 * A local implementation that forwards each call to a static method of
 * InternalReuseResourceHelper. This class has no instance fields, so any progress or cancel state
 * lives in that helper rather than here. updateDone() maps to the helper's reset(), which is
 * called after an update ends.
 */
package com.fr.plugin.wysiwyg.reuse.remote;

import com.fr.plugin.wysiwyg.reuse.internal.InternalReuseResourceHelper;

import java.util.Map;

public class ReuseResourceRPCImp implements ReuseResourceRPC {

    public static final ReuseResourceRPC KEY = new ReuseResourceRPCImp();

    @Override
    public void updateInternalReuseResource(Map<String, String> reuseInfoMap) throws Exception {
        InternalReuseResourceHelper.updateInternalReuseResource(reuseInfoMap);
    }

    @Override
    public double getUpdateProgressValue() {
        return InternalReuseResourceHelper.getProgressValue();
    }

    @Override
    public void cancelUpdate() {
        InternalReuseResourceHelper.cancel();
    }

    @Override
    public boolean isCanceledUpdate() {
        return InternalReuseResourceHelper.isCancel();
    }

    @Override
    public void updateDone() {
        InternalReuseResourceHelper.reset();
    }
}
