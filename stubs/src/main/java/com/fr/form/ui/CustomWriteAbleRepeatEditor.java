/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;
import com.fr.data.Dictionary;

/**
 * A widget choosing among dictionary values, which may allow values typed by hand and may drop
 * repeated values.
 */
public abstract class CustomWriteAbleRepeatEditor extends FieldEditor implements DataControl, DictionaryContainer {

    private boolean customData;
    private boolean removeRepeat;
    private Dictionary dictionary;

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
