/*
 * Splits a budget evenly over stages in list order.
 */
package com.lorbenex.app.reuse.core.progressbar.stage;

import java.util.List;

public class AvgCostDivider implements CostDivider {

    private static final AvgCostDivider instance = new AvgCostDivider();

    private AvgCostDivider() {
    }

    public static AvgCostDivider getInstance() {
        return instance;
    }

    @Override
    public void divide(int cost, List<Stage> stages) {
        // The share is at least 1, and later stages get what is left, never below 0. Example: 10
        // over 4 gives 2 each, with 2 unassigned; 2 over 3 gives 1, 1, 0.
        int avgCost = cost < stages.size() ? 1 : cost / stages.size();
        for (Stage subStage : stages) {
            int rest = cost - avgCost;
            if (rest < 0) {
                subStage.setCost(Math.max(rest + avgCost, 0));
            } else {
                subStage.setCost(avgCost);
            }
            cost = cost - avgCost;
        }
    }
}
