/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data;


/** The base of data models: subclasses give the columns and rows. */
public abstract class AbstractDataModel implements com.fr.general.data.DataModel {
}
