/*
 * Keeps a time-ordered list of EIT event records parsed from JSON strings. Given a playback
 * position, it finds the event covering that position and fills a reused EitInfo with the event's
 * text, blackout flag and blackout seek target. addEitInfo appends events and update drops expired
 * absolute-time events. getEitInfo reports each event only once by comparing it with the last
 * reported one, and getEitSeekTime moves a seek position around blackout events. mVideoType
 * chooses offset fields (value 0) or absolute-time fields (any other value), so it should be set
 * before events arrive; event times are seconds, positions are milliseconds.
 */
package com.huawei.playerinterface.dteit;

import com.huawei.dmpbase.PlayerLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DtEit {

    /**
     * JSON keys read from each event record; the offset keys apply when mVideoType is 0 and the
     * absolute keys otherwise.
     */
    private static final String END_TIME_OFFSET = "EndTimeOffset";
    private static final String START_TIME_OFFSET = "StartTimeOffset";
    private static final String EVENT_START_TIME = "EventStartTime";
    private static final String EVENT_DURATION = "EventDuration";
    private static final String EVENT_NAME = "EventName";
    private static final String EVENT_DESCRIPTION = "EventDescription";
    private static final String EVENT_END_TIME_ABSOLUTE = "EndTimeAbsolute";
    private static final String EVENT_START_TIME_ABSOLUTE = "StartTimeAbsolute";

    /**
     * Sentinel meaning "no matching event" for lookups and "no seek" for mBlackSeekTime, and the
     * idle value of mCurrentEventTime.
     */
    private static final int INVALID_INDEX = -1;

    /**
     * Result holder returned by getEitInfo; the same instance is overwritten on every call, so a
     * caller holding it sees later changes.
     */
    public class EitInfo {
        /**
         * 是否需要此信息
         */
        public boolean mNeedProcess = false;

        /**
         * EIT中的event_name和text_char的jason格式
         */
        public String mEitInfoStr = "";

        /**
         * 是否需要黑屏
         */
        public boolean mNeedBlack = false;

        /**
         * 黑屏seek的时间,-1表示不需要seek跳转
         */
        public long mBlackSeekTime = INVALID_INDEX;

        /**
         * Restores the defaults; called from DtEit.clear.
         */
        void clear() {
            mNeedProcess = false;
            mEitInfoStr = "";
            mNeedBlack = false;
            mBlackSeekTime = INVALID_INDEX;
        }
    }

    private static final String EVENTID = "EventId";
    private static final String BLACK_OUT = "BlackOut";
    private static final String PARENT_CONTROL_RATING = "ParentControlRating";

    private static final String TAG = "HAPlayer_DtEit";

    // 存储黑屏事件信息
    private ArrayList<JSONObject> mBlackEventList = new ArrayList<JSONObject>();

    // 存储EIT信息
    private EitInfo mEitInfo = new EitInfo();

    // 上一次上报的黑屏事件
    private JSONObject lastReportedEvent = null;

    /**
     * 0 selects offset timing; any other value selects absolute timing, removes the end bound in
     * getEitEndTime, and enables pruning in update and tracking in setCurrentEventTime.
     */
    private int mVideoType = 0;

    // 标识当前播放的event的时间
    private long mCurrentEventTime = INVALID_INDEX;

    /**
     * 添加EIT信息<br>
     *
     * @param blackEventStr 一条EIT的JSON数据
     */
    public void addEitInfo(String blackEventStr) {
        // Null or empty input is ignored without logging.
        if (null == blackEventStr || blackEventStr.equals("")) {
            return;
        }

        try {
            JSONObject blackEvent = new JSONObject(blackEventStr);
            PlayerLog.i(TAG, "add eit info is :" + blackEventStr);

            String type;
            // Ordering key for the list: StartTimeOffset for type 0, EndTimeAbsolute for other
            // types.
            switch (mVideoType) {
            case 0:
                type = START_TIME_OFFSET;
                break;
            default:
                type = EVENT_END_TIME_ABSOLUTE;
                break;
            }

            if (mBlackEventList.isEmpty()) {
                PlayerLog.i(TAG, "add eit to Head Succeed: " + blackEventStr);
                mBlackEventList.add(blackEvent);
            } else {

                // Only the tail is compared, which keeps the list strictly ascending by the key.
                // For example, with a tail key of 100, a new event with 100 is rejected and one
                // with 120 is appended. An event that isEqual to the tail is rejected whatever its
                // key.
                JSONObject beEvent = mBlackEventList.get(mBlackEventList.size() - 1);
                boolean isAdd = !isEqual(blackEvent, beEvent);
                if (isAdd && blackEvent.getLong(type) > beEvent.getLong(type)) {
                    PlayerLog.i(TAG, "add eit to Tail Succeed: " + blackEventStr);
                    mBlackEventList.add(blackEvent);
                } else {
                    PlayerLog.i(TAG, "add eit failed: " + blackEventStr);
                }
            }
        } catch (JSONException jsone) {
            // A malformed string, or a record missing a compared key (get and getLong throw), only
            // logs a warning and adds nothing.
            PlayerLog.w(TAG, "parse json data error info is :" + jsone.getLocalizedMessage());
        }
    }

    /**
     * 清空数据<br>
     */
    public void clear() {
        // Resets reporting state and the video type; events already in mBlackEventList are kept.
        mEitInfo.clear();
        lastReportedEvent = null;
        mCurrentEventTime = INVALID_INDEX;
        mVideoType = 0;
    }

    /**
     * 获取当前时间EIT信息<br>
     *
     * @param presentTime 当前播放时间
     * @return
     */
    public EitInfo getEitInfo(long presentTime) {
        // Reset first so every early return reports "nothing new", while the other EitInfo fields
        // keep their previous values.
        mEitInfo.mNeedProcess = false;
        try {
            int index = getEITIndex(presentTime);
            if (index == INVALID_INDEX) {
                return mEitInfo;
            }

            // false means the matched event equals the last reported one, so an event is reported
            // once even though this is polled repeatedly.
            if (!processEventID(index)) {
                return mEitInfo;
            }

            // setCurrentEventTime runs after the fields are filled. The mNeedBlack value written
            // here also changes the lookup offset used by the next getEITIndex call.
            processEitInfo(index);
            processBlackOut(index);
            processBlackOutSeekTime(index);
            setCurrentEventTime(index);
            mEitInfo.mNeedProcess = true;

            PlayerLog.i(TAG,
                    "getEitInfo presentTime:" + presentTime / 1000 + " eitInfo:" + mBlackEventList.get(index));
        } catch (NumberFormatException nfe) {
            PlayerLog.w(TAG, "getEitInfo() data format is fault");
        } catch (JSONException jsone) {
            PlayerLog.w(TAG, "getEitInfo() json data format is fault");
        }

        return mEitInfo;
    }

    /**
     * 获取blackoutseek时间<br>
     *
     * @param presentTime 当前播放时间
     * @return
     */
    public int getEitSeekTime(int presentTime) {
        // With no events the position is returned unchanged.
        if (mBlackEventList.size() <= 0) {
            return presentTime;
        }
        long blackOutSeekTime = 0;
        try {
            blackOutSeekTime = getBlackOutSeekTimeByTime(presentTime);
            // A negative result means no blackout target at this position, so the code probes one
            // second either side. Example (type 0, blackout event 10 s–20 s): at 9400 the probe
            // 9900 misses, but 10400 shifted to 10900 hits, so the result is 8400. The probes need
            // a strictly positive seek time.
            if (blackOutSeekTime < 0) {
                PlayerLog.d(TAG, "blackOutSeekTime<0:" + blackOutSeekTime);
                int time = presentTime + 1000;
                if (getBlackOutSeekTimeByTime(time) > 0) {
                    presentTime -= 1000;
                } else if (getBlackOutSeekTimeByTime((presentTime > 1000) ? (presentTime - 1000) : presentTime) > 0) {
                    presentTime += 1000;
                }
            } else {
                PlayerLog.d(TAG, "blackOutSeekTime>=0:" + blackOutSeekTime);
                // The seek time is in seconds and is converted to milliseconds, e.g. 30 becomes
                // 30000.
                presentTime = (int) blackOutSeekTime * 1000;
            }
        } catch (NumberFormatException nfe) {
            PlayerLog.w(TAG, "getEitSeekTime() data format is fault");
        } catch (JSONException jsone) {
            PlayerLog.w(TAG, "getEitSeekTime() json data format is fault");
        }
        PlayerLog.i(TAG, "blackOutSeekTime:" + blackOutSeekTime);
        return presentTime;
    }

    public void setVideoType(int type) {
        mVideoType = type;
    }

    /**
     * 删除在当前时间之前已结束的黑屏事件<br>
     * 
     * @param presentTime
     */
    public void update(long presentTime) {
        // Offset-timed events (type 0) are never pruned.
        if (mVideoType == 0) {
            return;
        }
        for (int i = 0; i < mBlackEventList.size(); i++) {
            try {
                // EndTimeAbsolute is in seconds; after a removal i is decremented so the element
                // shifted into slot i is checked too.
                if (presentTime > mBlackEventList.get(i).getLong(EVENT_END_TIME_ABSOLUTE) * 1000) {
                    mBlackEventList.remove(i);
                    i--;
                }
            } catch (JSONException jsone) {
                PlayerLog.w(TAG, "update() json data format is fault");
            }
        }
    }

    private long getCurrentEventTime() {
        return mCurrentEventTime;
    }

    /**
     * Only type 0 yields a target, namely the event's EndTimeOffset in seconds. Events whose
     * BlackOut text is not "true" (Boolean.valueOf ignores case), and all non-zero types, give -1.
     */
    private long getBlackOutSeekTimeByIndex(int index) throws JSONException {
        long endTimeSec = INVALID_INDEX;

        boolean isBlack = Boolean.valueOf(mBlackEventList.get(index).getString(BLACK_OUT));
        if (!isBlack) {
            return endTimeSec;
        }

        switch (mVideoType) {
        case 0:
            endTimeSec = Long.parseLong(mBlackEventList.get(index).getString(END_TIME_OFFSET));
            PlayerLog.i(TAG, "GetBlackOutSeekTime endTimeSec is:" + endTimeSec);
            break;
        default:
            break;
        }
        return endTimeSec;
    }

    /**
     * 此函数与blackseektime有关<br>
     * 
     * @param time
     * @return
     * @throws NumberFormatException
     * @throws JSONException
     */
    private long getBlackOutSeekTimeByTime(int time) throws NumberFormatException, JSONException {
        int index = getEITIndex(time);
        if (index == INVALID_INDEX) {
            return INVALID_INDEX;
        }

        return getBlackOutSeekTimeByIndex(index);
    }

    /**
     * 搜索当前时间所在的黑屏事件<br>
     *
     * @param presentTime 当前播放时间
     * @return
     * @throws NumberFormatException
     * @throws JSONException
     */
    private int getEITIndex(long presentTime) throws NumberFormatException, JSONException {
        // Positions are shifted 500 ms forward, so an event matches half a second before its
        // start. For absolute timing while a blackout is active, the shift is 500 ms backward
        // instead.
        int offset = 500;
        if (mBlackEventList.size() <= 0) {
            return INVALID_INDEX;
        }
        if (mVideoType != 0 && mEitInfo.mNeedBlack) {
            offset = -500;
        }

        // Scans newest to oldest and returns the first hit. The start must be later than
        // mCurrentEventTime, which stays -1 for type 0. Example: type 0, event 10 s–20 s, position
        // 9600 becomes 10100, which is in [10000, 20000), so it matches.
        for (int i = mBlackEventList.size() - 1; i >= 0; i--) {
            long startTime = getEitStartTime(i);
            long endTime = getEitEndTime(i);
            long presentTime1 = presentTime + offset;
            if (presentTime1 >= startTime && (startTime > getCurrentEventTime()) && presentTime1 < endTime) {
                return i;
            }
        }

        return INVALID_INDEX;
    }

    /**
     * 某条黑屏事件的过期时间<br>
     *
     * @param index 事件在ArrayList中的位置
     * @return
     * @throws NumberFormatException
     * @throws JSONException
     */
    private long getEitEndTime(int index) throws NumberFormatException, JSONException {
        // Absolute-timed events have no end bound here; update removes them once EndTimeAbsolute
        // has passed.
        if (mVideoType != 0) {
            return Long.MAX_VALUE - 1;
        }
        if (index >= 0 && index <= mBlackEventList.size()) {
            return Long.parseLong(mBlackEventList.get(index).getString(END_TIME_OFFSET)) * 1000;
        }
        return 0;
    }

    /**
     * 某条黑屏事件的开始时间<br>
     *
     * @param index 事件在ArrayList中的位置
     * @return
     * @throws NumberFormatException
     * @throws JSONException
     */
    private long getEitStartTime(int index) throws NumberFormatException, JSONException {
        // Start key follows mVideoType in the same way as the ordering key in addEitInfo; the
        // value is converted from seconds to milliseconds.
        if (index >= 0 && index <= mBlackEventList.size()) {
            String type;
            switch (mVideoType) {
            case 0:
                type = START_TIME_OFFSET;
                break;
            default:
                type = EVENT_START_TIME_ABSOLUTE;
                break;
            }
            return Long.parseLong(mBlackEventList.get(index).getString(type)) * 1000;
        }
        return 0;
    }

    /**
     * 判断两个黑屏事件在EVENTID,EVENT_NAME,EVENT_DESCRIPTION,EVENT_START_TIME,EVENT_DURATION,BLACK_OUT,
     * PARENT_CONTROL_RATING字段的值是否相同<br>
     *
     * @param curEvent
     * @param prevEvent
     * @return false:不相同<br>
     *         true:所有字段的值相同
     * @throws JSONException
     */
    private boolean isEqual(JSONObject curEvent, JSONObject prevEvent) throws JSONException {
        // A null on either side counts as different.
        if (null == curEvent || null == prevEvent) {
            return false;
        }

        // get throws JSONException if any key is missing. Values are compared with equals, so an
        // integer 5 and a string "5" differ.
        String[] compare = new String[]{EVENTID, EVENT_NAME, EVENT_DESCRIPTION, EVENT_START_TIME, EVENT_DURATION,
                BLACK_OUT, PARENT_CONTROL_RATING};
        for (String item : compare) {
            if (!curEvent.get(item).equals(prevEvent.get(item))) {
                return false;
            }
        }

        return true;
    }

    /**
     * 处理EventId，判断要上报新的EIT还是与之前重复<br>
     * 
     * @param index 事件在ArrayList中的位置
     * @return
     * @throws JSONException
     */
    private boolean processEventID(int index) throws JSONException {
        // The first event found after construction or clear is always reported.
        JSONObject currentEvent = mBlackEventList.get(index);
        if (lastReportedEvent == null) {
            lastReportedEvent = currentEvent;
            PlayerLog.i(TAG, "processEventID   lastReportedEvent==null");
        } else if (isEqual(lastReportedEvent, currentEvent)) {
            PlayerLog.i(TAG, "processEventID   isEqual :" + currentEvent.toString());
            return false;
        } else {
            lastReportedEvent = currentEvent;
            PlayerLog.i(TAG, "processEventID   not isEqual" + currentEvent.toString());
        }
        return true;
    }

    /**
     * Name and description are escaped by JSONObject.quote; the numeric fields are read with
     * getInt and written as quoted strings, e.g. "EventID":"12".
     */
    private boolean processEitInfo(int index) throws JSONException {
        // 上报EIT信息，文本字段经过JSON转义
        mEitInfo.mEitInfoStr = "{\"event_name\":" + JSONObject.quote(mBlackEventList.get(index).getString(EVENT_NAME))
                + ",\"text_char\":" + JSONObject.quote(mBlackEventList.get(index).getString(EVENT_DESCRIPTION))
                + ",\"EventID\":\""
                + mBlackEventList.get(index).getInt(EVENTID) + "\",\"ParentControlCode\":\""
                + mBlackEventList.get(index).getInt(PARENT_CONTROL_RATING) + "\",\"startTime\":\""
                + mBlackEventList.get(index).getInt(EVENT_START_TIME) + "\",\"Duration\":\""
                + mBlackEventList.get(index).getInt(EVENT_DURATION) + "\"}";
        return true;
    }

    private boolean processBlackOut(int index) throws JSONException {
        // Only the text "true", in any case, yields a blackout.
        boolean isBlack = Boolean.valueOf(mBlackEventList.get(index).getString(BLACK_OUT));
        mEitInfo.mNeedBlack = isBlack;
        return true;
    }

    private boolean processBlackOutSeekTime(int index) throws JSONException {
        mEitInfo.mBlackSeekTime = getBlackOutSeekTimeByIndex(index);
        return true;
    }

    /**
     * Type 0 leaves mCurrentEventTime at -1. Other types record the event's start in milliseconds,
     * so later lookups skip events starting at or before it.
     */
    private void setCurrentEventTime(int index) throws NumberFormatException, JSONException {
        if (index >= 0 && index <= mBlackEventList.size()) {
            if (mVideoType == 0) {
                return;
            }
            // 记录当前事件的开始时间
            PlayerLog.d(TAG, "setCurrentEventTime index:" + index);
            mCurrentEventTime = Long.parseLong(mBlackEventList.get(index).getString(EVENT_START_TIME_ABSOLUTE)) * 1000;
            PlayerLog.d(TAG, "setCurrentEventTime time:" + mCurrentEventTime);
        }
    }
}
