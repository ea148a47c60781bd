/*
 * Builds a map from each data area name to a geographic area name, using an empty string to mean
 * no match.
 */
package com.fr.plugin.wysiwyg.chart.u3d.geoland.data.compatible.mapmatch;

import com.fr.general.ComparatorUtils;
import com.fr.general.GeneralUtils;
import com.fr.locale.InterProviderFactory;
import com.fr.plugin.chart.map.server.ChartGEOJSONHelper;
import com.fr.plugin.wysiwyg.chart.BigScreenUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CompatibleMapMatchResultHelper {

    /**
     * Resolved once when the class initializes; a custom entry whose target equals this text
     * forces its key to map to an empty string.
     */
    private static final String NONE = InterProviderFactory.getProvider().getLocText("Fine-Engine_Chart_Use_None");

    public static Map<String, String> geoAreaNames(Object[] areaNames, Set<String> geoAreaNames,
                                                   MapMatchResultProvider mapMatchResultProvider) {
        // With map matching available, matching is delegated to ChartGEOJSONHelper along with the
        // provider's custom mapping, or an empty map when there is none.
        if (BigScreenUtils.currentHasMapMatch()) {
            Map<String, String> temp = new HashMap<String, String>();
            if (mapMatchResultProvider != null && mapMatchResultProvider.get() != null) {
                temp = mapMatchResultProvider.get().getCustomResult();
            }
            Map<String, String> result = ChartGEOJSONHelper.matchAreaList(areaNames, geoAreaNames, temp);
            if (temp != null && !temp.isEmpty()) {
                for (Map.Entry<String, String> entry : temp.entrySet()) {
                    if (ComparatorUtils.equals(entry.getValue(), NONE)) {
                        result.put(entry.getKey(), "");
                    }
                }
            }
            return result;
        }
        Map<String, String> result = new HashMap<String, String>();
        // Otherwise only exact name equality counts: areaNames [A, B] with geoAreaNames {A} gives
        // {A=A, B=}; repeated names collapse to one key.
        for (Object geoArea : areaNames) {
            String s = GeneralUtils.objectToString(geoArea);
            result.put(s, geoAreaNames.contains(s) ? s : "");
        }
        return result;
    }
}
