/*
 * Strategy for one compute type that adds its data usages to the shared context.
 */
package com.talmeria.plugin.app.reuse.core.biz.fvs.analyze.data;

public interface ComponentDataHandler {

    void handle(ComponentComputeStruct computeStruct, ComponentDataContext dataContext);
}
