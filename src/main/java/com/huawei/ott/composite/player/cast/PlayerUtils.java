/*
 * Static player helpers: they format bitrates, filter subtitle codes against the configured ISO
 * list or a fixed whitelist, map codes to names, wrap angles, remove duplicates and label
 * bandwidths.
 */
package com.huawei.ott.composite.player.cast;

import android.content.Context;

import com.huawei.dmpbase.DmpBase;
import com.huawei.ott.composite.player.PlayerStringResources;
import com.huawei.ott.composite.player.bean.ISOCodeBean;
import com.huawei.ott.composite.player.bean.PlayerParameter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PlayerUtils {
	private static final String logTag = "g";

	/**
	 * Returns the device unique ID
	 */
	public static String getDeviceUid(Context context) {
		return DmpBase.getVmxUid();
	}

	/**
	 * Format bit rate to "bit/s", "kbit/s", "Mbit/s", "Gbit/s"
	 */

	public static String formatBitrate(int bitrate) {
		// Divides by 1024 up to three times, stopping at Gbit/s. For example, 1536000 becomes 1500
		// and then 1.4648, unit index 2, which rounds to "1.5 Mbit/s"; 1500 becomes 1.46, which
		// rounds to "1 kbit/s". Math.abs lets negative values scale the same way.
		double bit = bitrate;
		int unitIndex = 0;
		while (Math.abs(bit) >= 1024 && unitIndex < 3) {
			bit /= 1024;
			unitIndex++;
		}
		String[] textArr = {"bit/s", "kbit/s", "Mbit/s", "Gbit/s"};  //单位梯度
		if (unitIndex > 1) { //kbps以上的保留1位小数
			double n = Math.round(bit * 10);  
			bit = n / 10;
			return bit + " " + textArr[unitIndex];
		} else { // bps kbps为整数
			return Math.round(bit) + " " + textArr[unitIndex]; //四舍五入到整数
		}
	}

	public static List<String> filterSubtitleCodes(List<String> codeList,
			Context context) {

		// The isoCodes parameter must hold ISOCodeBean entries; with none configured, the input
		// list itself is returned unfiltered.
		List<ISOCodeBean> isoCodeList = ((List<ISOCodeBean>) PlayerParameter
				.getParam(PlayerParameter.Name.isoCodes));

		if (null == isoCodeList || isoCodeList.isEmpty()) {
			DebugLog.debug(logTag, "isoCodeList =null");
			return codeList;
		}

		List<String> CodeListFilted = new ArrayList<String>();

		for (String code : codeList) {
			boolean contants = false;
			for (ISOCodeBean isoCode : isoCodeList) {
				if (isoCode.getCode().equals(code)) {
					contants = true;
					code = isoCode.getCode();
					break;
				}
			}

			// Input order and duplicates are kept. A code outside the ISO list survives only if it
			// equals the localized "no subtitles" text.
			if (contants
					|| code.equals(StringResolver.getInstance().getString(
							context.getResources(),
							PlayerStringResources.no_subtitles))) {
				CodeListFilted.add(code);
			}
		}

		return CodeListFilted;

	}

	public static List<String> filterChannelSubtitles(
			List<String> subtitlesInfos, Context ap) {
		List<String> newLanguageList = new ArrayList<String>();
		// A null or empty input gives a new empty list; otherwise only the listed codes and the
		// "no subtitles" text are kept, in input order.
		if (!CollectionUtil.isEmpty(subtitlesInfos)) {
			for (String langCode : subtitlesInfos) {
				if (langCode.equals("eng") || langCode.equals("dut")
						|| langCode.equals("deu") || langCode.equals("ger")
						|| langCode.equals("fra") || langCode.equals("fre")
						|| langCode.equals("und")
						|| langCode.equals(StringResolver.getInstance()
								.getString(ap.getResources(),
										PlayerStringResources.no_subtitles))) {
					newLanguageList.add(langCode);
				}
			}
		} else {
			DebugLog.debug(logTag, ">>>>>>>>>getChannelSubtitle:subTitleList == null");
		}
		return newLanguageList;
	}
	
	public static List<String> toSubtitleNames(List<String> codeList,
			Context context) {

		List<ISOCodeBean> isoCodeList = ((List<ISOCodeBean>) PlayerParameter
				.getParam(PlayerParameter.Name.isoCodes));

		if (null == isoCodeList || isoCodeList.isEmpty()) {
			DebugLog.debug(logTag, "isoCodeList =null");
			return codeList;
		}

		List<String> nameList = new ArrayList<String>();

		for (String code : codeList) {
			boolean contants = false;
			for (ISOCodeBean isoCode : isoCodeList) {
				if (isoCode.getCode().equals(code)) {
					contants = true;
					// Matched codes are replaced by their ISO name; the "no subtitles" entry
					// passes through unchanged.
					code = isoCode.getName();
					break;
				}
			}

			if (contants
					|| code.equals(StringResolver.getInstance().getString(
							context.getResources(),
							PlayerStringResources.no_subtitles))) {
				nameList.add(code);
			}
		}

		return nameList;
	}
	
	public static int normalizeAngle(float rotation) { //小数值四舍五入为整数
		// Rounds the rotation, subtracts it from 90 and wraps the result into 0..359. For example,
		// rotation 100 gives -10, which becomes 350; rotation -300 gives 390, which becomes 30.
		int normalAngle = 90 - Math.round(rotation);
		// 到这角度最大值不能超过360
		while (normalAngle >= 360) {
			normalAngle -= 360;
		}
		//角度最小值不能小于0
		while (normalAngle < 0) {
			normalAngle += 360;
		}
		return normalAngle;
	}
	
	public static String[] removeDuplicates(String[] str) {
		List<String> myList = Arrays.asList(str);
		// LinkedHashSet keeps the first occurrence of each value in its original order.
		Set<String> set = new LinkedHashSet<String>();
		set.addAll(myList);
		return set.toArray(new String[str.length]);
	}
	public static String getResolutionLabel(int minBandwidth, boolean max360ForLowestResolution) {
		// Each threshold is an inclusive upper bound. For example, 1000000 is above 870400 but not
		// above 1433600, so the label is "Low(432p)"; anything above 5529600 is "Full HD(1080p)".
		if (minBandwidth <= 870400) {
			return max360ForLowestResolution ? "Lowest(360p)" : "Lowest";
		} else if (minBandwidth <= 1433600) {
			return "Low(432p)";
		} else if (minBandwidth <= 2304000) {
			return "SD(576p)";
		} else if (minBandwidth <= 3686400) {
			return "HD(720p)";
		} else if (minBandwidth <= 5529600) {
			return "HD(1080p)";
		}
		return "Full HD(1080p)";
	}

	public static boolean isLowResolution(int videoResolution) {
		return videoResolution == 1
				|| videoResolution == 2;
	}
}
