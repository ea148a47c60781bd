/*
 * catalogWrapper: the page makes one per Catalog chart, with the chart's options (the JSON its
 * createAttributeConfig returns) and the element to draw into. Drawing is left to the chart
 * library loaded before it (van-geer.js); without it the element shows the chart's title.
 */
(function (global) {
    function catalogWrapper(options, dom) {
        this.options = options || {};
        this.dom = dom;
    }

    catalogWrapper.prototype.render = function () {
        if (this.dom && this.dom.ownerDocument) {
            var title = this.options.title;
            this.dom.textContent = (title && (title.text || title)) || "";
        }
        return this;
    };

    catalogWrapper.prototype.refresh = function (options) {
        this.options = options || this.options;
        return this.render();
    };

    global.catalogWrapper = catalogWrapper;
})(typeof window !== "undefined" ? window : this);
