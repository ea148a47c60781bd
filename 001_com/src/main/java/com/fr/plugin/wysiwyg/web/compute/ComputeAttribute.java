/*
 * Contract for a computable attribute: compute turns named parameters into a JSON array,
 * parameters lists the names it needs, and filtering and formatting are opt-in.
 */
package com.fr.plugin.wysiwyg.web.compute;

import com.fr.json.JSONArray;

import java.util.List;
import java.util.Map;

import org.apache.skywalking.apm.toolkit.trace.Trace;

public interface ComputeAttribute {

    @Trace
    JSONArray compute(Map<String, Object> params) throws Exception;

    List<String> parameters();

    default boolean supportFilter() {
        return false;
    }

    default void formatResult(JSONArray finalResult) {
    }

}
