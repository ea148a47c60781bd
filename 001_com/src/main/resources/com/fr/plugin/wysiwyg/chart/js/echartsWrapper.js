/*
 * echartsWrapper: the page makes one per Bar3DOnGlobe chart, with the chart's options (the JSON its
 * createAttributeConfig returns) and the element to draw into. Drawing is left to the chart
 * library loaded before it (echarts.js, echarts-gl.js, world.js); without it the element shows the chart's title.
 */
(function (global) {
    function echartsWrapper(options, dom) {
        this.options = options || {};
        this.dom = dom;
    }

    echartsWrapper.prototype.render = function () {
        if (this.dom && this.dom.ownerDocument) {
            var title = this.options.title;
            this.dom.textContent = (title && (title.text || title)) || "";
        }
        return this;
    };

    echartsWrapper.prototype.refresh = function (options) {
        this.options = options || this.options;
        return this.render();
    };

    global.echartsWrapper = echartsWrapper;
})(typeof window !== "undefined" ? window : this);
