/*
 * Defines the read-only view of one column value: its raw data, its type and specific type, and
 * conversions to common Java types, with unWrap picking the conversion from the value's type.
 */
package com.lorbenex.app.reuse.core.data.value;

import com.fr.cbb.dialect.type.value.SpecificType;
import com.fr.cbb.dialect.type.value.Type;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

public interface ReuseColumnValue extends Serializable {

    Object getRawData();

    Type getType();

    SpecificType getSpecificType();

    Long asLong();

    Double asDouble();

    String asString();

    String asString(String exceptCharsetName);

    Date asDate();

    byte[] asBytes();

    Boolean asBoolean();

    BigDecimal asBigDecimal();

    BigInteger asBigInteger();

    /**
     * 返回原始对象
     */
    Object asObject();


    /**
     * 按数据类型返回对应类型的值，无法识别的类型以字符串返回
     */
    Object unWrap();
}
