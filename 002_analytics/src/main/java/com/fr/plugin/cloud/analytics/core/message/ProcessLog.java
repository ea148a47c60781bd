/*
 * Records a progress message together with the name of the cluster node that produced it, for the
 * fine_operation_process_log table. build also writes the message to the debug log before
 * returning the record.
 */
package com.fr.plugin.cloud.analytics.core.message;

import com.fr.cluster.ClusterBridge;
import com.fr.general.log.MessageFormatter;
import com.fr.log.FineLoggerFactory;
import com.fr.log.message.AbstractMessage;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Table;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 进程记录
 *
 */
@Entity
@Table(name = "fine_operation_process_log")
public class ProcessLog extends AbstractMessage {

    private static final String COLUMN_NODE = "node";
    private static final String COLUMN_PROCESS = "process";

    /**
     * The list is unmodifiable, so callers can't change the column order through it. "time" comes
     * first, although this class declares no field of that name.
     */
    public static final List<String> COLUMNS = Collections.unmodifiableList(Arrays.asList("time", COLUMN_NODE, COLUMN_PROCESS));

    @Column(name = COLUMN_NODE)
    private String node;

    @Column(name = COLUMN_PROCESS, precision = 10240)
    private String process;

    public ProcessLog() {
    }

    private ProcessLog(String node, String process) {
        this.node = node;
        this.process = process;
    }

    public static ProcessLog build(String process) {
        FineLoggerFactory.getLogger().debug(process);
        // Outside cluster mode the node is the empty string, not null.
        String node = ClusterBridge.isClusterMode() ? ClusterBridge.getView().getCurrent().getName() : "";
        return new ProcessLog(node, process);
    }

    /**
     * Fills the placeholders in process from args with MessageFormatter, then hands the result to
     * the single-argument build, so the debug logging and node stamping happen only once.
     */
    public static ProcessLog build(String process, Object... args) {
        MessageFormatter.FormattingTuple tuple = MessageFormatter.arrayFormat(process, args);
        return build(tuple.getMessage());
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }
}
