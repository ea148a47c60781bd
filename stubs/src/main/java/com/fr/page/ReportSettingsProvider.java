// Stand-in for the absent host: the page settings of a report (its background).
package com.fr.page;

import com.fr.general.Background;

/** The settings of a report's pages. */
public interface ReportSettingsProvider {

    Background getBackground();
}
