/*
 * Stage whose cost a divider can overwrite and which counts as finished once onFinshed runs.
 * Sub-stages added through addSubStage go through the StageManager that registered this stage.
 * That manager sets their costs and appends them to the list getSubStage returns. Equality and
 * hash use only the key.
 */
package com.lorbenex.app.reuse.core.progressbar.stage;

import com.lorbenex.app.reuse.core.progressbar.StageManager;
import com.fr.stable.AssistUtils;
import com.fr.stable.collections.CollectionUtils;
import com.fr.third.guava.collect.Lists;

import java.util.ArrayList;
import java.util.List;

public class StageImpl implements Stage {

    private final String key;

    private int cost;


    /**
     * Live list returned by getSubStage; StageManager appends to it directly.
     */
    private final List<Stage> subStages = new ArrayList<>();

    /**
     * Set when the stage is registered; addSubStage needs it, so it works only after registration.
     */
    private StageManager stageManager;

    private boolean executed = false;

    private final CostDivider costDivider;

    /**
     * Cost when none is given; a parent's divider may overwrite it when this stage is added as a
     * sub-stage.
     */
    protected static final int DEFAULT_COST = 1;

    public StageImpl(String key, int cost, CostDivider costDivider) {
        this.key = key;
        this.cost = cost;
        this.costDivider = costDivider;
    }

    public StageImpl(String key, int cost) {
        this(key, cost, CostDivider.FixedCost.INSTANCE);
    }

    public StageImpl(String key, CostDivider costDivider) {
        this(key, DEFAULT_COST, costDivider);
    }

    public StageImpl(String key) {
        this(key, DEFAULT_COST, CostDivider.FixedCost.INSTANCE);
    }

    @Override
    public List<Stage> getSubStage() {
        return subStages;
    }

    @Override
    public void addSubStage(List<Stage> stages) {
        if (CollectionUtils.isEmpty(stages)) {
            return;
        }
        // A copy is passed because the manager removes already-registered keys from the collection
        // it receives.
        stageManager.registSubStageBatch(key(), Lists.newArrayList(stages));
    }

    @Override
    public String key() {
        return key;
    }

    @Override
    public int getCost() {
        return cost;
    }

    @Override
    public void setCost(int cost) {
        this.cost = cost;
    }

    @Override
    public void setStageManager(StageManager stageManager) {
        this.stageManager = stageManager;
    }

    @Override
    public boolean finished() {
        return executed;
    }

    /**
     * There is no reset, so a finished stage never counts again in ProgressBar.update.
     */
    @Override
    public void onFinshed() {
        this.executed = true;
    }

    @Override
    public CostDivider getDivider() {
        return costDivider;
    }

    /**
     * Two instances with the same key are equal whatever their cost or state.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof StageImpl && AssistUtils.equals(key(), ((StageImpl) o).key());
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(key());
    }

    @Override
    public String toString() {
        return "[Stage]: " + key();
    }
}
