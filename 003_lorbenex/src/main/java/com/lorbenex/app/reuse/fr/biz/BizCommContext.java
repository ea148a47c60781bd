/*
 * Carries a template's IOFile and its XML nodes grouped under string keys, plus typed extra values
 * stored under BizXmlKey instances. A caller fills it through the constructor or setters and later
 * reads back fields added with addField.
 */
package com.lorbenex.app.reuse.fr.biz;

import com.lorbenex.app.reuse.core.base.ReuseFieldKey;
import com.lorbenex.app.reuse.fr.tree.xml.TreeNode;
import com.fr.base.io.IOFile;
import com.fr.data.TableDataSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BizCommContext {

    private IOFile ioFile;

    private Map<String, List<TreeNode>> nodeMap;

    /**
     * One value per key; adding again with an equal key replaces the earlier value.
     */
    private final Map<BizXmlKey<?>, Object> extraFields = new HashMap<>();

    public BizCommContext() {
    }


    public BizCommContext(IOFile ioFile, Map<String, List<TreeNode>> nodeMap) {
        this.ioFile = ioFile;
        this.nodeMap = nodeMap;
    }

    public void setIoFile(IOFile ioFile) {
        this.ioFile = ioFile;
    }

    public void setNodeMap(Map<String, List<TreeNode>> nodeMap) {
        this.nodeMap = nodeMap;
    }

    public IOFile getIoFile() {
        return ioFile;
    }

    /**
     * The cast works only when the stored IOFile also implements TableDataSource; otherwise it
     * throws ClassCastException, and it returns null when no file is set.
     */
    public TableDataSource getTableDataSource() {
        return (TableDataSource) ioFile;
    }

    public Map<String, List<TreeNode>> getNodeMap() {
        return nodeMap;
    }

    public <T> void addField(BizXmlKey<T> key, T field) {
        this.extraFields.put(key, field);
    }

    /**
     * The unchecked cast holds as long as values are only added through addField, whose key type
     * fixes the value type; an absent key gives null.
     */
    @SuppressWarnings("unchecked")
    public <T> T getField(BizXmlKey<T> key) {
        return (T) this.extraFields.get(key);
    }

    public static class BizXmlKey<T> extends ReuseFieldKey<T> {
        public BizXmlKey(String key) {
            super(key);
        }

    }
}
