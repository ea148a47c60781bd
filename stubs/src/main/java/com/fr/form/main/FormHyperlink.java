/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.main;

import com.fr.js.JavaScript;

public class FormHyperlink extends JavaScript {
}
