/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.base.present;

import com.fr.data.Dictionary;

/**
 * Shows a value through a dictionary.
 */
public class DictPresent implements Present {

    private Dictionary dictionary;

    public DictPresent() {
    }

    public DictPresent(Dictionary dictionary) {
        this.dictionary = dictionary;
    }

    public Dictionary getDictionary() {
        return dictionary;
    }

    public void setDictionary(Dictionary dictionary) {
        this.dictionary = dictionary;
    }
}
