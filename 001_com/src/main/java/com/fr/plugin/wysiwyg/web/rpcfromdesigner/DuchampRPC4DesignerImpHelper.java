/*
 * Applies designer-side changes to a live Duchamp session and converts the data exchanged for
 * them. invoke finds the session and calls one of this class's static methods by name through
 * reflection, appending the session info as the last argument. Each target method therefore ends
 * with a DuchampSessionIDInfo parameter. Those methods edit the session's form: rereading a report
 * block, merging or replacing table data, adding parameters, renaming table data or changing the
 * tpl path. The convert methods turn parameters and table data to and from XML through
 * DuchampRPC4DesignerParameter. Table data is also passed through the default encryption of the
 * security toolbox.
 */
package com.fr.plugin.wysiwyg.web.rpcfromdesigner;

import com.fr.base.Parameter;
import com.fr.base.TableData;
import com.fr.invoke.Reflect;
import com.fr.log.FineLoggerFactory;
import com.fr.plugin.wysiwyg.DuchampTemplateHelper;
import com.fr.plugin.wysiwyg.web.DuchampSessionIDInfo;
import com.fr.security.SecurityToolbox;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;
import com.fr.third.javax.xml.stream.XMLStreamException;
import com.fr.web.core.SessionPoolManager;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.Map;

/**
 * 前台页面服务 远程帆软同步信息助手
 */
public class DuchampRPC4DesignerImpHelper {

    public static void invoke(String sessionID, String methodName, Object[] args) {
        invoke((DuchampSessionIDInfo) SessionPoolManager.getSessionIDInfor(sessionID, DuchampSessionIDInfo.class), methodName, args);
    }

    public static void invoke(DuchampSessionIDInfo sessionIDInfo, String methodName, Object[] args) {
        // A null session makes the whole call a no-op, and no method is invoked.
        if (sessionIDInfo == null) {
            return;
        }
        // Copies args into an array one slot longer: for example, two args become three, with the
        // session in the last slot, matching the trailing parameter of each target method.
        Object[] objects = Arrays.copyOf(args, args.length + 1);
        //添加一个参数
        objects[args.length] = sessionIDInfo;
        Reflect.on(DuchampRPC4DesignerImpHelper.class).call(methodName, objects);
    }


    private static void rereadEC(String widgetFilePath, String widgetID, DuchampSessionIDInfo sessionIDInfo) {
        // The block is reread first and its cached result is dropped afterwards, so the next
        // render is computed from the reread definition.
        sessionIDInfo.getForm().rereadElementCase(widgetID, widgetFilePath);
        //清除缓存
        sessionIDInfo.clearResultElementCaseByID(widgetID);
    }

    private static void updateTableData(Map<String, TableData> tableDataMap, boolean rewrite, DuchampSessionIDInfo sessionIDInfo) {
        tableDataMap.forEach((name, tableData) -> {
            // With rewrite false, only names the form lacks are added, so existing table data
            // wins; with rewrite true, every entry overwrites.
            if (rewrite || sessionIDInfo.getForm().getTableData(name) == null) {
                sessionIDInfo.getForm().putTableData(name, tableData);
            }
        });
    }

    private static void fullUpdateTableData(Map<String, TableData> tableDataMap, DuchampSessionIDInfo sessionIDInfo) {
        // Clearing first turns the merge into a full replacement: names absent from the new map
        // disappear from the form.
        sessionIDInfo.getForm().clearAllTableData();
        updateTableData(tableDataMap, true, sessionIDInfo);
    }

    private static void updateParameters(Parameter[] parameters, DuchampSessionIDInfo sessionIDInfo) {
        for (Parameter parameter : parameters) {
            sessionIDInfo.getForm().addParameter(parameter);
        }
    }

    public static void renameTableData(String oldName, String newName, DuchampSessionIDInfo sessionIDInfo) {
        DuchampTemplateHelper.renameTableData(sessionIDInfo.getForm(), oldName, newName);
    }

    //更改tpl路径
    public static void updateTplPath(String tplPath, DuchampSessionIDInfo sessionIDInfo) {
        sessionIDInfo.updateTplPath(tplPath);
    }

    public static Parameter[] convertParameter(String string) {
       return read(string).getParameters();
    }


    public static String convert(Parameter[] parameters) {
        return write(new DuchampRPC4DesignerParameter(parameters));
    }

    public static Map<String, TableData> convertTableData(String string) {
        // The string is decrypted first because convert(Map) encrypts after writing, so these two
        // must stay paired. Parameter strings are plain XML.
        string = SecurityToolbox.defaultDecrypt(string);
        return read(string).getTableDataMap();
    }
    public static String convert(Map<String, TableData> tableDataMap) {
        return SecurityToolbox.defaultEncrypt(write(new DuchampRPC4DesignerParameter(tableDataMap)));
    }



    private static DuchampRPC4DesignerParameter read( String string) {
        DuchampRPC4DesignerParameter duchampRPC4DesignerParameter = new DuchampRPC4DesignerParameter();
        XMLableReader reader;
        try {
            reader = XMLableReader.createXMLableReader(string);
            reader.readXMLObject(duchampRPC4DesignerParameter);
            reader.close();
        } catch (XMLStreamException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return duchampRPC4DesignerParameter;
    }

    public static String write(DuchampRPC4DesignerParameter duchampRPC4DesignerParameter) {
            StringWriter stringWriter = new StringWriter();
            XMLPrintWriter writer = XMLPrintWriter.create(stringWriter);
            duchampRPC4DesignerParameter.writeXML(writer);
            writer.flush();
            writer.close();
        return stringWriter.toString();
    }
}
