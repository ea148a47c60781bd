/*
 * Reads a template and records a remote-design lock on it for a user. Both steps run under a
 * cluster-wide lock, so another caller doing the same cannot interleave with the check, the read
 * and the lock.
 */
package com.fr.plugin.wysiwyg.tpl;

import com.fr.cluster.ClusterBridge;
import com.fr.cluster.lock.ClusterLock;
import com.fr.exception.RemoteDesignPermissionDeniedException;
import com.fr.exception.TplLockedException;
import com.fr.intelligence.IntelligenceException;
import com.fr.report.util.RemoteDesignHelper;
import com.fr.third.org.apache.commons.io.FilenameUtils;
import com.fr.workspace.base.UserInfo;
import com.fr.workspace.server.WorkspaceServerContext;

import java.util.function.Function;

/**
 * template文件读取和文件锁的生成封装
 **/
public class TplLockUtils {

    public static byte[] readAndLockFile(String path, Function<String, byte[]> readFunction) throws IntelligenceException {
        // Uses the ID of the current workspace connection as the lock owner.
        return readAndLockFile(path, WorkspaceServerContext.currentConnection().getId(), readFunction);
    }

    public static byte[] readAndLockFile(String path, String userID, Function<String, byte[]> readFunction) throws IntelligenceException {
        // Normalizes separators so the backslash and forward-slash forms of a path map to the same
        // lock entry.
        path = FilenameUtils.separatorsToUnix(path);
        ClusterLock lock = ClusterBridge.getLockFactory().get("remote_design_locked_file_lock");
        lock.lock();
        try {
            boolean locked = RemoteDesignHelper.checkLocked(path, userID);
            if (locked) {
                throw new TplLockedException();
            }
            byte[] result = readFunction.apply(path);
            // An empty read is reported as a permission failure. As in the already-locked case, no
            // file lock is recorded.
            if (result.length <= 0) {
                throw new RemoteDesignPermissionDeniedException();
            }
            RemoteDesignHelper.lock(path, userID, UserInfo.createCurrentUserInfo());
            return result;
        } finally {
            lock.unlock();
        }
    }
}
