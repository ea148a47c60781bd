/*
 * Tracks a percentage from 0 to 100 and pushes each change to the registered observers. Callers
 * wrap each unit of work in updateProgress with a stage key. The bar looks the stage up in its own
 * StageManager, makes it current while the work runs, then advances by the stage's cost. Work that
 * adds sub-stages to the current stage advances the bar through nested updateProgress calls, and
 * the parent then only fills any shortfall. Progress while stages run is capped at 99, so only
 * end() reports 100.
 */
package com.lorbenex.app.reuse.core.progressbar;

import com.lorbenex.app.reuse.core.progressbar.stage.Stage;
import com.fr.stable.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ProgressBar {

    private final List<ProgressObserver> observers = new ArrayList<>();

    private final int total;

    /**
     * Percentage shown to observers; it stays at or below 99 except after end().
     */
    private int current;

    private final StageManager stageManager = new StageManager();


    private ProgressBar(int total) {
        this.total = total;
        this.current = 0;
    }

    /**
     * Only resets the number; stages already marked finished stay finished.
     */
    public void start() {
        this.current = 0;
        this.notifyObservers();
    }

    public void end() {
        this.current = 100;
        this.notifyObservers();
    }

    public static ProgressBar create() {
        return new ProgressBar(100);
    }

    /**
     * Finished stages are skipped, so a stage counts at most once here. Example: at 95 a cost of
     * 10 gives 105, which is clamped to 100 and then to 99.
     */
    public void update(Stage stage) {
        if (stage.finished()) {
            return;
        }
        current += stage.getCost();
        if (current >= total) {
            current = total;
        }
        fixCurrent();
        notifyObservers();
    }

    /**
     * Sets an absolute point. Callers only pass a value above the current one.
     */
    private void updateTo(int point) {
        current = point;
        fixCurrent();
        notifyObservers();
    }

    public StageManager getStageManager() {
        return stageManager;
    }

    public int getTotal() {
        return total;
    }

    public int getCurrent() {
        return current;
    }

    /**
     * The previous current stage is restored in finally, so nested calls leave their parent
     * current when they return, even when the work throws. An unknown key runs the work without
     * any progress. If the stage had no sub-stages before the work and still has none, its whole
     * cost is added. If the work added sub-stages, they advanced the bar themselves, and the bar
     * is only topped up to start plus cost. Example: start 10, cost 30, sub-stages reached 38, so
     * the bar jumps to 40.
     */
    public void updateProgress(String stageKey, Work work) throws Exception {

        Stage old = stageManager.getCurrent();
        try {
            Stage stage = stageManager.getStage(stageKey);
            if (stage == null) {
                work.work();
            } else {
                stage.onStart();
                stageManager.setCurrent(stage);
                // Taken before the work runs, so it is the stage's start point plus its budget.
                int expectCurrent = stage.getCost() + getCurrent();
                List<Stage> subStagesBefore = stage.getSubStage();


                if (CollectionUtils.isEmpty(subStagesBefore)) {
                    work.work();
                    List<Stage> subStageAfter = stage.getSubStage();
                    if (CollectionUtils.isEmpty(subStageAfter)) {
                        update(stage);
                    } else {
                        if (getCurrent() < expectCurrent) {
                            updateTo(expectCurrent);
                        }
                    }
                    stage.onFinshed();
                } else {
                    // This branch covers a stage that already had sub-stages; the full cost is
                    // added only when the work left the bar short of start plus cost, and
                    // onFinshed is not called here.
                    int current = getCurrent();
                    work.work();
                    if (getCurrent() < current + stage.getCost()) {
                        update(stage);
                    }
                }
            }
        } finally {
            stageManager.setCurrent(old);
        }
    }

    /**
     * Same flow as the void overload, but it returns the work's result, including when the key is
     * unknown.
     */
    public <T> T updateProgress(String stageKey, ResultWork<T> work) throws Exception {

        T result;
        Stage old = stageManager.getCurrent();

        try {
            Stage stage = stageManager.getStage(stageKey);
            if (stage == null) {
                result = work.work();
                return result;
            } else {
                stage.onStart();
                stageManager.setCurrent(stage);
                int expectCurrent = stage.getCost() + getCurrent();
                List<Stage> subStagesBefore = stage.getSubStage();

                if (CollectionUtils.isEmpty(subStagesBefore)) {
                    result = work.work();
                    List<Stage> subStageAfter = stage.getSubStage();
                    if (CollectionUtils.isEmpty(subStageAfter)) {
                        update(stage);
                    } else {
                        if (getCurrent() < expectCurrent) {
                            updateTo(expectCurrent);
                        }
                    }
                    stage.onFinshed();

                } else {


                    int current = getCurrent();
                    result = work.work();
                    if (getCurrent() < current + stage.getCost()) {
                        update(stage);
                    }
                }
            }
        } finally {
            stageManager.setCurrent(old);
        }
        return result;
    }


    /**
     * Makes the stage current without starting, finishing or counting it, so sub-stages added by
     * the work attach to it. An unknown key runs the work under whatever stage was already
     * current.
     */
    public void prepareInStage(String stageKey, Work work) throws Exception {

        Stage old = stageManager.getCurrent();
        try {
            Stage stage = stageManager.getStage(stageKey);
            if (stage != null) {
                stageManager.setCurrent(stage);
            }
            work.work();
        } finally {
            stageManager.setCurrent(old);
        }
    }

    public <T> T prepareInStage(String stageKey, ResultWork<T> work) throws Exception {

        T result;
        Stage old = stageManager.getCurrent();

        try {
            Stage stage = stageManager.getStage(stageKey);
            if (stage != null) {
                stageManager.setCurrent(stage);
            }
            result = work.work();
        } finally {
            stageManager.setCurrent(old);
        }
        return result;
    }

    public interface Work {
        void work() throws Exception;
    }

    public interface ResultWork<T> {
        T work() throws Exception;
    }

    public ProgressBar registerObserver(ProgressObserver observer) {
        observers.add(observer);
        return this;
    }

    /**
     * Observers receive the bar itself and read getCurrent and getTotal from it.
     */
    public void notifyObservers() {
        observers.forEach(progressObserver -> progressObserver.update(this));
    }

    // 确保百分比范围
    private void fixCurrent() {
        // Keeps 100 reserved for end().
        current = Math.min(current, 99);
    }
}
