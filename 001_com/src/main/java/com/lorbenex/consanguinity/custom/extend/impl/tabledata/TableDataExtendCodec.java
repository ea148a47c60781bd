/*
 * Converts TableDataExtend to and from JSON through EmbedJson. Its type string matches
 * TableDataExtend.KEY, so ExtendFactory, which registers it at class load, can find it.
 */
package com.lorbenex.consanguinity.custom.extend.impl.tabledata;

import com.lorbenex.consanguinity.custom.extend.ExtendCodec;
import com.fr.json.revise.EmbedJson;

public class TableDataExtendCodec implements ExtendCodec<TableDataExtend> {
    @Override
    public TableDataExtend decode(String extendStr) {
        return EmbedJson.decodeValue(extendStr, TableDataExtend.class);
    }

    @Override
    public String encode(TableDataExtend extend) {
        return EmbedJson.encode(extend);
    }

    @Override
    public String getType() {
        return "fr_template_table_data";
    }
}
