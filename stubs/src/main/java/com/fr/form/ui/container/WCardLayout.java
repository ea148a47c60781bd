/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.form.ui.container;

/**
 * A layout showing one of its cards at a time, optionally turning them in a carousel.
 */
public class WCardLayout extends WLayout {

    private int showIndex;
    private boolean carousel;
    private double carouselInterval;

    @Override
    public String getXType() {
        return "card";
    }

    public int getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    public boolean isCarousel() {
        return carousel;
    }

    public void setCarousel(boolean carousel) {
        this.carousel = carousel;
    }

    public double getCarouselInterval() {
        return carouselInterval;
    }

    public void setCarouselInterval(double carouselInterval) {
        this.carouselInterval = carouselInterval;
    }
}
