/*
 * Holds one ConsanguinityFRControllerImpl, created when the class loads, and gives that same
 * instance to every caller of getController.
 */
package com.lorbenex.consanguinity.fr.report.consanguinity;

import com.lorbenex.consanguinity.fr.report.controller.ConsanguinityFRController;
import com.lorbenex.consanguinity.fr.report.controller.impl.ConsanguinityFRControllerImpl;

public class ConsanguinityContext {
    private static final ConsanguinityFRController DEFAULT = new ConsanguinityFRControllerImpl();

    /**
     * 获取报表血缘业务入口
     */
    public static ConsanguinityFRController getController() {
        return DEFAULT;
    }
}
