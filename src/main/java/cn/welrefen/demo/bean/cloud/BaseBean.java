/*
 * Common envelope every response bean extends: errorCode, message and code for the result, plus
 * params and customParams, which the client can stamp onto a response. Subclasses only add their
 * payload fields.
 */
package cn.welrefen.demo.bean.cloud;

/**
 * Superclass of every response bean. errorCode starts at 200, so a bean parsed from a successful
 * response reads as success; getErrorBean overwrites it with the HTTP status on errors.
 */
public class BaseBean {
    private int errorCode = 200;
    /**
     * Null unless the response or setMessage provides one.
     */
    private String message;
    /**
     * Upload file key, or an error sub-code such as "invalid" or "balance".
     */
    private String code;
    /**
     * Client-side only: the request parameter a response is stamped with, so observers can tell
     * which request it answers.
     */
    private String params;
    /**
     * A second free string beside params; nothing in this class reads or sets it.
     */
    private String customParams;

    /**
     * Any value other than 200 came from setErrorCode or from the parsed response, since the field
     * starts at 200.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getCustomParams() {
        return customParams;
    }

    public void setCustomParams(String customParams) {
        this.customParams = customParams;
    }
}
