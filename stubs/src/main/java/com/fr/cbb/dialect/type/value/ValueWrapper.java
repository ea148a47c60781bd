/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.type.value;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

/**
 * One cell value read from a database, readable as several Java types.
 */
public interface ValueWrapper extends Serializable {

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

    Object asObject();
}
