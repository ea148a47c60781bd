package com.lorbenex.app.reuse.core.progressbar.stage;

import java.util.List;

public class ProportionCostDivider implements CostDivider {

    private static final ProportionCostDivider instance = new ProportionCostDivider();

    private ProportionCostDivider() {
    }

    public static ProportionCostDivider getInstance() {
        return instance;
    }

    @Override
    public void divide(int cost, List<Stage> stages) {

        int total = 0;
        for (Stage stage : stages) {
            total += stage.getCost();
        }

        // A zero total makes this division throw ArithmeticException.
        int base = cost / total;
        if (base == 0) {
            int rest = cost;
            for (Stage stage : stages) {
                // one unit per stage until the cost runs out
                stage.setCost(--rest < 0 ? 0 : 1);
            }
        } else {
            for (Stage stage : stages) {
                stage.setCost(0);
            }
            // hand out the cost one unit at a time, round robin
            int rest = cost;
            while (rest > 0) {
                for (Stage stage : stages) {
                    if (--rest >= 0) {
                        stage.setCost(stage.getCost() + 1);
                    }
                }
            }
        }


    }
}
