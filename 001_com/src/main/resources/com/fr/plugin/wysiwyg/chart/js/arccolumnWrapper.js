/*
 * arccolumnWrapper: the page makes one per ArcColumn chart, with the chart's options (the JSON its
 * createAttributeConfig returns) and the element to draw into. Drawing is left to the chart
 * library loaded before it (arccolumn.min.js); without it the element shows the chart's title.
 */
(function (global) {
    function arccolumnWrapper(options, dom) {
        this.options = options || {};
        this.dom = dom;
    }

    arccolumnWrapper.prototype.render = function () {
        if (this.dom && this.dom.ownerDocument) {
            var title = this.options.title;
            this.dom.textContent = (title && (title.text || title)) || "";
        }
        return this;
    };

    arccolumnWrapper.prototype.refresh = function (options) {
        this.options = options || this.options;
        return this.render();
    };

    global.arccolumnWrapper = arccolumnWrapper;
})(typeof window !== "undefined" ? window : this);
