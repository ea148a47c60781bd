/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.main.workbook;


public class ResultWorkBook {
}
