/*
 * Event listener for sheet reading that gathers everything into one ExcelValue. The header row is
 * stored as a map from column index to name, and each later data cell is passed to putValue under
 * its column's header name. The header callback must come before the rows, because cells are
 * matched to headers through that map.
 */
package com.lorbenex.app.reuse.utils;

import com.lorbenex.app.reuse.core.entity.ExcelValue;
import com.fr.stable.StringUtils;
import com.fr.third.v2.com.alibaba.excel.context.AnalysisContext;
import com.fr.third.v2.com.alibaba.excel.event.AnalysisEventListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReuseExcelListener extends AnalysisEventListener<LinkedHashMap<Integer, Object>> {
    private ExcelValue value = new ExcelValue();

    @Override
    public void invokeHeadMap(Map<Integer, String> headMap, AnalysisContext context) {
        this.value.setHeadMap(new LinkedHashMap<>(headMap));
    }

    @Override
    public void invoke(LinkedHashMap<Integer, Object> integerObjectLinkedHashMap, AnalysisContext analysisContext) {
        for (Map.Entry<Integer, Object> entry : integerObjectLinkedHashMap.entrySet()) {
            String header = this.value.getHeader(entry.getKey());
            // Cells whose column has no header, or an empty one, are dropped.
            if (StringUtils.isNotEmpty(header)) {
                this.value.putValue(header, entry.getValue());
            }
        }
    }

    @Override
    public void doAfterAllAnalysed(AnalysisContext analysisContext) {

    }

    public ExcelValue getValue() {
        return value;
    }

    public void setValue(ExcelValue value) {
        this.value = value;
    }
}
