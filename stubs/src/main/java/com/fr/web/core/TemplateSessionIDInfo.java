/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.web.core;


public class TemplateSessionIDInfo extends com.fr.web.core.FormSessionIDInfor {
}
