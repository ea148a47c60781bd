/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.write;

import com.fr.data.SubmitJob;

public abstract class DMLConfigJob implements SubmitJob {
}
