/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;
import com.fr.data.Dictionary;

/**
 * A tree of choices built from layers of dictionaries or from one data set.
 */
public class TreeEditor extends FieldEditor implements DataControl, com.fr.data.act.Producer {

    private boolean multiple;
    private boolean ajax;
    private boolean selectLeafOnly;
    private boolean returnFullPath;
    private boolean removeRepeat;
    private boolean returnString;
    private String startSymbol = "";
    private String endSymbol = "";
    private String delimiter = ",";
    private Dictionary dictionary;
    private Object buildModelConfig;

    @Override
    public String getXType() {
        return "tree";
    }

    /** The tree settings, read and written through to this widget. */
    public TreeAttr getTreeAttr() {
        return new TreeAttr(this);
    }

    public boolean supportMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public boolean isAjax() {
        return ajax;
    }

    public void setAjax(boolean ajax) {
        this.ajax = ajax;
    }

    public boolean isSelectLeafOnly() {
        return selectLeafOnly;
    }

    public void setSelectLeafOnly(boolean selectLeafOnly) {
        this.selectLeafOnly = selectLeafOnly;
    }

    public boolean isReturnFullPath() {
        return returnFullPath;
    }

    public void setReturnFullPath(boolean returnFullPath) {
        this.returnFullPath = returnFullPath;
    }

    public boolean isRemoveRepeat() {
        return removeRepeat;
    }

    public void setRemoveRepeat(boolean removeRepeat) {
        this.removeRepeat = removeRepeat;
    }

    public boolean isReturnString() {
        return returnString;
    }

    public void setReturnString(boolean returnString) {
        this.returnString = returnString;
    }

    public String getStartSymbol() {
        return startSymbol;
    }

    public void setStartSymbol(String startSymbol) {
        this.startSymbol = startSymbol;
    }

    public String getEndSymbol() {
        return endSymbol;
    }

    public void setEndSymbol(String endSymbol) {
        this.endSymbol = endSymbol;
    }

    public String getDelimiter() {
        return delimiter;
    }

    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

    public Dictionary getDictionary() {
        return dictionary;
    }

    public void setDictionary(Dictionary dictionary) {
        this.dictionary = dictionary;
    }

    /**
     * The layers of the tree (an array of LayerConfig) or the data set wrapper it is built from.
     */
    public Object getBuildModelConfig() {
        return buildModelConfig;
    }

    public void setBuildModelConfig(Object buildModelConfig) {
        this.buildModelConfig = buildModelConfig;
    }
}
