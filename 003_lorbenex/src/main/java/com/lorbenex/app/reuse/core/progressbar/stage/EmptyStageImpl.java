/*
 * Stands in for the current stage when none is running. It has zero cost and no sub-stages, always
 * reports finished, and ignores cost, sub-stage and manager updates. Because it is finished,
 * ProgressBar.update skips it, and adding sub-stages to it has no effect.
 */
package com.lorbenex.app.reuse.core.progressbar.stage;

import com.lorbenex.app.reuse.core.progressbar.StageManager;

import java.util.Collections;
import java.util.List;

public class EmptyStageImpl implements Stage {

    @Override
    public String key() {
        return "empty";
    }

    @Override
    public int getCost() {
        return 0;
    }

    @Override
    public void setCost(int cost) {
    }

    @Override
    public List<Stage> getSubStage() {
        // Immutable, so callers must not append to it.
        return Collections.emptyList();
    }

    @Override
    public void addSubStage(List<Stage> stage) {

    }

    @Override
    public void setStageManager(StageManager stageManager) {

    }

    @Override
    public boolean finished() {
        return true;
    }

    @Override
    public CostDivider getDivider() {
        return CostDivider.FixedCost.INSTANCE;
    }
}
