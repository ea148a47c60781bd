/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.report.cell.cellattr.core;

import com.fr.base.core.KV;

/**
 * A cell showing another template, with the parameters passed to it.
 */
public class SubReport {

    private String packee;
    private KV[] parameterKVS = new KV[0];

    public String getPackee() {
        return packee;
    }

    public void setPackee(String packee) {
        this.packee = packee;
    }

    public KV[] getParameterKVS() {
        return parameterKVS;
    }

    public void setParameterKVS(KV[] parameterKVS) {
        this.parameterKVS = parameterKVS;
    }
}
