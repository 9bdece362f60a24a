/*
 * Builds the voice SDK version text and a change note, both from one private version number,
 * "0.0.2".
 */
package com.huawei.ott.sdk.voice;

public class OTTVoiceVersion {
	/**
	 * @function Get SDK version.
	 * @return SDK version.
	 */
	public static String getVersion() {
		return "OTT Voice Version:" + versionNum();
	}
	
	private static String versionNum(){
		return "0.0.2";
	}
	
	/**
	 * Gives a "Version:" line ended by CRLF, followed by the note text.
	 */
	public static String getModifyNote(){
		StringBuilder builder = new StringBuilder();
		builder.append("Version:"+versionNum()+"\r\n");
		builder.append("fix log shown");
		
		return builder.toString();
	}
}
