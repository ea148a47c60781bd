/*
 * Sorts the rows of a 2D array in place by the value in one column. The order is either ascending
 * or descending through ComparatorUtils, or a custom order given by the caller. The constructor
 * used chooses the mode, and a non-null customOrder takes precedence over desc.
 */
package com.fr.plugin.wysiwyg.web.compute.sort;

import com.fr.general.ComparatorUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractSorter implements Sorter {

    protected final Object[][] array;
    protected final int sortColIndex;
    protected boolean desc;
    protected Object[] customOrder;
    /**
     * Maps each custom value to its position. With duplicate values, the later index wins because
     * put overwrites.
     */
    protected Map<Object, Integer> customPriorityMap;

    public AbstractSorter(Object[][] array, int sortColIndex) {
        this.array = array;
        this.sortColIndex = sortColIndex;
    }

    public AbstractSorter(Object[][] array, int sortColIndex, boolean desc) {
        this.array = array;
        this.sortColIndex = sortColIndex;
        this.desc = desc;
    }

    public AbstractSorter(Object[][] array, int sortColIndex, Object[] customOrder) {
        this.array = array;
        this.sortColIndex = sortColIndex;
        this.customOrder = customOrder;
        // customOrder must be non-null here, or reading its length throws.
        initCustomOrderMap();
    }

    private void initCustomOrderMap() {
        this.customPriorityMap = new HashMap<>();
        for (int i = 0; i < customOrder.length; i++) {
            customPriorityMap.put(customOrder[i], i);
        }
    }

    @Override
    public void sort() {
        // Arrays.sort on an object array is stable, so rows that compare equal, such as two values
        // absent from the custom order, keep their original relative order.
        Arrays.sort(array, (row1, row2) -> {
            return compareRowBySortColValue(row1[sortColIndex], row2[sortColIndex]);
        });
    }

    protected int compareRowBySortColValue(Object o, Object o1) {
        if (customOrder != null) {
            return customOrderCompare(o, o1);
        }
        return compareByDescOrAsc(o, o1);
    }

    protected int compareByDescOrAsc(Object o, Object o1) {
        // Descending order just swaps the arguments.
        return desc ? ComparatorUtils.compare(o1, o) : ComparatorUtils.compare(o, o1);
    }

    /**
     * With order {"B","A"}, "A" vs "B" compares 1 to 0 and gives a positive result, so "B" sorts
     * first. Listed values come before unlisted ones, and two unlisted values compare equal.
     */
    protected int customOrderCompare(Object o, Object o1) {
        if (customPriorityMap.containsKey(o) && customPriorityMap.containsKey(o1)) {
            return Integer.compare(customPriorityMap.get(o), customPriorityMap.get(o1));
        } else if (customPriorityMap.containsKey(o)) {
            return -1;
        } else if (customPriorityMap.containsKey(o1)) {
            return 1;
        } else {
            return 0;
        }
    }
}
