/* Plain locale holder of the pages: duchampIntl.init(messages) keeps the messages, t(key) reads one. */
var duchampIntl = (function () {
    var messages = {};
    return {
        init: function (m) {
            messages = m || {};
        },
        t: function (key) {
            return Object.prototype.hasOwnProperty.call(messages, key) ? messages[key] : key;
        }
    };
})();
