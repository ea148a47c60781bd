/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.cbb.dialect.type.reader.impl;

public class SqlServerTypeReader extends DefaultTypeReader {
}
