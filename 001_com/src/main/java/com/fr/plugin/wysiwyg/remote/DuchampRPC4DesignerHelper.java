/*
 * Forwards template changes to the server by method name: table data, parameters, element case
 * rereads, renames and the template path. Each public method delegates to syncData2Server, which
 * takes the calling method's name from the stack. In a local workspace it invokes the
 * implementation directly with the current bridge session ID. In a remote workspace it sends the
 * arguments as a JSON array of strings through the browser bridge. Before that, inputs are
 * converted with DuchampRPC4DesignerImpHelper.convert whenever the workspace is not local.
 */
package com.fr.plugin.wysiwyg.remote;

import com.fr.base.Parameter;
import com.fr.base.TableData;
import com.fr.json.JSONArray;
import com.fr.plugin.wysiwyg.DesignerUtils;
import com.fr.plugin.wysiwyg.web.rpcfromdesigner.DuchampRPC4DesignerImpHelper;
import com.fr.workspace.WorkContext;

import java.util.Map;

/**
 * 把cpt修改同步的时候调用RPC，同步数据到服务端
 */
public class DuchampRPC4DesignerHelper {

    public static void updateTableData(Map<String, TableData> updateMap, boolean needSyncImpl) {
        if(updateMap == null) {
            return;
        }
        if (WorkContext.getCurrent().isLocal()){
            syncData2Server(updateMap, needSyncImpl);
        } else {
            syncData2Server(DuchampRPC4DesignerImpHelper.convert(updateMap), needSyncImpl);
        }

    }

    public static void fullUpdateTableData(Map<String, TableData> updateMap) {
        if(updateMap == null) {
            return;
        }
        if (WorkContext.getCurrent().isLocal()){
            syncData2Server(updateMap);
        } else {
            syncData2Server(DuchampRPC4DesignerImpHelper.convert(updateMap));
        }
    }

    public static void updateParameters(Parameter[] parameters) {
        if(parameters == null) {
            return;
        }
        if (WorkContext.getCurrent().isLocal()){
            // Wrapping the array in Object[] keeps it as one argument instead of spreading it as
            // the varargs list.
            syncData2Server(new Object[] {parameters});
        } else {
            syncData2Server(DuchampRPC4DesignerImpHelper.convert(parameters));
        }
    }

    public static void rereadEC(String relativeName, String rEc) {
        syncData2Server(relativeName, rEc);
    }


    public static void renameTableData(String originalName, String newName) {
        syncData2Server(originalName, newName);

    }

    public static void updateTplPath(String tplPath) {
        syncData2Server(tplPath);
    }


    private static void syncData2Server(Object... params) {
        // 以调用本方法的公开方法名作为同步到服务端的方法名
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        // On the usual stack layout, index 0 is getStackTrace, 1 is this method and 2 is its
        // caller, e.g. updateTplPath. Each public method must therefore call this method directly,
        // and renaming one changes the name sent to the server.
        String methodName = stacks[2].getMethodName();
        if(WorkContext.getCurrent().isLocal()){
            DuchampRPC4DesignerImpHelper.invoke(DesignerUtils.getCurrentJDuchamp().getJavaCallJSBridgeProvider().getSessionID(), methodName, params);
    } else {
            JSONArray jsonArray = new JSONArray();
            for (Object param : params) {
                jsonArray.add(String.valueOf(param));
            }
            DesignerUtils.getCurrentJDuchamp().getJavaCallJSBridgeProvider().syncData2Server(methodName, jsonArray.toString());
        }


    }
}
