/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui;

import com.fr.general.act.BorderPacker;

public class LayoutBorderStyle implements BorderPacker {
}
