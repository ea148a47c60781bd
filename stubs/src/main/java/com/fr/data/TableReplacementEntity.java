/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data;


import java.util.HashMap;
import java.util.Map;

/** One data set swapped for another in a template: old and new name, and the column maps. */
public class TableReplacementEntity {

    private String oldName;
    private String newName;
    private Map<String, String> fields = new HashMap<>();
    private Map<String, String> indexs = new HashMap<>();

    public String getOldName() {
        return oldName;
    }

    public void setOldName(String oldName) {
        this.oldName = oldName;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public Map<String, String> getFields() {
        return fields;
    }

    public void setFields(Map<String, String> fields) {
        this.fields = fields == null ? new HashMap<>() : fields;
    }

    public Map<String, String> getIndexs() {
        return indexs;
    }

    public void setIndexs(Map<String, String> indexs) {
        this.indexs = indexs == null ? new HashMap<>() : indexs;
    }

    /** The new name of a column of the old data set; the old name when it is not mapped. */
    public String getTargetField(String oldField) {
        String target = fields.get(oldField);
        return target == null ? oldField : target;
    }
}
