/*
 * Turns a timestamp into display text by looking up a per-language date pattern and replacing its
 * brace tokens. formatDate, or its alias format, first makes sure the current language's
 * date_<language>.json has been loaded by loadDates. That file comes from the resource directory
 * or from the app's assets, depending on ResourceUtils.isNeedLoadResource(). parseDates stores
 * each named pattern in one of two static maps under "<name>#<language>", plus a
 * "LoadFlag#<language>" marker. applyTokens then walks the placeholder list and hands each token
 * it finds to the name, date, time and AM/PM replacers, which read fields from a calendar in
 * DateCalendarUtils' time zone or resolve localized strings through StringResolver.
 */
package com.huawei.ott.gadget.extview.helpers;

import com.huawei.ott.dimen4.StringIds;
import com.huawei.ott.gadget.extview.bean.DatesWhiteLabel;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.FileUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * Gadget extend view {@link com.huawei.ott.gadget.extview.helpers.DateFormatter}
 *
 */
public class DateFormatter {
    /**
     * Tag passed to DebugLog.error when a date file cannot be opened, is empty or fails to parse.
     */
    private static final String logTag = "c";

    /**
     * date asset info map
     */
    private static HashMap<String, String> assetDates = new HashMap<>();

    /**
     * date resource info map
     */
    private static HashMap<String, String> resourceDates = new HashMap<>();

    /**
     * date formatter instance
     */
    private static DateFormatter instance = new DateFormatter();

    /**
     * get date formatter instance
     *
     * @return date formatter
     */
    public static DateFormatter getInstance() {
        // Returns the instance created eagerly when the class loads; the pattern maps are static,
        // so every caller shares the same loaded data.
        return instance;
    }

    /**
     * date placeholders
     */
    private String[] placeholders = new String[]{"{d}", "{dd}", "{ddd}", "{dddd}", "{m}", "{mm}", "{mmm}", "{mmmm}", "{yy}", "{yyyy}", "{H12}", "{H24}", "{hh12}", "{hh24}", "{N}", "{nn}", "{s}", "{ss}", "{AP}"};

    /**
     * load date string
     * @param language language code
     * date_<language>.json
     */
    public void loadDates(String  language){

        // Builds the file name from the language code, e.g. "en" gives "date_en.json"; the same
        // name is used under both sources.
        String datePath = String.format("date_%1$s.json",language);

        // The source is chosen again on every call, so only the map that matches the current
        // source is checked and filled.
        if(ResourceUtils.isNeedLoadResource()){//need load from resource files
            if(null == resourceDates){
                return;
            }

            // A language is loaded at most once per map, because parseDates writes this marker
            // even when the file was empty or failed to parse, so a bad file is not read again.
            if("Loaded".equals(resourceDates.get("LoadFlag#" + language))){
                return;
            }
            // The path is resource root, then the date directory, then the file name, with a
            // separator added only before the file name.
            String absolutePath = ResourceUtils.getResourcePath() + ResourceUtils.getDatePath()
                    + File.separator + datePath;

            String json = FileUtil.readFileByLines(absolutePath);

            // Whatever readFileByLines returns, including null, goes straight to parseDates, which
            // logs the problem and still sets the loaded marker.
            parseDates(json, language, resourceDates);
            return;
        }

        // load from asset
        if(null == assetDates){
            return;
        }

        if("Loaded".equals(assetDates.get("LoadFlag#" + language))){
            return;
        }

        InputStream in = null;
        try {
            // Asset files sit in a "date" folder, e.g. "date/date_en.json" for language "en".
            String fileName = "date" + File.separator + datePath;

            in = OTTSDK.getApplicationContext().getAssets().open(fileName);
            String json = FileUtil.getContent(in);
            parseDates(json, language, assetDates);

        } catch (IOException e) {
            // If opening or reading the asset throws, parseDates is never reached, so no marker is
            // set and the next formatDate call for this language tries the asset again.
            DebugLog.error(logTag, e);
        } finally {
            // Closes the stream on both the success and the failure path.
            FileUtil.closeInputStream(in);
        }
    }
    /**
     * getMonthName
     *
     * @param time      long
     * @param longStr   boolean
     * @return String
     */
    public String getMonthName(long time, boolean longStr) {
        // The instant is set first and the zone second; the instant is kept, and the month is
        // computed in DateCalendarUtils' zone, the same zone formatDate's calendar uses.
        Calendar dateCal = new GregorianCalendar();
        dateCal.setTimeInMillis(time);
        dateCal.setTimeZone(DateCalendarUtils.getTimeZone());

        // The January id is only a starting value that stays if MONTH falls outside the twelve
        // cases below; longStr picks the full-name id over the short one.
        int monthId = longStr ? StringIds.jan_month_full : StringIds.jan_month;
        switch (dateCal.get(Calendar.MONTH)) {
            case Calendar.JANUARY:
                monthId = longStr ? StringIds.jan_month_full : StringIds.jan_month;
                break;
            case Calendar.FEBRUARY:
                monthId = longStr ? StringIds.feb_month_full : StringIds.feb_month;
                break;
            case Calendar.MARCH:
                monthId = longStr ? StringIds.march_month_full : StringIds.march_month;
                break;
            case Calendar.APRIL:
                monthId = longStr ? StringIds.april_month_full : StringIds.april_month;
                break;
            case Calendar.MAY:
                monthId = longStr ? StringIds.may_month_full : StringIds.may_month;
                break;
            case Calendar.JUNE:
                monthId = longStr ? StringIds.jun_month_full : StringIds.jun_month;
                break;
            case Calendar.JULY:
                monthId = longStr ? StringIds.jul_month_full : StringIds.jul_month;
                break;
            case Calendar.AUGUST:
                monthId = longStr ? StringIds.aug_month_full : StringIds.aug_month;
                break;
            case Calendar.SEPTEMBER:
                monthId = longStr ? StringIds.sep_month_full : StringIds.sep_month;
                break;
            case Calendar.OCTOBER:
                monthId = longStr ? StringIds.oct_month_full : StringIds.oct_month;
                break;
            case Calendar.NOVEMBER:
                monthId = longStr ? StringIds.nov_month_full : StringIds.nov_month;
                break;
            case Calendar.DECEMBER:
                monthId = longStr ? StringIds.dec_month_full : StringIds.dec_month;
                break;
            default:
                break;
        }
        // Resolves the chosen id into the localized month name through StringResolver, using the
        // application's resources.
        return StringResolver.getInstance().resolve(OTTSDK.getApplicationContext().getResources(), monthId);
    }

    /**
     * parseDate
     * @param json json string
     * @param language language code
     * @param map date map
     */
    private void parseDates(String json, String language, HashMap<String, String> map){
        // Fills map from JSON that JsonParse maps onto DatesWhiteLabel, one pattern per entry. In
        // every case, including null json or a parse failure, the method ends by writing the
        // "LoadFlag#<language>" marker for this language.
        if (null != json) {
            DatesWhiteLabel datesWhiteLabel = JsonParse.toObject(DatesWhiteLabel.class, json);
            if (null != datesWhiteLabel && null != datesWhiteLabel.getDate()) {
                for (DatesWhiteLabel.DateEntity dateEntity : datesWhiteLabel.getDate()) {
                    // Keys carry the language suffix so patterns for several languages can share
                    // one map; if two entries share a name, the later one wins because put
                    // overwrites.
                    map.put(dateEntity.getName() + "#" + language, dateEntity.getValue());
                }
            } else {
                DebugLog.error(logTag, "date file parse fail");
            }

        } else {
            DebugLog.error(logTag, "date file is empty");
        }

        // mark loaded
        map.put("LoadFlag#" + language, "Loaded");
    }
    /**
     * The same as {@link #formatDate}, under the name the recording screens call.
     */
    public String format(String format, long time) {
        // Delegates unchanged, so both names share the lookup, the lazy loading and the
        // empty-string fallback.
        return formatDate(format, time);
    }

    /**
     * formatDate
     * @param format format date config
     * @param time time long
     * @return formatted date string
     */
    public String formatDate(String format, long time) {
        // The calendar is built once here and passed down to every token replacer, so all fields
        // come from the same instant in DateCalendarUtils' zone.
        Calendar dateCal = new GregorianCalendar();
        dateCal.setTimeInMillis(time);
        dateCal.setTimeZone(DateCalendarUtils.getTimeZone());

        // format is a pattern name, not a pattern: it is looked up as "<format>#<language>", e.g.
        // format "X" with language "en" reads key "X#en".
        if (ResourceUtils.isNeedLoadResource()) {
            //load from resource file

            String language = ResourceUtils.getCurrentLanguage();
            // The language is read on every call, so after a language change the next call loads
            // that language's file, while patterns for earlier languages stay in the map.
            if(null != resourceDates) {
                if(!"Loaded".equals(resourceDates.get("LoadFlag#" + language))) {
                    loadDates(language);
                }
            }

            String targetKey = format + "#" + language;
            if(null != resourceDates && resourceDates.containsKey(targetKey)){
                return applyTokens(resourceDates.get(targetKey), dateCal);

            }

            // An unknown name, or a file that failed to load, yields an empty string rather than
            // null.
            return "";
        } else {
            // The asset branch mirrors the resource branch, only against assetDates.
            String language = ResourceUtils.getCurrentLanguage();
            if(null != assetDates) {
                if(!"Loaded".equals(assetDates.get("LoadFlag#" + language))) {
                    loadDates(language);
                }
            }

            String targetKey = format + "#" + language;
            if(null != assetDates  && assetDates.containsKey(targetKey)){
                return applyTokens(assetDates.get(targetKey), dateCal);
            }

            return "";
        }
    }

    /**
     * getWeekdayName
     * @param time long
     * @param longStr boolean
     * @return String
     */
    public String getWeekdayName(long time, boolean longStr){
        // Same calendar setup as getMonthName, so the weekday is taken in DateCalendarUtils' zone.
        Calendar dateCal = new GregorianCalendar();
        dateCal.setTimeInMillis(time);
        dateCal.setTimeZone(DateCalendarUtils.getTimeZone());

        // The Monday ids are only a starting value; in GregorianCalendar, DAY_OF_WEEK always
        // matches one of the seven cases below, Sunday included.
        int weekId = longStr ? StringIds.week_Monday : StringIds.week_mon;

        switch (dateCal.get(Calendar.DAY_OF_WEEK)){
            case Calendar.SUNDAY:
                weekId = longStr ? StringIds.week_Sunday : StringIds.week_sun;
                break;
            case Calendar.MONDAY:
                weekId = longStr ? StringIds.week_Monday : StringIds.week_mon;
                break;
            case Calendar.TUESDAY:
                weekId = longStr ? StringIds.week_Tuesday : StringIds.week_tues;
                break;
            case Calendar.WEDNESDAY:
                weekId = longStr ? StringIds.week_Wednesday : StringIds.week_wed;
                break;
            case Calendar.THURSDAY:
                weekId = longStr ? StringIds.week_Thursday : StringIds.week_thur;
                break;
            case Calendar.FRIDAY:
                weekId = longStr ? StringIds.week_Friday : StringIds.week_fri;
                break;
            case Calendar.SATURDAY:
                weekId = longStr ? StringIds.week_Saturday : StringIds.week_sat;
                break;
            default:
                break;
        }

        return StringResolver.getInstance().resolve(OTTSDK.getApplicationContext().getResources(), weekId);
    }

    /**
     * applyTokens
     * @param datePattern date pattern,(the contain date tokens to be replaced e.g. day month year...)
     * @param date the token is replaced by date calendar
     * @return the date token has been replaced string
     */
    private String applyTokens(String datePattern, Calendar date){
        String deltaString;
        // DST is checked against the unreplaced pattern. For example, "{H24}:{N}" at 14:05 on a
        // DST date gives "14:5DST", while a pattern with no hour token never gets the suffix.
        boolean dateInDST = DateCalendarUtils.dateIsInDST(date.getTimeInMillis());
        if (dateInDST && (datePattern.contains("{hh12}") || datePattern.contains("{H12}") ||
                datePattern.contains("{H24}") || datePattern.contains("{hh24}"))) {
            deltaString = "DST";
        } else {
            deltaString = "";
        }

        String returnString = datePattern;

        // Tokens are tried in placeholder array order; since each keeps its braces, "{d}" does not
        // match inside "{dd}" or "{dddd}".
        for (int i = 0; i < placeholders.length; i++) {

            String placeholder = placeholders[i];
            // Skips tokens absent from the current text; String.replace in the replacers swaps
            // every occurrence, so a token used twice is filled in one pass.
            if (!returnString.contains(placeholder)) {
                continue;
            }
             // replace the letter name.
            returnString = replaceNameToken(placeholder, returnString, date);
            // replace the symbols.
            returnString = replaceDateToken(placeholder, returnString, date);

        }

        // The DST marker, when set, goes at the end of the finished text, not next to the hour.
        returnString += deltaString;
        return returnString;
    }
    /**
     * replaceDateToken
     * @param pattern String
     * @param datePattern String
     * @param date Calendar
     * @return String
     */
    private String replaceDateToken(String pattern, String datePattern, Calendar date) {
        // Handles the numeric day, month and year tokens and passes every other token on to
        // replaceTimeToken. Name tokens were already replaced by replaceNameToken, so they fall
        // through both switches with nothing left to change.
        String returnString = datePattern;
        switch(pattern){
            case "{d}":
                // Day of month comes straight from Calendar without padding, e.g. the 5th gives
                // "5"; "{dd}" instead uses formatDateNoDST with "dd".
                returnString = returnString.replace(pattern, "" + date.get(Calendar.DAY_OF_MONTH));
                break;
            case "{dd}":
                returnString = returnString.replace(pattern, DateCalendarUtils.formatDateNoDST(date.getTimeInMillis(), "dd"));
                break;
            case "{m}":
                // Calendar.MONTH counts from zero, so one is added: March is 2 and prints "3".
                returnString = returnString.replace(pattern, "" + (date.get(Calendar.MONTH)
                        + 1));
                break;
            case "{mm}":
                returnString = returnString.replace(pattern, DateCalendarUtils.formatDateNoDST(date.getTimeInMillis(), "MM"));
                break;
            case "{yy}":
                returnString = returnString.replace(pattern, DateCalendarUtils.formatDateNoDST(date.getTimeInMillis(), "yy"));
                break;
            case "{yyyy}":
                // Full numeric year read from Calendar, while "{yy}" is delegated to
                // formatDateNoDST with "yy".
                returnString = returnString.replace(pattern, "" + date.get(Calendar.YEAR));
                break;
            default:
                returnString = replaceTimeToken(pattern, returnString, date);
                break;
        }

        return returnString;
    }

    /**
     * replaceNameToken
     * @param pattern String
     * @param datePattern String
     * @param date Calendar
     * @return String
     */
    private String replaceNameToken(String pattern, String datePattern, Calendar date){
        // Replaces the weekday and month name tokens: the short forms pass false and the long
        // forms pass true, and the name getters rebuild their own calendar from the same millis.
        String returnString = datePattern;
        switch(pattern){
            case "{ddd}":
                returnString = returnString.replace(pattern, getWeekdayName(date.getTimeInMillis(), false));
                break;
            case "{dddd}":
                returnString = returnString.replace(pattern, getWeekdayName(date.getTimeInMillis(), true));
                break;
            case "{mmm}":
                returnString = returnString.replace(pattern, getMonthName(date.getTimeInMillis(), false));
                break;
            case "{mmmm}":
                returnString = returnString.replace(pattern, getMonthName(date.getTimeInMillis(), true));
                break;
            default:
                break;
        }
        return returnString;
    }

    /**
     * replaceTimeToken
     * @param pattern String
     * @param datePattern String
     * @param date Calendar
     * @return String
     */
    private String replaceTimeToken(String pattern, String datePattern, Calendar date) {
        String returnString = datePattern;
        switch(pattern) {
            case "{H24}":
                // HOUR_OF_DAY runs 0 to 23 unpadded, e.g. nine in the evening gives "21".
                returnString = returnString.replace(pattern, "" + date.get(Calendar.HOUR_OF_DAY));
                break;
            case "{H12}":
                // Calendar.HOUR runs 0 to 11, so noon and midnight both print "0".
                returnString = returnString.replace(pattern, "" + date.get(Calendar.HOUR));
                break;
            case "{hh12}":
                // The two-digit hour forms rely on formatDateNoDST with "hh" or "HH".
                returnString = returnString.replace(pattern, DateCalendarUtils.formatDateNoDST(date.getTimeInMillis(), "hh"));
                break;
            case "{hh24}":
                returnString = returnString.replace(pattern, DateCalendarUtils.formatDateNoDST(date.getTimeInMillis(), "HH"));
                break;
            case "{N}":
                // Minutes and seconds come from Calendar unpadded, e.g. five minutes past prints
                // "5"; "{nn}" and "{ss}" use formatDateNoDST instead.
                returnString = returnString.replace(pattern, "" + date.get(Calendar.MINUTE));
                break;
            case "{nn}":
                returnString = returnString.replace(pattern, DateCalendarUtils.formatDateNoDST(date.getTimeInMillis(), "mm"));
                break;
            case "{s}":
                returnString = returnString.replace(pattern, "" + date.get(Calendar.SECOND));
                break;
            case "{ss}":
                returnString = returnString.replace(pattern, DateCalendarUtils.formatDateNoDST(date.getTimeInMillis(), "ss"));
                break;
            case "{AP}":
                // AM/PM needs a localized string, so it is handled by its own method.
                returnString = replaceAmPmToken(pattern, returnString, date);
                break;
            default:
                break;

        }
        return returnString;
    }

    /**
     * replaceAmPmToken
     * @param pattern String
     * @param datePattern String
     * @param date Calendar
     * @return String
     */
    private String replaceAmPmToken(String pattern, String datePattern, Calendar date){
        String returnString = datePattern;

        // AM_PM holds only AM or PM, so exactly one branch replaces the token with the date_am or
        // date_pm string resolved through StringResolver.
        if (Calendar.AM == date.get(Calendar.AM_PM)) {
            returnString = returnString.replace(pattern, StringResolver.getInstance().resolve(OTTSDK.getApplicationContext().getResources(), StringIds.date_am));
        } else if (Calendar.PM == date.get(Calendar.AM_PM)) {
            returnString = returnString.replace(pattern, StringResolver.getInstance().resolve(OTTSDK.getApplicationContext().getResources(), StringIds.date_pm));

        }
        return returnString;
    }
}
