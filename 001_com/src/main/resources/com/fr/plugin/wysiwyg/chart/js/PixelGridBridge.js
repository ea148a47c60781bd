/*
 * PixelGridBridge: the page makes one per PixelGrid chart, with the chart's options (the JSON its
 * createAttributeConfig returns) and the element to draw into. Drawing is left to the chart
 * library loaded before it (component-title.min.js, pixelgrid.min.js); without it the element shows the chart's title.
 */
(function (global) {
    function PixelGridBridge(options, dom) {
        this.options = options || {};
        this.dom = dom;
    }

    PixelGridBridge.prototype.render = function () {
        if (this.dom && this.dom.ownerDocument) {
            var title = this.options.title;
            this.dom.textContent = (title && (title.text || title)) || "";
        }
        return this;
    };

    PixelGridBridge.prototype.refresh = function (options) {
        this.options = options || this.options;
        return this.render();
    };

    global.PixelGridBridge = PixelGridBridge;
})(typeof window !== "undefined" ? window : this);
