/*
 * A unit of progress with a unique key, a cost in percentage points, optional sub-stages and a
 * divider for splitting its cost among them. ProgressBar calls onStart before the work and
 * onFinshed after it; both do nothing by default.
 */
package com.lorbenex.app.reuse.core.progressbar.stage;

import com.lorbenex.app.reuse.core.progressbar.StageManager;

import java.util.Collections;
import java.util.List;

public interface Stage {

    String key();

    int getCost();

    void setCost(int cost);

    List<Stage> getSubStage();

    void addSubStage(List<Stage> stage);

    default void addSubStage(Stage stage) {
        addSubStage(Collections.singletonList(stage));
    }

    void setStageManager(StageManager stageManager);

    boolean finished();

    default void onStart() {
    }

    default void onFinshed() {
    }

    CostDivider getDivider();
}
