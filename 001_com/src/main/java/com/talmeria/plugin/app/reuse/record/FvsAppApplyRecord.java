/*
 * Reads every stored FVS apply entity through the controller and returns them as a JSON array with
 * one JSON object per entity, in the order that findAll yields them.
 */
package com.talmeria.plugin.app.reuse.record;

import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.talmeria.plugin.app.reuse.db.controller.FVSApplyEntityController;
import com.talmeria.plugin.app.reuse.db.entity.FVSApplyEntity;

import java.util.List;

public class FvsAppApplyRecord {
    public static JSONArray findAll() {
        JSONArray ja = new JSONArray();
        List<FVSApplyEntity> record = FVSApplyEntityController.getInstance().findAll();
        record.forEach(e -> ja.put(JSONObject.mapFrom(e)));
        return ja;
    }
}
