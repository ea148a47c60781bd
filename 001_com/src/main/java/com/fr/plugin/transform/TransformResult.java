/*
 * Holds the outcome of converting one template: either a failure carrying an error message, or a
 * success carrying widget details grouped in a map by string key. getTemplateTransformState
 * reduces it to one string: the error message on failure, otherwise a JSON array of records for
 * failed high-cost details, or "success" when there are none.
 */
package com.fr.plugin.transform;

import com.fr.json.JSONArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class TransformResult {
    private boolean success;
    private String errorMsg;
    private String templateId;
    /**
     * The empty map serves failed results; a successful result stores the caller's map itself in
     * its place.
     */
    private Map<String ,  List<TransformDetail>> transformDetails = new HashMap<>();

    private TransformResult(String templateId, boolean success, String errorMsg) {
        this.errorMsg = errorMsg;
        this.success = success;
        this.templateId = templateId;
    }

    private TransformResult(String templateId, boolean success, Map<String ,  List<TransformDetail>> transformDetails) {
        this.transformDetails = transformDetails;
        this.success = success;
        this.templateId = templateId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Uses an empty template id when the caller has none.
     */
    public static TransformResult fail(String message) {
        return fail("", message);
    }

    public static TransformResult fail(String templateId, String message) {
        return new TransformResult(templateId, false, message);
    }

    public static TransformResult success(String templateId, Map<String ,  List<TransformDetail>> transformDetails) {
        return new TransformResult(templateId, true, transformDetails);
    }

    /**
     * Flattens every group into one list; because the map is a HashMap, the order across groups is
     * unspecified.
     */
    public List<TransformDetail> getTransformTransformDetailList() {
        return transformDetails.values().stream().flatMap(Collection::stream).collect(Collectors.toList());
    }

    /**
     * Keeps only details that are not SUCCESS and have HIGH cost, e.g. a FAILED HIGH "chart"
     * detail with code X and a WARN LOW one yield ["chart-X"].
     */
    private JSONArray getDetails() {
        List<String> detailList = new ArrayList<>();
        getTransformTransformDetailList().forEach((value) -> {
            if (!value.isSuccess() && ManualFixCostLevel.HIGH.equals(value.getManualFixCostLevel())) {
                detailList.add(value.getTransformExceptionRecord());
            }
        });
        return new JSONArray(detailList);
    }

    @Override
    public String toString() {
        return "{" +
                "success:" + success +
                ", errorMsg:" + errorMsg +
                ", transformDetails:" + transformDetails +
                '}';
    }

    public String getTemplateId() {
        return templateId;
    }

    /**
     * A success with no high-cost failures returns "success"; a failure returns errorMsg as given
     * to fail, not JSON.
     */
    public String getTemplateTransformState() {
        if (success) {
            JSONArray details = getDetails();
            if (!details.isEmpty()) {
                return details.toString();
            } else {
                return "success";
            }
        } else {
            return errorMsg;
        }
    }
}
