/*
 * Stores one export's current stage as an integer in a ReuseStateHubValue keyed by
 * ReuseExportContext, the export id and "stage". ReuseExportContext.stageChange writes a
 * ReuseExportStage index into it.
 */
package com.lorbenex.app.reuse.core.export;

import com.lorbenex.app.reuse.core.state.ReuseStateHubValue;

public class ReuseExportStageValue extends ReuseStateHubValue<Integer> {

    public ReuseExportStageValue(String key) {
        // Starts at 0, which is EXPORT_INIT's index, so a fresh export reads as initializing.
        super(key, 0);
    }

    public static ReuseExportStageValue create(String exportId) {
        return new ReuseExportStageValue(key(ReuseExportContext.class, exportId, "stage"));
    }

    /**
     * Indexes run from 0 to 4 in stage order. The stored value is the index, so a reader must map
     * it back to a stage.
     */
    public enum ReuseExportStage {
        /**
         * 初始化
         */
        EXPORT_INIT(0),
        /**
         * 获取导出信息
         */
        GET_EXPORT_INFORMATION(1),
        /**
         * 数据脱敏
         */
        DATA_MASK(2),
        /**
         * 导出中
         */
        EXPORT_ING(3),
        /**
         * 导出结束
         */
        EXPORT_FINISH(4);

        private final int index;

        ReuseExportStage(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }
}
