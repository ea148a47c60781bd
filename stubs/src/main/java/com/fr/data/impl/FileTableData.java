/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import com.fr.base.TableData;
import com.fr.general.data.DataModel;
import com.fr.script.Calculator;
import com.fr.workspace.WorkContext;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A data set read from a text file in the workspace: the first line holds the column names,
 * every other line one row, values separated by commas.
 */
public class FileTableData extends TableData {

    private String filePath;

    public FileTableData() {
    }

    public FileTableData(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public DataModel createDataModel(Calculator calculator) {
        List<String> columns = new ArrayList<String>();
        List<List<Object>> rows = new ArrayList<List<Object>>();
        byte[] data = filePath == null ? null : WorkContext.getWorkResource().readFully(filePath);
        if (data != null) {
            String[] lines = new String(data, StandardCharsets.UTF_8).split("\\r?\\n");
            for (int i = 0; i < lines.length; i++) {
                if (lines[i].isEmpty()) {
                    continue;
                }
                List<String> values = Arrays.asList(lines[i].split(",", -1));
                if (columns.isEmpty() && i == 0) {
                    columns.addAll(values);
                } else {
                    rows.add(new ArrayList<Object>(values));
                }
            }
        }
        return new ListDataModel(columns, rows);
    }

    /** Reads the "filePath" attribute. */
    @Override
    public void readXML(com.fr.stable.xml.XMLableReader reader) {
        if (reader.isAttr()) {
            filePath = reader.getAttrAsString("filePath", filePath);
        }
    }
}
