/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.decision.webservice;

/**
 * The body of a platform web reply: a status code ("200" when fine), a message and the data.
 */
public class Response {

    public static final String SUCCESS = "200";

    private String status = SUCCESS;
    private String errorCode;
    private String errorMsg;
    private Object data;

    public static Response ok(Object data) {
        Response response = new Response();
        response.data = data;
        return response;
    }

    public static Response error(String errorCode, String errorMsg) {
        Response response = new Response();
        response.status = errorCode;
        response.errorCode = errorCode;
        response.errorMsg = errorMsg;
        return response;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
