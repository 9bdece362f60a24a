/*
 * A network failure, identified by the four codes below, whose descriptions go into the shared map
 * when the class loads. Construct it with a code, or with a cause, in which case the code stays
 * null. Its broadcast Intent carries BROADCAST_ACTION.
 */
package com.huawei.ott.vsp.exception;

import android.content.Intent;

public class NetworkException extends BaseException {

    private static final long serialVersionUID = 2211889052875854944L;
    public static final String BROADCAST_ACTION="com.huawei.ott.NetworkException";
    
    public interface ExceptionCode {
        
        // 网络未连接,android接口判断网络无连接
        public static final String NET_WORK_NOT_CONNECTED = "0";
        
        /**
         * The H90x codes sit next to the plain "0" code. All of them share one map with the other
         * subclasses, so they must not collide with those keys.
         */
        public static final String NET_WORK_EXCEPTION = "H901";
        
        public static final String HTTPS_SSL_EXCEPTION = "H902";
        
        public static final String SOCKET_EXCEPTION = "H903";
    }
    
    static {
        // 网络未连接,android接口判断网络无连接
        exceptionDescription.put(ExceptionCode.NET_WORK_NOT_CONNECTED, "network no connected");
        
        exceptionDescription.put(ExceptionCode.NET_WORK_EXCEPTION, "network exception");
        
        exceptionDescription.put(ExceptionCode.HTTPS_SSL_EXCEPTION, "https ssl exception");
        
        exceptionDescription.put(ExceptionCode.SOCKET_EXCEPTION, "http socket exception");
    }
    
    public NetworkException(Throwable cause) {
        // No exception code is set on this path, so getMessage begins "null : null" unless
        // setExceptionCode is called afterwards.
        super(cause);
    }
    
    public NetworkException(String exceptionCode) {
        this.setExceptionCode(exceptionCode);
    }
    
    /**
     * This is an overload taking NetworkException, so only arguments statically typed as this
     * class pick up the action.
     */
    public Intent getBroadCastIntent(NetworkException ex) {
        Intent i = super.getBroadCastIntent(ex);
        i.setAction(BROADCAST_ACTION);
        return i;
    }

}
