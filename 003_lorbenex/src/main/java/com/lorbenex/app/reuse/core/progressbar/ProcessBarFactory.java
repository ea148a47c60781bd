/*
 * Creates progress bars with stage budgets already registered, one bar for export and one for
 * import. Each bar's top-level budgets sum to 100, which is the whole pool StageManager allows.
 * Stages created with a divider can later split their budget among sub-stages added while they
 * run. Stages without one keep a fixed cost.
 */
package com.lorbenex.app.reuse.core.progressbar;

import com.lorbenex.app.reuse.core.progressbar.stage.AvgCostDivider;
import com.lorbenex.app.reuse.core.progressbar.stage.ProportionCostDivider;
import com.lorbenex.app.reuse.core.progressbar.stage.StageImpl;

public class ProcessBarFactory {

    /**
     * 10+20+30+30+10 uses the full pool of 100, so registering another top-level stage with a
     * nonzero cost on this bar throws.
     */
    public static ProgressBar getReuseExport() {
        ProgressBar progressBar = ProcessBarFactory.empty();
        StageManager stageManager = progressBar.getStageManager();
        stageManager.registStage(new StageImpl("start_export", 10));
        stageManager.registStage(new StageImpl("global_export", 20));
        stageManager.registStage(new StageImpl("biz_export", 30, ProportionCostDivider.getInstance()));
        stageManager.registStage(new StageImpl("data_export", 30, AvgCostDivider.getInstance()));
        stageManager.registStage(new StageImpl("end_export", 10));
        return progressBar;
    }

    public static ProgressBar getReuseImport() {

        ProgressBar progressBar = ProcessBarFactory.empty();
        StageManager stageManager = progressBar.getStageManager();
        stageManager.registStage(new StageImpl("start_import", 5));
        stageManager.registStage(new StageImpl("bi_entity_import", 80, AvgCostDivider.getInstance()));
        stageManager.registStage(new StageImpl("gloabl_config_import", 15, ProportionCostDivider.getInstance()));
        return progressBar;
    }

    /**
     * With no stages registered, updateProgress on any key only runs the work and never moves the
     * bar.
     */
    public static ProgressBar empty() {
        return ProgressBar.create();
    }
}
