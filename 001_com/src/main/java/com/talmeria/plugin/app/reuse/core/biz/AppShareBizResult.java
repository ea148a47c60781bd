package com.talmeria.plugin.app.reuse.core.biz;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of one app share run; steps that fail on an entity note it here, the rest count as done.
 */
public class AppShareBizResult {

    private final List<String> failedEntities = new ArrayList<>();

    public void addFailedEntity(String entity) {
        failedEntities.add(entity);
    }

    /**
     * The live list, not a copy: anything added through it also counts as a failure in isSuccess.
     */
    public List<String> getFailedEntities() {
        return failedEntities;
    }

    public boolean isSuccess() {
        return failedEntities.isEmpty();
    }
}
