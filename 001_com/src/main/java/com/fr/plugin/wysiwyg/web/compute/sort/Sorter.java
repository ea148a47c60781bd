/*
 * Sorts in place; sort returns nothing, so implementations reorder data they already hold.
 */
package com.fr.plugin.wysiwyg.web.compute.sort;

public interface Sorter {

    void sort();

}
