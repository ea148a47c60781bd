package com.fr.plugin.wysiwyg.web.datapush;

/**
 * What the data push sends to the page for one monitored compute: either "refresh this" or an
 * error with its code and message. Serialized through its getters.
 */
public class CalResult {

    private final String id;
    private final boolean needRefresh;
    private final String errorCode;
    private final String errorMessage;

    private CalResult(String id, boolean needRefresh, String errorCode, String errorMessage) {
        this.id = id;
        this.needRefresh = needRefresh;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public static CalResult createNeedRefreshResult(String id) {
        // A refresh result has no error code or message; both are null.
        return new CalResult(id, true, null, null);
    }

    public static CalResult create(String id, String errorCode, String errorMessage) {
        // An error result never asks for a refresh.
        return new CalResult(id, false, errorCode, errorMessage);
    }

    public String getId() {
        return id;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
