/*
 * CarouselPieWrapper: the page makes one per CarouselPie chart, with the chart's options (the JSON its
 * createAttributeConfig returns) and the element to draw into. Drawing is left to the chart
 * library loaded before it (carouselpie.min.js, component-title.min.js, component-legend.min.js, component-background.min.js); without it the element shows the chart's title.
 */
(function (global) {
    function CarouselPieWrapper(options, dom) {
        this.options = options || {};
        this.dom = dom;
    }

    CarouselPieWrapper.prototype.render = function () {
        if (this.dom && this.dom.ownerDocument) {
            var title = this.options.title;
            this.dom.textContent = (title && (title.text || title)) || "";
        }
        return this;
    };

    CarouselPieWrapper.prototype.refresh = function (options) {
        this.options = options || this.options;
        return this.render();
    };

    global.CarouselPieWrapper = CarouselPieWrapper;
})(typeof window !== "undefined" ? window : this);
