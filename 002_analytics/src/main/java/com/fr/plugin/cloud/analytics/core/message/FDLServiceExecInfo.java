/*
 * Holds one service API request record: record, API and application ids, request time, result,
 * client IP, cost, returned data count and status code. Fields map by @Column to
 * fine_record_fdl_srv_exec_info, and create reads a Map using the same constants as keys. Unlike
 * the pipeline record, create gives its numeric entries no defaults.
 */
package com.fr.plugin.cloud.analytics.core.message;

import com.fr.log.message.AbstractMessage;
import com.fr.third.javax.persistence.Column;
import com.fr.third.javax.persistence.Entity;
import com.fr.third.javax.persistence.Table;

import java.util.Map;

@Entity
@Table(name = "fine_record_fdl_srv_exec_info")
public class FDLServiceExecInfo extends AbstractMessage {

    public static final String ID = "id";
    public static final String API_ID = "apiId";
    public static final String APPLICATION_ID = "applicationId";
    public static final String REQUEST_TIME = "requestTime";
    public static final String REQUEST_RESULT = "requestResult";
    public static final String REQUEST_IP = "requestIP";
    public static final String REQUEST_COST = "requestCost";
    /**
     * The key and column strings are responseDataNum and responseStatusCode even though these
     * constants carry REQUEST_ prefixes. Whoever fills the map must use the string values.
     */
    public static final String REQUEST_DATA_NUM = "responseDataNum";
    public static final String REQUEST_STATUS_CODE = "responseStatusCode";

    @Column(name = ID)
    private String id;
    @Column(name = API_ID)
    private String apiId;
    @Column(name = APPLICATION_ID)
    private String applicationId;
    /**
     * The request time is kept as a String, so any formatting or parsing is left to the caller.
     */
    @Column(name = REQUEST_TIME)
    private String requestTime;
    @Column(name = REQUEST_RESULT)
    private String requestResult;
    @Column(name = REQUEST_IP)
    private String requestIP;
    /**
     * requestCost and responseDataNum are primitive longs, so a stored row never holds null for
     * them.
     */
    @Column(name = REQUEST_COST)
    private long requestCost;
    @Column(name = REQUEST_DATA_NUM)
    private long responseDataNum;
    @Column(name = REQUEST_STATUS_CODE)
    private String responseStatusCode;


    public FDLServiceExecInfo() {

    }

    public FDLServiceExecInfo(String id,
                              String apiId,
                              String applicationId,
                              String requestTime,
                              String requestResult,
                              String requestIP,
                              long requestCost,
                              long responseDataNum,
                              String responseStatusCode) {
        this.id = id;
        this.apiId = apiId;
        this.applicationId = applicationId;
        this.requestTime = requestTime;
        this.requestResult = requestResult;
        this.requestIP = requestIP;
        this.requestCost = requestCost;
        this.responseDataNum = responseDataNum;
        this.responseStatusCode = responseStatusCode;
    }

    /**
     * Reads each entry by its constant, and a missing string key leaves that field null. The two
     * long entries use get with no default, so a missing or null requestCost or responseDataNum
     * throws NullPointerException on unboxing. A value boxed as Integer throws ClassCastException,
     * so both must always be supplied as Long.
     */
    public static FDLServiceExecInfo create(Map<String, Object> execInfoMap) {
        String id = (String) execInfoMap.get(ID);
        String apiId = (String) execInfoMap.get(API_ID);
        String applicationId = (String) execInfoMap.get(APPLICATION_ID);
        String requestTime = (String) execInfoMap.get(REQUEST_TIME);
        String requestResult = (String) execInfoMap.get(REQUEST_RESULT);
        String requestIP = (String) execInfoMap.get(REQUEST_IP);
        long requestCost = (long) execInfoMap.get(REQUEST_COST);
        long responseDataNum = (long) execInfoMap.get(REQUEST_DATA_NUM);
        String responseStatusCode = (String) execInfoMap.get(REQUEST_STATUS_CODE);
        // Arguments are positional: seven of the nine are Strings, so transposing two of them
        // compiles without complaint and stores values in the wrong columns.
        return new FDLServiceExecInfo(id,
                apiId,
                applicationId,
                requestTime,
                requestResult,
                requestIP,
                requestCost,
                responseDataNum,
                responseStatusCode);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApiId() {
        return apiId;
    }

    public void setApiId(String apiId) {
        this.apiId = apiId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getRequestResult() {
        return requestResult;
    }

    public void setRequestResult(String requestResult) {
        this.requestResult = requestResult;
    }

    public String getRequestIP() {
        return requestIP;
    }

    public void setRequestIP(String requestIP) {
        this.requestIP = requestIP;
    }

    public long getRequestCost() {
        return requestCost;
    }

    public void setRequestCost(long requestCost) {
        this.requestCost = requestCost;
    }

    public long getResponseDataNum() {
        return responseDataNum;
    }

    public void setResponseDataNum(long responseDataNum) {
        this.responseDataNum = responseDataNum;
    }

    public String getResponseStatusCode() {
        return responseStatusCode;
    }

    public void setResponseStatusCode(String responseStatusCode) {
        this.responseStatusCode = responseStatusCode;
    }
}
