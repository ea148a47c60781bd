/*
 * Checks the database connections used by an export. It first scans the errors recorded during
 * data analysis for unsupported database types and missing connections. It then test-connects each
 * analysed connection, skipping the ones already known to be faulty. Failing connection names are
 * grouped by kind in a capture created for each call, and each non-empty group becomes one
 * comma-joined sub-exception inside a single AggregationException, which BizExportChecker records
 * in the check result.
 */
package com.lorbenex.app.reuse.core.check.export;

import com.lorbenex.app.reuse.core.biz.analyze.BizExportAnalysis;
import com.lorbenex.app.reuse.core.biz.analyze.data.ConnectionItem;
import com.lorbenex.app.reuse.core.biz.analyze.data.DataAnalysis;
import com.lorbenex.app.reuse.core.exception.AggregationException;
import com.lorbenex.app.reuse.core.exception.ConnectionDriverException;
import com.lorbenex.app.reuse.core.exception.ConnectionNotExistException;
import com.lorbenex.app.reuse.core.exception.DatabaseTypeNotSupportException;
import com.lorbenex.app.reuse.core.exception.ReuseRuntimeException;
import com.lorbenex.app.reuse.core.exception.TestConnectionException;
import com.lorbenex.app.reuse.core.export.ReuseExportContext;
import com.lorbenex.app.reuse.core.log.AppReuseLogger;
import com.lorbenex.app.reuse.utils.ReuseCommonUtils;
import com.lorbenex.app.reuse.utils.ReuseDBUtils;
import com.fr.data.driver.DriverClassNotFoundException;
import com.fr.data.impl.Connection;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ConnectionChecker extends BizExportChecker {

    public static final ConnectionChecker INSTANCE = new ConnectionChecker();

    @Override
    public void check(ReuseExportContext exportContext) throws ReuseRuntimeException {
        // A new capture is created on every call so that the results of one export never leak into
        // the next, because the INSTANCE is shared.
        ConnectionErrorCapture errorCapture = new ConnectionErrorCapture();
        Map<String, BizExportAnalysis> analysisMap = exportContext.getAnalysisMap();
        // 数据库类型和连接名称判定
        analysisMap.values().stream()
                .map(BizExportAnalysis::getDataAnalysis)
                .map(DataAnalysis::getExceptions)
                .flatMap(Collection::stream)
                .forEach(e -> {
                    // Both scans must finish before testing begins, because testConnection reads
                    // these two sets to skip connections that are already known to be bad.
                    checkConnectionType(errorCapture, e);
                    checkConnectionExist(errorCapture, e);
                });
        // 数据库测试连接
        analysisMap.values().stream()
                .map(BizExportAnalysis::getDataAnalysis)
                .map(DataAnalysis::getConnections)
                .flatMap(Collection::stream)
                .map(ConnectionItem::getConnection)
                .forEach(e -> {
                    // Connections are collected per analysis, so a connection used in several
                    // analyses is tested once for each of them. The name sets then collapse the
                    // repeats in the message.
                    testConnection(errorCapture, e);
                });
        if (errorCapture.isEmpty()) {
            return;
        }
        // 处理异常
        AggregationException e = new AggregationException();
        // Unsupported database types count only when acceptExportType accepts "2". Otherwise this
        // group is dropped, and if it was the only error the method returns without throwing.
        if (!errorCapture.databaseTypeErrorConnections.isEmpty() && ReuseCommonUtils.acceptExportType("2", exportContext)) {
            e.addSubException(new DatabaseTypeNotSupportException(String.join(",", errorCapture.databaseTypeErrorConnections)));
        }
        if (!errorCapture.testConnectionErrorConnections.isEmpty()) {
            e.addSubException(new TestConnectionException(String.join(",", errorCapture.testConnectionErrorConnections)));
        }
        if (!errorCapture.driverErrorConnections.isEmpty()) {
            e.addSubException(new ConnectionDriverException(String.join(",", errorCapture.driverErrorConnections)));
        }
        if (!errorCapture.connectionNotExistConnections.isEmpty()) {
            e.addSubException(new ConnectionNotExistException(String.join(",", errorCapture.connectionNotExistConnections)));
        }
        if (e.getSubExceptions().isEmpty()) {
            return;
        }
        throw e;
    }

    /**
     * Only records the connection name. Exceptions of any other kind are ignored here, and also by
     * checkConnectionExist.
     */
    private void checkConnectionType(ConnectionErrorCapture errorCapture, Exception e) throws ReuseRuntimeException {
        if (e instanceof DatabaseTypeNotSupportException) {
            errorCapture.databaseTypeErrorConnections.add(((DatabaseTypeNotSupportException) e).getConnectionName());
        }
    }

    private void checkConnectionExist(ConnectionErrorCapture errorCapture, Exception e) throws ReuseRuntimeException {
        if (e instanceof ConnectionNotExistException) {
            errorCapture.connectionNotExistConnections.add(((ConnectionNotExistException) e).getConnectionName());
        }
    }

    private void testConnection(ConnectionErrorCapture errorCapture, Connection connection) throws ReuseRuntimeException {
        String connectionName = ReuseDBUtils.getConnectionName(connection);
        // 已知出错数据库不进行测试连接
        if (!"Unknown".equalsIgnoreCase(connectionName) && (errorCapture.databaseTypeErrorConnections.contains(connectionName) || errorCapture.connectionNotExistConnections.contains(connectionName))) {
            // A name equal to Unknown, ignoring case, is always tested. This way an Unknown entry
            // in those sets does not cause every unnamed connection to be skipped.
            return;
        }
        try {
            // A missing driver class is kept apart from other failures. Any other Throwable,
            // errors included, is logged and counted as a failed test, so no failure leaves this
            // method.
            ReuseDBUtils.retestConnection(connection);
        } catch (DriverClassNotFoundException e) {
            errorCapture.driverErrorConnections.add(connectionName);
        } catch (Throwable e) {
            // 无法获取到connection链接时输出日志
            AppReuseLogger.getLogger().error(e, e.getMessage());
            errorCapture.testConnectionErrorConnections.add(connectionName);
        }
    }

    /**
     * Holds connection names grouped by kind of failure. Because these are sets, a connection that
     * fails in several analyses appears only once in its message.
     */
    private static class ConnectionErrorCapture {
        // 数据库类型不支持的连接集合
        public final Set<String> databaseTypeErrorConnections = new HashSet<>();
        // 测试连接异常的连接集合
        public final Set<String> testConnectionErrorConnections = new HashSet<>();
        // 连接驱动解析错误集合
        public final Set<String> driverErrorConnections = new HashSet<>();
        // 连接不存在的连接集合
        public final Set<String> connectionNotExistConnections = new HashSet<>();

        /**
         * Returns true only when all four sets are empty, which lets check return before building
         * any exception.
         */
        public boolean isEmpty() {
            return databaseTypeErrorConnections.isEmpty()
                    && testConnectionErrorConnections.isEmpty()
                    && driverErrorConnections.isEmpty()
                    && connectionNotExistConnections.isEmpty();
        }
    }
}
