/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.general.data;


public class TableDataException extends Exception {

    public TableDataException(String message) {
        super(message);
    }

}
