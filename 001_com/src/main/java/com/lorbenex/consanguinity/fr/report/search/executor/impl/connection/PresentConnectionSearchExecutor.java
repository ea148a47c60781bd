/*
 * Finds the connection behind a cell's display style: only a dictionary-based present is examined,
 * and its dictionary goes through searchByDictionary; any other present, or null, yields an empty
 * list.
 */
package com.lorbenex.consanguinity.fr.report.search.executor.impl.connection;

import com.fr.base.present.DictPresent;
import com.fr.base.present.Present;

import java.util.ArrayList;
import java.util.List;

/**
 * 单元格样式的搜索执行器
 *
 */
public class PresentConnectionSearchExecutor extends AbstractConnectionSearchExecutor<Present> {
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
