/*
 * Checks how URLFormat splits a request URL into the interface name, the path and the query
 * parameters. It also checks two ErrorCode lookups. findError, given code 147020001, must return a
 * message that carries the code, the interface name and the code as its raw text. isSSLCode is
 * checked for one true case, one false case and null.
 */
package com.huawei.ott.sdk.errorcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.dispatch.URLFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Error lookup by the interface name taken from a request URL, as the controls report failures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ErrorCodeTest
{
    @Test
    public void unknownCodeStillGivesAMessageCarryingTheCodeAndInterface()
    {
        OTTSDK.init(RuntimeEnvironment.getApplication());
        // The URL has a query string after the path: interfaceName and getPath must ignore it, and
        // parameter must split it into a map.
        String url = "http://localhost:1/VSP/V3/AddPVR?from=throughMSAAccess&x=1";
        assertEquals("AddPVR", URLFormat.interfaceName(url));
        assertEquals("/VSP/V3/AddPVR", URLFormat.getPath(url));
        assertEquals("throughMSAAccess", URLFormat.parameter(url).get("from"));
        // Without a query string, parameter returns an empty map rather than null.
        assertTrue(URLFormat.parameter("http://localhost:1/VSP/V3/AddPVR").isEmpty());

        // The lookup takes "VSP", the interface name parsed from the URL above, and the code.
        ErrorMessage error = ErrorCode.findError("VSP", URLFormat.interfaceName(url), "147020001");

        assertEquals("147020001", error.getCode());
        assertEquals("AddPVR", error.getInterfaceName());
        // For this code the raw message is the code itself.
        assertEquals("147020001", error.getRawMessage());
    }

    @Test
    public void onlyTransferCodesOfTlsCountAsSsl()
    {
        assertTrue(ErrorCode.isSSLCode("60"));
        assertFalse(ErrorCode.isSSLCode("7"));
        // A null code gives false rather than an exception.
        assertFalse(ErrorCode.isSSLCode(null));
    }
}
