package com.fr.plugin.cloud.analytics.designer.workspace;

import com.fr.workspace.pool.WorkRPCRegister;
import com.fr.workspace.pool.WorkRPCType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The workspace APIs of the design records, for the plug-in lifecycle to add to and remove from
 * the object pool.
 */
public class BaseMetricRPCRegister {

    /**
     * This is created once, so the lifecycle adds and later removes the very same register
     * entries.
     */
    private static final BaseMetricRPCRegister INSTANCE = new BaseMetricRPCRegister();

    private final List<WorkRPCRegister<?>> args;

    private BaseMetricRPCRegister() {
        List<WorkRPCRegister<?>> list = new ArrayList<WorkRPCRegister<?>>();
        // The shared DesignRecordRPCImpl.KEY instance is the object served for DesignRecordRPC.
        list.add(WorkRPCRegister.create(DesignRecordRPC.class, WorkRPCType.Simple, DesignRecordRPCImpl.KEY));
        // The list is unmodifiable, so the entries that were added and the entries that are
        // removed can never differ.
        this.args = Collections.unmodifiableList(list);
    }

    public static BaseMetricRPCRegister getInstance() {
        return INSTANCE;
    }

    public List<WorkRPCRegister<?>> getArgs() {
        return args;
    }
}
