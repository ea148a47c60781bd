/*
 * Two carousel play modes, single and page, each tied to its string form.
 */
package com.fr.plugin.wysiwyg.chart.type;

import com.fr.general.ComparatorUtils;

public enum CarouselBarPlayType {
    SINGLE("single"), PAGE("page");
    private String type;

    CarouselBarPlayType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    public static CarouselBarPlayType[] types;

    /**
     * Returns the constant whose string equals type; anything else, e.g. "all", yields SINGLE. The
     * types array is filled from values() on first use.
     */
    public static CarouselBarPlayType parse(String type) {
        if (types == null) {
            types = CarouselBarPlayType.values();
        }
        for (CarouselBarPlayType carouselType : types) {
            if (ComparatorUtils.equals(carouselType.getType(), type)) {
                return carouselType;
            }
        }
        return SINGLE;
    }
}
