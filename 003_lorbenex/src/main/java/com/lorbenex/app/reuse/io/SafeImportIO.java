/*
 * Writes bytes to a workspace path only after the path check and a content check keyed on the file
 * suffix; returns whether it wrote.
 */
package com.lorbenex.app.reuse.io;

import com.lorbenex.app.reuse.secure.FileSecurityChecker;
import com.lorbenex.app.reuse.utils.ReuseFileUtils;
import com.fr.workspace.WorkContext;

public class SafeImportIO {
    public static boolean write(String path, byte[] data) {
        ReuseFileUtils.checkInvalidPath(path);
        if (FileSecurityChecker.check(data, ReuseFileUtils.getSuffix(path))) {
            WorkContext.getWorkResource().write(path, data);
            return true;
        }
        return false;
    }
}
