/*
 * UGeoLandBridge: the page makes one per UGeoLand chart, with the chart's options (the JSON its
 * createAttributeConfig returns) and the element to draw into. Drawing is left to the chart
 * library loaded before it (utils.js, UnityLoader.js, EventDispatcherBridge.js, geolandwidget.js, geo-land.min.js, drill.min.js, switch.min.js, modules.js, mapshaper.js, geoland-formatter.js); without it the element shows the chart's title.
 */
(function (global) {
    function UGeoLandBridge(options, dom) {
        this.options = options || {};
        this.dom = dom;
    }

    UGeoLandBridge.prototype.render = function () {
        if (this.dom && this.dom.ownerDocument) {
            var title = this.options.title;
            this.dom.textContent = (title && (title.text || title)) || "";
        }
        return this;
    };

    UGeoLandBridge.prototype.refresh = function (options) {
        this.options = options || this.options;
        return this.render();
    };

    global.UGeoLandBridge = UGeoLandBridge;
})(typeof window !== "undefined" ? window : this);
