/*
 * Yields the table data name behind a present setting only when it is a DictPresent whose
 * dictionary is backed by table data. Any other present, including null, fails the instanceof test
 * and gives an empty list.
 */
package com.lorbenex.consanguinity.fr.report.search.executor.impl.tabledata;

import com.fr.base.present.DictPresent;
import com.fr.base.present.Present;

import java.util.ArrayList;
import java.util.List;

public class PresentTableDataSearchExecutor extends AbstractTableDataSearchExecutor<Present>{
    @Override
    public List<String> search(Present present) {
        List<String> result = new ArrayList<>();
        if (present instanceof DictPresent) {
            DictPresent dictPresent = (DictPresent) present;
            result.addAll(searchByDictionary(dictPresent.getDictionary()));
        }
        return result;
    }
}
