/*
 * Lists the scene background choices. parse maps a stored ordinal back to a constant, falling back
 * to DEFAULT, and toString gives the localized label.
 */
package com.fr.plugin.wysiwyg.chart.u3d.geoland.attr;

import com.fr.locale.InterProviderFactory;

/**
 * 场景背景类型
 */
public enum SkyBoxType {
    DEFAULT,
    NONE;

    /**
     * Filled lazily on the first parse call and reused afterwards.
     */
    private static SkyBoxType[] values;

    /**
     * Matches by ordinal position: 1 gives NONE, and any unmatched value such as 5 or -1 gives
     * DEFAULT.
     */
    public static SkyBoxType parse(int ordinary) {
        if (values == null) {
            values = values();
        }
        for (SkyBoxType skyBoxType : values) {
            if (skyBoxType.ordinal() ==ordinary) {
                return skyBoxType;
            }
        }
        return DEFAULT;
    }


    @Override
    public String toString() {
        switch (this) {
            case DEFAULT:
                return InterProviderFactory.getProvider().getLocText("Fine-Engine_Chart_Default");
            case NONE:
                return InterProviderFactory.getProvider().getLocText("Fine-Engine_Chart_Use_None");
        }
        return InterProviderFactory.getProvider().getLocText("Fine-Engine_Chart_Default");
    }
}
