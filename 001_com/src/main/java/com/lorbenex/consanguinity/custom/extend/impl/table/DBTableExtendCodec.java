/*
 * Converts DBTableExtend to and from JSON through EmbedJson. It registers under fr_db_table, the
 * same string as DBTableExtend.KEY, which is how ExtendFactory finds it.
 */
package com.lorbenex.consanguinity.custom.extend.impl.table;

import com.lorbenex.consanguinity.custom.extend.ExtendCodec;
import com.fr.json.revise.EmbedJson;

/**
 * <p>
 * desc: json编码解码器，用于将json字符串解码为对应的拓展信息对象，以及将对象编码为json字符串
 */
public class DBTableExtendCodec implements ExtendCodec<DBTableExtend> {
    @Override
    public DBTableExtend decode(String extendStr) {
        return EmbedJson.decodeValue(extendStr, DBTableExtend.class);
    }

    @Override
    public String encode(DBTableExtend extend) {
        return EmbedJson.encode(extend);
    }

    @Override
    public String getType() {
        return "fr_db_table";
    }
}
