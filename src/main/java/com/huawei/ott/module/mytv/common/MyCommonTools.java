/*
 * Static helpers for My TV lists. They wrap server lists into CommonContent items, read channel
 * ids, build date labels, and adjust view sizes, margins and text colour. The lock and content
 * wrappers drop channel entries whose first physical channel is not marked subscribed and keep
 * everything else. Date labels compare server (NTP) time with a playbill start time or a bookmark
 * update time. isStickyGrid lets adapters skip binding while a grid is measuring.
 */
package com.huawei.ott.module.mytv.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.gridview.StickyGridHeadersGridView;
import com.huawei.ott.model.vsp.node.Bookmark;
import com.huawei.ott.model.vsp.node.BookmarkItem;
import com.huawei.ott.model.vsp.node.Channel;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.Content;
import com.huawei.ott.model.vsp.node.ContentRight;
import com.huawei.ott.model.vsp.node.LockItem;
import com.huawei.ott.model.vsp.node.PhysicalChannel;
import com.huawei.ott.model.vsp.node.Playbill;
import com.huawei.ott.model.vsp.node.Reminder;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.tmobiletv.vinson.R;

public class MyCommonTools extends ContentUtil {
  private final static String TAG = MyCommonTools.class.getSimpleName();

  public static String getPlaybillChannelId(Playbill playbill) {
    if (playbill == null)
      return null;
    Channel channel = playbill.getChannel();
    return channel != null ? channel.getId() : null;
  }

  /**
   * Reads the channel id from the playbill's reminder rather than from its channel, so the result
   * can differ from getPlaybillChannelId; it is null if either the playbill or the reminder is
   * missing.
   */
  public static String getReminderChannelId(Playbill playbill) {
    if (playbill == null)
      return null;
    Reminder reminder = playbill.getReminder();
    return reminder != null ? reminder.getChannelId() : null;
  }

  /**
   * Channel locks are kept only when the channel's first physical channel has a BTV content right
   * marked subscribed; every other lock type is wrapped as it is. Empty input gives an empty list,
   * not null.
   */
  public static List<CommonContent> wrapLockItems(List<LockItem> items) {
    List<CommonContent> result = new ArrayList<CommonContent>();

    if (CollectionUtil.isEmpty(items))
      return result;

    for (LockItem item : items) {
      CommonContent wrap = new CommonContent();

      if (item != null && item.getLockType().equals("CHANNEL")) {
        ChannelDetail channelDetail = ChannelDetailTool.fillChannelDetail(item.getChannel().getId());
        if (channelDetail != null && !CollectionUtil.isEmpty(channelDetail.getPhysicalChannelList())) {
          PhysicalChannel channel = channelDetail.getPhysicalChannelList().get(0);
          ContentRight right = channel.getBtvContentRight();
          // Writing "1".equals keeps a null subscribed flag from throwing; any other value, or a
          // missing right, drops the item.
          if (right != null && "1".equals(right.getIsSubscribed())) {
            wrap.setLockItem(item);
            result.add(wrap);
          }
        }
      } else {
        wrap.setLockItem(item);
        result.add(wrap);
      }
    }

    return result;
  }

  public static String getContentChannelId(CommonContent item) {
    Channel channel = ContentUtil.getChannel(item);
    if (channel == null)
      return null;
    return channel.getId();
  }

  private static long getPlaybillStartTime(CommonContent item) {
    Playbill playbill = ContentUtil.getPlaybill(item);
    // Returns 0 when the item holds no playbill.
    return playbill != null ? OTTFormat.convertSimpleLong(playbill.getStartTime()) : 0L;
  }

  /**
   * Chooses a bucket from the bookmark update time, measuring the gap back from currentDayMillis.
   * Under 24 hours is today, 24 up to 48 hours is yesterday, 48 hours through 7 days is this week,
   * and anything older is earlier. For example, a gap of 30 hours gives yesterday; 7 days in
   * milliseconds, 604800000, still fits in an int.
   */
  public static String getDateGroupLabel(CommonContent item) {
    String dataStr = MyCommonTools.getLockItem(item);
    long millisDif = currentDayMillis() - OTTFormat.convertSimpleLong(dataStr);
    String dateString = "";
    if (millisDif < 1000 * 60 * 60 * 24) { // today
      dateString = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.today);
    } else if (millisDif >= 1000 * 60 * 60 * 24 && millisDif < 1000 * 60 * 60 * 48) { // yesterday
      dateString = StringResolver.getInstance()
          .getString(OTTSDK.getApplicationContext().getResources(), R.string.yesterday);
    } else if (millisDif >= 1000 * 60 * 60 * 48 && millisDif <= 1000 * 60 * 60 * 24 * 7) { // this
                                                                           // week
      dateString = StringResolver.getInstance()
          .getString(OTTSDK.getApplicationContext().getResources(), R.string.this_week);
    } else { // earlier
      dateString = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(),
          R.string.earlier);
    }
    return dateString;
  }

  /**
   * Maps the two-digit month from the "MMdd,yyyy" format to an English abbreviation, so labels
   * outside Chinese read the same in every locale.
   */
  private static Map<String, String> monthNames = new HashMap<String, String>() {
    {
      put("01", "Jan");
      put("02", "Feb");
      put("03", "Mar");
      put("04", "Apr");
      put("05", "May");
      put("06", "Jun");
      put("07", "Jul");
      put("08", "Aug");
      put("09", "Sep");
      put("10", "Oct");
      put("11", "Nov");
      put("12", "Dec");
    }
  };

  public static String getDateLabel(CommonContent item) {
    long dateTime = getPlaybillStartTime(item);
    String dateString = "";
    // daysSince is positive for past days, so 0 means today and -1 means the next day.
    long dates = daysSince(dateTime);
    if (dates == 0) {
      dateString = StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.today);
    } else if (dates == -1) {
      dateString = StringResolver.getInstance()
          .getString(OTTSDK.getApplicationContext().getResources(),R.string.tomorrow);
    } else {
      // A Chinese UI gets a numeric year/month/day label; every other language gets a month
      // abbreviation.
      if (ResourceUtils.getCurrentLanguage().equals("zh")) {
        dateString = DateCalendarUtils.formatDate(dateTime, "yyyy/M/dd");
      } else {
        String dateTmp = DateCalendarUtils.formatDate(dateTime, "MMdd,yyyy");
        // "MMdd,yyyy" puts the month in the first two characters: "0315,yyyy" gives key "03",
        // which maps to "Mar", plus the rest "15,yyyy", so the label reads "Mar 15,yyyy".
        String monthKey = dateTmp.substring(0, 2);
        dateString = MyCommonTools.monthNames.get(monthKey) + " " + dateTmp.substring(2);
      }
      DebugLog.info(TAG, "dateTime" + dateString);
    }
    return dateString;
  }

  /**
   * The first value is the height and is required; a second value, only when exactly two are
   * passed, sets the width.
   */
  public static void setViewHeight(View view, int... height) {
    ViewGroup.LayoutParams params = view.getLayoutParams();
    params.height = height[0];
    if (height.length == 2) {
      params.width = height[1];
    }
    view.setLayoutParams(params);
  }

  public static List<CommonContent> wrapContents(List<Content> contents) {

    List<CommonContent> result = new ArrayList<CommonContent>();

    if (CollectionUtil.isEmpty(contents)) {
      return result;
    }

    for (Content content : contents) {
      CommonContent w = new CommonContent();
      if (content != null && content.getContentType().equals("VIDEO_CHANNEL")) {
        ChannelDetail channelDetail = ChannelDetailTool.fillChannelDetail(content.getChannel().getId());
        if (channelDetail != null && !CollectionUtil.isEmpty(channelDetail.getPhysicalChannelList())) {
          PhysicalChannel channel = channelDetail.getPhysicalChannelList().get(0);
          ContentRight right = channel.getBtvContentRight();
          if (right != null && "1".equals(right.getIsSubscribed())) {
            w.setContent(content);
            result.add(w);
          }
        }
      }
      else {
        w.setContent(content);
        result.add(w);
      }
    }

    return result;
  }

  public static long currentDayMillis() {
    // Formats the NTP time as a yyyyMMdd day string and passes it to
    // PlaybackUtils.getNextDayMillis, so the result follows the server clock, not the device
    // clock.
    long ntpMillis = NTPTime.queryNtpTime();
    String time = new StringBuilder(DateCalendarUtils.formatDate(ntpMillis, "yyyyMMdd")).toString();
    return PlaybackUtils.getNextDayMillis(time);
  }

  private static long daysSince(long dateTime) {
    // Both times are shifted by the raw offset before integer division by a day's milliseconds, so
    // day boundaries fall at local midnight. A start time in the next local day gives -1.
    return (NTPTime.queryNtpTime() + DateCalendarUtils.getRawOffset()) / (1000 * 60 * 60 * 24) - (dateTime + DateCalendarUtils.getRawOffset()) / (1000 * 60 * 60 * 24);
  }

  public static void setDownloadLeftMargin(View dividerView, boolean editModel) {
    // The cast requires the view to sit in a RelativeLayout.
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dividerView.getLayoutParams();
    // Edit mode removes the left margin; otherwise the download poster margin dimension applies.
    lp.leftMargin = editModel ? 0 : OTTSDK.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.my_downloading_poster_layout_margin_left);
    dividerView.setLayoutParams(lp);
  }

  /**
   * Returns the bookmark's update time string, or null when the item holds no bookmark.
   */
  private static String getLockItem(CommonContent commonContent) {
    Bookmark lockItem = ContentUtil.getBookmark(commonContent);
    if (lockItem == null)
      return null;
    return lockItem.getUpdateTime();
  }

  /**
   * return whether the view is a StickyGridHeadersGridView that is currently measuring
   */

  public static boolean isStickyGrid(ViewGroup viewGroup) {

    if (viewGroup instanceof StickyGridHeadersGridView) {
      return ((StickyGridHeadersGridView) viewGroup).isMeasuring();
    } else {
      return false;
    }
  }

  /**
   * Enables the text only in edit mode, using colour wl_C2 when enabled and wl_C5 when not.
   */
  public static void setTextEnabledColor(TextViewExt textView, final boolean in_edit_mode) {
    int in_edit_color = R.color.wl_C2;
    int not_edit_color = R.color.wl_C5;
    textView.setEnabled(in_edit_mode);
    int enabled_color = in_edit_mode ? in_edit_color : not_edit_color;
    textView.setTextColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(), enabled_color));
  }

  /**
   * Wraps every bookmark, null entries included, with no subscription filter.
   */
  public static List<CommonContent> wrapBookmarks(List<BookmarkItem> items) {
    List<CommonContent> result = new ArrayList<CommonContent>();

    if (CollectionUtil.isEmpty(items))
      return result;

    for (BookmarkItem item : items) {
      CommonContent wrap = new CommonContent();
      wrap.setBookmarkItem(item);
      result.add(wrap);
    }

    return result;
  }
}
