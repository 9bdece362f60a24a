/*
 * Static helpers for the VOD screens that build filter option lists, turn server strings into
 * display values, flatten or group a VOD's cast roles, map episodes to player beans and launch the
 * VOD sub-screens with their intent extras. The genre, year and zone builders each return a fresh
 * list that starts with a localized "All" item. Two option lists and an insertion-ordered map are
 * held in static fields shared by every caller until clearAll empties them. Cast flattening runs
 * collectCasts, then addCastsToRole for each role, then copyCasts, with castRoleNames supplying
 * the group keys that addCastsToRole expects to exist already. Each launcher starts its activity
 * and then logs a page switch, and four of them also record it through VodDetailUtil with the
 * caller's start time.
 */
package com.huawei.ott.module.vod.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.ott.base.data.filter.FilterItem;
import com.huawei.ott.composite.player.bean.VODBean;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.vsp.node.Cast;
import com.huawei.ott.model.vsp.node.CastRole;
import com.huawei.ott.model.vsp.node.Episode;
import com.huawei.ott.model.vsp.node.Genre;
import com.huawei.ott.model.vsp.node.ProduceZone;
import com.huawei.ott.model.vsp.node.VOD;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.model.vsp.node.VODMediaFile;
import com.huawei.ott.module.mytv.download.DownloadListActivity;
import com.huawei.ott.module.vod.activity.FromCastGetVodListActivity;
import com.huawei.ott.module.vod.activity.TrailerPosterActivity;
import com.huawei.ott.module.vod.activity.VODRecommendActivity;
import com.huawei.ott.module.vod.activity.VODStillBrowseActivity;
import com.huawei.ott.module.vod.activity.VODStillGridActivity;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.VODDetailMining;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nl.tmobiletv.vinson.R;

public class VodHelper
{
    /**
     * Tag for every DebugLog call in this class; the page-switch logs pass it twice, as tag and as
     * an argument.
     */
    private static final String logTag = "h";

    /**
     * Shared filter options. Each starts as an empty list, and the setters replace it with the
     * caller's own list object rather than a copy.
     */
    private static List<FilterItem> optionList = new ArrayList<FilterItem>();
    private static List<FilterItem> secondOptionList = new ArrayList<FilterItem>();

    /**
     * Group keys for collectCasts, which creates one empty list per name before filling.
     * addCastsToRole and collectCasts look the groups up by these same literal names, so a name
     * changed here but not there yields a null group.
     */
    private static String[] castRoleNames =
    {
            "DIRECTOR", "ACTOR", "SINGER", "SONGWRITER", "PRODUCER", "SCREENWRITER",
            "NARRATOR", "ORGANISER", "MAKEUP_ARTIST", "SOUND_ENGINEER", "OTHER"
    };

    private static final String FROM_CAST_GET_VOD = "FROM_CAST_GET_VOD";

    /**
     * Keeps the reference, so a later clearAll empties the very list the caller passed in.
     */
    public static void setOptionList(List<FilterItem> list)
    {
        optionList = list;
    }

    public static List<FilterItem> getOptionList()
    {
        return optionList;
    }

    public static void setSecondOptionList(List<FilterItem> list)
    {
        secondOptionList = list;
    }

    /**
     * Result is the "All" item followed by one item per genre in input order, with the numeric
     * genre id turned into a string id. With a null or empty input only the "All" item is
     * returned; with two genres the list has three items.
     */
    public static List<FilterItem> buildGenreOptions(List<Genre> genres)
    {
        List<FilterItem> result = new ArrayList<FilterItem>();

        FilterItem all = new FilterItem();
        all.setId("All");
        all.setName(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.new_all));
        result.add(0, all);

        if (!CollectionUtil.isEmpty(genres))
        {
            for (Genre genre : genres)
            {
                FilterItem itemViewModel = new FilterItem();
                itemViewModel.setId(String.valueOf(genre.getGenreId()));
                itemViewModel.setName(genre.getGenreName());
                result.add(itemViewModel);
            }
        }
        return result;
    }

    public static List<FilterItem> getSecondOptionList()
    {
        return secondOptionList;
    }

    /**
     * Opens the pad or phone detail screen by class name. cpId and subjectId are added only when
     * non-empty, while entrance and recmActionID are always added, even when null.
     */
    public static void startVodDetail(Activity activity, String vodId, String entrance, String recmActionID, String cpId, String subjectId)
    {
        String activityName = getDetailActivityName();
        Intent intent = new Intent();
        intent.setClassName(activity, activityName);
        intent.putExtra("VODId", vodId);
        if (!TextUtils.isEmpty(cpId))
        {
            intent.putExtra("cpId", cpId);
        }
        if(!TextUtils.isEmpty(subjectId)){
        	intent.putExtra("subjectId", subjectId);
        }
        intent.putExtra("entrance", entrance);
        intent.putExtra("recmActionID", recmActionID);
        if (entrance != null)
        {
            DebugLog.debug("startVodDetailActivity", "entrance:");
        }
        activity.startActivity(intent);
        DebugLog.info(logTag, "[PAGE_SWITCH]", logTag, getDetailActivityName());
    }

    /**
     * The activity is named by a string rather than a class literal, so a renamed detail activity
     * is not caught at compile time.
     */
    public static String getDetailActivityName()
    {
        if (DeviceInfo.isPad())
        {
            return "com.huawei.ott.module.vod.activity.PadVODDetailActivity";
        }

        return "com.huawei.ott.module.vod.activity.PhoneVODDetailActivity";
    }

    /**
     * Builds ten items: "All", then the current year and the seven years before it, newest first,
     * then a "before" item with the localized "other" label. If the current year is Y, the ids are
     * "All", Y, Y-1 … Y-7, "before".
     */
    public static final List<FilterItem> buildYearOptions()
    {
        List<FilterItem> yearList = new ArrayList<FilterItem>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);

        FilterItem all = new FilterItem();
        all.setId("All");
        all.setName(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.new_all));
        yearList.add(0, all);

        // Id and name are the same year text, so a chosen item's id can be used directly as the
        // year value.
        for(int i = 0; i < 8; i++)
        {
            FilterItem itemViewModel = new FilterItem();
            itemViewModel.setId(String.valueOf(thisYear-i));
            itemViewModel.setName(String.valueOf(thisYear-i));
            yearList.add(itemViewModel);
        }

        FilterItem optionViewModel = new FilterItem();
        optionViewModel.setId("before");
        optionViewModel.setName(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.other));
        yearList.add(optionViewModel);

        return yearList;
    }

    /**
     * Same shape as the genre options, but the zone's id and name are copied as given; a null or
     * empty list yields only "All".
     */
    public static final List<FilterItem> buildZoneOptions(List<ProduceZone> produceZoneList)
    {
        List<FilterItem> zoneList = new ArrayList<FilterItem>();

        FilterItem optionViewModel = new FilterItem();
        optionViewModel.setId("All");
        optionViewModel.setName(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.new_all));
        zoneList.add(0, optionViewModel);

        if (produceZoneList != null && produceZoneList.size() > 0)
        {
            for (ProduceZone data : produceZoneList)
            {
                FilterItem itemViewModel = new FilterItem();
                itemViewModel.setId(data.getId());
                itemViewModel.setName(data.getName());
                zoneList.add(itemViewModel);
            }
        }

        return zoneList;
    }

    // Converts an "HHmmss" string into a number of seconds.
    public static int parseDurationSeconds(String duration)
    {
        int hour = 0;
        int minute = 0;
        int second = 0;

        // Any input that is not exactly six characters, including null or empty, gives 0. Example:
        // "012345" is 1 hour, 23 minutes and 45 seconds, so 3600 + 1380 + 45 = 5025.
        if (!TextUtils.isEmpty(duration))
        {
            if (duration.length() == 6)
            {
                hour = OTTFormat.convertInt(duration.substring(0, 2));
                minute = OTTFormat.convertInt(duration.substring(2, 4));
                second = OTTFormat.convertInt(duration.substring(4));
            }
        }

        return (3600 * hour) + (60 * minute) + second;
    }

    /**
     * Returns the first four characters of the date text, or an empty string when it is null or
     * shorter than four characters.
     */
    public static String extractYear(String releaseDate)
    {
        String result = "";
        if (!TextUtils.isEmpty(releaseDate) && releaseDate.length() > 3)
        {
            result = releaseDate.substring(0, 4);
        }
        return result;
    }

    /**
     * An empty or null count is treated as "0". The value is parsed once as a truncated int to
     * pick the bracket, and formatScaledNumber then parses the original string again to build the
     * scaled text.
     */
    public static String formatViewCount(String pageViews)
    {
        if (TextUtils.isEmpty(pageViews))
        {
            pageViews = "0";
        }

        String result;

        int viewcount = (int) OTTFormat.convertSimpleDouble(pageViews);

        // Counts under 1000 are printed whole with a trailing space and no unit, so "0" gives "0 "
        // and "999" gives "999 ".
        if (viewcount < 1000)
        {
            result = viewcount + " ";
        }
        else if (viewcount >= 1000 && viewcount < 1000000)
        {
            // Example: "2500" falls in this bracket and becomes 2500 / 1000 = 2.5, shown as "2.5"
            // followed by the localized thousand suffix.
            result = formatScaledNumber(pageViews, 1000) + StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.thousand);
        }
        else if (viewcount >= 1000000 && viewcount < 1000000000)
        {
            // Example: "1234567" gives 1.234567, rounded to one decimal as "1.2", followed by the
            // million suffix.
            result = formatScaledNumber(pageViews, 1000000) + StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.sing_million);
        }
        else
        {
            result = formatScaledNumber(pageViews, 1000000000) + StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.billion);
        }
        return result;
    }

    /**
     * Pads single digits with a leading zero: 7 gives "07" and 12 gives "12".
     */
    public static String padTwoDigits(int number)
    {
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /**
     * Keeps the first occurrence of each cast in collectCasts' role order. List.contains decides
     * duplicates through Cast.equals, and the check is a linear scan for each entry.
     */
    public static List<Cast> getUniqueCasts(VODDetail vodDetail)
    {

        List<Cast> indbaseCastList = collectCasts(vodDetail);
        List<Cast> casts = new ArrayList<Cast>();
        for (Cast cast : indbaseCastList)
        {
            if (!casts.contains(cast))
            {
                casts.add(cast);
            }
        }

        return casts;

    }

    /**
     * Flattens all cast roles into one list grouped by role. An empty role list returns an empty
     * list without creating any groups.
     */
    public static List<Cast> collectCasts(VODDetail vodDetail)
    {
        List<Cast> casts = new ArrayList<Cast>(0);

        final List<CastRole> castRoles = vodDetail.getCastRoleList();
        final HashMap<String, List<Cast>> group = new HashMap<String, List<Cast>>();

        if (!CollectionUtil.isEmpty(castRoles))
        {
            for (int i = 0; i < castRoleNames.length; i++)
            {
                group.put(castRoleNames[i], new ArrayList<Cast>());
            }

            // Null roles are skipped, and role types with no mapping in addCastsToRole add
            // nothing, so those casts are dropped.
            for (int i = 0; i < castRoles.size(); i++)
            {
                CastRole role = castRoles.get(i);
                if (role != null)
                {
                    addCastsToRole(role, group);
                }
            }

            // Output order is fixed here: directors, then actors, then the other roles, ending
            // with OTHER. It does not follow the order of the roles in the input.
            casts.addAll(group.get("DIRECTOR"));
            casts.addAll(group.get("ACTOR"));
            casts.addAll(group.get("SINGER"));
            casts.addAll(group.get("SONGWRITER"));
            casts.addAll(group.get("PRODUCER"));
            casts.addAll(group.get("SCREENWRITER"));
            casts.addAll(group.get("NARRATOR"));
            casts.addAll(group.get("ORGANISER"));
            casts.addAll(group.get("MAKEUP_ARTIST"));
            casts.addAll(group.get("SOUND_ENGINEER"));
            casts.addAll(group.get("OTHER"));
        }

        return casts;
    }

    /**
     * Only role type "1" (director) and "0" (actor) are kept. Because put replaces the value, a
     * second role of the same type overwrites the first instead of merging with it. With no roles
     * the map is empty, so callers get null for both keys.
     */
    public static HashMap<String, List<Cast>> groupCastByRole(VOD vod)
    {
        final List<CastRole> castRoles = vod.getCastRoleList();
        final HashMap<String, List<Cast>> result = new HashMap<String, List<Cast>>();
        if (!CollectionUtil.isEmpty(castRoles))
        {
            for (int i = 0; i < castRoles.size(); i++)
            {
                CastRole castRole = castRoles.get(i);
                if (castRole == null)
                {
                    break;
                }

                if ("1".equals(castRole.getRoleType()))
                {
                    result.put("DIRECTOR", copyCasts(castRole));
                }
                else if ("0".equals(castRole.getRoleType()))
                {
                    result.put("ACTOR", copyCasts(castRole));
                }
            }
        }

        return result;
    }

    /**
     * Maps the role type codes to groups: "1" director, "0" actor, "3" singer, "2" songwriter, "4"
     * producer, "5" screenwriter, "6" narrator, "7" organiser, "8" makeup artist, "9" sound
     * engineer and "100" other. The group map must already hold every key, or the addAll call
     * throws. The same map is returned after being changed in place.
     */
    private static HashMap<String, List<Cast>> addCastsToRole(CastRole castRole, HashMap<String, List<Cast>> group)
    {
        String currentRole = castRole.getRoleType();

        if ("1".equals(currentRole))
        {
            group.get("DIRECTOR").addAll(copyCasts(castRole));
        }
        else if ("0".equals(currentRole))
        {
            group.get("ACTOR").addAll(copyCasts(castRole));
        }
        else if ("3".equals(currentRole))
        {
            group.get("SINGER").addAll(copyCasts(castRole));
        }
        else if ("2".equals(currentRole))
        {
            group.get("SONGWRITER").addAll(copyCasts(castRole));
        }
        else if ("4".equals(currentRole))
        {
            group.get("PRODUCER").addAll(copyCasts(castRole));
        }
        else if ("5".equals(currentRole))
        {
            group.get("SCREENWRITER").addAll(copyCasts(castRole));
        }
        else if ("6".equals(currentRole))
        {
            group.get("NARRATOR").addAll(copyCasts(castRole));
        }
        else if ("7".equals(currentRole))
        {
            group.get("ORGANISER").addAll(copyCasts(castRole));
        }
        else if ("8".equals(currentRole))
        {
            group.get("MAKEUP_ARTIST").addAll(copyCasts(castRole));
        }
        else if ("9".equals(currentRole))
        {
            group.get("SOUND_ENGINEER").addAll(copyCasts(castRole));
        }
        else if ("100".equals(currentRole))
        {
            group.get("OTHER").addAll(copyCasts(castRole));
        }
        return group;
    }

    /**
     * Returns a new list, so adding its contents to a group never changes the role's own cast
     * list. The Cast objects themselves are shared, not copied. An empty cast list gives an empty
     * result.
     */
    private static List<Cast> copyCasts(CastRole castRole)
    {
        List<Cast> casts = new ArrayList<Cast>(0);
        if (!CollectionUtil.isEmpty(castRole.getCastList()))
        {
            casts.addAll(castRole.getCastList());
        }

        return casts;
    }

    /**
     * A null list gives an empty result. Null episodes are skipped, but an episode whose VOD is
     * null still produces a bean with only the sitcom number and tag set.
     */
    public static List<VODBean> buildEpisodeBeans(List<Episode> episodeList)
    {
        List<VODBean> tempEpisodes = new ArrayList<VODBean>();
        if (episodeList != null)
        {
            for (int i = 0; i < episodeList.size(); i++)
            {
                VODBean vodBean = new VODBean();
                Episode episode = episodeList.get(i);

                if (episode != null)
                {
                    vodBean.setSitcomNo(OTTFormat.convertInt(episode.getSitcomNo()));
                    // The tag is the position in the source list, not in the result, so skipped
                    // null episodes leave gaps in the tags.
                    vodBean.setTag(i);
                    if (episode.getVOD() != null)
                    {
                        // An empty VOD id is never copied, so the bean keeps whatever default
                        // VODBean has.
                        if (!TextUtils.isEmpty(episode.getVOD().getId()))
                        {
                            vodBean.setVODId(episode.getVOD().getId());
                        }
                        vodBean.setVODName(episode.getVOD().getName());
                        vodBean.setContentType(episode.getVOD().getContentType());

                        // Only the first media file supplies the media id, head and tail durations
                        // and elapse time; any other files are ignored.
                        if (!CollectionUtil.isEmpty(episode.getVOD().getMediaFileList()))
                        {
                            if (episode.getVOD().getMediaFileList().get(0) != null)
                            {
                                vodBean.setMediaId(episode.getVOD().getMediaFileList().get(0).getId());
                                vodBean.setHeadDuration(episode.getVOD().getMediaFileList().get(0).getHeadDuration());
                                vodBean.setTailDuration(episode.getVOD().getMediaFileList().get(0).getTailDuration());
                                String elapseTime = episode.getVOD().getMediaFileList().get(0).getElapseTime();
                                if (!TextUtils.isEmpty(elapseTime))
                                {
                                    vodBean.setElapseTime(OTTFormat.convertInt(elapseTime));
                                }
                            }
                        }
                        if (episode.getVOD().getPicture() != null)
                        {
                            vodBean.setPreviewPicUrls(episode.getVOD().getPicture().getPreviewPicList());
                        }
                    }
                    tempEpisodes.add(vodBean);
                }
            }
        }
        return tempEpisodes;
    }

    /**
     * Divides by the scale and rounds to one decimal with half-up rounding. For example 1250 /
     * 1000 = 1.25 becomes "1.3", and an exact 2000 / 1000 becomes "2.0".
     */
    private static String formatScaledNumber(String pageViews, double scale)
    {
        return "" + ((BigDecimal.valueOf(OTTFormat.convertSimpleDouble(pageViews) / scale).setScale(1, BigDecimal.ROUND_HALF_UP)));
    }

    /**
     * Text that is not a number is logged and gives 0.0; for example "abc" returns 0.0 and "4.5"
     * returns 4.5.
     */
    public static Float parseFloatOrZero(String string)
    {
        float result = 0.0f;
        try
        {
            result = Float.parseFloat(string);
        }
        catch (NumberFormatException exception)
        {
            DebugLog.error(logTag, exception);
        }
        return result;
    }

    /**
     * Empties the two option lists and the map in place. Because the setters store the caller's
     * list, this also empties that caller's list.
     */
    public static void clearAll()
    {
        optionList.clear();
        secondOptionList.clear();
        cacheMap.clear();
    }

    /**
     * Returns the index of the last episode whose VOD id equals VODId. When nothing matches it
     * returns 0, which looks the same as a match on the first episode. The scan stops at the first
     * null episode, null VOD or empty VOD id. Both the episode list and VODId must be non-null.
     */
    public static int findEpisodeIndex(String VODId, VODDetail vodDetail)
    {
        int episodeNo = 0;
        for (int i = 0; i < vodDetail.getEpisodeList().size(); i++)
        {
            Episode episode = vodDetail.getEpisodeList().get(i);
            if (episode != null)
            {
                if (episode.getVOD() != null)
                {
                    if (TextUtils.isEmpty(episode.getVOD().getId()))
                    {
                        DebugLog.info(logTag, "esisode's vod is is null");
                        break;
                    }
                    if (VODId.equals(episode.getVOD().getId()))
                    {
                        episodeNo = i;
                    }
                }
                else
                {
                    break;
                }
            }
            else
            {
                break;
            }
        }
        return episodeNo;
    }

    public static String toShortNumber(int status)
    {
        return status < 10 ? "" + status : String.valueOf(status);
    }

    public static String getMaxSitcomNo(VODDetail vodDetail)
    {
        return vodDetail.getMaxSitcomNO();
    }

    /**
     * Passes the still URLs, the start index and the HCS slave address list to the still viewer,
     * then records the page switch using the caller's start time.
     */
    public static void startStillBrowse(Activity activity, ArrayList<String> backgroundPics, int currentIndex, long start, VODDetail vodDetail)
    {
        Intent intentStill = new Intent(activity, VODStillBrowseActivity.class);
        intentStill.putStringArrayListExtra("VODStills", backgroundPics);
        // The cast needs getHCSSlaveAddressList to return an ArrayList, or a ClassCastException is
        // thrown before the activity starts.
        intentStill.putStringArrayListExtra("hcsSlaveAddressList", (ArrayList<String>) VODDetailMining.getHCSSlaveAddressList(vodDetail));
        intentStill.putExtra("VODStillIndex", currentIndex);
        activity.startActivity(intentStill);
        String vodStillBrowse = VODStillBrowseActivity.class.getSimpleName();
        VodDetailUtil.recordPageSwitch(logTag, vodStillBrowse, start);
        DebugLog.info(logTag, "[PAGE_SWITCH]", logTag, VODStillBrowseActivity.class.getName());
    }

    /**
     * Like startStillBrowse but with no start index. cpId is added only when the VOD detail has a
     * non-empty one.
     */
    public static void startStillGrid(Activity activity, ArrayList<String> vodStills, VODDetail vodDetail, long recordstart)
    {
        Intent intentGridStill = new Intent(activity, VODStillGridActivity.class);
        if (!TextUtils.isEmpty(vodDetail.getCpId()))
        {
            intentGridStill.putExtra("cpId", vodDetail.getCpId());
        }
        intentGridStill.putStringArrayListExtra("VODStills", vodStills);
        intentGridStill.putStringArrayListExtra("hcsSlaveAddressList", (ArrayList<String>) VODDetailMining.getHCSSlaveAddressList(vodDetail));
        activity.startActivity(intentGridStill);
        String vodStillGrid = VODStillGridActivity.class.getSimpleName();
        VodDetailUtil.recordPageSwitch(logTag, vodStillGrid, recordstart);
        DebugLog.info(logTag, "[PAGE_SWITCH]", logTag, VODStillGridActivity.class.getName());
    }

    public static void startFromCastVodList(Context context, String actorId)
    {
        Intent intent = new Intent(context, FromCastGetVodListActivity.class);
        // The cast id travels under the FROM_CAST_GET_VOD key, so the receiving activity must read
        // the same key.
        intent.putExtra(FROM_CAST_GET_VOD, actorId);
        context.startActivity(intent);
        DebugLog.info(logTag, "[PAGE_SWITCH]", logTag, FromCastGetVodListActivity.class.getName());
    }

    public static void startDownloadList(Context context)
    {
        Intent intent = new Intent();
        intent.setClass(context, DownloadListActivity.class);
        // The list title is resolved into a localized string here and passed as text, not as a
        // resource id.
        intent.putExtra("fragment_title", StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.downloading));
        context.startActivity(intent);
        DebugLog.info(logTag, "[PAGE_SWITCH]", logTag, DownloadListActivity.class.getName());
    }

    /**
     * clickTab is passed as "trailers_index" to pick the first trailer shown. The clips are sent
     * as JSON only when there are any, so the receiver must handle a missing "TrailerList".
     */
    public static void startTrailerPoster(Activity activity, int clickTab, VODDetail vodDetail, long startTime)
    {
        Intent intent = new Intent();
        intent.setClass(activity, TrailerPosterActivity.class);
        if (!TextUtils.isEmpty(vodDetail.getCpId()))
        {
            intent.putExtra("cpId", vodDetail.getCpId());
        }
        intent.putExtra("trailers_index", clickTab);

        List<VODMediaFile> clipList = VodDetailUtil.getClipFiles(vodDetail);
        if (!CollectionUtil.isEmpty(clipList))
        {
            intent.putExtra("TrailerList", JsonParse.listToJson(clipList));
        }
        // Started for a result, so the outcome comes back to this activity's onActivityResult with
        // request code 1016.
        activity.startActivityForResult(intent, 1016);
        String trailerPoster = TrailerPosterActivity.class.getSimpleName();
        VodDetailUtil.recordPageSwitch(logTag, trailerPoster, startTime);
        DebugLog.info(logTag, "[PAGE_SWITCH]", logTag, TrailerPosterActivity.class.getSimpleName());

    }

    /**
     * The recommended VODs are serialized to JSON only when the list is non-empty; the title and
     * VOD id are always added, even when null.
     */
    public static void startVodRecommend(Context context, String VODId, List<VOD> recommends, String recommendTitle, long startTime)
    {
        Intent intent = new Intent(context, VODRecommendActivity.class);
        intent.putExtra("RecommendTitle", recommendTitle);
        intent.putExtra("VODId", VODId);
        if (!CollectionUtil.isEmpty(recommends))
        {
            intent.putExtra("RecommendList", JsonParse.listToJson(recommends));
        }
        context.startActivity(intent);
        VodDetailUtil.recordPageSwitch(logTag, VODRecommendActivity.class.getSimpleName(), startTime);
        DebugLog.info(logTag, "[PAGE_SWITCH]", logTag, VODRecommendActivity.class.getSimpleName());
    }

    /**
     * Insertion-ordered map shared by all callers; clearAll empties it along with the option
     * lists.
     */
    private static final Map<String, String> cacheMap = new LinkedHashMap<String, String>();

}
