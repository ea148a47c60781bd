/*
 * Registers a system-management entry in the decision platform, attached under the main component,
 * whose page loads the assets that TransformToolComponent serves.
 */
package com.fr.plugin.transform.web;

import com.fr.decision.fun.impl.AbstractSystemOptionProvider;
import com.fr.decision.web.MainComponent;
import com.fr.plugin.transform.web.component.TransformToolComponent;
import com.fr.web.struct.Atom;

/**
 * 转换工具在决策平台中的系统管理入口
 */
public class TransformToolOption extends AbstractSystemOptionProvider {
    /**
     * The controller's VisitRefer annotation refers to this same constant, so changing it moves
     * both together.
     */
    public static final String ID = "dec.frm2fvs.center";

    public Atom attach() {
        return MainComponent.KEY;
    }

    public String id() {
        return ID;
    }

    public String displayName() {
        return "Dec-Conversion_Tool";
    }

    public int sortIndex() {
        return 22;
    }

    public Atom[] clients() {
        return new Atom[] {
                TransformToolComponent.KEY
        };
    }

}
