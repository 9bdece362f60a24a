/*
 * Builds explicit Intents that open channel, program, VOD, category, featured-video, topic,
 * channel-list and history screens from one host Activity, picking pad or phone targets through
 * DeviceInfo.isPad(). Subject-based methods first call openTopicIfExists, which opens a topic
 * screen and short-circuits when TopicService holds a topic for the subject. Program methods
 * compute isExpiredTvod, and on a pad they may hand off to PlaybackUtils.launchTvGuide before
 * falling back to a detail screen. Channel, program and VOD screens are started for result with
 * request code 222. Most paths also record a SwitchPage with the seconds elapsed since the
 * navigator was built, and the recommendation paths record a ViewDetail as well.
 */
package com.huawei.ott.dynamic.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.node.Channel;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.node.Topic;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.mytv.base.MyPhoneActivity;
import com.huawei.ott.module.mytv.history.HistoryListActivity;
import com.huawei.ott.module.mytv.history.HistoryListFragment;
import com.huawei.ott.module.recommend.activity.FeaturedVideoDetailActivity;
import com.huawei.ott.module.recommend.activity.FeaturedVideosListActivity;
import com.huawei.ott.module.tv.activity.ChannelDetailActivity;
import com.huawei.ott.module.tv.activity.ChannelListActivity;
import com.huawei.ott.module.tv.activity.PadChannelDetailActivity;
import com.huawei.ott.module.tv.activity.PadProgramDetailActivity;
import com.huawei.ott.module.tv.activity.PadTVGuideActivity;
import com.huawei.ott.module.vod.activity.CategoryDetailActivity;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.module.vod.topic.VODTopicActivity;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.sdk.ubd.ViewDetail;
import com.huawei.ott.service.dynamic.node.TopicService;
import com.huawei.ott.util.SharePreferenceTool;

import nl.tmobiletv.vinson.R;

public class PageNavigator {

	/**
	 * Used as the log tag. In openVodDetail, openChannelList and openHistory it is also the
	 * page-from value of the SwitchPage record, where other methods use activityName.
	 */
	private final static String TAG = "a";

	/**
	 * Context for every Intent and the Activity that starts each screen, so results from
	 * startActivityForResult come back to it.
	 */
	protected Activity activity;

	/**
	 * Captured once at construction and used as page-from in most SwitchPage records.
	 */
	protected String activityName;

	/**
	 * Construction time in milliseconds; stay time is (now - startTime) / 1000, truncated to whole
	 * seconds, so 2750 ms after construction records "2". This class sets it only in the
	 * constructor, so a navigator kept across visits reports time since its creation.
	 */
	protected long startTime;

	/**
	 * The activity must be non-null, because getLocalClassName is called on it at once.
	 */
	public PageNavigator(Activity activity) {
		this.activity = activity;
		this.activityName = activity.getLocalClassName();
		this.startTime = System.currentTimeMillis();
	}

	/**
	 * A null channel is only logged. Otherwise only its id is passed on, to the pad or phone
	 * channel page.
	 */
	public void openChannelDetail(Channel channelLite) {
		if (channelLite == null) {
			DebugLog.debug(TAG, "toChannelDetail==NULL");
			return;
		}
		if (DeviceInfo.isPad()) {
			openPadChannelDetail(channelLite.getId());
		} else {
			openChannelDetailActivity(channelLite.getId());
		}
	}

	/**
	 * The subject must be non-null, because openTopicIfExists reads its id before anything else;
	 * when a topic exists, no category page is opened and no SwitchPage is recorded.
	 */
	protected void openCategoryDetail(Subject subject) {
		if (openTopicIfExists(subject)) {
			DebugLog.debug(TAG, "to topic activity");
		} else {
			Intent intent = new Intent(activity,
					CategoryDetailActivity.class);
			// CATEGORY_DETAIL is true only for the exact string "1"; null, "0" or any other value
			// gives false.
			if ("1".equals(subject.getHasChildren())) {
				intent.putExtra("CATEGORY_DETAIL", true);
			} else {
				intent.putExtra("CATEGORY_DETAIL", false);
			}
			intent.putExtra("CATEGORY_ID", subject.getId());
			intent.putExtra("CATEGORY_NAME", subject.getName());
			intent.putExtra("CODE", subject.getCode());
			activity.startActivity(intent);
			SwitchPage switchPage = new SwitchPage();
			switchPage.setPageFrom(activityName);
			// Stay time is measured after startActivity returns, so it covers the time up to the
			// launch call.
			final long stayTime = (System.currentTimeMillis() - startTime) / 1000;
			switchPage.setStayTime(stayTime + "");
			switchPage.setPageTo(CategoryDetailActivity.class.getSimpleName());
			MsaUBD.getInstance().recordBehavior(switchPage);
			DebugLog.info(TAG, "[PAGE_SWITCH]",
					TAG, CategoryDetailActivity.class.getName());
		}
	}

	/**
	 * A null subject shows the unsupported_jump toast instead of navigating. Otherwise the whole
	 * subject travels as a JSON string, and unlike openCategoryDetail no SwitchPage is recorded.
	 */
	public void openFeaturedVideoDetail(Subject subject) {
		if (subject != null) {
			if (openTopicIfExists(subject)) {
				DebugLog.debug(TAG, "toFeaturedVideoDetailActivity--> toTopicActivity ");
				return;
			}
			Intent intent = new Intent();
			intent.setClassName(activity,
					FeaturedVideoDetailActivity.class.getName());
			intent.putExtra("SUBJECT_JSON_KEY", JsonParse.toJsonString(subject));
			activity.startActivity(intent);
			DebugLog.info(TAG, "[PAGE_SWITCH]",
					TAG, FeaturedVideoDetailActivity.class.getName());
		} else {
			ToastManager
					.showToast(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.unsupported_jump));
		}
	}

	/**
	 * Same flow as openFeaturedVideoDetail, except that the topic short-circuit returns without
	 * logging and the target is the list screen.
	 */
	public void openFeaturedVideosList(Subject subject) {
		if (subject != null) {
			if (openTopicIfExists(subject)) {
				return;
			}
			DebugLog.debug(TAG, "FeaturedVideosListActivity:" + subject.getName());
			Intent intent = new Intent();
			intent.setClassName(activity,
					FeaturedVideosListActivity.class.getName());
			intent.putExtra("SUBJECT_JSON_KEY", JsonParse.toJsonString(subject));
			activity.startActivity(intent);
			DebugLog.info(TAG, "[PAGE_SWITCH]",
					TAG, FeaturedVideosListActivity.class.getName());
		} else {
			ToastManager
					.showToast(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.unsupported_jump));
		}
	}
	
	/**
	 * Same routing as the Channel overload: only the id of the detail object is used.
	 */
	public void openChannelDetail(ChannelDetail l2vChannelDetail) {
		if (l2vChannelDetail == null) {
			DebugLog.debug(TAG, "toChannelDetail==NULL");
			return;
		}
		if (DeviceInfo.isPad()) {
			openPadChannelDetail(l2vChannelDetail.getId());
		} else {
			openChannelDetailActivity(l2vChannelDetail.getId());
		}
	}

	/**
	 * A phone always opens the phone channel page with the program id and date. On a pad there are
	 * three outcomes, chosen by isExpiredTvod and then by getTimeStatus: the TV guide, the pad
	 * program page, or the pad channel page.
	 */
	public void openPlaybill(Playbill playbill) {
		if (playbill == null) {
			DebugLog.debug(TAG, "playbill==NULL");
			return;
		}
		// Stays null when the playbill carries no channel, and that null is then put into extras
		// and passed to launchTvGuide.
		String channelID = null;
		if (playbill.getChannel() != null) {
			channelID = playbill.getChannel().getId();
		}

		// Both conditions must hold, and the channel lookup runs only when the playbill is
		// past, because && stops early. A null channelID from a playbill without a channel is
		// passed on as is.
		boolean isExpiredTvod = PlaybillTimeUtil.isPast(playbill) &&
				PlaybackUtils.isWithinCutvLength(ChannelDetailTool.fillChannelDetail(channelID), OTTFormat.convertSimpleLong(playbill.getStartTime()));
		DebugLog.debug(TAG, "isExpiredTvod" + isExpiredTvod);

		if (DeviceInfo.isPad()) {

			// On a pad, a past program within the catch-up length goes to the TV guide when
			// launchTvGuide accepts it. Otherwise it goes to the pad channel page with the flag
			// set.
			if (isExpiredTvod) {
				boolean isLaunchTvGuide = PlaybackUtils.launchTvGuide(activity,
						channelID, playbill.getId(), playbill.getStartTime());
				if (isLaunchTvGuide) {
					DebugLog.info(TAG,
							"Channel is Subscribe And PlaybillStartTime >= -7 && PlaybillStartTime < NtpTime");
					return;
				}
				Intent intent = new Intent();
				intent.setClassName(activity,
						"com.huawei.ott.module.tv.activity.PadChannelDetailActivity");
				intent.putExtra("ChannelId", channelID);
				intent.putExtra("isExpiredTvod", isExpiredTvod);
				// Started for result 222 like the other channel and program screens, so the host
				// receives the outcome.
				activity.startActivityForResult(intent, 222);
				SwitchPage switchPage = new SwitchPage();
				switchPage.setPageFrom(activityName);
				switchPage.setPageTo(ChannelDetailActivity.class.getSimpleName());
				final long stayTime = (System.currentTimeMillis() - startTime) / 1000;
				switchPage.setStayTime(stayTime + "");
				MsaUBD.getInstance().recordBehavior(switchPage);
				DebugLog.info(TAG, "[PAGE_SWITCH]",
						TAG, "com.huawei.ott.module.tv.activity.PadChannelDetailActivity");
			} else {
				Intent intent = new Intent();
				// A nonzero time status tries the fill check, then the TV guide, then the pad
				// program page. A status of 0 goes straight to the pad channel page with ProgramId
				// and never tries the TV guide.
				if (PlaybillTimeUtil.getTimeStatus(
						OTTFormat.convertSimpleLong(playbill.getStartTime()),
						OTTFormat.convertSimpleLong(playbill.getEndTime())) != 0) {
					// Fill values "1" and "2" show the fill_program_click toast and return before
					// any Intent is started or any SwitchPage is recorded.
					if ("1".equals(playbill.getIsFillProgram()) || "2".equals(playbill.getIsFillProgram())) {
						ToastManager
								.showToast(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.fill_program_click));
						return;
					}
					boolean isLaunchTvGuide = PlaybackUtils.launchTvGuide(activity,
							channelID, playbill.getId(), playbill.getStartTime());
					if (isLaunchTvGuide) {
						DebugLog.info(TAG,
								"Channel is Subscribe And PlaybillStartTime >= -7 && PlaybillStartTime < NtpTime");
						return;
					}
					intent.setClassName(activity,
							"com.huawei.ott.module.tv.activity.PadProgramDetailActivity");
					// Start and end times go as longs converted by OTTFormat.convertSimpleLong,
					// not as the raw strings kept on the playbill.
					intent.putExtra("play_bill_id", playbill.getId());
					intent.putExtra("start_time",
							OTTFormat.convertSimpleLong(playbill.getStartTime()));
					intent.putExtra("end_time",
							OTTFormat.convertSimpleLong(playbill.getEndTime()));

					SwitchPage switchPage = new SwitchPage();
					switchPage.setPageFrom(activityName);
					switchPage.setPageTo(PadProgramDetailActivity.class.getSimpleName());
					final long stayTime = (System.currentTimeMillis() - startTime) / 1000;
					switchPage.setStayTime(stayTime + "");
					MsaUBD.getInstance().recordBehavior(switchPage);
					DebugLog.info(TAG, "[PAGE_SWITCH]",
							TAG, "com.huawei.ott.module.tv.activity.PadProgramDetailActivity");
				} else {

					intent.setClassName(activity,
							"com.huawei.ott.module.tv.activity.PadChannelDetailActivity");
					intent.putExtra("ChannelId", channelID);
					intent.putExtra("ProgramId", playbill.getId());

					SwitchPage switchPage = new SwitchPage();
					switchPage.setPageFrom(activityName);
					final long stayTime = (System.currentTimeMillis() - startTime) / 1000;
					switchPage.setStayTime(stayTime + "");
					switchPage.setPageTo(PadChannelDetailActivity.class.getSimpleName());
					MsaUBD.getInstance().recordBehavior(switchPage);
					DebugLog.info(TAG, "[PAGE_SWITCH]",
							TAG, "com.huawei.ott.module.tv.activity.PadChannelDetailActivity");
				}
				// Single launch point for both inner branches, each of which has filled the same
				// Intent; the early returns above skip it.
				activity.startActivityForResult(intent, 222);
			}
		} else {
			Intent intent = new Intent();
			intent.setClassName(activity,
					"com.huawei.ott.module.tv.activity.ChannelDetailActivity");
			intent.putExtra("ChannelId", channelID);
			intent.putExtra("ProgramId", playbill.getId());
			// ProgramDate is the start time formatted as an eight-digit yyyyMMdd string, and the
			// same string is also saved through SharePreferenceTool.
			intent.putExtra("ProgramDate", DateCalendarUtils.formatDate(
					OTTFormat.convertSimpleLong(playbill.getStartTime()),
					"yyyyMMdd"));
			SharePreferenceTool.saveProgramDate(DateCalendarUtils
					.formatDate(OTTFormat.convertSimpleLong(
							playbill.getStartTime()), "yyyyMMdd"));
			intent.putExtra("hasBottomTab", true);
			intent.putExtra("isExpiredTvod", isExpiredTvod);
			activity.startActivityForResult(intent, 222);
			SwitchPage switchPage = new SwitchPage();
			switchPage.setPageFrom(activityName);
			final long stayTime = (System.currentTimeMillis() - startTime) / 1000;
			switchPage.setStayTime(stayTime + "");
			switchPage.setPageTo(ChannelDetailActivity.class.getSimpleName());
			MsaUBD.getInstance().recordBehavior(switchPage);
			DebugLog.info(TAG, "[PAGE_SWITCH]",
					TAG, "com.huawei.ott.module.tv.activity.ChannelDetailActivity");

		}
	}

	/**
	 * Phone channel page without a program; callers pass only the channel id, and hasBottomTab is
	 * always set to true here.
	 */
	private void openChannelDetailActivity(String channelId) {
		Intent intent = new Intent();
		intent.setClassName(activity,
				"com.huawei.ott.module.tv.activity.ChannelDetailActivity");
		intent.putExtra("ChannelId", channelId);
		intent.putExtra("hasBottomTab", true);
		activity.startActivityForResult(intent, 222);
		SwitchPage switchPage = new SwitchPage();
		switchPage.setPageFrom(activityName);
		final long stayTime = (System.currentTimeMillis() - startTime) / 1000;
		switchPage.setStayTime(stayTime + "");
		switchPage.setPageTo(ChannelDetailActivity.class.getSimpleName());
		MsaUBD.getInstance().recordBehavior(switchPage);
		DebugLog.info(TAG, "[PAGE_SWITCH]",
				TAG, "com.huawei.ott.module.tv.activity.ChannelDetailActivity");

	}

	/**
	 * Mirrors openPlaybill, but the channel id comes straight from the lite object, so no
	 * null-channel check is needed before reading it.
	 */
	public void openPlaybillLite(PlaybillLite playbillLite) {
		if (playbillLite == null) {
			DebugLog.debug(TAG, "playbill==NULL");
			return;
		}
		String channelID = playbillLite.getChannelId();

		// As in openPlaybill, the channel lookup runs only for past programs, because && stops
		// early.
		boolean isExpiredTvod = PlaybillTimeUtil.isPast(playbillLite) &&
				PlaybackUtils.isWithinCutvLength(ChannelDetailTool.fillChannelDetail(channelID), OTTFormat.convertSimpleLong(playbillLite.getStartTime()));
		DebugLog.debug(TAG, "isExpiredTvod" + isExpiredTvod);

		if (DeviceInfo.isPad()) {

			if (isExpiredTvod) {
				boolean isLaunchTvGuide = PlaybackUtils.launchTvGuide(activity,
						channelID, playbillLite.getId(), playbillLite.getStartTime());
				if (isLaunchTvGuide) {
					DebugLog.info(TAG,
							"Channel is Subscribe And PlaybillStartTime >= -7 && PlaybillStartTime < NtpTime");
					return;
				}
				Intent intent = new Intent();
				intent.setClassName(activity,
						"com.huawei.ott.module.tv.activity.PadChannelDetailActivity");
				intent.putExtra("ChannelId", channelID);
				intent.putExtra("isExpiredTvod", isExpiredTvod);
				activity.startActivityForResult(intent, 222);
				SwitchPage switchPage = new SwitchPage();
				switchPage.setPageFrom(activityName);
				final long stayTime = (System.currentTimeMillis() - startTime) / 1000;
				switchPage.setPageTo(ChannelDetailActivity.class.getSimpleName());
				switchPage.setStayTime(stayTime + "");
				MsaUBD.getInstance().recordBehavior(switchPage);
				DebugLog.info(TAG, "[PAGE_SWITCH]",
						TAG, "com.huawei.ott.module.tv.activity.PadChannelDetailActivity");
			} else {
				Intent intent = new Intent();
				if (PlaybillTimeUtil.getTimeStatus(
						OTTFormat.convertSimpleLong(playbillLite.getStartTime()),
						OTTFormat.convertSimpleLong(playbillLite.getEndTime())) != 0) {
					if ("1".equals(playbillLite.getIsFillProgram()) || "2".equals(playbillLite.getIsFillProgram())) {
						ToastManager
								.showToast(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.fill_program_click));
						return;
					}
					boolean isLaunchTvGuide = PlaybackUtils.launchTvGuide(activity,
							channelID, playbillLite.getId(), playbillLite.getStartTime());
					if (isLaunchTvGuide) {
						DebugLog.info(TAG,
								"Channel is Subscribe And PlaybillStartTime >= -7 && PlaybillStartTime < NtpTime");
						return;
					}
					intent.setClassName(activity,
							"com.huawei.ott.module.tv.activity.PadProgramDetailActivity");
					intent.putExtra("play_bill_id", playbillLite.getId());
					intent.putExtra("start_time",
							OTTFormat.convertSimpleLong(playbillLite.getStartTime()));
					intent.putExtra("end_time",
							OTTFormat.convertSimpleLong(playbillLite.getEndTime()));
					SwitchPage switchPage = new SwitchPage();
					switchPage.setPageFrom(activityName);
					final long stayTime = (System.currentTimeMillis() - startTime) / 1000;
					switchPage.setStayTime(stayTime + "");
					switchPage.setPageTo(PadProgramDetailActivity.class.getSimpleName());
					MsaUBD.getInstance().recordBehavior(switchPage);
					DebugLog.info(TAG, "[PAGE_SWITCH]",
							TAG, "com.huawei.ott.module.tv.activity.PadProgramDetailActivity");
				} else {

					intent.setClassName(activity,
							"com.huawei.ott.module.tv.activity.PadChannelDetailActivity");
					intent.putExtra("ChannelId", channelID);
					intent.putExtra("ProgramId", playbillLite.getId());

					SwitchPage switchPage = new SwitchPage();
					switchPage.setPageFrom(activityName);
					final long stayTime = (System.currentTimeMillis() - startTime) / 1000;
					switchPage.setPageTo(PadChannelDetailActivity.class.getSimpleName());
					switchPage.setStayTime(stayTime + "");
					MsaUBD.getInstance().recordBehavior(switchPage);
					DebugLog.info(TAG, "[PAGE_SWITCH]",
							TAG, "com.huawei.ott.module.tv.activity.PadChannelDetailActivity");
				}
				// Both inner branches end here; a fill program or an accepted TV-guide hand-off
				// has already returned.
				activity.startActivityForResult(intent, 222);
			}
		} else {
			Intent intent = new Intent();
			intent.setClassName(activity,
					"com.huawei.ott.module.tv.activity.ChannelDetailActivity");
			intent.putExtra("ChannelId", channelID);
			intent.putExtra("ProgramId", playbillLite.getId());
			intent.putExtra("ProgramDate", DateCalendarUtils.formatDate(
					OTTFormat.convertSimpleLong(playbillLite.getStartTime()),
					"yyyyMMdd"));
			SharePreferenceTool.saveProgramDate(DateCalendarUtils
					.formatDate(OTTFormat.convertSimpleLong(
							playbillLite.getStartTime()), "yyyyMMdd"));
			intent.putExtra("hasBottomTab", true);
			intent.putExtra("isExpiredTvod", isExpiredTvod);
			activity.startActivityForResult(intent, 222);
			SwitchPage switchPage = new SwitchPage();
			switchPage.setPageFrom(activityName);
			final long stayTime = (System.currentTimeMillis() - startTime) / 1000;
			switchPage.setStayTime(stayTime + "");
			switchPage.setPageTo(ChannelDetailActivity.class.getSimpleName());
			MsaUBD.getInstance().recordBehavior(switchPage);
			DebugLog.info(TAG, "[PAGE_SWITCH]",
					TAG, "com.huawei.ott.module.tv.activity.ChannelDetailActivity");

		}
	}

	/**
	 * Same routing as openPlaybillLite, but one Intent is filled by every branch and launched once
	 * at the end, carrying recommendation extras, and a ViewDetail record follows the launch.
	 */
	public void openPlaybillLiteWithRecommend(PlaybillLite playbillLite, String entrance, String recmActionId) {
		if (playbillLite == null) {
			DebugLog.debug(TAG, "playbillLite==NULL");
			return;
		}
		// These locals are read repeatedly below. The String startTime shadows the long field of
		// the same name.
		String startTime = playbillLite.getStartTime();
		String endTime = playbillLite.getEndTime();
		String channelID = playbillLite.getChannelId();
		String id = playbillLite.getId();
		String isFillProgram = playbillLite.getIsFillProgram();
		String recomEntrance = null;
		// Only entrance "9" maps to Program_Whats_On and "10" to Program_Happy_Next; any other
		// value, null included, leaves recomEntrance null.
		if ("9".equals(entrance)) {
			recomEntrance = "Program_Whats_On";
		} else if ("10".equals(entrance)) {
			recomEntrance = "Program_Happy_Next";
		}

		// The channel lookup runs only for past programs, because && stops early. The flag
		// then decides whether a pad tries the TV guide first and whether the detail page gets
		// "isExpiredTvod".
		boolean isExpiredTvod = PlaybillTimeUtil.isPast(playbillLite) &&
				PlaybackUtils.isWithinCutvLength(ChannelDetailTool.fillChannelDetail(channelID), OTTFormat.convertSimpleLong(startTime));
		DebugLog.debug(TAG, "isExpiredTvod:" + isExpiredTvod);
		// Created before branching so that every branch fills the same Intent; the early returns
		// leave it unused and skip both the launch and the ViewDetail record.
		Intent intent = new Intent();
		if (DeviceInfo.isPad()) {
			if (isExpiredTvod) {
				boolean isLaunchTvGuide = PlaybackUtils.launchTvGuide(activity,
						channelID, id, startTime);
				if (isLaunchTvGuide) {
					DebugLog.info(TAG,
							"Channel is Subscribe And PlaybillStartTime >= -7 && PlaybillStartTime < NtpTime");
					return;
				}

				intent.setClassName(activity,
						PadChannelDetailActivity.class.getName());
				intent.putExtra("ChannelId", channelID);
				intent.putExtra("isExpiredTvod", isExpiredTvod);
				DebugLog.info(TAG, "[PAGE_SWITCH]",
						TAG, PadChannelDetailActivity.class.getName());
				SwitchPage switchPage = new SwitchPage();
				switchPage.setPageFrom(activityName);
				// this.startTime is needed because the local String startTime shadows the field,
				// and String minus long would not compile.
				final long stayTime = (System.currentTimeMillis() - this.startTime) / 1000;
				switchPage.setStayTime(stayTime + "");
				switchPage.setPageTo(ChannelDetailActivity.class.getSimpleName());
				MsaUBD.getInstance().recordBehavior(switchPage);
			} else {
				if (PlaybillTimeUtil.getTimeStatus(
						OTTFormat.convertSimpleLong(startTime),
						OTTFormat.convertSimpleLong(endTime)) != 0) {
					if ("1".equals(isFillProgram) || "2".equals(isFillProgram)) {
						ToastManager
								.showToast(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.fill_program_click));
						return;
					}
					boolean isLaunchTvGuide = PlaybackUtils.launchTvGuide(activity,
							channelID, id, startTime);
					if (isLaunchTvGuide) {
						DebugLog.info(TAG,
								"Channel is Subscribe And PlaybillStartTime >= -7 && PlaybillStartTime < NtpTime");
						return;
					}
					intent.setClassName(activity,
							PadProgramDetailActivity.class.getName());
					intent.putExtra("play_bill_id", id);
					intent.putExtra("start_time",
							OTTFormat.convertSimpleLong(startTime));
					intent.putExtra("end_time",
							OTTFormat.convertSimpleLong(endTime));
					SwitchPage switchPage = new SwitchPage();
					switchPage.setPageFrom(activityName);
					final long stayTime = (System.currentTimeMillis() - this.startTime) / 1000;
					switchPage.setStayTime(stayTime + "");
					switchPage.setPageTo(PadProgramDetailActivity.class.getSimpleName());
					MsaUBD.getInstance().recordBehavior(switchPage);
					DebugLog.info(TAG, "[PAGE_SWITCH]",
							TAG, PadProgramDetailActivity.class.getName());
				} else {
					intent.setClassName(activity,
							PadChannelDetailActivity.class.getName());
					intent.putExtra("ChannelId", channelID);
					intent.putExtra("ProgramId", id);
					SwitchPage switchPage = new SwitchPage();
					switchPage.setPageFrom(activityName);
					final long stayTime = (System.currentTimeMillis() - this.startTime) / 1000;
					switchPage.setStayTime(stayTime + "");
					switchPage.setPageTo(PadChannelDetailActivity.class.getSimpleName());
					MsaUBD.getInstance().recordBehavior(switchPage);
					DebugLog.info(TAG, "[PAGE_SWITCH]",
							TAG, PadChannelDetailActivity.class.getName());
				}
			}

		} else {
			intent.setClassName(activity,
					ChannelDetailActivity.class.getName());
			intent.putExtra("ChannelId", channelID);
			intent.putExtra("ProgramId", id);
			intent.putExtra("ProgramDate", DateCalendarUtils.formatDate(
					OTTFormat.convertSimpleLong(startTime), "yyyyMMdd"));
			SharePreferenceTool.saveProgramDate(DateCalendarUtils.formatDate(
					OTTFormat.convertSimpleLong(startTime), "yyyyMMdd"));
			intent.putExtra("hasBottomTab", true);
			intent.putExtra("isExpiredTvod", isExpiredTvod);
			SwitchPage switchPage = new SwitchPage();
			switchPage.setPageFrom(activityName);
			final long stayTime = (System.currentTimeMillis() - this.startTime) / 1000;
			switchPage.setStayTime(stayTime + "");
			switchPage.setPageTo(ChannelDetailActivity.class.getSimpleName());
			MsaUBD.getInstance().recordBehavior(switchPage);
			DebugLog.info(TAG, "[PAGE_SWITCH]",
					TAG, ChannelDetailActivity.class.getName());
		}
		// Added after the branches, so whichever screen is chosen gets both extras, even when they
		// are null.
		intent.putExtra("recommend_id", recmActionId);
		intent.putExtra("recommend_entrance", recomEntrance);
		activity.startActivityForResult(intent, 222);
		// Recorded after the launch, with the channel id as content code and business type "2",
		// where openVodDetail uses "1".
		ViewDetail viewDetail = new ViewDetail();
		viewDetail.setBusinessType("2");
		viewDetail.setContentCode(channelID);
		viewDetail.setBusinessType("2");
		viewDetail.setSource("3");
		// Entrance and action id are attached only when the entrance mapped to a name, that is,
		// for "9" or "10".
		if (!TextUtils.isEmpty(recomEntrance)) {
			viewDetail.setEntrance(recomEntrance);
			viewDetail.setRecmActionId(recmActionId);
		}
		MsaUBD.getInstance().recordBehavior(viewDetail);
	}

	/**
	 * Pad channel page without a program. Unlike the phone helper, it records the SwitchPage
	 * before starting the screen.
	 */
	private void openPadChannelDetail(String channelId) {
		Intent intent = new Intent();
		intent.setClassName(activity,
				"com.huawei.ott.module.tv.activity.PadChannelDetailActivity");
		intent.putExtra("ChannelId", channelId);
		DebugLog.info(TAG, "[PAGE_SWITCH]",
				TAG, "com.huawei.ott.module.tv.activity.PadChannelDetailActivity");
		SwitchPage switchPage = new SwitchPage();
		switchPage.setPageFrom(activityName);
		final long stayTime = (System.currentTimeMillis() - startTime) / 1000;
		switchPage.setStayTime(stayTime + "");
		switchPage.setPageTo(PadChannelDetailActivity.class.getSimpleName());
		MsaUBD.getInstance().recordBehavior(switchPage);
		activity.startActivityForResult(intent, 222);
	}

	/**
	 * The target class name comes from VodHelper at run time. entranceType is dereferenced with
	 * equals, so callers must pass a non-null value.
	 */
	public void openVodDetail(String subjectId, String vodId, String entranceType, String recmActionID) {
		DebugLog.info(TAG, "subjectID = " + subjectId + " , contentId  = "
				+ vodId + "recmActionID:" + recmActionID);
		Intent intent = new Intent();
		intent.setClassName(activity, VodHelper.getDetailActivityName());
		intent.putExtra("subjectId", subjectId);
		intent.putExtra("VODId", vodId);
		intent.putExtra("hasBottomTab", true);
		String entrance = null;
		// Only "5" and "7" map to an entrance name; for any other value the extra is null and the
		// ViewDetail carries no entrance.
		if (entranceType.equals("5")) {
			entrance = "VOD_Viewers_also_Watched";
		} else if (entranceType.equals("7")) {
			entrance = "VOD_Top_Picks_For_You";
		}
		intent.putExtra("entrance", entrance);
		intent.putExtra("recmActionID", recmActionID);
		// Recorded before the screen starts, with the VOD id as content code and business type
		// "1".
		ViewDetail viewDetail = new ViewDetail();
		viewDetail.setContentCode(vodId);
		viewDetail.setBusinessType("1");
		viewDetail.setSource("3");
		if (!TextUtils.isEmpty(entrance)) {
			viewDetail.setEntrance(entrance);
			viewDetail.setRecmActionId(recmActionID);
		}
		MsaUBD.getInstance().recordBehavior(viewDetail);
		activity.startActivityForResult(intent, 222);
		SwitchPage switchPage = new SwitchPage();
		// Page-from is TAG here rather than activityName, and page-to is the full class name from
		// VodHelper instead of a simple name.
		switchPage.setPageFrom(TAG);
		final long stayTime = (System.currentTimeMillis() - startTime) / 1000;
		switchPage.setStayTime(stayTime + "");
		switchPage.setPageTo(VodHelper.getDetailActivityName());
		MsaUBD.getInstance().recordBehavior(switchPage);
		DebugLog.info(TAG, "[PAGE_SWITCH]",
				TAG, VodHelper.getDetailActivityName());
	}

	/**
	 * Returns true only after starting the topic screen, so callers must stop their own navigation
	 * on true. The subject must be non-null.
	 */
	protected boolean openTopicIfExists(Subject subject) {
		DebugLog.debug(TAG, "isToTopicActivity-->" + subject.getId());
		// Looks up the topic by subject id; a null result means no topic, and the caller continues
		// with its own target.
		Topic topic = TopicService.getInstance().getTopic(subject.getId());
		if (topic != null) {
			Intent intent = new Intent();
			intent.setClassName(activity, VODTopicActivity.class.getName());
			// Topic and subject both travel as JSON strings, so the topic screen needs no further
			// lookup by id.
			intent.putExtra("vod_topic", JsonParse.toJsonString(topic));
			intent.putExtra("vod_subject", JsonParse.toJsonString(subject));
			activity.startActivity(intent);
			DebugLog.info(TAG, "[PAGE_SWITCH]",
					TAG, VODTopicActivity.class.getName());
			return true;
		}
		return false;
	}

	/**
	 * A pad opens the TV guide and a phone opens the channel list. Both receive the same
	 * CategoryId and CategoryName extras, started with startActivity and not for result.
	 */
	public void openChannelList(String id, String name) {
		DebugLog.info(TAG, "go to ChannelListActivity ALL");
		Intent intent;
		String switchPageTo;
		if (DeviceInfo.isPad()) {
			switchPageTo = PadTVGuideActivity.class.getSimpleName();
			intent = new Intent(activity, PadTVGuideActivity.class);
			DebugLog.info(TAG, "[PAGE_SWITCH]",
					TAG, PadTVGuideActivity.class.getName());
		} else {
			switchPageTo = ChannelListActivity.class.getSimpleName();
			intent = new Intent(activity, ChannelListActivity.class);
			DebugLog.info(TAG, "[PAGE_SWITCH]",
					TAG, ChannelListActivity.class.getName());
		}
		intent.putExtra("CategoryId", id);
		intent.putExtra("CategoryName", name);
		activity.startActivity(intent);
		SwitchPage switchPage = new SwitchPage();
		switchPage.setPageFrom(TAG);
		// switchPageTo was set in the branch above, so the record names the screen that was
		// actually chosen.
		switchPage.setPageTo(switchPageTo);
		final long stayTime = (System.currentTimeMillis() - startTime) / 1000;
		switchPage.setStayTime(stayTime + "");
		MsaUBD.getInstance().recordBehavior(switchPage);
	}

	/**
	 * The SwitchPage is recorded before the screen starts, and page-from is TAG.
	 */
	public void openHistory() {
		Intent intent = new Intent();
		String switchPageTo;
		if (DeviceInfo.isPad()) {
			// On a pad the Intent created above is replaced by an explicit one for
			// HistoryListActivity.
			intent = new Intent(activity, HistoryListActivity.class);
			switchPageTo = HistoryListActivity.class.getSimpleName();
		} else {
			intent.setClassName(activity,
					"com.huawei.ott.module.mytv.base.MyPhoneActivity");
			// On a phone, MyPhoneActivity receives ActivityType.HISTORY in the "type" extra.
			intent.putExtra("type",
					MyPhoneActivity.ActivityType.HISTORY);
			// On a phone the page-to recorded is the HistoryListFragment name, not the name of the
			// activity launched.
			switchPageTo = HistoryListFragment.class.getSimpleName();
		}
		SwitchPage switchPage = new SwitchPage();
		switchPage.setPageFrom(TAG);
		switchPage.setPageTo(switchPageTo);
		final long stayTime = (System.currentTimeMillis() - startTime) / 1000;
		switchPage.setStayTime(stayTime + "");
		MsaUBD.getInstance().recordBehavior(switchPage);
		activity.startActivity(intent);
	}
}
