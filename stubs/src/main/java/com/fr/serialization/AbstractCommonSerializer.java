/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.serialization;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes objects of one kind to a stream and reads them back.
 */
public abstract class AbstractCommonSerializer<T> {

    public abstract void serialize(T object, OutputStream out) throws Exception;

    public abstract T deserialize(InputStream in) throws Exception;
}
