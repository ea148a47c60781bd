/*
 * Converts data dictionaries between three forms: the XML text that stores them, the live
 * Dictionary object, and the JSON options sent by the data-controller front end. The two string
 * overloads are inverses built on the same TableDataXmlUtils read and write calls. The JSON
 * overload picks a dictionary class from the "type" field. For table-backed types, it fills key
 * and display columns through the shared private helper. A caller-supplied ConnectionGenerator
 * turns a connection name into a Connection, so the "dataTable" case needs no database lookup of
 * its own.
 */
package com.fr.plugin.wysiwyg.component.convert;

import com.fr.base.Formula;
import com.fr.data.Dictionary;
import com.fr.data.core.TableDataXmlUtils;
import com.fr.data.impl.Connection;
import com.fr.data.impl.CustomDictionary;
import com.fr.data.impl.DatabaseDictionary;
import com.fr.data.impl.FormulaDictionary;
import com.fr.data.impl.FormulaDisplayDictionary;
import com.fr.data.impl.NameTableData;
import com.fr.data.impl.TableDataDictionary;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.StringUtils;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLReadable;
import com.fr.stable.xml.XMLableReader;
import com.fr.third.javax.xml.stream.XMLStreamException;

import java.io.StringWriter;
import java.util.LinkedList;

/**
 * 对数据字典和data的配置做转换
 */
public class DictionaryConvertHelper {

    /**
     * xml的string转数据字典
     *
     * @param data xml的string
     * @return 数据字典
     */
    public static Dictionary convert(String data) {
        // Null or empty input yields null and is never parsed.
        if (StringUtils.isEmpty(data)) {
            return null;
        }
        try {
            XMLableReader reader = XMLableReader.createXMLableReader(data);
            if (reader == null) {
                return null;
            }
            // A one-element array holds the result because the anonymous reader below can only
            // assign through an effectively final reference. If the XML holds no dictionary, the
            // slot stays null and null is returned.
            final Dictionary[] dict = {null};
            reader.readXMLObject(new XMLReadable() {
                @Override
                public void readXML(XMLableReader reader) {
                    dict[0] = TableDataXmlUtils.readXMLDictionary(reader);
                }
            });
            reader.close();
            return dict[0];
        } catch (XMLStreamException e) {
            FineLoggerFactory.getLogger().error("string chart convert to chart object error, string is : " + data);
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * 字典数据转string
     * @param dic 字典数据
     * @return string
     */
    public static String convert(Dictionary dic) {
        StringWriter sw = new StringWriter();
        XMLPrintWriter writer = XMLPrintWriter.create(sw);
        TableDataXmlUtils.writeXMLDictionary(writer, dic);
        // The writer is flushed before the buffer is read. Without it, buffered XML could be
        // missing from the returned string.
        writer.flush();
        writer.close();
        return sw.toString();
    }

    /**
     * 使用数据控制器的options转为Dictionary
     * @param options  数据控制器的options
     * @return  Dictionary
     */
    public static Dictionary convert(JSONObject options, ConnectionGenerator generator) {
        // Any type other than the four handled below falls through and returns null.
        String type = options.optString("type");
        switch (type) {
            case "dataQuery":
                // 简单查询
                TableDataDictionary tableDataDic = new TableDataDictionary();
                // getString is used for the dataset name, database, schema and table name, while
                // other fields use opt* lookups.
                String tableDataSetName = options.getString("datasetName");
                NameTableData ds = new NameTableData(tableDataSetName);
                tableDataDic.setTableData(ds);
                setKeyAndValueOfDictionary(tableDataDic, options);
                return tableDataDic;
            case "dataTable":
                // 表格查询
                DatabaseDictionary dbDic = new DatabaseDictionary();
                String connName = options.getString("database");
                // The connection is resolved by name through the caller's generator, for example
                // DBUtils::checkDBConnection from ComputableWidgetHelper.
                Connection con = generator.generate(connName);
                String schema = options.getString("schema");
                String tableName = options.getString("tableName");
                dbDic.setDatabaseConnection(con);
                dbDic.setSchema(schema);
                dbDic.setTableName(tableName);
                setKeyAndValueOfDictionary(dbDic, options);
                return dbDic;
            case "formula":
                // 公式
                FormulaDictionary fd = new FormulaDictionary();
                // For a formula dictionary, itemValue.value becomes the produce formula and
                // itemText.value becomes the execute formula.
                JSONObject itemValue = options.optJSONObject("itemValue");
                fd.setProduceFormula(itemValue.optString("value"));
                JSONObject itemText = options.optJSONObject("itemText");
                fd.setExcuteFormula(itemText.optString("value"));
                return fd;
            case "customData":
                // 自定义
                CustomDictionary cd = new CustomDictionary();
                JSONArray custom = options.optJSONArray("value");
                LinkedList<String> keyList = new LinkedList<String>(), valueList = new LinkedList<String>();
                // Each element pairs a key with its display text. For example,
                // [{value:"1",text:"One"},{value:"2",text:"Two"}] gives keys ["1","2"] and display
                // values ["One","Two"], kept in the same order.
                int length = custom.length();
                for (int i = 0; i < length; i++) {
                    // 键取value，显示值取text
                    keyList.add(custom.optJSONObject(i).optString("value"));
                    valueList.add(custom.optJSONObject(i).optString("text"));
                }
                cd.setKV(keyList.toArray(), valueList.toArray());
                return cd;
        }
        return null;
    }

    /**
     * 向数据字典设置key和value
     * @param dic 数据字典
     * @param options 控制器的options
     */
    private static void setKeyAndValueOfDictionary(FormulaDisplayDictionary dic, JSONObject options){
        // The same "value" entry is read twice, once as a column name and once as an int column
        // index. If it is not numeric, optInt falls back to -1. For example, "id" gives name "id"
        // and index -1, while "2" gives name "2" and index 2.
        JSONObject itemValue = options.optJSONObject("itemValue");
        dic.setKeyColumnName(itemValue.getString("value"));
        dic.setKeyColumnIndex(itemValue.optInt("value", -1));

        JSONObject itemText = options.optJSONObject("itemText");
        dic.setValueColumnName(itemText.getString("value"));
        dic.setValueColumnIndex(itemText.optInt("value", -1));

        // Only when the display side is typed "formula" is its value also attached as a Formula
        // for computing the shown text.
        String type = itemText.optString("type");
        if (StringUtils.equals(type, "formula")) {
            dic.setFormula(new Formula(itemText.optString("value")));
        }
    }

    /**
     * 获取已有连接
     */
    @FunctionalInterface
    public interface ConnectionGenerator{
        /**
         * Returns the existing Connection registered under the given name.
         */
        Connection generate(String connectionName);
    }
}
