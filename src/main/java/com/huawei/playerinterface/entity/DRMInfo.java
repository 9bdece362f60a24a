/*
 * Holds the configuration for one DRM scheme, chosen by DRMType, and applies it to a PEPlayer
 * through setDRMInfo. The constructors place the same positional strings into different field
 * groups depending on the type, and setDRMInfo and toString read only the group belonging to the
 * current type. isValid gates setDRMInfo, but it checks field contents only for DRM_VMX. The
 * object is Parcelable: writeToParcel and the Parcel constructor handle every field in one fixed
 * order, which must stay identical on both sides. License data, Novel data and custom data are
 * masked in log text.
 */
package com.huawei.playerinterface.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.PEPlayerInterface.PEOttCaConfig;
import com.huawei.PEPlayerInterface.PEPlayer;
import com.huawei.PEPlayerInterface.VeriMatrixCaInfo;
import com.huawei.ca.OTTCA;
import com.huawei.dmpbase.PlayerLog;

import e.a.b.UrlMasker;

import java.io.UnsupportedEncodingException;

/**
 * 存放版权信息的实体类
 */
public class DRMInfo implements Parcelable{
	
	private static final String TAG = "DRMInfo";
	/**
	 * Scheme codes that setDRMInfo passes to the player to announce which scheme is active.
	 */
	private int CA_TYPE_VMX = 0;
	private int CA_TYPE_PLAYREADY = 1;
	private int CA_TYPE_NOVEL = 2;
	private int CA_TYPE_WIDEVINE = 3;
	private int CA_TYPE_NAGRA_WIDEVINE = 4;
	private int CA_TYPE_MAX = 5;
	/**
	 * DRM类型:Verimatrix
	 */
	public static final String DRM_VMX = "Verimatrix";
	/**
     * DRM类型:PlayReady
     */
	public static final String DRM_PLAYREADY = "PlayReady";
	/**
	 * DRM类型:Novel
	 */
	public static final String DRM_NOVEL = "Novel";
	/**
	 * The two wide-vine type names share the wideVine* fields and differ only in the scheme code
	 * sent to the player.
	 */
	public static final String WIDE_VINE = "WideVine";
	public static final String NAGRA_WIDEVINE = "Nagra_WideVine";
	
	/**
	 * Selects the meaningful field group. A null or unknown value fails isValid, so setDRMInfo
	 * returns 0 for it.
	 */
	private String DRMType;
	
	//普通属性
	private String server;
	private String deviceId;
	private String companyName;
	private String logPath;
	
	//playready
	private String playReadyLicenseHeader;
	private String playReadyLicenseCData;
	private String playReadyServer;
	private String playReadyWhiteList;
	
	//Novel
    private String novelServer;
    /**
     * Stays null until set; getNovelData hands out a copy or an empty array, never this array
     * itself.
     */
    private  byte[] novelData = null;
    private String novelMediaId;
    /**
     * Set only by the five-argument constructor for DRM_NOVEL or by unparceling.
     */
    private String httpHeader;

    private String wideVineServer;
    private String wideVineHeader;
    private String wideVineCustomData;

	/**
	 * Leaves DRMType null, so setDRMInfo rejects this instance until its type is set by another
	 * constructor or by unparceling.
	 */
	public DRMInfo() {
	}

	/**
	 * 构造器:Verimatrix用
	 * @param server	服务器地址
	 * @param companyName		厂商名称
	 * @param deviceId			设备号
	 * @param logPath			证书路径
	 */
	public DRMInfo(String server, String companyName, String deviceId, String logPath) {
		super();
		// The type is fixed to DRM_VMX whatever the arguments.
		DRMType = DRM_VMX;
		this.server = server;
		this.deviceId = deviceId;
		this.companyName = companyName;
		this.logPath = logPath;
	}
	
	/**
	 * 构造器
	 * @param DRMType	DRM版权类型
	 * 					 DRM_VMX = "Verimatrix", DRM_PLAYREADY = "PlayReady"
	 * @param prop1		根据DRMType的取值，可有可无用，详情见下方注释
	 * @param prop2		根据DRMType的取值，可有可无用，详情见下方注释
	 * @param prop3		根据DRMType的取值，可有可无用，详情见下方注释
	 * @param prop4		根据DRMType的取值，可有可无用，详情见下方注释
	 */
	public DRMInfo(String DRMType, String prop1, String prop2, String prop3, String prop4) {
		
		// DRMType.equals below throws NullPointerException for a null type. An unrecognised type
		// sets no fields beyond DRMType.
		this.DRMType = DRMType;
		
		//不同DRMType下，同样的参数被赋给不同的字段
		if (DRMType.equals(DRM_VMX))
		{
			this.server = prop1;
			this.companyName = prop2;
			this.deviceId = prop3;
			this.logPath = prop4;
		}
		else if (DRMType.equals(DRM_PLAYREADY))
		{
			this.playReadyServer = prop1;
			this.playReadyLicenseHeader = prop2;
			this.playReadyLicenseCData = prop3;
			this.playReadyWhiteList = prop4;
		}
		else if(DRMType.equals(WIDE_VINE) || DRMType.equals(NAGRA_WIDEVINE))
		{
			// prop4 is not stored for either wide-vine type.
			this.wideVineServer = prop1;
			this.wideVineHeader = prop2;
			this.wideVineCustomData = prop3;
		}
		else if (DRMType.equals(DRM_NOVEL)) {
            this.novelServer = prop1;
            // A null or empty prop2 leaves novelData null, and setDRMInfo then skips sending it.
            if (prop2 != null && prop2.length() > 0) {
                try {
                    this.novelData = prop2.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    // Java platforms must support UTF-8, so this branch is not expected to run.
                    PlayerLog.d(TAG, "setDRMInfo() novelData is not utf-8 format:" + prop2);
                }
            }

            this.novelMediaId = prop3;
            this.httpHeader = prop4;
        }
	}
	/**
	 * The DRMType argument is ignored and the type is always DRM_NOVEL; httpHeader stays null.
	 */
	public DRMInfo(String DRMType, String novelServer, byte[] novelData, String novelMediaId) {
		super();
		this.DRMType = DRM_NOVEL;
		this.novelServer = novelServer;
		if (novelData != null) {
			// Copied so later changes to the caller's array do not reach this object.
			this.novelData = novelData.clone();
		}
		this.novelMediaId = novelMediaId;
	}
	
	/**
	 * 获取公司名称
	 * @return 公司名称
	 */
	public String getCompanyName() {	
		return companyName;
	}

	/**
	 * 获取DRM的名字
	 * @return DRM的名字
	 */
	public String getDRMType() {
		return DRMType;
	}

	/**
	 * 获取设备号
	 * @return 设备号
	 */
	public String getDeviceId() {
		return deviceId;
	}
	/**
     * 获取日志路径
     * @return
     */
	public String getLogPath() {
		return logPath;
	}
	/**
	 * 获取novel数据
	 * @return
	 */
	public byte[] getNovelData() {
		// Returns a fresh copy each call, or an empty array instead of null.
		if (novelData != null) {
			return novelData.clone();
		}
		return new byte[0];
	}
	/**
	 * 获取novel媒资id
	 * @return
	 */
	public String getNovelMediaId() {
		return novelMediaId;
	}
	/**
	 * 获取novel对应的服务器
	 * @return
	 */
	public String getNovelServer() {
		return novelServer;
	}
	/**
	 * 获取playead的licensecdata
	 * @return
	 */
	public String getPlayReadyLicenseCData() {
		return playReadyLicenseCData;
	}
	/**
	 * 获取playead的licenseheader
	 * @return
	 */
	public String getPlayReadyLicenseHeader() {
		return playReadyLicenseHeader;
	}
	/**
	 * 获取playead的服务器
	 * @return
	 */
	public String getPlayReadyServer() {
		return playReadyServer;
	}
	/**
	 * 获取playead的白名单
	 * @return
	 */
	public String getPlayReadyWhiteList() {
		return playReadyWhiteList;
	}
	/**
	 * 获取verimatrix的服务器
	 * @return
	 */
	public String getServer() {
		return server;
	}
	
	/**
	 * 获取wideVine的数据
	 * @return
	 */
	public String getWideVineCustomData() {
		return wideVineCustomData;
	}

	/**
	 * 获取wideVine的header
	 * @return
	 */
	public String getWideVineHeader() {
		return wideVineHeader;
	}

	/**
	 * 获取wideVine的服务器
	 * @return
	 */
	public String getWideVineServer() {
		return wideVineServer;
	}

	/**
	 * 设置公司名称
	 * @param 公司名称
	 */
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	
	/**
	 * 设置版权信息
	 * @param player 播放器实体
	 * @return 成功或失败
	 */
	public int setDRMInfo(PEPlayer player) {
		// The return value depends on the branch: the vmxRegister result, the sum of the Novel
		// OTTCA calls, or the SetParam result for wide-vine. An invalid configuration and the
		// PlayReady branch both give 0, so 0 alone does not signal success.
		PlayerLog.d(TAG, "setDRMInfo()");
		
		if (!isValid()) {
			PlayerLog.e(TAG, "setDRMInfo(): fail,DRMConfig is:" + this);
			return 0;
		}

		int result = 0;
		if (DRMType.equals(DRM_VMX) == true) {
			VeriMatrixCaInfo caInfo = new VeriMatrixCaInfo(server, companyName, deviceId, logPath);
			PlayerLog.d(TAG, "setDRMInfo():" + caInfo);
			// The register call runs before the player is told the scheme code.
			result = OTTCA.vmxRegister(caInfo);
			player.pePlayer_SetParam(244181210, CA_TYPE_VMX);
		} else if (DRMType.equals(DRM_PLAYREADY) == true) {			
			PEOttCaConfig caInfo = new PEOttCaConfig(playReadyLicenseHeader, playReadyLicenseCData, playReadyServer, playReadyWhiteList);
			// The scheme code is sent before the configuration object.
			player.pePlayer_SetParam(244181210, CA_TYPE_PLAYREADY);
			player.pePlayer_SetParam(244163292, caInfo);
			PlayerLog.d(TAG, "setDRMInfo():" + caInfo);
		}else if (DRMType.equals(DRM_NOVEL) == true) {
            // Each Novel setting is sent only when present, and the return codes are added
            // together.
            if (novelServer != null) {
                result += OTTCA.setNovelServer(novelServer);
            }
            if (novelData != null && novelData.length > 0) {
                result += OTTCA.setNovelData(novelData);
            }
            if(httpHeader != null && httpHeader.length() > 0){
                result += OTTCA.setHttpHeader(httpHeader);
            }
            if(novelMediaId != null) {
                // The scheme code and media id reach the player only when novelMediaId is set;
                // registNovel(1) runs in either case.
                player.pePlayer_SetParam(244181210, CA_TYPE_NOVEL);
                PEOttCaConfig caInfo = new PEOttCaConfig(novelMediaId);
                player.pePlayer_SetParam(244163292, caInfo);
                PlayerLog.d(TAG, "setDRMInfo():" + caInfo);              
            }
            PlayerLog.i(TAG, "setDRMInfo  registNovel");
            OTTCA.registNovel(1);

        }
		else if (DRMType.equals(WIDE_VINE) == true) {
			player.pePlayer_SetParam(244181210, CA_TYPE_WIDEVINE);
			PEOttCaConfig caInfo = new PEOttCaConfig(wideVineServer, wideVineHeader, wideVineCustomData);
			// The custom data is replaced by asterisks in this log line.
			PlayerLog.d(TAG, "setDRMInfo widVine url:" + wideVineServer + " customData:*****");
			result += player.pePlayer_SetParam(244163292, caInfo);
			PlayerLog.d(TAG, "setDRMInfo():" + caInfo);
		}
		else if (DRMType.equals(NAGRA_WIDEVINE) == true) {
			// Same fields and calls as WIDE_VINE; only the scheme code differs.
			player.pePlayer_SetParam(244181210, CA_TYPE_NAGRA_WIDEVINE);
			PEOttCaConfig caInfo = new PEOttCaConfig(wideVineServer, wideVineHeader, wideVineCustomData);
			PlayerLog.d(TAG, "setDRMInfo nagra widVine url:" + wideVineServer + " customData:*****");
			result += player.pePlayer_SetParam(244163292, caInfo);
			PlayerLog.d(TAG, "setDRMInfo():" + caInfo);
		}
		return result;
	}

	/**
	 * 设置设备号
	 * @param 设备号
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setLogPath(String logPath) {
		this.logPath = logPath;
	}
	
	/**
	 * 设置novel的媒资Id
	 * @param novelMediaId
	 */
	public void setNovelMediaId(String novelMediaId) {
		this.novelMediaId = novelMediaId;
	}
	
	/**
	 * 设置playReady的licenseCData
	 * @param playReadyLicenseCData
	 */
	public void setPlayReadyLicenseCData(String playReadyLicenseCData) {
		this.playReadyLicenseCData = playReadyLicenseCData;
	}
	
	/**
	 * 设置playReady的licenseHeader
	 * @param playReadyLicenseHeader
	 */
	public void setPlayReadyLicenseHeader(String playReadyLicenseHeader) {
		this.playReadyLicenseHeader = playReadyLicenseHeader;
	}
	
	/**
	 * 设置playReady的服务器地址
	 * @param playReadyServer
	 */
	public void setPlayReadyServer(String playReadyServer) {
		this.playReadyServer = playReadyServer;
	}
	
	/**
	 * 设置playReady的白名单
	 * @param playReadyWhiteList
	 */
	public void setPlayReadyWhiteList(String playReadyWhiteList) {
		this.playReadyWhiteList = playReadyWhiteList;
	}
	
	
	/**
	 * 设置verimatrix的服务器地址
	 * @param server
	 */
	public void setServer(String server) {
		this.server = server;
	}

	/**
	 * 设置WildVine的CustomData
	 * @param wideVineCustomData
	 */
	public void setWideVineCustomData(String wideVineCustomData) {
		this.wideVineCustomData = wideVineCustomData;
	}
	
	/**
	 * 设置WildVine的Header
	 * @param wideVineHeader
	 */
	public void setWideVineHeader(String wideVineHeader) {
		this.wideVineHeader = wideVineHeader;
	}
	
	/**
	 * 设置WildVine的服务器地址
	 * @param wideVineServer
	 */
	public void setWideVineServer(String wideVineServer) {
		this.wideVineServer = wideVineServer;
	}

	@Override
	public String toString() {
		// Secrets are masked and novelServer goes through UrlMasker.mask; only the fields of the
		// current type are listed.
		StringBuilder str = new StringBuilder();
		str.append("DRMInfo:");
		str.append("    DRMType=" + DRMType);
		if (DRMType.equals(DRM_VMX) == true ) {
			str.append("    server=" + server);
			str.append("    deviceId=" + deviceId);
			str.append("    companyName=" + companyName);
			str.append("    logPath=" + logPath);
		} else if (DRMType.equals(DRM_PLAYREADY) == true ) {	
			str.append("    server=" + playReadyServer);
			str.append("    header=" + playReadyLicenseHeader);
			str.append("    licenseCData=*****");
			str.append("    whilelist=" + playReadyWhiteList);
		} else if (DRMType.equals(DRM_NOVEL) == true ) {
			
			str.append("    server=" + UrlMasker.mask(novelServer));
			str.append("    data=*******");
			str.append("    httpheader="+httpHeader);
		} else if (DRMType.equals(WIDE_VINE) == true ||  DRMType.equals(NAGRA_WIDEVINE) == true) {		
			str.append("    widevine_url=" + wideVineServer);
			str.append("    widevine_header=" + wideVineHeader);
			str.append("    widevine_customData:*****");
		}
		return str.toString();
	}
	


	/**
	 * 检查数据是否合法
	 * @return true合法,false非法
	 */
	private boolean isValid() {
		// Only DRM_VMX fields are checked. The other known types pass regardless of their fields,
		// and a null or unknown type fails.
		if (DRM_VMX.equals(DRMType)) {
			return isVMXValid();
		} else if (DRM_PLAYREADY.equals(DRMType)) {
			return true;
		} else if (DRM_NOVEL.equals(DRMType)) {
		    return true;
		}else if (WIDE_VINE.equals(DRMType)) {
		    return true;
		}else if (NAGRA_WIDEVINE.equals(DRMType)) {
			return true;
		}
		
		return false;
	}
	/**
	 * 检查verimatrix合法性
	 * @return true合法,false非法
	 */
	private boolean isVMXValid() {
		// TextUtils.isEmpty treats null and "" alike, so all four values must be non-empty.
		if (TextUtils.isEmpty(server)) {
			return false;
		}
		if (TextUtils.isEmpty(companyName)) {
			return false;
		}
		if (TextUtils.isEmpty(deviceId)) {
			return false;
		}
		if (TextUtils.isEmpty(logPath)) {
			return false;
		}
		
		return true;
	}

	

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor exactly. novelData uses writeValue so that
		// a null array survives the round trip.
		dest.writeString(DRMType);
		dest.writeString(server);
		dest.writeString(deviceId);
		dest.writeString(companyName);
		dest.writeString(logPath);
		dest.writeString(playReadyLicenseHeader);
		dest.writeString(playReadyLicenseCData);
		dest.writeString(playReadyServer);
		dest.writeString(playReadyWhiteList);
		dest.writeString(novelServer);
		dest.writeValue(novelData);
		dest.writeString(novelMediaId);
		dest.writeString(wideVineServer);
		dest.writeString(wideVineHeader);
		dest.writeString(wideVineCustomData);
		dest.writeString(httpHeader);
	}
	/**
	 * Android uses this to rebuild instances from a Parcel through the Parcel constructor.
	 */
	public static final Creator<DRMInfo> CREATOR = new Creator<DRMInfo>() {
		 
	    @Override
	    public DRMInfo createFromParcel(Parcel source) {
	        return new DRMInfo(source);
	    }
	 
	    @Override
	    public DRMInfo[] newArray(int size) {
	        return new DRMInfo[size];
	    }
	};
	
	public DRMInfo(Parcel source) {
		this.DRMType = source.readString();
		this.server = source.readString();
		this.deviceId = source.readString();
		this.companyName = source.readString();
		this.logPath = source.readString();
		this.playReadyLicenseHeader = source.readString();
		this.playReadyLicenseCData = source.readString();
		this.playReadyServer = source.readString();
		this.playReadyWhiteList = source.readString();
		this.novelServer = source.readString();
		// readValue returns null when null was written, so novelData may come back null.
		this.novelData = (byte[])source.readValue(Byte.class.getClassLoader());
		this.novelMediaId = source.readString();
		this.wideVineServer = source.readString();
		this.wideVineHeader = source.readString();
		this.wideVineCustomData = source.readString();
		this.httpHeader = source.readString();
	}
	
}
