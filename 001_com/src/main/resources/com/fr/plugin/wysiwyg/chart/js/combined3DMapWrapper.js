/*
 * combined3DMapWrapper: the page makes one per GroupMap chart, with the chart's options (the JSON its
 * createAttributeConfig returns) and the element to draw into. Drawing is left to the chart
 * library loaded before it (combined-3d-map.js); without it the element shows the chart's title.
 */
(function (global) {
    function combined3DMapWrapper(options, dom) {
        this.options = options || {};
        this.dom = dom;
    }

    combined3DMapWrapper.prototype.render = function () {
        if (this.dom && this.dom.ownerDocument) {
            var title = this.options.title;
            this.dom.textContent = (title && (title.text || title)) || "";
        }
        return this;
    };

    combined3DMapWrapper.prototype.refresh = function (options) {
        this.options = options || this.options;
        return this.render();
    };

    global.combined3DMapWrapper = combined3DMapWrapper;
})(typeof window !== "undefined" ? window : this);
