/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import com.fr.data.Dictionary;

/**
 * One layer of a tree: the dictionary giving its nodes.
 */
public class TreeNodeAttr {

    private Dictionary dictionary;

    public TreeNodeAttr() {
    }

    public TreeNodeAttr(Dictionary dictionary) {
        this.dictionary = dictionary;
    }

    public Dictionary getDictionary() {
        return dictionary;
    }

    public void setDictionary(Dictionary dictionary) {
        this.dictionary = dictionary;
    }
}
