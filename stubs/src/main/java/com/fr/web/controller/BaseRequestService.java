/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.controller;

/** Base of the report server's request controllers. */
public abstract class BaseRequestService {
}
