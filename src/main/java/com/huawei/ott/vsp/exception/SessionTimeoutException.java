/*
 * A session failure, identified by the codes below, that can be broadcast under either of two
 * actions. One action is the normal one and the other is the same string with ".OFFLINE" appended.
 * Both broadcast methods start from the base Intent extras and differ only in the action they set.
 */
package com.huawei.ott.vsp.exception;

import android.content.Intent;

public class SessionTimeoutException extends BaseException {

    private static final long serialVersionUID = -1;
    
    public static final String BROADCAST_ACTION="com.huawei.ott.SessionTimeOutException";
    
    public static final String BROADCAST_ACTION_OFFLINE=BROADCAST_ACTION+".OFFLINE";
    
    public static final String RETURN_CODE="retCode";

    public SessionTimeoutException() {
        // The only single-argument constructor takes a String, so this(null) builds an instance
        // whose code is null.
        this(null);
    }
    

    public interface ExceptionCode {
        
        public static final String SERVER_RETURN_TIMEOUT = "H700";

        public static final String USER_NOT_LOGIN = "H701";
        
        /**
         * H702 gets no entry in the static block below, so getMessage prints "H702 : null" for it.
         */
        public static final String VSP_IN_FLOW_CONTROL = "H702";
        
    }
    
    static {
        
        exceptionDescription.put(ExceptionCode.SERVER_RETURN_TIMEOUT, "The return code of server is 125023001");
        
        exceptionDescription.put(ExceptionCode.USER_NOT_LOGIN, "User did not login the server.");
    }
    
    public SessionTimeoutException(String exceptionCode) {
        this.setExceptionCode(exceptionCode);
    }
    
    public Intent getBroadCastIntent(SessionTimeoutException ex) {
        Intent i = super.getBroadCastIntent(ex);
        i.setAction(BROADCAST_ACTION);
        return i;
    }
    
    /**
     * Same extras as getBroadCastIntent, but addressed to BROADCAST_ACTION_OFFLINE, so receivers
     * can tell the two cases apart by action alone.
     */
    public Intent getBroadCastIntentOffline(SessionTimeoutException ex) {
        Intent i = super.getBroadCastIntent(ex);
        i.setAction(BROADCAST_ACTION_OFFLINE);
        return i;
    }

}
