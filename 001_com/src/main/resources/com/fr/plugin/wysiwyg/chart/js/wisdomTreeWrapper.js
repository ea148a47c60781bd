/*
 * wisdomTreeWrapper: the page makes one per WisdomTreeElectron chart, with the chart's options (the JSON its
 * createAttributeConfig returns) and the element to draw into. Drawing is left to the chart
 * library loaded before it (utils.js, wisdomtree.min.js); without it the element shows the chart's title.
 */
(function (global) {
    function wisdomTreeWrapper(options, dom) {
        this.options = options || {};
        this.dom = dom;
    }

    wisdomTreeWrapper.prototype.render = function () {
        if (this.dom && this.dom.ownerDocument) {
            var title = this.options.title;
            this.dom.textContent = (title && (title.text || title)) || "";
        }
        return this;
    };

    wisdomTreeWrapper.prototype.refresh = function (options) {
        this.options = options || this.options;
        return this.render();
    };

    global.wisdomTreeWrapper = wisdomTreeWrapper;
})(typeof window !== "undefined" ? window : this);
