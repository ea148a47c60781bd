package com.fr.plugin.cloud.analytics.designer.workspace;

import com.fr.workspace.base.WorkspaceAPI;

import java.util.List;

/**
 * Lets a designer connected to a remote workspace write its design records on the server.
 */
@WorkspaceAPI
public interface DesignRecordRPC {

    /**
     * Appends the printed lines to the record file at location, writing the headers first when the
     * file is new.
     */
    void record(String location, String[] headers, List<String> lines);
}
