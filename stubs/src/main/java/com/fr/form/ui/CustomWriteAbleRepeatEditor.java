/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;
import com.fr.data.Dictionary;

/**
 * A widget choosing among dictionary values, which may allow values typed by hand and may drop
 * repeated values.
 */
public abstract class CustomWriteAbleRepeatEditor extends FieldEditor implements DataControl, DictionaryContainer, com.fr.data.act.Producer {

    private boolean customData;
    private boolean removeRepeat;
    private Dictionary dictionary;
    private boolean returnString;
    private String startSymbol = "";
    private String endSymbol = "";
    private String delimiter = ",";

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

    public boolean isCustomData() {
        return customData;
    }

    public void setCustomData(boolean customData) {
        this.customData = customData;
    }

    public boolean isRemoveRepeat() {
        return removeRepeat;
    }

    public void setRemoveRepeat(boolean removeRepeat) {
        this.removeRepeat = removeRepeat;
    }

    @Override
    public Dictionary getDictionary() {
        return dictionary;
    }

    public void setDictionary(Dictionary dictionary) {
        this.dictionary = dictionary;
    }
}
