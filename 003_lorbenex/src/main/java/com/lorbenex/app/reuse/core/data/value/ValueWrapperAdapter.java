/*
 * Adapts a cbb ValueWrapper to ReuseColumnValue. Every typed getter forwards straight to the
 * wrapped value, and only unWrap adds logic. For unWrap, the constructor builds a
 * WrapperValueHolder that maps the wrapper's concrete class to an UnWrapper constant. That
 * constant then calls the matching as* method on the same wrapper, so the Java type of the
 * returned Object follows the wrapper's class.
 */
package com.lorbenex.app.reuse.core.data.value;

import com.fr.cbb.dialect.type.value.BoolValueWrapper;
import com.fr.cbb.dialect.type.value.BytesValueWrapper;
import com.fr.cbb.dialect.type.value.DateValueWrapper;
import com.fr.cbb.dialect.type.value.DoubleValueWrapper;
import com.fr.cbb.dialect.type.value.LongValueWrapper;
import com.fr.cbb.dialect.type.value.ObjectValueWrapper;
import com.fr.cbb.dialect.type.value.SpecificType;
import com.fr.cbb.dialect.type.value.Type;
import com.fr.cbb.dialect.type.value.ValueWrapper;
import com.fr.value.NotNullLazyValue;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * 将 cbb 的数据值 ValueWrapper 适配成 {@link ReuseColumnValue}
 */
public class ValueWrapperAdapter implements ReuseColumnValue {

    private final ValueWrapper valueWrapper;

    /**
     * Read through getValue() in unWrap; the result of its compute() depends only on the wrapper's
     * class.
     */
    private final NotNullLazyValue<UnWrapper> unWrapperValue;

    /**
     * One constant per result kind. STRING has no body and uses the default unWrap, which is also
     * the fallback for any wrapper class not listed in compute().
     */
    private enum UnWrapper {
        STRING,
        DATE {
            @Override
            public Object unWrap(ValueWrapper valueWrapper) {
                return valueWrapper.asDate();
            }
        },
        BYTES {
            @Override
            public Object unWrap(ValueWrapper valueWrapper) {
                return valueWrapper.asBytes();
            }
        },
        BOOL {
            @Override
            public Object unWrap(ValueWrapper valueWrapper) {
                return valueWrapper.asBoolean();
            }
        },
        OBJECT {
            @Override
            public Object unWrap(ValueWrapper valueWrapper) {
                return valueWrapper.asObject();
            }
        },
        LONG {
            @Override
            public Object unWrap(ValueWrapper valueWrapper) {
                return valueWrapper.asLong();
            }
        },
        DOUBLE {
            @Override
            public Object unWrap(ValueWrapper valueWrapper) {
                return valueWrapper.asDouble();
            }
        }
        ;

        /**
         * STRING uses this default; each other constant overrides it to call its own typed getter.
         */
        public Object unWrap(ValueWrapper valueWrapper) {
            return valueWrapper.asString();
        }


    }


    /**
     * Serializable because the adapter is Serializable through ReuseColumnValue and keeps this
     * holder in a final field.
     */
    private static class WrapperValueHolder extends NotNullLazyValue<UnWrapper> implements Serializable {

        private final ValueWrapper valueWrapper;

        public WrapperValueHolder(ValueWrapper valueWrapper) {
            this.valueWrapper = valueWrapper;
        }


        @Override
        protected @NotNull UnWrapper compute() {
            // Checks run in this order and the first instanceof match wins. For example, a
            // DateValueWrapper fails the Long and Double tests and yields DATE, so unWrap returns
            // asDate().
            if(valueWrapper instanceof LongValueWrapper) {
                return UnWrapper.LONG;
            } else if (valueWrapper instanceof DoubleValueWrapper) {
                return UnWrapper.DOUBLE;
            } else if (valueWrapper instanceof DateValueWrapper) {
                return UnWrapper.DATE;
            } else if (valueWrapper instanceof BytesValueWrapper) {
                return UnWrapper.BYTES;
            } else if (valueWrapper instanceof BoolValueWrapper) {
                return UnWrapper.BOOL;
            } else if (valueWrapper instanceof ObjectValueWrapper) {
                return UnWrapper.OBJECT;
            } else {
                // Any other wrapper class, and a null wrapper, falls through to STRING.
                return UnWrapper.STRING;
            }
        }
    }


    public ValueWrapperAdapter(ValueWrapper valueWrapper) {
        this.valueWrapper = valueWrapper;
        // The holder gets the same wrapper reference, so the chosen UnWrapper always matches the
        // value this adapter forwards to.
        this.unWrapperValue = new WrapperValueHolder(valueWrapper);
    }


    @Override
    public Object getRawData() {
        return valueWrapper.getRawData();
    }

    @Override
    public Type getType() {
        return valueWrapper.getType();
    }

    @Override
    public SpecificType getSpecificType() {
        return valueWrapper.getSpecificType();
    }

    /**
     * This getter and the other as* getters add no conversion of their own; results, nulls and
     * failures are whatever ValueWrapper gives.
     */
    @Override
    public Long asLong() {
        return valueWrapper.asLong();
    }

    @Override
    public Double asDouble() {
        return valueWrapper.asDouble();
    }

    @Override
    public String asString() {
        return valueWrapper.asString();
    }

    @Override
    public String asString(String exceptCharsetName) {
        return valueWrapper.asString(exceptCharsetName);
    }

    @Override
    public Date asDate() {
        return valueWrapper.asDate();
    }

    @Override
    public byte[] asBytes() {
        return valueWrapper.asBytes();
    }

    @Override
    public Boolean asBoolean() {
        return valueWrapper.asBoolean();
    }

    @Override
    public BigDecimal asBigDecimal() {
        return valueWrapper.asBigDecimal();
    }

    @Override
    public BigInteger asBigInteger() {
        return valueWrapper.asBigInteger();
    }

    @Override
    public Object asObject() {
        return valueWrapper.asObject();
    }

    @Override
    public Object unWrap() {
        // Resolves the UnWrapper for this wrapper, then applies it. For example, a
        // LongValueWrapper gives LONG, and the result is asLong(), boxed as a Long.
        return unWrapperValue.getValue().unWrap(valueWrapper);
    }
}
