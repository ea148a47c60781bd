/*
 * kpiWrapper: the page makes one per KPI1 chart, with the chart's options (the JSON its
 * createAttributeConfig returns) and the element to draw into. Drawing is left to the chart
 * library loaded before it (kpi.min.js); without it the element shows the chart's title.
 */
(function (global) {
    function kpiWrapper(options, dom) {
        this.options = options || {};
        this.dom = dom;
    }

    kpiWrapper.prototype.render = function () {
        if (this.dom && this.dom.ownerDocument) {
            var title = this.options.title;
            this.dom.textContent = (title && (title.text || title)) || "";
        }
        return this;
    };

    kpiWrapper.prototype.refresh = function (options) {
        this.options = options || this.options;
        return this.render();
    };

    global.kpiWrapper = kpiWrapper;
})(typeof window !== "undefined" ? window : this);
