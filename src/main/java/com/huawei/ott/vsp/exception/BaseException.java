/*
 * A runtime exception that carries an error code, a type, a request URL, a task id and two
 * free-text messages. Its setters return the same instance, so callers can chain them right after
 * construction. Subclasses fill the shared static description map from their static initializers,
 * and getMessage looks the current code up there. getBroadCastIntent copies the fields into Intent
 * extras under the Constant keys, and each subclass overload then adds its own action.
 */
package com.huawei.ott.vsp.exception;

import android.content.Intent;

import java.util.HashMap;

public abstract class BaseException extends RuntimeException {
    
    /**
     * 存储客户端异常码等相关信息
     */
    protected static final HashMap<String, String> exceptionDescription = new HashMap<String, String>();
    
    /**
     * errorMessage, exceptionCode and extendMessage start null, so getMessage prints "null" for
     * each of them until it is set.
     */
    private String errorMessage;

    private String exceptionCode;

    /**
     * Defaults to "HTTP" unless setExceptionType replaces it.
     */
    private String exceptionType = "HTTP";

    private String extendMessage;

    private String requestUrl = "";

    private String taskId = "";

    public BaseException() {
        super();
    }

    public BaseException(Throwable cause) {
        super(cause);
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getExceptionCode() {
        return exceptionCode;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public String getExtendMessage() {
        return extendMessage;
    }

    @Override
    public String getMessage() {
        // A code with no registered description prints as "null". For example, code "H802" with
        // taskId "7" gives "H802 : The response of http is null., taskId = 7, requestUrl = ,
        // errorMessage = null, extendMessage = null".
        return new StringBuilder()
                .append(exceptionCode).append(" : ").append(exceptionDescription.get(exceptionCode))
                .append(", taskId = ").append(taskId)
                .append(", requestUrl = ").append(requestUrl)
                .append(", errorMessage = ").append(errorMessage)
                .append(", extendMessage = ").append(extendMessage)
                .toString();
    }

    public String getRequestURL() {
        return requestUrl;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * Each setter returns this, so a call such as new
     * NetworkException(code).setTaskId(id).setRequestURL(url) works. The chained result is typed
     * as BaseException, so a caller needs a cast to get the subclass type back.
     */
    public BaseException setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public BaseException setExceptionCode(String exceptionCode) {
        this.exceptionCode = exceptionCode;
        return this;
    }

    public BaseException setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
        return this;
    }

    public BaseException setExtendMessage(String extendMessage) {
        this.extendMessage = extendMessage;
        return this;
    }

    public BaseException setRequestURL(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public BaseException setTaskId(String taskId) {
        this.taskId = taskId;
        return this;
    }
    /**
     * These are the extra keys that getBroadCastIntent writes; a receiver must read the Intent
     * with the same names.
     */
    public static interface Constant {
        
        public static final String EXCEPTION_TYPE = "exceptionType";

        public static final String EXCEPTION_CODE = "exceptionCode";

        public static final String REQUEST_URL = "requestUrl";

        public static final String ERROR_MESSAGE = "errorMessage";

        public static final String EXTEND_MESSAGE = "extendMessage";

        public static final String TASK_ID = "taskId";

    }

    /**
     * Reads every value from ex rather than from this. The Intent it returns has no action, so it
     * is only addressed once a subclass overload sets one.
     */
    public Intent getBroadCastIntent(BaseException ex) {
        Intent i=new Intent();
        i.putExtra(Constant.TASK_ID,ex.getTaskId());
        i.putExtra(Constant.EXCEPTION_TYPE,ex.getExceptionType());
        i.putExtra(Constant.EXCEPTION_CODE,ex.getExceptionCode());
        i.putExtra(Constant.REQUEST_URL, ex.getRequestURL());
        i.putExtra(Constant.ERROR_MESSAGE, ex.getErrorMessage());
        i.putExtra(Constant.EXTEND_MESSAGE, ex.getExtendMessage());
        
        return i;
    }
    

}
