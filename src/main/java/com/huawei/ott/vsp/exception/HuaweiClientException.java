/*
 * A client-side failure, identified by codes H800 to H804, whose descriptions go into the shared
 * map when this class is initialised. The code-taking constructor sets the code for getMessage.
 * The cause-taking constructor leaves the code null, so getMessage then starts with "null : null".
 * Its broadcast Intent carries BROADCAST_ACTION.
 */
package com.huawei.ott.vsp.exception;

import android.content.Intent;

public class HuaweiClientException extends BaseException {
    public static final String BROADCAST_ACTION="com.huawei.ott.HuaweiClientException";
    private static final long serialVersionUID = -6467441067173371713L;
    private String message;

    public HuaweiClientException(String exceptionCode) {
        super();
        this.setExceptionCode(exceptionCode);
    }
    
    public HuaweiClientException(Throwable cause) {
        super(cause);
        // Reading cause.getMessage() requires a non-null cause; a null cause throws
        // NullPointerException here.
        this.message=cause.getMessage();
    }   

    public interface ExceptionCode {

        public static final String RESPONSE_IS_NULL = "H802";
        
        public static final String JSON_TO_OBJECT_EXCEPTION = "H801";
        
        public static final String GUEST_FORBID_INTERFACE = "H800";
        
        public static final String BYPASS_LOGIN_FORBID_INTERFACE = "H804";
        
        public static final String COMMON_EXCEPTION_FOR_UNBREAKDOWN = "H803";

    }
    
    static {

        exceptionDescription.put(ExceptionCode.GUEST_FORBID_INTERFACE, "The interface is forbid to Guest");
        
        exceptionDescription.put(ExceptionCode.BYPASS_LOGIN_FORBID_INTERFACE, "The interface is forbid to User be in bypass login state.");

        exceptionDescription.put(ExceptionCode.JSON_TO_OBJECT_EXCEPTION, "The json to object exception.");

        exceptionDescription.put(ExceptionCode.RESPONSE_IS_NULL, "The response of http is null.");
        
        exceptionDescription.put(ExceptionCode.COMMON_EXCEPTION_FOR_UNBREAKDOWN, "Common Exception for the does not breakdown exception.");

    }
    
    /**
     * This overloads rather than overrides the base method. A call made through a
     * BaseException-typed argument resolves to the base version and returns an Intent without an
     * action.
     */
    public Intent getBroadCastIntent(HuaweiClientException ex) {
        Intent i = super.getBroadCastIntent(ex);
        i.setAction(BROADCAST_ACTION);
        return i;
    }

}
