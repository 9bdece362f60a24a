/*
 * Builds and sends EPG requests for channels and programs: playbill lists, program details,
 * favorites, parental locks, reminders, recordings, recommendations and channel subjects. It also
 * starts channel playback and opens the add-recording screen. Most public methods either create a
 * control around the caller's callback or take a control the caller already has, fill request
 * nodes with fixed string codes and caller values, and hand the request to that control; results
 * come back through the callback. The class keeps no state of its own: it reads the session's
 * profile and terminal configuration, NTP time and ChannelDetailTool when a request needs them.
 * Small helpers read the media id, codec or file format from the physical channel that
 * NameSpaceCheckService picks.
 */
package com.huawei.ott.epg.request;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.ott.playbill.util.PlaybillTimeUtil;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.play.PlayHelper;
import com.huawei.ott.player.callback.PlayRequestContext;
import com.huawei.ott.model.gw.control.CancelPVRByPlaybillIdControl;
import com.huawei.ott.model.gw.request.CancelPVRByPlaybillIdRequest;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.BatchQueryChannelListBySubjectControl;
import com.huawei.ott.model.vsp.control.BatchQueryChannelSubjectListControl;
import com.huawei.ott.model.vsp.control.CheckPasswordControl;
import com.huawei.ott.model.vsp.control.CreateFavoriteControl;
import com.huawei.ott.model.vsp.control.CreateLockControl;
import com.huawei.ott.model.vsp.control.CreateReminderControl;
import com.huawei.ott.model.vsp.control.DeleteFavoriteControl;
import com.huawei.ott.model.vsp.control.DeleteLockControl;
import com.huawei.ott.model.vsp.control.DeleteReminderControl;
import com.huawei.ott.model.vsp.control.PlayChannelControl;
import com.huawei.ott.model.vsp.control.QueryPlaybillControl;
import com.huawei.ott.model.vsp.control.QueryPlaybillListStcPropsControl;
import com.huawei.ott.model.vsp.control.QueryRecommendContentControl;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ChannelFilter;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.ContentRight;
import com.huawei.ott.model.vsp.node.Favorite;
import com.huawei.ott.model.vsp.node.Lock;
import com.huawei.ott.model.vsp.node.PhysicalChannel;
import com.huawei.ott.model.vsp.node.PlaybillDetail;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.PlaybillSeries;
import com.huawei.ott.model.vsp.node.Profile;
import com.huawei.ott.model.vsp.node.QueryChannel;
import com.huawei.ott.model.vsp.node.QueryChannelListBySubjectCondition;
import com.huawei.ott.model.vsp.node.QueryChannelSubjectListCondition;
import com.huawei.ott.model.vsp.node.QueryDynamicRecmContent;
import com.huawei.ott.model.vsp.node.QueryPlaybill;
import com.huawei.ott.model.vsp.node.RecmScenario;
import com.huawei.ott.model.vsp.node.Reminder;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.request.BatchQueryChannelListBySubjectRequest;
import com.huawei.ott.model.vsp.request.BatchQueryChannelSubjectListRequest;
import com.huawei.ott.model.vsp.request.CheckPasswordRequest;
import com.huawei.ott.model.vsp.request.CreateFavoriteRequest;
import com.huawei.ott.model.vsp.request.CreateLockRequest;
import com.huawei.ott.model.vsp.request.CreateReminderRequest;
import com.huawei.ott.model.vsp.request.DeleteFavoriteRequest;
import com.huawei.ott.model.vsp.request.DeleteLockRequest;
import com.huawei.ott.model.vsp.request.DeleteReminderRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillListStcPropsRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillRequest;
import com.huawei.ott.model.vsp.request.QueryRecommendContentRequest;
import com.huawei.ott.model.vsp.response.QueryPlaybillListStcPropsResponse;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.mytv.recording.AddProgramRecordActivity;
import com.huawei.ott.module.mytv.recording.AddProgramRecordOnPlayActivity;
import com.huawei.ott.module.mytv.recording.PadAddProgramRecordActivity;
import com.huawei.ott.module.mytv.recording.pvrutil.PvrTaskUtil;
import com.huawei.ott.module.tv.activity.BaseProgramListActivity;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.MsaAsyncTask;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.service.NameSpaceCheckService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds only static helpers, so callers never create it; each method is independent and may be
 * called in any order.
 */
public abstract class ProgramRequests {
  private static final String TAG = "a";

  /**
   * 节目列表接口
   *
   * @param channelId
   * @param count
   * @param callback
   * @param pageName
   * @return
   */
  public static QueryPlaybillListStcPropsControl queryChannelPlaybillList(
      String channelId, int count,
      QueryPlaybillListStcPropsControl.Callback callback, boolean needChannel, String SID,
      String pageName) {

    // A new control is created on each call and returned, so the caller can keep a handle on this
    // request while the result arrives through the callback.
    final QueryPlaybillListStcPropsControl control =
        new QueryPlaybillListStcPropsControl(callback);

    // 构建请求参数
    control.addUrlParam("SID", SID);

    // 构建请求节点
    final QueryChannel channel = new QueryChannel();
    // The channel node always carries a one-element id list, so this queries a single channel.
    List<String> ids = new ArrayList<String>();
    ids.add(channelId);
    channel.setChannelIdList(ids);
    channel.setContentType("CHANNEL");

    final QueryPlaybill playbill = new QueryPlaybill();
    // Type "1" with a start time and a count asks for a fixed number of programs from now on,
    // rather than the day window that queryProgramsForDayAtOffset sends with type "0".
    playbill.setType("1");
    long currentLocalTime = NTPTime.queryNtpTime();
    // Two seconds are added to the NTP time before it goes through getTimeToSecond, so the query
    // starts slightly after the current moment; for an NTP time of 1,000,000 ms the value
    // converted is 1,002,000 ms.
    playbill.setStartTime(String
        .valueOf(DateCalendarUtils.getTimeToSecond(currentLocalTime + 2 * 1000)));
    playbill.setCount(String.valueOf(count));
    playbill.setOffset("0");
    playbill.setIsFillProgram("1");
    // 构建请求对象
    final QueryPlaybillListStcPropsRequest request =
        new QueryPlaybillListStcPropsRequest(channel, playbill);
    request.setPageName(pageName);
    // Only a false flag writes "0"; when it is true the request keeps whatever default it was
    // built with.
    if (needChannel == false) {
      request.setNeedChannel("0");
    }
    control.queryPlaybillList(request);

    return control;
  }

  /**
   * Returns null for a null channel; otherwise the choice among the channel's physical channels is
   * left entirely to NameSpaceCheckService.
   */
  public static String getMediaIdForPlay(final ChannelDetail chNode) {
    if (null == chNode) {
      return null;
    }

    final List<PhysicalChannel> pChannelList = chNode.getPhysicalChannelList();
    return NameSpaceCheckService.getOTTMediaIdForPlay(pChannelList);
  }

  /**
   * Uses the same physical-channel choice as getFileFormat; the result is null when chNode is null
   * or when no physical channel is chosen.
   */
  public static String getVideoCodec(ChannelDetail chNode) {
    String concurrence = null;
    PhysicalChannel physicalChannel;
    if (null == chNode) {
      return null;
    }

    final List<PhysicalChannel> pChannelList = chNode.getPhysicalChannelList();
    physicalChannel = NameSpaceCheckService.getOTTPhysicalChannel(pChannelList);
    if (physicalChannel != null) {
      concurrence = physicalChannel.getVideoCodec();
    }
    return concurrence;
  }

  public static String queryProgramsForDay(String channelId, String date,
      QueryPlaybillListStcPropsControl control, boolean needChannel, String pageName) {
    // Convenience form that always asks for the first page, offset 0.
    return queryProgramsForDayAtOffset(channelId, date, control, needChannel, pageName, 0);
  }

  /**
   * 节目列表接口
   *
   * @param channelId
   * @param control
   */
  public static String queryProgramsForDayAtOffset(String channelId, String date,
      QueryPlaybillListStcPropsControl control, boolean needChannel, String pageName, int offset) {
    // Unlike queryChannelPlaybillList, this method sends through a control supplied by the caller
    // and returns the string that control returns.
    DebugLog.debug(TAG, "queryProgramsForDay(), channelId: " + channelId + ", date: "
        + date);
    // 构建请求节点
    final QueryChannel channel = new QueryChannel();
    List<String> ids = new ArrayList<String>();
    ids.add(channelId);
    channel.setChannelIdList(ids);
    channel.setContentType("CHANNEL");
    // add 查询全部的媒资信息
    channel.setIsReturnAllMedia("1");
    // need_channel is stored in the channel node's extension parameters and is also, when false,
    // written as "0" on the request further down.
    channel.putExtendsParam("need_channel", needChannel);
    final QueryPlaybill playbill = new QueryPlaybill();
    playbill.setType("0");

    // At most 300 programs per page; a caller with more programs in the day asks again with a
    // larger offset.
    int count = 300;
    playbill.setCount(String.valueOf(count));
    playbill.setOffset(String.valueOf(offset));
    playbill.setIsFillProgram("1"); // 填充节目信息
    // The day window starts at the millisecond value that PlaybackUtils.parseDateMillis gives for
    // the date string.
    long todaystart = PlaybackUtils.parseDateMillis(date);
    String startDate = String.valueOf(todaystart);
    playbill.setStartTime(startDate);
    // The end is exactly 86,400,000 ms (24 × 60 × 60 × 1000) after the start; for a start T the
    // window is [T, T + 86,400,000].
    playbill.setEndTime(String.valueOf(todaystart + 24 * 60 * 60 * 1000));

    // 构建请求对象
    final QueryPlaybillListStcPropsRequest request =
        new QueryPlaybillListStcPropsRequest(channel, playbill);
    request.setPageName(pageName);
    if (needChannel == false) {
      request.setNeedChannel("0");
    }
    return control.queryPlaybillList(request);

  }

  /**
   * 加入收藏接口
   */
  public static void createFavorite(String channelId, String playbillId, String type,
      String sid, CreateFavoriteControl.Callback callback, String pageName) {

    // A new control is created per call and not returned, so results reach the caller only through
    // the callback.
    CreateFavoriteControl control = new CreateFavoriteControl(callback);

    // Favorite对象
    Favorite favorite = new Favorite(channelId, playbillId, type, sid);
    // The collect time is the NTP-corrected current time in milliseconds, not the device clock.
    favorite.setCollectTime(String.valueOf(NTPTime.queryNtpTime()));

    // 构建请求对象
    final CreateFavoriteRequest request = new CreateFavoriteRequest("0", favorite);
    request.setPageName(pageName);
    control.createFavorite(request);
  }

  /**
   * 取消收藏接口
   */

  public static void deleteFavorite(String channelId, String playBillId,
      DeleteFavoriteControl.Callback callback, String pageName) {

    // The favorite is identified by channel id and playbill id only.
    DeleteFavoriteControl control = new DeleteFavoriteControl(callback);

    // 构造请求对象
    final DeleteFavoriteRequest request = new DeleteFavoriteRequest(channelId, playBillId);
    request.setPageName(pageName);

    control.deleteFavorite(request);
  }

  /**
   * 加锁接口
   *
   * @param channelId
   * @param playBillId
   * @param callback
   * @param pageName
   */
  public static void createLock(String channelId, String playBillId,
      CreateLockControl.Callback callback, String pageName) {
    // The lock request is sent with the fixed type code "1" and a Lock built from the channel and
    // playbill ids.
    CreateLockControl control = new CreateLockControl(callback);
    // 构建加锁对象
    Lock lock = new Lock(channelId, playBillId);
    // 构建请求对象
    final CreateLockRequest request = new CreateLockRequest("1", lock); // 类型，枚举

    request.setPageName(pageName);
    control.createLock(request);

  }

  /**
   * 解锁接口
   *
   * @param channelId
   * @param playBillId
   * @param callback
   * @param pageName
   */
  public static void deleteLock(String channelId, String playBillId, String pwd,
      DeleteLockControl.Callback callback, String pageName) {
    DeleteLockControl control = new DeleteLockControl(callback);
    // 构建请求对象
    final DeleteLockRequest request = new DeleteLockRequest(channelId, playBillId);
    // The password is set before the profile is checked; if the profile turns out to be null the
    // method returns without sending anything, and the callback is not called.
    request.setPassword(pwd);
    Profile profile = SessionService.getInstance().getSession().getProfile();
    if (profile == null) {
      DebugLog.info(TAG, "profile is null !");
      return;
    }
    String profileType = profile.getProfileType();
    // The lock type depends on the current session profile: a profile type of "0" sends type "3",
    // and any other value, including null, sends type "0".
    if ("0".equals(profileType)) {
      request.setType("3");
    } else {
      request.setType("0");
    }
    request.setPageName(pageName);
    control.deleteLock(request);
  }

  /**
   * 验证父母锁密码接口
   *
   * @param callback
   * @param pageName
   */
  public static void checkPassword(String password, CheckPasswordControl.Callback callback,
      String pageName) {
    // The password is always checked with type "3", the same code deleteLock uses when the profile
    // type is "0".
    CheckPasswordControl control = new CheckPasswordControl(callback);
    // 设置请求参数
    CheckPasswordRequest request = new CheckPasswordRequest();
    request.setPassword(password);
    request.setType("3");
    request.setPageName(pageName);
    control.checkPassword(request);
  }

  /**
   * 节目详情接口
   *
   * @param playbillId
   * @param SID
   * @param callback
   * @param pageName
   * @return
   */
  public static QueryPlaybillControl queryPlaybillDetail(String playbillId, String SID,
      QueryPlaybillControl.Callback callback, String pageName) {

    // SID goes into the URL parameters instead of the request body; the control is returned so the
    // caller can keep it.
    final QueryPlaybillControl control = new QueryPlaybillControl(callback);

    // 构建请求参数
    control.addUrlParam("SID", SID);

    // 构建请求对象
    final QueryPlaybillRequest request = new QueryPlaybillRequest(playbillId);
    // Asks for all media entries of the program, matching the playbill list queries.
    request.setIsReturnAllMedia("1");
    request.setPageName(pageName);
    control.getPlaybillDetail(request);
    return control;
  }

  /**
   * Description:提取公共的播放方法
   */
  public static PlayChannelControl playChannel(int channelType, boolean isPlayFocus,
      boolean isPreviewChannel, ChannelPlaybill channelPlaybill, String cutvPlayType,
      Context context, PlayRequestContext playContext, String entrance, String startFlag,
      String playEntrance, String presetId, String presetName, String drmIsReleased) {
    // Picks one of three PlayHelper entry points from channelType; the flags and ids are only
    // forwarded.
    PlayHelper helper = PlayHelper.getInstance();
    PlayChannelControl playChannel = null;
    // Type 2 is played through playChannelDefault only when it is also a preview channel; type 2
    // without the preview flag falls through to the last branch.
    if (2 == channelType && isPreviewChannel) { // 预览频道,进频道的时候直接播放
      playChannel = helper.playChannelDefault(context, playContext, channelPlaybill, isPlayFocus,
          entrance, startFlag, presetId, presetName);
    } else if (4 == channelType) {
      // Only the exact string "1" gives true; null or any other value gives false.
      boolean isMedional = "1".equals(drmIsReleased) ? true : false;
      // This branch needs channelPlaybill and its channel detail to be non-null because it reads
      // the channel id from them.
      playChannel = helper.playCutvChannel(context, playContext,
          channelPlaybill.getChannelDetail().getId(), playEntrance, cutvPlayType, isPlayFocus,
          entrance, startFlag, presetName, isMedional);
    } else {
      // Every channelType other than 4, and type 2 when isPreviewChannel is false, is played here.
      playChannel = helper.playChannel(playContext, channelPlaybill, isPlayFocus, entrance,
          startFlag, presetName);
    }
    return playChannel;
  }

  /**
   * 添加预约接口 Description:
   */

  public static void createReminder(String channelId, String playbillId, String entrance,
      String recommendPosId, CreateReminderControl.Callback callback, String pageName) {
    DebugLog.info(TAG, "createReminder==");
    CreateReminderControl control = new CreateReminderControl(callback);

    // 构建请求参数
    CreateReminderRequest request = new CreateReminderRequest();
    // A reminder request always carries a single reminder for one program, with reminder type "0".
    List<Reminder> reminderList = new ArrayList<Reminder>(1);
    Reminder reminder = new Reminder();
    reminder.setContentId(playbillId); // 节目id
    reminder.setContentType("PROGRAM");
    reminder.setEntrance(entrance);
    // The recommendation position id is stored as the reminder's recommend action id.
    reminder.setRecommendActionId(recommendPosId);
    reminder.setReminderType("0");
    reminderList.add(reminder);
    request.setReminderList(reminderList);

    // The channel and program ids are also put into the request's extension parameters under
    // user-action keys, separate from the reminder itself.
    request.putExtendsParam("user.action.channel.id", channelId);
    request.putExtendsParam("user.action.program.id", playbillId);

    request.setPageName(pageName);
    control.createReminder(request);
  }

  /**
   * 删除预约接口
   */
  public static void deleteReminder(String channelId, String playbillId,
      DeleteReminderControl.Callback callback, int seriesType, PlaybillSeries series,
      String pageName) {
    DebugLog.info(TAG, "deleteReminder==");
    DeleteReminderControl control = new DeleteReminderControl(callback);

    // 构建请求参数
    DeleteReminderRequest request = new DeleteReminderRequest(playbillId, "PROGRAM");
    // For seriesType 1 or 2 series must be non-null, because its series id is read here; any other
    // seriesType deletes only the single program reminder built above.
    if (seriesType == 1 || 2 == seriesType) { // 系列节目预约
      String seriesTypeStr = "SERIES";
      // The three lists each hold one entry at the same index: the series id, the "SERIES" type
      // and the channel id.
      List<String> listID = new ArrayList<String>(1);
      List<String> listType = new ArrayList<String>(1);
      List<String> listChannel = new ArrayList<String>(1);
      listType.add(seriesTypeStr);
      listID.add(series.getSeriesId());
      listChannel.add(channelId);
      request.setSeriesIdList(listID);
      request.setChannelIdList(listChannel);
      request.setSeriesTypeList(listType);
    }
    request.putExtendsParam("user.action.channel.id", channelId);
    request.putExtendsParam("user.action.program.id", playbillId);

    request.setPageName(pageName);
    control.deleteReminder(request);
  }

  /**
   * 节目详情请求接口
   *
   * @param programId
   * @param mediaId
   * @param startTime
   * @param endTime
   * @param callback
   */
  public static void queryPadProgramDetail(String programId, String mediaId, long startTime,
      long endTime, QueryPlaybillControl.Callback callback) {

    // Results reach the caller only through the callback, since this control is not returned.
    final QueryPlaybillControl control = new QueryPlaybillControl(callback);

    // 构建请求参数
    QueryPlaybillRequest request = null;
    // A non-empty mediaId takes priority over programId as the id sent; programId is used only
    // when mediaId is null or empty.
    if (TextUtils.isEmpty(mediaId)) {
      request = new QueryPlaybillRequest(programId, "1");
    } else {
      request = new QueryPlaybillRequest(mediaId, "1");
    }
    // The page name is fixed here instead of being passed in by the caller.
    request.setPageName("PadProgramDetailActivity");
    control.getPlaybillDetail(request);
  }

  /**
   * 用于下载的getMediaid和用于播放的逻辑一样
   *
   * @param playbill
   * @return
   */
  public static String getMediaIdForPlaybill(final PlaybillDetail playbill) {
    // A null playbill yields an empty string, whereas getMediaIdForPlay yields null for a null
    // channel; callers can get either value when no media id is found.
    if (null != playbill) {
      return getMediaIdForPlay(playbill.getChannelDetail());
    }
    return "";
  }

  /**
   * Same selection as getVideoCodec; the result is null when chNode is null or no physical channel
   * is chosen.
   */
  public static String getFileFormat(ChannelDetail chNode) {
    String fileFormat = null;
    PhysicalChannel pc;
    if (null == chNode) {
      return null;
    }

    final List<PhysicalChannel> pChannelList = chNode.getPhysicalChannelList();
    pc = NameSpaceCheckService.getOTTPhysicalChannel(pChannelList);
    if (pc != null) {
      fileFormat = pc.getFileFormat();
    }
    return fileFormat;
  }

  public static void cancelPvrByPlaybillId(String channelId, String contentId,
      CancelPVRByPlaybillIdControl.Callback callback, String pageName) {
    // Cancels recordings for a single playbill, sent as a one-element id list.
    CancelPVRByPlaybillIdControl control = new CancelPVRByPlaybillIdControl(callback);
    CancelPVRByPlaybillIdRequest request = new CancelPVRByPlaybillIdRequest();
    List<String> list = new ArrayList<String>();
    list.add(contentId);
    request.setPlaybillIdList(list);
    // The channel id goes only into the extension parameters, not into the cancel condition.
    request.putExtendsParam("user.action.channel.id", channelId);
    request.setPageName(pageName);
    control.cancelPVRByPlaybillId(request);
  }

  public static void startAddRecordActivity(Context context, ChannelDetail channelDetail,
      final PlaybillLite playbill, boolean isPlay, int playViewIndex) {
    // The target screen depends on isPlay and the device type; see createRecordIntent.
    Intent intent = ProgramRequests.createRecordIntent(context, isPlay);
    intent.putExtra("channelName", channelDetail.getName());

    intent.putExtra("play_view_index", playViewIndex);

    intent.putExtra("ChannelId", channelDetail.getId());
    intent.putExtra("ProgramId", playbill.getId());
    intent.putExtra("ProgramStarttime", playbill.getStartTime());

    // SeriesId is always put, as null when the program has no series; the episode and season
    // numbers are put only when a series exists.
    String seriesId = null;
    if (playbill.getPlaybillSeries() != null) {
      seriesId = playbill.getPlaybillSeries().getSeriesId();
      intent.putExtra("SelectedSubNum", playbill.getPlaybillSeries()
          .getSitcomNo());
      intent.putExtra("SelectedSeasonNum", playbill
          .getPlaybillSeries().getSeasonNo());
    }
    intent.putExtra("SeriesId", seriesId);

    // isNow is computed from the playbill's own times by PlaybillTimeUtil.isOnAir.
    intent.putExtra("isNow", PlaybillTimeUtil.isOnAir(playbill));
    // The NPVR flag is put for every mode other than exactly "CPVR", including "CPVR&NPVR" and a
    // null mode; it is true only when the channel supports NPVR and the program's isNPVR is "1".
    if (!"CPVR".equals(PvrTaskUtil.getPvrMode())) {
      intent.putExtra("isSupportRecordNPVR",
          PlaybackUtils.isNpvrRecordSupported(channelDetail) && "1".equals(playbill.getIsNPVR()));
    }

    // cpvr or both
    if ("CPVR".equals(PvrTaskUtil.getPvrMode())
        || "CPVR&NPVR".equals(PvrTaskUtil.getPvrMode())) {
      // Each physical channel that passes adds one entry to both lists, so mediaids and defs
      // always have the same size and the same order.
      ArrayList<String> mediaids = new ArrayList<String>();
      ArrayList<String> defs = new ArrayList<String>();
      // Lists stay empty unless the channel has physical channels and the program's isCPVR is "1".
      if (!CollectionUtil.isEmpty(channelDetail.getPhysicalChannelList()) && "1".equals(playbill.getIsCPVR())) {
        for (PhysicalChannel pc : channelDetail.getPhysicalChannelList()) {
          ContentRight cpvrRight = pc.getCpvrRecordContentRight();
          ContentRight rtspRight = pc.getBtvContentRight();
          // A physical channel qualifies only when both its CPVR record right and its BTV right
          // exist and are allowed; for three physical channels of which two pass, each list gets
          // two entries.
          if (cpvrRight != null && rtspRight != null
              && PlaybackUtils.isRightAllowed(cpvrRight, false)
              && PlaybackUtils.isRightAllowed(rtspRight, false)) {
            mediaids.add(pc.getId());
            defs.add(pc.getDefinition());
          }
        }
      }
      // Because the two lists grow together, both extras are either put or both left out.
      if (mediaids.size() != 0) {
        intent.putStringArrayListExtra("CPVRMediaIdList", mediaids);
      }
      if (defs.size() != 0) {
        intent.putStringArrayListExtra("CPVRDefinitionList", defs);
      }
    }
    // Notice:We only pass the intent, we didnt use TaskStack.
    context.startActivity(intent);

  }

  /**
   * @param context
   * @param isPlay  是否是从播放页面跳入
   * @return
   */
  private static Intent createRecordIntent(Context context, boolean isPlay) {
    Intent intent = null;
    String activityName = "";
    // isPlay takes priority: the on-play screen is used on every device type, and the pad or phone
    // screen is chosen only when isPlay is false.
    if (isPlay) {
      intent = new Intent(context, AddProgramRecordOnPlayActivity.class);
      activityName = AddProgramRecordOnPlayActivity.class.getName();
    } else {
      // 判断是pad还是phone, 进而跳转
      if (DeviceInfo.isPad()) {
        intent = new Intent(context, PadAddProgramRecordActivity.class);
        activityName = PadAddProgramRecordActivity.class.getName();
      } else {
        intent = new Intent(context, AddProgramRecordActivity.class);
        activityName = AddProgramRecordActivity.class.getName();
      }
    }
    DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, activityName);
    return intent;

  }

  /**
   * @param startTime
   * @param endTime
   * @param offset
   * @param count
   * @param needChannelInfo
   * @param mControl
   * @param channelType
   * @param channel
   * @param channelTypeId
   * @param pageName
   */
  public static String queryChannelPlaybills(Long startTime, Long endTime, int offset, int count,
      boolean needChannelInfo,
      QueryPlaybillListStcPropsControl mControl, String channelType,
      QueryChannel channel, int channelTypeId, String pageName) {
    // 设置EPG接口请求节点 start
    List<String> channelIdList = null;
    // The configured channel subject id is used only by the all-channel branch below.
    String liveTvId =
        SessionService.getInstance().getSession()
            .getTerminalConfigurationValue("channel_subject_id");
    // 增加不同 channelType 拼装 channelId
    switch (channelType) {
      case "DefaultClientAllChannel":
        // A missing subject id is replaced by the four-character string "null", which is passed on
        // as a value.
        if (null == liveTvId) {
          DebugLog.debug(TAG, "null == rootCategoryId,reset to \"null\".");
          // 当做特殊字符串传递下去
          liveTvId = "null";
        }

        // The offset here selects which channels go into the request; the playbill offset below
        // stays "0".
        channelIdList =
            ChannelDetailTool.getInstance().getChannelIdListByType(channelTypeId, offset, true,
                liveTvId);

        channel.setChannelIdList(channelIdList);
        channel.setSubjectId(liveTvId);
        DebugLog
            .debug(TAG, "channelIdList is " + channelIdList.toString());
        break;

      case "DefaultClientFavoriteChannel":

        channelIdList =
            ChannelDetailTool.getInstance()
                .getFavoriteChannelIdList(channelTypeId,
                    offset);
        channel.setChannelIdList(channelIdList);
        DebugLog.debug("favoritetest", "channelIdList is "
            + channelIdList.toString());
        DebugLog.debug(TAG, "channelIdList is "
            + channelIdList.toString());
        // Marks this request as a favorite-channel query in the channel node's extension
        // parameters.
        channel.putExtendsParam("is_favorite", true);

        break;
      case "DefaultClientPurchaseChannel":
        // Purchased channels are listed without a subject id.
        channelIdList =
            ChannelDetailTool.getInstance().getChannelIdListByType(channelTypeId, offset, true, null);
        channel.setChannelIdList(channelIdList);
        break;
      default:
        // Any other channelType is passed on unchanged as the last argument of
        // getChannelIdListByType.
        channelIdList =
            ChannelDetailTool.getInstance().getChannelIdListByType(channelTypeId, offset, true,
                channelType);
        channel.setChannelIdList(channelIdList);

        DebugLog.debug(TAG, "channelIdList is " + channelIdList.toString());
        break;
    }
    // Offset and channel count are stored as strings in the extension parameters; channelIdList
    // must be non-null here because its size is read.
    channel.putExtendsParam("offset", "" + offset);
    channel.putExtendsParam("channelCount", "" + channelIdList.size());
    channel.putExtendsParam("need_channel", needChannelInfo);
    // 设置查询类型为频道查询
    channel.setContentType("CHANNEL");

    // 设置EPG接口请求节点 stop
    // 设置EPG接口参数节点 start
    QueryPlaybill playbill = new QueryPlaybill();

    // A count of 3 or more uses type "0" with getTimeToMinute. A count of 2 or less uses type "1"
    // with truncateToMinute. The end time always uses getTimeToMinute.
    if (count > 2) {
      playbill.setType("0");
      // String.valueOf of a non-null Long is never empty, so only a null startTime leaves the
      // start time unset.
      if (startTime != null && !TextUtils.isEmpty(String.valueOf(startTime))) {
        playbill.setStartTime(String.valueOf(DateCalendarUtils.getTimeToMinute(startTime)));
      }
    } else {
      playbill.setType("1");
      if (startTime != null && !TextUtils.isEmpty(String.valueOf(startTime))) {
        playbill.setStartTime(String.valueOf(DateCalendarUtils.truncateToMinute(startTime)));
      }
    }
    // A null endTime leaves the end time unset; the playbill count and type still apply.
    if (endTime != null && !TextUtils.isEmpty(String.valueOf(endTime))) {
      playbill.setEndTime(String.valueOf(DateCalendarUtils.getTimeToMinute(endTime)));
    }

    playbill.setCount(String.valueOf(count));
    // Paging is done over channels by the channel-node offset, so the playbill offset is always
    // "0".
    playbill.setOffset("0");
    playbill.setIsFillProgram("1"); // 填充节目信息

    // 构建请求对象
    final QueryPlaybillListStcPropsRequest request =
        new QueryPlaybillListStcPropsRequest(channel, playbill);
    request.putExtendsParam("isSubscribe", true);
    // When no channel ids remain, nothing is sent: the callback receives an empty response with
    // "-1" from onPostExecute, after a background step that does nothing, and the method returns
    // "-1" at once.
    if (CollectionUtil.isEmpty(channel.getChannelIdList())) {
      DebugLog.debug(TAG, "channelIdList is null,no need to queryPlayBillList");
      // 无频道时直接异步回调空结果
      new MsaAsyncTask<Object, String, MsaAccessResponse<Object>>() {
        @Override
        protected void onPostExecute(MsaAccessResponse<Object> result) {
          super.onPostExecute(result);
          mControl.getCallback().onQueryPlaybillListSuccess(
              new QueryPlaybillListStcPropsResponse(), request, "-1");
        }

        @Override
        protected MsaAccessResponse<Object> doInBackground(Object... params) {
          return null;
        }
      }.executeInExecutor();
      return "-1";// 不往上传递即可
    }

    // The cache flag stays set on the control, so every call sets it again to match
    // needChannelInfo before a request goes out.
    if (needChannelInfo) {
      mControl.setUseChannelDetailCache(true);// 设置控制对象缓存标志位
    } else {
      mControl.setUseChannelDetailCache(false);
    }
    request.setPageName(pageName);
    // The returned string is whatever the control's queryPlaybillList returns for this request.
    return mControl.queryPlaybillList(request);
  }

  public static String queryRecommendContent(List<String> entranceList, String context,
      String channelId, QueryRecommendContentControl mControl) {
    // One recommendation scenario is built for each entrance id, in list order; an empty list
    // sends a request with no scenarios.
    QueryRecommendContentRequest request = new QueryRecommendContentRequest();

    QueryDynamicRecmContent queryDynamicRecmContent = new QueryDynamicRecmContent();
    List<RecmScenario> recmScenarioList = new ArrayList<RecmScenario>();

    for (String entranceId : entranceList) {
      RecmScenario recmScenario = buildRecmScenario(context, channelId, entranceId);
      recmScenarioList.add(recmScenario);
    }

    queryDynamicRecmContent.setRecmScenarioList(recmScenarioList);
    request.setQueryDynamicRecmContent(queryDynamicRecmContent);

    return mControl.queryRecommendContent(request);

  }

  /**
   * The context parameter is a string written as the scenario's business type, not an Android
   * Context.
   */
  private static RecmScenario buildRecmScenario(String context, String channelId, String placeId) {

    RecmScenario recmScenario = new RecmScenario();
    recmScenario.setEntrance(placeId);
    recmScenario.setContentType("PROGRAM");
    // The count follows BaseProgramListActivity.PAGE_SIZE, and the offset is always "0", so only
    // the first page of recommendations is asked for.
    recmScenario.setCount(String.valueOf(BaseProgramListActivity.PAGE_SIZE));

    // The channel id is sent as the content id only when it is non-empty; otherwise the scenario
    // carries no content id.
    if (!TextUtils.isEmpty(channelId)) {
      recmScenario.setContentId(channelId);
    }
    recmScenario.setBusinessType(context);

    recmScenario.setOffset("0");

    return recmScenario;

  }

  public static String batchQueryChannelListBySubject(
      BatchQueryChannelListBySubjectControl control, List<Subject> subjectList) {
    DebugLog.info(TAG, "batchQueryChannelListBySubject");
    // Builds one condition per subject through buildSubjectConditions and sends them in a single
    // batch request.
    BatchQueryChannelListBySubjectRequest request = new BatchQueryChannelListBySubjectRequest();
    List<QueryChannelListBySubjectCondition> QueryChannelListBySubjectConditionList =
        buildSubjectConditions(subjectList);
    request.setQueryChannelListBySubjectConditionList(QueryChannelListBySubjectConditionList);
    return control.batchQueryChannelListBySubject(request);
  }

  private static List<QueryChannelListBySubjectCondition> buildSubjectConditions(
      List<Subject> subjectList) {
    List<QueryChannelListBySubjectCondition> QueryChannelListBySubjectConditionList =
        new ArrayList<QueryChannelListBySubjectCondition>();

    // Each subject gets its own condition with count "50" and offset "0", so at most the first 50
    // channels per subject are asked for.
    for (Subject subject : subjectList) {
      QueryChannelListBySubjectCondition QueryChannelListBySubjectCondition =
          new QueryChannelListBySubjectCondition();
      QueryChannelListBySubjectCondition.setSubjectId(subject.getId());
      QueryChannelListBySubjectCondition.setCount("50");
      QueryChannelListBySubjectCondition.setOffset("0");
      ChannelFilter filter = new ChannelFilter();
      // The filter lists the subscription type codes "0" and "1".
      filter.setSubscriptionTypes(Arrays.asList("0", "1"));
      QueryChannelListBySubjectCondition.setFilter(filter);
      QueryChannelListBySubjectConditionList.add(QueryChannelListBySubjectCondition);
    }

    return QueryChannelListBySubjectConditionList;
  }

  /**
   * batch query subLists
   *
   * @param control
   * @param offset
   * @return
   */
  public static String batchQueryChannelSubjectList(
      BatchQueryChannelSubjectListControl control, String offset) {
    DebugLog.info(TAG, "batchQueryChannelSubjectList");
    // The configured value is passed unchanged as one subject id; when it is missing, the fallback
    // "-1" is sent instead.
    String subjectId = getLiveTvHomeSubjectIds();
    BatchQueryChannelSubjectListRequest request = new BatchQueryChannelSubjectListRequest();
    List<QueryChannelSubjectListCondition> QueryChannelSubjectListConditionList =
        new ArrayList<QueryChannelSubjectListCondition>();
    // Only one condition is built; the caller's offset pages through that subject with pages of
    // 50.
    QueryChannelSubjectListCondition QueryChannelSubjectListCondition =
        new QueryChannelSubjectListCondition();
    QueryChannelSubjectListCondition.setSubjectId(subjectId);
    QueryChannelSubjectListCondition.setCount("50");
    QueryChannelSubjectListCondition.setOffset(offset);
    QueryChannelSubjectListConditionList.add(QueryChannelSubjectListCondition);
    request.setQueryChannelSubjectListConditionList(QueryChannelSubjectListConditionList);
    return control.batchQueryChannelSubjectList(request);
  }

  /**
   * get subId
   *
   * @return
   */
  public static String getLiveTvHomeSubjectIds() {
    // Reads the terminal configuration of the current session each time it is called, so it is
    // never cached here.
    String liveTvHomeSubjectIds =
        SessionService.getInstance().getSession()
            .getTerminalConfigurationValue("livetv_home_subject_ids");
    // A null or empty value gives "-1", so callers always receive a non-empty string.
    if (!TextUtils.isEmpty(liveTvHomeSubjectIds)) {
      return liveTvHomeSubjectIds;
    } else {
      return "-1";
    }
  }
}
