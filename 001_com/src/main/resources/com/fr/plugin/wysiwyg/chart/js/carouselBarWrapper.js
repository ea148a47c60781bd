/*
 * CarouselBarWrapper: the page makes one per CarouselBar chart, with the chart's options (the JSON its
 * createAttributeConfig returns) and the element to draw into. Drawing is left to the chart
 * library loaded before it (carouselbar.min.js, component-title.min.js); without it the element shows the chart's title.
 */
(function (global) {
    function CarouselBarWrapper(options, dom) {
        this.options = options || {};
        this.dom = dom;
    }

    CarouselBarWrapper.prototype.render = function () {
        if (this.dom && this.dom.ownerDocument) {
            var title = this.options.title;
            this.dom.textContent = (title && (title.text || title)) || "";
        }
        return this;
    };

    CarouselBarWrapper.prototype.refresh = function (options) {
        this.options = options || this.options;
        return this.render();
    };

    global.CarouselBarWrapper = CarouselBarWrapper;
})(typeof window !== "undefined" ? window : this);
