/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.stable.db.entity.converter;

import java.io.Serializable;

/**
 * Turns an entity attribute into the value stored in its column and back.
 */
public abstract class BaseConverter<X, Y> implements Serializable {

    private static final long serialVersionUID = 1L;

    public abstract Y convertToDatabaseColumn(X attribute);

    public abstract X convertToEntityAttribute(Y dbData);
}
