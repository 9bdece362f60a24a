package com.huawei.ott.sdk.errorcode;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Maps a module (VSP, MSA, AndroidPlayer), an interface name and its return code to the error
 * message of the current language (MessageParse). An unknown code still gives a message that
 * carries the code, so callers never get null.
 */
public final class ErrorCode
{
    /**
     * Transfer codes of the HTTP layer that mean the TLS handshake or certificate failed.
     */
    private static final Set<String> SSL_CODES = new HashSet<String>(Arrays.asList(
            "35", "51", "53", "54", "58", "59", "60", "64", "66", "77", "80", "82", "83"));

    private ErrorCode()
    {
    }

    public static ErrorMessage findError(String module, String interfaceName, String interfaceReturnCode)
    {
        return findError(module, interfaceName, interfaceReturnCode, null);
    }

    /**
     * @param errorCode a finer code under the return code (the player's inner code), may be null
     */
    public static ErrorMessage findError(String module, String interfaceName, String interfaceReturnCode,
            String errorCode)
    {
        ErrorMessage found = MessageParse.getInstance().getErrorMessage(module, interfaceName, interfaceReturnCode,
                errorCode);
        ErrorMessage errorMessage = found != null
                ? new ErrorMessage(found.getCode(), found.getMessage()).setAction(found.getAction())
                : new ErrorMessage(interfaceReturnCode, null);
        if (TextUtils.isEmpty(errorMessage.getCode()))
        {
            errorMessage.setCode(interfaceReturnCode);
        }
        errorMessage.setInterfaceName(interfaceName);
        errorMessage.setInterfaceReturnCode(interfaceReturnCode);
        errorMessage.setRawMessage(TextUtils.isEmpty(errorMessage.getMessage())
                ? errorMessage.getCode() : errorMessage.getMessage());
        return errorMessage;
    }

    /**
     * @return the text of an MSA code for the log, "" when there is none
     */
    public static String getCodeDescription(String code)
    {
        ErrorMessage errorMessage = MessageParse.getInstance().getErrorMessage("MSA", "MSA", code, null);
        return errorMessage == null || errorMessage.getMessage() == null ? "" : errorMessage.getMessage();
    }

    /**
     * @return whether the status of a response is a TLS failure of the transfer
     */
    public static boolean isSSLCode(String code)
    {
        return code != null && SSL_CODES.contains(code);
    }
}
