/*
 * Holds one bar's stages by unique key and keeps top-level costs within a pool of 100. At run time
 * it splits a parent's remaining budget among newly added sub-stages. It also holds the stage now
 * running, which ProgressBar sets and restores around each unit of work so nested calls find their
 * parent.
 */
package com.lorbenex.app.reuse.core.progressbar;

import com.lorbenex.app.reuse.core.progressbar.stage.EmptyStageImpl;
import com.lorbenex.app.reuse.core.progressbar.stage.Stage;
import com.fr.stable.collections.CollectionUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class StageManager {

    private final Map<String, Stage> stages = new HashMap<>();

    /**
     * Null means no stage is running; getCurrent then hands out a new EmptyStageImpl.
     */
    private Stage STAGE_HOLDER = null;

    /**
     * Pool left for top-level stages; sub-stages do not draw on it.
     */
    private int restCost = 100;

    public void registStage(Stage stage) {
        if (stages.containsKey(stage.key())) {
            throw new IllegalArgumentException("Stage already exists");
        }

        //整个进度条所有的阶段预算是总进度100,如果子父任务分配错误导致预算超出100，直接抛出异常
        restCost -= stage.getCost();
        if (restCost < 0) {
            throw new IllegalArgumentException("regist {} failed cause rest cost must be greater than 0" + stage.key());
        }
        stages.put(stage.key(), stage);
        stage.setStageManager(this);
    }

    public Stage getStage(String key) {
        return stages.get(key);
    }

    /**
     * Only the key is checked; sub-stages skip the pool check.
     */
    private void registSubStage(Stage subStage) {
        if (stages.containsKey(subStage.key())) {
            throw new IllegalArgumentException("Stage already exists");
        }
        stages.put(subStage.key(), subStage);
        subStage.setStageManager(this);
    }

    /**
     * Sub-stages whose keys are already registered are dropped from the given collection itself.
     * The parent's budget, minus the costs of its finished sub-stages, is then split by the
     * parent's divider over its unfinished sub-stages plus the new ones. Example: parent cost 30
     * with the average divider and two finished sub-stages of 10 leaves 10. With one unfinished
     * and two new sub-stages, each gets 3. With FixedCost, costs stay as given.
     */
    public void registSubStageBatch(String key, Collection<Stage> subStages) {
        if (CollectionUtils.isEmpty(subStages)) {
            return;
        }
        removeExistSubs(subStages);
        if (subStages.isEmpty()) {
            return;
        }
//      子任务已预定成本的总数
//      父任务的总任务数（预扣除进度） - 已使用完的子任务的进度 = 剩余可使用的进度
        Stage stage = getStage(key);
        if (stage == null) {
            throw new IllegalArgumentException("Stage not exists when registSubStageBatch for key {}" + key);
        }

        int cost = stage.getCost();
        List<Stage> subbedStages = stage.getSubStage();
        int hasExecuted = getExecutedCost(subbedStages);
        int restCost = cost - hasExecuted;
        // A used-up budget gives new sub-stages zero cost, so they cannot move the bar.
        if (restCost <= 0) {
            for (Stage subStage : subStages) {
                subStage.setCost(0);
            }
        } else {
//          剩下没做的stage
            List<Stage> restStage = stage.getSubStage().stream().filter(x -> !x.finished()).collect(Collectors.toList());
            restStage.addAll(subStages);
            stage.getDivider().divide(restCost, restStage);
        }

        // For StageImpl this is the parent's own list, so this append is what ProgressBar later
        // sees as sub-stages added during the work.
        subbedStages.addAll(subStages);

        subStages.forEach(this::registSubStage);
    }

    private int getExecutedCost(Collection<Stage> stages) {
        return stages.stream().filter(Stage::finished).mapToInt(Stage::getCost).sum();
    }

    private void removeExistSubs(Collection<Stage> subStages) {
        subStages.removeIf(stage -> getStage(stage.key()) != null);
    }

    public Stage getCurrent() {
        return STAGE_HOLDER != null ? STAGE_HOLDER : new EmptyStageImpl();
    }

    void setCurrent(Stage stage) {
        STAGE_HOLDER = stage;
    }
}
