/*
 * Strategy that spreads a parent's remaining budget over stages by setting their costs.
 */
package com.lorbenex.app.reuse.core.progressbar.stage;

import java.util.List;

public interface CostDivider {

    void divide(int cost, List<Stage> stages);

    /**
     * Leaves every cost as it was.
     */
    enum FixedCost implements CostDivider {
        INSTANCE;

        @Override
        public void divide(int cost, List<Stage> stages) {

        }
    }
}
