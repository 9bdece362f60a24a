/*
 * Builds playbill list queries for live channels, favorite channels, one current channel and
 * recording tasks, and hands each one to a QueryPlaybillListStcPropsControl. Each public method
 * turns its input into a QueryChannel holding channel IDs and a QueryPlaybill holding type, count,
 * offset and time window, then wraps both in a QueryPlaybillListStcPropsRequest. Results go to a
 * PlaybillCallback that is either supplied by the caller or built here from the player index.
 * Neighbor channel IDs come from ChannelDetailTool, and "now" is the NTP time rounded by
 * DateCalendarUtils.getTimeToMinute. The class is an eagerly created singleton with no mutable
 * fields, so its methods can be called in any order.
 */
package com.huawei.ott.playbill;

import android.text.TextUtils;

import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.QueryPlaybillListStcPropsControl;
import com.huawei.ott.model.vsp.node.QueryChannel;
import com.huawei.ott.model.vsp.node.QueryPlaybill;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.player.cache.PlayCacheManager;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;

import java.util.ArrayList;
import java.util.List;

public final class PlaybillQuery {

	/**
	 * Used only as the debug log label, and passed on to ProgramRequests in
	 * queryDefaultFavoritePlaybills.
	 */
	private static final String TAG = "b";
	/**
	 * Created when the class loads and never reassigned in this class, so getInstance needs no
	 * locking.
	 */
	private static PlaybillQuery INSTANCE = new PlaybillQuery();

	private PlaybillQuery() {
	}

	public static PlaybillQuery getInstance() {
		return INSTANCE;
	}

	/**
	 * 根据频道ID查询节目单
	 *
	 * @param startChannelID
	 *            频道ID
	 * @param isForward
	 *            向前取true，向后取false
	 * @param offset
	 *            偏移量
	 * @param playerIndex
	 *            pip or main
	 * @param callback 回调
	 */
	public void queryChannelIdPlaybills(String startChannelID, boolean isForward, int offset, int playerIndex, QueryPlaybillListStcPropsControl callback) {
		DebugLog.debug(TAG, "startChannelID=" + startChannelID, "isForward=" + isForward, "count=" + offset, "playerIndex=" + playerIndex);
		// A null or empty start ID returns before any request is built, and the callback is never
		// invoked, so a caller waiting on it gets no answer.
		if (TextUtils.isEmpty(startChannelID))
			return;

		String categoryID = SessionService.getInstance().getSession().getTerminalConfigurationValue("channel_subject_id");
		List<String> categorys = new ArrayList<String>();
		QueryChannel allChannel = new QueryChannel();
		allChannel.setContentType("CHANNEL");

		List<String> channelListID = null;
		// The direction flag reaches ChannelDetailTool inverted: isForward true passes false as
		// the second argument. The last argument is false here and true in the favorite queries.
		if (isForward) {
			channelListID = ChannelDetailTool.getInstance().getChannelIdListByChannelId(startChannelID, false, offset, false);
		} else {
			channelListID = ChannelDetailTool.getInstance().getChannelIdListByChannelId(startChannelID, true, offset, false);
		}

		DebugLog.debug(TAG, "channelIdList is " + channelListID.toString());
		allChannel.setChannelIdList(channelListID);

		QueryPlaybill queryPlaybill = new QueryPlaybill();
		// Type "1", count 1, offset 0 and a start time at the current NTP minute. The same block
		// is repeated in queryPlaybillsForChannel, queryChannelNumberPlaybills and
		// queryChannelPlaybillsWithCallback, so a change to the request shape must be made in each
		// of them.
		queryPlaybill.setType("1");
		queryPlaybill.setCount(String.valueOf(1));
		queryPlaybill.setOffset(String.valueOf(0));
		queryPlaybill.setIsFillProgram("1");
		queryPlaybill.setStartTime(String.valueOf(DateCalendarUtils.getTimeToMinute(NTPTime.queryNtpTime())));

		QueryPlaybillListStcPropsRequest queryPlaybillListStcPropsRequest = new QueryPlaybillListStcPropsRequest(allChannel,
				queryPlaybill);

		// A control supplied by the caller is changed in place: the cache flag and the SID
		// parameter are set on that object, so those settings remain on the instance the caller
		// holds.
		if (callback == null) {
			callback = new QueryPlaybillListStcPropsControl(new PlaybillCallback(playerIndex));
		}
		callback.setUseChannelDetailCache(true); // 使用频道缓存
		callback.addUrlParam("SID", "queryPlaybillListStcProps5");
		callback.queryPlaybillList(queryPlaybillListStcPropsRequest);
	}

	/**
	 * 查询收藏频道节目单
	 *
	 * @param startChannelNumber
	 *            开始的频道号
	 * @param isForward
	 *            向前取true，向后取false
	 * @param offset
	 *            偏移量
	 * @param playerIndex
	 *            pip or main
	 */
	public void queryFavoriteChannelPlaybills(String startChannelNumber, boolean isForward, int offset, int playerIndex) {
		DebugLog.debug(TAG, "startChannelNumber=" + startChannelNumber, "isForward=" + isForward, "count=" + offset, "playerIndex=" + playerIndex);
		if (TextUtils.isEmpty(startChannelNumber))
			return;

		List<String> categorys = new ArrayList<String>();
		String categoryID = SessionService.getInstance().getSession().getTerminalConfigurationValue("channel_subject_id");
		QueryChannel allChannel = new QueryChannel();
		allChannel.setContentType("CHANNEL");

		List<String> channelListID = null;

		if (isForward) {
			// The final true selects the favorites variant of the neighbor lookup. The is_favorite
			// extension set below also marks this request as a favorites query.
			channelListID = ChannelDetailTool.getInstance().getChannelIdListByChannelId(startChannelNumber, false, offset, true);
		} else {
			channelListID = ChannelDetailTool.getInstance().getChannelIdListByChannelId(startChannelNumber, true, offset, true);
		}

		DebugLog.debug(TAG, "channelIdList is " + channelListID.toString());
		allChannel.putExtendsParam("is_favorite", true);
		allChannel.setChannelIdList(channelListID);

		// The playbill part, the control and the SID "queryPlaybillListStcProps4" are added in
		// queryPlaybillsForChannel. No caller control is accepted, so results always go to a new
		// PlaybillCallback for playerIndex.
		this.queryPlaybillsForChannel(allChannel, playerIndex);

	}

	/**
	 * Collects favorite channels on both sides of the start channel using the same offset, merges
	 * them into one list, and asks for the current program of each.
	 */
	public void queryFavoriteChannelNeighbors(String startChannelid, int offset, int playerIndex) {
		DebugLog.debug(TAG, "startChannelNumber=" + startChannelid, "count=" + offset, "playerIndex=" + playerIndex);
		if (TextUtils.isEmpty(startChannelid))
			return;

		String categoryID = SessionService.getInstance().getSession().getTerminalConfigurationValue("channel_subject_id");
		List<String> categorys = new ArrayList<String>();
		List<String> channelForwardID = null;
		List<String> channelBackID = null;

		channelForwardID = ChannelDetailTool.getInstance().getChannelIdListByChannelId(startChannelid, false, offset, true);
		channelBackID = ChannelDetailTool.getInstance().getChannelIdListByChannelId(startChannelid, true, offset, true);

		List<String> channelListID = new ArrayList<String>();
		channelListID.addAll(channelForwardID);
		// remove(Object) drops only the first match, and it runs after just the first list has
		// been added, so only that part loses the start ID. If the second list also holds it, the
		// ID stays once. For example, [a, b, S] then [S, c] becomes [a, b, S, c].
		channelListID.remove(startChannelid);
		channelListID.addAll(channelBackID);

		QueryChannel allChannel = new QueryChannel();
		allChannel.setChannelIdList(channelListID);

		allChannel.setContentType("CHANNEL");
		DebugLog.debug(TAG, "channelIdList is " + channelListID.toString());
		allChannel.putExtendsParam("is_favorite", true);

		this.queryPlaybillsForChannel(allChannel, playerIndex);
	}

	/**
	 * Shared by the two favorite queries. It fixes the playbill part to the present NTP minute and
	 * always wraps a fresh PlaybillCallback for playerIndex in a new control.
	 */
	private void queryPlaybillsForChannel(QueryChannel allChannel, int playerIndex) {
		QueryPlaybill queryPlaybill = new QueryPlaybill();
		queryPlaybill.setType("1");
		queryPlaybill.setCount(String.valueOf(1));
		queryPlaybill.setOffset(String.valueOf(0));
		queryPlaybill.setIsFillProgram("1");
		queryPlaybill.setStartTime(String.valueOf(DateCalendarUtils.getTimeToMinute(NTPTime.queryNtpTime())));

		QueryPlaybillListStcPropsRequest queryPlaybillListStcPropsRequest = new QueryPlaybillListStcPropsRequest(allChannel,
				queryPlaybill);

		QueryPlaybillListStcPropsControl callback = new QueryPlaybillListStcPropsControl(new PlaybillCallback(playerIndex));
		callback.setUseChannelDetailCache(true); // 使用频道缓存
		callback.addUrlParam("SID", "queryPlaybillListStcProps4");
		callback.queryPlaybillList(queryPlaybillListStcPropsRequest);
	}

	/**
	 * 根据频道号查询节目单
	 *
	 * @param startChannelNumber
	 *            开始的频道号
	 * @param offset
	 *            偏移量
	 * @param playerIndex
	 *            pip or main
	 * @param callback 回调
	 */
	public void queryChannelNumberPlaybills(String startChannelNumber, int offset, int playerIndex, QueryPlaybillListStcPropsControl callback) {
		DebugLog.debug(TAG, "startChannelNumber=" + startChannelNumber, "count=" + offset, "playerIndex=" + playerIndex);
		if (TextUtils.isEmpty(startChannelNumber))
			return;

		String categoryID = SessionService.getInstance().getSession().getTerminalConfigurationValue("channel_subject_id");
		List<String> categorys = new ArrayList<String>();
		List<String> channelForwardID = null;
		List<String> channelBackID = null;

		// Same two-sided lookup as queryFavoriteChannelNeighbors, but the final false selects the
		// non-favorite variant, and no is_favorite flag is added below.
		channelForwardID = ChannelDetailTool.getInstance().getChannelIdListByChannelId(startChannelNumber, false, offset, false);
		channelBackID = ChannelDetailTool.getInstance().getChannelIdListByChannelId(startChannelNumber, true, offset, false);

		List<String> channelListID = new ArrayList<String>();
		channelListID.addAll(channelForwardID);
		// Follows the same first-match removal rule as the favorite neighbor query, so the start
		// entry is removed only from the first list's part.
		channelListID.remove(startChannelNumber);
		channelListID.addAll(channelBackID);

		QueryChannel allChannel = new QueryChannel();
		allChannel.setChannelIdList(channelListID);
		allChannel.setContentType("CHANNEL");

		DebugLog.debug(TAG, "channelIdList is " + channelListID.toString());

		QueryPlaybill queryPlaybill = new QueryPlaybill();
		queryPlaybill.setType("1");
		queryPlaybill.setCount(String.valueOf(1));
		queryPlaybill.setOffset(String.valueOf(0));
		queryPlaybill.setIsFillProgram("1");
		queryPlaybill.setStartTime(String.valueOf(DateCalendarUtils.getTimeToMinute(NTPTime.queryNtpTime())));

		QueryPlaybillListStcPropsRequest queryPlaybillListStcPropsRequest = new QueryPlaybillListStcPropsRequest(allChannel,
				queryPlaybill);
		// The SID depends on where the control came from: "queryPlaybillListStcProps5" for one
		// built here and "queryPlaybillListStcProps12" for a caller's control.
		// queryChannelIdPlaybills, by contrast, uses "queryPlaybillListStcProps5" in both cases.
		if (callback == null) {
			callback = new QueryPlaybillListStcPropsControl(new PlaybillCallback(playerIndex));
			callback.addUrlParam("SID", "queryPlaybillListStcProps5");
		} else {
			callback.addUrlParam("SID", "queryPlaybillListStcProps12");
		}
		callback.setUseChannelDetailCache(true); // 使用频道缓存
		callback.queryPlaybillList(queryPlaybillListStcPropsRequest);
	}

	/**
	 * 查询默认指定个数个频道的当前节目，如指定类型获取收藏频道
	 */
	public void queryDefaultFavoritePlaybills(int start, int count, int playerIndex) {
		// No QueryPlaybill is built here. The NTP time, start, count, an empty QueryChannel and
		// the "DefaultClientFavoriteChannel" name are passed to ProgramRequests, and only the
		// callback wiring for playerIndex is decided in this class.
		DebugLog.debug(TAG, "offset=" + start + ", count=" + count + ",playerIndex=" + playerIndex);
		QueryPlaybillListStcPropsControl control = new QueryPlaybillListStcPropsControl(new PlaybillCallback(playerIndex));
		ProgramRequests.queryChannelPlaybills(NTPTime.queryNtpTime(), null, start, 1, true, control, "DefaultClientFavoriteChannel",
				new QueryChannel(), count, TAG);
	}

	public void queryCurrentChannelPlaybills(PlaybillCallback callback, long time, String channelId) {
		DebugLog.debug(TAG, "startTime=" + time);
		// A single channel is queried over a time window instead of a count-1 request. The
		// window's start is pushed back by the cache length for the callback's channel index.
		QueryChannel channel = new QueryChannel();
		List<String> channelIds = new ArrayList<String>();
		channelIds.add(channelId);
		channel.setChannelIdList(channelIds);
		channel.setContentType("CHANNEL");

		QueryPlaybill queryPlaybill = new QueryPlaybill();
		queryPlaybill.setType("0");
		/** 请求开始时间=当前时间 - 缓存时长 */
		queryPlaybill.setStartTime(String.valueOf(DateCalendarUtils.getTimeToMinute(time - PlayCacheManager.getPltvLength(callback.getChannelIndex()) * 1000L)));
		/** 请求结束时间=当前时间 +2个小时 */
		queryPlaybill.setEndTime(String.valueOf(time + 1000L * 3600 * 2));
		// The start subtracts getPltvLength times 1000 from time and is then rounded to the
		// minute, while the end is left unrounded. For example, with time 10,000,000 and a length
		// of 1800, the start is based on 8,200,000 and the end is 17,200,000.
		DebugLog.debug(TAG, "queryCurrentChannelPlaybillList, startTime=" + queryPlaybill.getStartTime() + ",endTime=" + queryPlaybill.getEndTime());
		// Count 100 and type "0", together with an explicit end time, differ from the count-1,
		// type "1" requests used by most other methods in this class.
		queryPlaybill.setCount(String.valueOf(100));
		queryPlaybill.setOffset(String.valueOf(0));
		queryPlaybill.setIsFillProgram("1");

		QueryPlaybillListStcPropsControl queryStcProps = new QueryPlaybillListStcPropsControl(callback);
		queryStcProps.addUrlParam("SID", "queryPlaybillListStcProps7");
		QueryPlaybillListStcPropsRequest queryPlaybillListStcPropsRequest = new QueryPlaybillListStcPropsRequest(channel, queryPlaybill);
		queryStcProps.queryPlaybillList(queryPlaybillListStcPropsRequest);
	}

	/**
	 * Asks for one entry on one channel from the current NTP minute, using the three-argument
	 * request constructor with "0". Unlike the neighbor queries, the channel-detail cache flag is
	 * never set here.
	 */
	public void queryChannelPlaybillsWithCallback(String channelId, PlaybillCallback playbillListener) {
		QueryPlaybillListStcPropsControl queryStcProps = new QueryPlaybillListStcPropsControl(playbillListener);
		QueryChannel allChannel = new QueryChannel();
		List<String> channelListID = new ArrayList<String>();
		channelListID.add(channelId);
		allChannel.setChannelIdList(channelListID);
		allChannel.setContentType("CHANNEL");

		QueryPlaybill queryPlaybill = new QueryPlaybill();
		queryPlaybill.setType("1");
		queryPlaybill.setCount("1");
		queryPlaybill.setOffset("0");
		queryPlaybill.setIsFillProgram("1");
		queryPlaybill.setStartTime(String.valueOf(DateCalendarUtils.getTimeToMinute(NTPTime.queryNtpTime())));
		// 查询Playbill对应的信息
		QueryPlaybillListStcPropsRequest queryPlaybillListStcPropsRequest = new QueryPlaybillListStcPropsRequest(allChannel, queryPlaybill, "0");
		queryStcProps.addUrlParam("SID", "queryPlaybillListStcProps7");
		queryStcProps.queryPlaybillList(queryPlaybillListStcPropsRequest);
	}

	public void queryPvrTaskPlaybills(PVRTask task, PlaybillCallback callback) {
		// 查询频道
		QueryChannel channel = new QueryChannel();
		// When the task has no channel ID, the channel list is left unset, and the request carries
		// only the content type.
		if (task.getChannelId() != null) {
			List<String> list = new ArrayList<String>();
			list.add(task.getChannelId());
			channel.setChannelIdList(list);
		}
		channel.setContentType("CHANNEL");
		// 设置查询时间
		QueryPlaybill playbill = new QueryPlaybill();
		// 获取节目单
		playbill.setType("0");
		playbill.setCount("100");
		playbill.setOffset("0");
		playbill.setIsFillProgram("1");
		long start, end;
		// Only the "PlaybillBased" policy widens the window, using the task's begin and end
		// offsets scaled by 1000. For example, start 3,600,000 with beginOffset 60 gives
		// 3,540,000. Other policies use the task's start and end unchanged.
		if ("PlaybillBased".equals(task.getPolicyType())) {
			start = OTTFormat.convertLong(task.getStartTime()) - OTTFormat.convertLong(task.getBeginOffset()) * 1000;
			end = OTTFormat.convertLong(task.getEndTime()) + OTTFormat.convertLong(task.getEndOffset()) * 1000;
		} else {
			start = OTTFormat.convertLong(task.getStartTime());
			end = OTTFormat.convertLong(task.getEndTime());
		}
		// Both ends of the window are rounded to the minute, unlike queryCurrentChannelPlaybills,
		// which leaves its end time unrounded.
		playbill.setStartTime(String.valueOf(DateCalendarUtils.getTimeToMinute(start)));
		playbill.setEndTime(String.valueOf(DateCalendarUtils.getTimeToMinute(end)));
		// 查询Playbill对应的信息
		QueryPlaybillListStcPropsControl control = new QueryPlaybillListStcPropsControl(callback);
		control.addUrlParam("SID", "queryPlaybillListStcProps6");
		QueryPlaybillListStcPropsRequest queryPlaybillListStcPropsRequest = new QueryPlaybillListStcPropsRequest(channel, playbill);
		control.queryPlaybillList(queryPlaybillListStcPropsRequest);
	}

}
