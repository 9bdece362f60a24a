package com.huawei.ca;

import com.huawei.PEPlayerInterface.VeriMatrixCaInfo;
import com.huawei.dmpbase.PlayerLog;
import com.huawei.loadlibrary.LoadLibExceptionManager;
import com.huawei.playerinterface.entity.DrmCertReq;

import java.nio.charset.Charset;

/**
 * OTTCA provide ott ca function which load relative library, provide uniform
 * function interface for ca add/leave, ca get/join domain, ca get/register
 * novel, ca get/reg VMX service.
 * 
 */
public final class OTTCA
{

    /**
     * Holds only static members and native bindings, so it is never instantiated.
     */
    private OTTCA()
    {
        
    }
    
    /**
     * {@code 3} this integer can be used to call
     * {@link #playReadySetPara(int, String)} to tell
     * callee that the second param string is the white list string in wich each
     * url concate with ';' to get the full white list, just like:
     * "url;url;url"
     */
    public static final int PLAYREADY_LICENSE_SERVER_WHITELIST = 3;

    /**
     * {@code 2} this integer can be used to call
     * {@link #playReadySetPara(int, String)} to tell
     * callee that the second param string is the valid license server url
     * which begin with "http"
     */
    public static final int PLAYREADY_LICENSE_SERVER_URL = 2;
    /**
     * {@code 1} this integer can be used to call
     * {@link #playReadySetPara(int, String)} to tell
     * callee that the second param string is the playready additional cdata
     * which is valid tag string in XML.
     */
    public static final int PLAYREADY_REQ_LICENSE_CDATA = 1;
    /**
     * {@code 0} this integer can be used to call
     * {@link #playReadySetPara(int, String)} to tell
     * callee that the second param string is the playready additional header
     * which is valid http string.
     */
    public static final int PLAYREADY_REQ_LICENSE_HEADER = 0;
    
    /**
     * {@code 1} this integer is used by
     * {@link #setNovelData(byte[])} to tell callee that
     * the data contains whole novel info.
     */
    public static final int NOVEL_PARAM_DATA = 1;
    
    /**
     * {@code 0} this integer is used by
     * {@link #setNovelServer(String)} to tell callee that
     * the data contains vaild novel server info.
     */
    public static final int NOVEL_PARAM_SERVER = 0;
    
    /**
    *{@code 2} this integer is used by
    * {@link #setHttpHeader(String)} to tell
    * callee that the data contains 
    * HTTP Header that can be added to novel http request
    */
   public static final int NOVEL_PARA_ADDITIONAL_HEADER = 2;
    
    /**
     * this integer tells the caller module to send player a suggestion about
     * bit rater use lower bitrate.
     */
    public static final int DROP_BITRATE = 1;
    
    /**
     * this integer tells the caller module to send player a suggestion about
     * type of video using normally.
     */
    public static final int NORMAL_PLAY = 0;
    
    /**
     * this integer tells the caller module to send player a suggestion about
     * this player may out of display,you should provide suggestion to end user
     * to blackout user.
     */
    public static final int BAN_OUT_DISPLAY = 2;
    
    /**
     * this integer tells the caller module to send player a suggestion about
     * the video play pattern is not allowed.you should stop playjob and tell
     * end user about the play error info.
     */
    public static final int PLAY_ERROR = 3;
    
    private static final String CIT_DIGITAL_ENABLED = "cit_digital_enabled";
    
    private static final String HDCP = "hdcp_enabled";
    
    private static final String BEST_EFFPRT_ENABLE = "best_effort_enabled";
    
    private static final String ANTI_MIRRORING = "anti_mirroring_enabled";

    /**
     * used for Log report.
     */
    static final String TAG = "HAPlayer_ottca";
    
    /**
     * Name handed to LoadLibExceptionManager.loadLib; the native methods below bind to the library
     * it loads.
     */
    static final String LIBOTTCA = "OttCaInterface";

    /**
     * Stays false if loading fails. Every public wrapper checks it before calling a native method,
     * because an unbound native call throws UnsatisfiedLinkError.
     */
    private static boolean loaded = false;
    static
    {
    	// curl is loaded first, through loadLib like the CA library; if it is missing, the CA
    	// library that needs it does not load either and loaded stays false.
    	LoadLibExceptionManager.loadLib("curl");
    	PlayerLog.i(TAG, "OTTCA begin load static code.");
        loaded = LoadLibExceptionManager.loadLib(LIBOTTCA);
        PlayerLog.i(TAG, "load library" + LIBOTTCA + ",loaded ="
                + loaded);
    }

    /**
     * PlayReady API, call to register PlayReady ckss bound
     * 
     * @param drmHeadData DRM challenge data
     * @return Error code
     */
    public static int playReadyGetLicense(String drmHeadData)
    {
        // Shared pattern: when the library is not loaded, log a warning and return -1 without
        // touching native code.
        if (loaded)
        {
            return nativeGetLicense(drmHeadData);
        }
        PlayerLog.w(TAG, "playReadyGetLicense fail (load lib fail)");
        return -1;
    }

    /**
     * PlayReady domain API, call to get domain root license
     * 
     * @param url server URL
     * @param appHeader the HTTP header
     * @param cData  the HTTP header CData
     * @param responseCode  if using personal agent
     * @return Error code
     */
    public static int playReadyGetRootLicense(String url, String appHeader, String cData,
    		String responseCode)
    {
        if (loaded)
        {
            return nativeGetRootLicense(url,appHeader,cData,responseCode);
        }
        PlayerLog.w(TAG, "getRootLicense fail (load lib fail)");
        return -1;
    }

    /**
     * PlayReady domain API, call to join domain
     * 
     * @param url server URL
     * @param appHeader the HTTP header
     * @param cData  the HTTP header CData
     * @return Error code
     */
    public static int playReadyJoinDomain(String url, String appHeader, String cData)
    {
        if (loaded)
        {
            return nativeJoinDomain(url, appHeader, cData);

        }
        PlayerLog.w(TAG, "joinDomain fail (load lib fail)");
        return -1;
    }

    /**
     * PlayReady domain API, call to leave domain
     * 
     * @param url server URL
     * @param appHeader the HTTP header
     * @param cData  the HTTP header CData
     * @return Error code
     */
    public static int playReadyLeaveDomain(String url, String appHeader, String cData)
    {
        if (loaded)
        {
            return nativeLeaveDomain(url, appHeader, cData);
        }
        PlayerLog.w(TAG, "leaveDomain fail (load lib fail)");
        return -1;
    }
    

    /**
     * PlayReady API, set PlayReady additional header
     * 
     * @param paraType PlayReady parameter type
     * @param info additional header info
     * @return Error code
     */
    public static int playReadySetPara(int paraType, String info)
    {
        if (loaded)
        {
        	// A null info is accepted as success and never reaches native code.
        	if(info == null)
        	{
        		return 0;
        	}
        	// The native setter returns nothing, so a loaded library always yields 0 here whatever
        	// the native side did.
        	nativeSetDrmPara(paraType,info);
        	return 0;
        }
        PlayerLog.w(TAG, "SetPlayReadyPara fail (load lib fail)");
        return -1;
    }
    
    
    
    /**
     * Register Novel CA when paraType is positive, unregister otherwise.
     * After Novel successfully register novel ,caller
     * should set Novel info {@link #setNovelServer(String)} or
     * {@link #setNovelData(byte[])} to the caller's media player
     * 
     * @param paraType Novel parameter type
     * @return Error code
     */
    public static int registNovel(int paraType)
    {
        if (loaded)
        {
            // Any positive paraType registers; zero or negative unregisters.
            if (paraType > 0)
            { 
                return nativeRegNovel();
            }
            else
            {
                return nativeUnReg();
            }
        }
        PlayerLog.w(TAG, "registNovel fail (load lib fail)");
        return -1;
    }
    
    
    /**
     * set http additional header 
     * @param headerStr the string of http additional header 
     * @return error code
     */
    public static int setHttpHeader(String headerStr)
    {
    	if(loaded)
    	{
    	    // headerStr must not be null. It is sent as UTF-8 bytes, so the length counts bytes
    	    // rather than characters.
    	    byte[] header = headerStr.getBytes(Charset.forName("UTF-8"));
    		// The length is narrowed to short, so payloads must stay within 32767 bytes; 40000
    		// bytes would arrive as -25536.
    		return nativeSetNovelPara(NOVEL_PARA_ADDITIONAL_HEADER, header,(short)header.length);
    	}
    	PlayerLog.w(TAG, "setAdditionalHeader fail (load lib fail)");
    	return -1;
    }
    

    /**
     * OTTCA Novel Class function
     * 
     * @param data parameter data
     * @return error code
     */
    public static int setNovelData(byte[] data)
    {
        if (loaded)
        {
            // data must not be null, and the same short length limit applies: at most 32767 bytes.
            return nativeSetNovelPara(NOVEL_PARAM_DATA, data,(short)data.length);
        }
        PlayerLog.w(TAG, "setNovelData fail (load lib fail)");
        return -1;
    }
    
    
    /**
     * Set the novel server 
     * @param nServer novel server
     * @return error code
     */
    public static int setNovelServer(String nServer)
    {
        if(loaded)
        {
            // nServer must not be null. UTF-8 encoding means a two-character name like "ab" gives
            // length 2, but one non-ASCII character can give 2 or more.
            byte[] data = nServer.getBytes(Charset.forName("UTF-8"));
            return nativeSetNovelPara(NOVEL_PARAM_SERVER,data,(short)data.length);
        }
        PlayerLog.w(TAG, "setNovelServer fail (load lib fail)");
        return -1;
    }

    /**
     * play ready playready cert api.
     * @param drmCertReq the device certificate request parameters
     * @return error code
     */
    public static int setPrDevCertReqParam(DrmCertReq drmCertReq)
    {
        // drmCertReq must not be null, since toString is called before any check. The full request
        // is logged at debug level.
        PlayerLog.i(TAG, "setPrDevCertReqParam");
        PlayerLog.d(TAG,"setPrDevCertReqParam :" + drmCertReq.toString());
        // Validation runs before the loaded check, so invalid parameters return -1 even when the
        // library is present.
        if (!drmCertReq.isValidReqParams())
        {
            return -1;
        }
        if (loaded)
        {
            // The argument order must match the native signature. The native parameter names do
            // not describe these values; the getter names do.
            return  nativeSetPrDevCertReqPara(drmCertReq.getDrmType(),
                    drmCertReq.getDeviceType(), drmCertReq.getServerUrl(), drmCertReq.getAdditionalHeader(),
                    drmCertReq.getNetworkDeviceId(),drmCertReq.getjSessionId());
        }
        else
        {
            PlayerLog.e(TAG, "setPrDevCertReqParam fail ca loaded fail");
            return -1;
        }
    }
    
    /**
     * register for vm.
     * @param vmInfo vmInfo
     * @return error code
     */
    public static int vmxRegister(VeriMatrixCaInfo vmInfo)
    {
        PlayerLog.i(TAG, "vmxRegister para, server:"+vmInfo.toString());
        // Parameter validation comes first, so both an empty field and a missing library give -1.
        // Only the log line tells them apart.
        if (vmInfo.hasEmptyValue())
        {
            PlayerLog.e(TAG, "vmxRegister fail para err");
            return -1;
        }
        
        if (loaded)
        {
           return nativeRegVmx(vmInfo.getServer(), vmInfo.getStorePath(),
                    vmInfo.getCompanyName(),vmInfo.getDeviceId());
        }
        else
        {
            PlayerLog.e(TAG, "vmxRegister fail ca loaded fail");
            return -1;
        }

    }

    /**
     * Get OTTCA's version.
     * @return the version, or "not support" when the library is not loaded
     */
    public static String getVer()
    {
        // Unlike the other wrappers, this returns text rather than an error code when the library
        // is missing.
        if(loaded)
        {
            return nativeGetOTTCAVer();
        }
        else
        {
            return "not support";
        }
    }
    

    /**
     * Bound from the library loaded in the static block; it may only be called when loaded is
     * true.
     */
    protected static native String nativeGetOTTCAVer();
    
    /**
     * PlayReady API, call to register PlayReady ckss bound
     * 
     * @param drmHeadData DRM challenge data
     * @return Error code
     */
    protected native static int nativeGetLicense(String drmHeadData);

    /**
     * PlayReady domain API, call to get domain root license
     * 
     * @param url server URL
     * @param appHeader the HTTP header
     * @param cData  the HTTP header CData
     * @param responseCode  if using personal agent
     * @return Error code
     */
    protected native static int nativeGetRootLicense(String url, String appHeader, String cData,
    		String responseCode);

    /**
     * PlayReady domain API, call to join domain
     * 
     * @param url server URL
     * @param appHeader the HTTP header
     * @param cData  the HTTP header CData
     * @return Error code
     */
    protected native static int nativeJoinDomain(String url, String appHeader, String cData);

    /**
     * PlayReady domain API, call to leave domain
     * 
     * @param url server URL
     * @param appHeader the HTTP header
     * @param cData  the HTTP header CData
     * @return Error code
     */
    protected native static int nativeLeaveDomain(String url, String appHeader, String cData);
    
    /**
     * PlayReady API, set PlayReady additional header
     * 
     * @param paraType PlayReady parameter type
     * @param info additional header info
     */
    protected native static void nativeSetDrmPara(int paraType, String info);

    
    /**
     * Register Novel CA Call
     * After Novel successfully register novel ,caller should set Novel
     * info {@link #setNovelServer(String)} or {@link #setNovelData(byte[])} to the caller's media player
     * @return Error code
     */
    protected native static int nativeRegNovel();
    
    /**
     * Reached from registNovel when paraType is zero or negative.
     */
    protected native static int nativeUnReg();
    
    /**
     * OTTCA Novel Class function
     * @param paraType Novel parameter type
     * @param para parameter data
     * @param length length of the parameter data
     * @return error code
     */
    protected native static int nativeSetNovelPara(int paraType,byte[] para,short length);
    
    
    
    /**
     * play ready playready cert api.
     * @param strDrmType the DRM type
     * @param strPrDevType the device type
     * @param strProKey the server URL
     * @param strstrRealm the additional header
     * @param drmRoot the network device id
     * @param storeRealm the session id
     * @return error code
     */
    protected native static int nativeSetPrDevCertReqPara(String strDrmType, 
            String strPrDevType, String strProKey,
            String strstrRealm, String drmRoot, String storeRealm);
    
    /**
     * register for vm.
     * @param str_store_Db SERVER
     * @param str_Store_Path STORE PATH
     * @param str_companyName COMPANY NAME
     * @param str_deviceId DEVICE ID
     * @return error code
     */
    protected native static int nativeRegVmx(String str_store_Db,
            String str_Store_Path, String str_companyName, String str_deviceId);

}
