/*
 * Implements the resource-center Zip4jOperate by forwarding every call unchanged to the
 * AppZip4jOperate registered in the current WorkContext. The delegate is looked up anew on each
 * call, so whichever workspace is current at call time receives the operation. This class keeps no
 * state of its own. Results, including streams and byte arrays, are returned exactly as the
 * delegate gives them.
 */
package com.talmeria.plugin.app.reuse.core.rpc;

import com.lorbenex.resource.center.io.operator.fromzip.remote.Zip4jOperate;
import com.fr.workspace.WorkContext;

import java.io.InputStream;

public class AppZip4jOperateRPC implements Zip4jOperate {


    @Override
    public boolean write(InputStream inputStream, String tplPath, String fileName) {
        AppZip4jOperate appZip4jOperate = WorkContext.getCurrent().get(AppZip4jOperate.class);
        return appZip4jOperate.write(inputStream, tplPath, fileName);
    }

    @Override
    public boolean delete(String tplPath, String fileName) {
        AppZip4jOperate appZip4jOperate = WorkContext.getCurrent().get(AppZip4jOperate.class);
        return appZip4jOperate.delete(tplPath, fileName);
    }

    @Override
    public byte[] readFully(String tplPath, String fileName) {
        AppZip4jOperate appZip4jOperate = WorkContext.getCurrent().get(AppZip4jOperate.class);
        return appZip4jOperate.readFully(tplPath, fileName);
    }

    @Override
    public InputStream openStream(String tplPath, String fileName) {
        AppZip4jOperate appZip4jOperate = WorkContext.getCurrent().get(AppZip4jOperate.class);
        return appZip4jOperate.openStream(tplPath, fileName);
    }

    @Override
    public String[] list(String tplPath) {
        AppZip4jOperate appZip4jOperate = WorkContext.getCurrent().get(AppZip4jOperate.class);
        return appZip4jOperate.list(tplPath);
    }

    @Override
    public boolean exist(String tplPath, String fileName) {
        AppZip4jOperate appZip4jOperate = WorkContext.getCurrent().get(AppZip4jOperate.class);
        return appZip4jOperate.exist(tplPath, fileName);
    }

    @Override
    public long lastModified(String tplPath, String fileName) {
        AppZip4jOperate appZip4jOperate = WorkContext.getCurrent().get(AppZip4jOperate.class);
        return appZip4jOperate.lastModified(tplPath, fileName);
    }

    @Override
    public boolean isDirectory(String tplPath, String fileName) {
        AppZip4jOperate appZip4jOperate = WorkContext.getCurrent().get(AppZip4jOperate.class);
        return appZip4jOperate.isDirectory(tplPath, fileName);
    }
}
