/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice.bean;

import java.io.Serializable;

/**
 * Base of the beans the platform's web services read and write as JSON.
 */
public abstract class BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
