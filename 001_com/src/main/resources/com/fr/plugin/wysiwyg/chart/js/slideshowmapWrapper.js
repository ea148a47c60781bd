/*
 * slideshowmapWrapper: the page makes one per SlideShowMap chart, with the chart's options (the JSON its
 * createAttributeConfig returns) and the element to draw into. Drawing is left to the chart
 * library loaded before it (vanslideshowmap.js); without it the element shows the chart's title.
 */
(function (global) {
    function slideshowmapWrapper(options, dom) {
        this.options = options || {};
        this.dom = dom;
    }

    slideshowmapWrapper.prototype.render = function () {
        if (this.dom && this.dom.ownerDocument) {
            var title = this.options.title;
            this.dom.textContent = (title && (title.text || title)) || "";
        }
        return this;
    };

    slideshowmapWrapper.prototype.refresh = function (options) {
        this.options = options || this.options;
        return this.render();
    };

    global.slideshowmapWrapper = slideshowmapWrapper;
})(typeof window !== "undefined" ? window : this);
