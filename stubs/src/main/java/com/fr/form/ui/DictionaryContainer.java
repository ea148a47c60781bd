/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;
import com.fr.data.Dictionary;

/**
 * A widget whose choices come from a dictionary.
 */
public interface DictionaryContainer {

    Dictionary getDictionary();

    void setDictionary(Dictionary dictionary);
}
