/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.bean.data.transfer.exportation;

import java.util.HashMap;

/**
 * Options of a platform configuration export, by name.
 */
public class ExportOptionMap extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;
}
