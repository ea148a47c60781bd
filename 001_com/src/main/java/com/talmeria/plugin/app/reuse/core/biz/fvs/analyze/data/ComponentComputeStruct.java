/*
 * Immutable pair of a component path and one compute JSON object under it. It is handed to a
 * ComponentDataHandler so the handler knows which path its findings belong to.
 */
package com.talmeria.plugin.app.reuse.core.biz.fvs.analyze.data;

import com.fr.json.JSONObject;

public class ComponentComputeStruct {
    private final String path;
    private final JSONObject computeJo;

    public ComponentComputeStruct(String path, JSONObject computeJo){
        this.path = path;
        this.computeJo = computeJo;
    }

    public String getPath() {
        return path;
    }

    public JSONObject getComputeJo() {
        return computeJo;
    }
}
