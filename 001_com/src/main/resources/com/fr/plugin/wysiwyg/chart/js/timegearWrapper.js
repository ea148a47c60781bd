/*
 * timegearWrapper: the page makes one per TimeGear chart, with the chart's options (the JSON its
 * createAttributeConfig returns) and the element to draw into. Drawing is left to the chart
 * library loaded before it (vantimegear.js); without it the element shows the chart's title.
 */
(function (global) {
    function timegearWrapper(options, dom) {
        this.options = options || {};
        this.dom = dom;
    }

    timegearWrapper.prototype.render = function () {
        if (this.dom && this.dom.ownerDocument) {
            var title = this.options.title;
            this.dom.textContent = (title && (title.text || title)) || "";
        }
        return this;
    };

    timegearWrapper.prototype.refresh = function (options) {
        this.options = options || this.options;
        return this.render();
    };

    global.timegearWrapper = timegearWrapper;
})(typeof window !== "undefined" ? window : this);
