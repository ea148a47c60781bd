/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.data.impl;

import com.fr.data.Dictionary;

public class TableDataDictionary implements Dictionary {
}
