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
        int given = 0;
        for (Stage stage : stages) {
            // each stage's share follows its part of the prior total
            int share = (int) ((long) cost * stage.getCost() / total);
            stage.setCost(share);
            given += share;
        }
        // hand out what rounding left, one unit at a time, round robin
        int rest = cost - given;
        while (rest > 0) {
            for (Stage stage : stages) {
                if (--rest >= 0) {
                    stage.setCost(stage.getCost() + 1);
                }
            }
        }


    }
}
