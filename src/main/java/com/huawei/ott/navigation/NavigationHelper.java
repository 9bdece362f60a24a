package com.huawei.ott.navigation;

import android.app.Activity;
import android.content.Intent;

import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.module.base.main.PhoneMainActivity;
import com.huawei.ott.module.recommend.activity.RecommendFragment;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.sdk.ubd.ViewDetail;

import nl.tmobiletv.vinson.R;

/**
 * Navigation helpers.
 */
public class NavigationHelper {

    private static final String TAG = "a";

    /**
     * Formats recommend grid view title.
     * 
     * @param actionId recommend action id
     * @param categoryName category name put into the title
     * @return The content of formatted title
     */
    public static String formatRecommendTitle(String actionId, String categoryName) {
    	int resId;
    	// Only "VOD_Because_You_Like" selects the you-like title. Every other id, null included,
    	// gets the more-like title, and calling equals on the literals keeps a null id from
    	// throwing.
    	if (!"VOD_More_Like".equals(actionId) && "VOD_Because_You_Like".equals(actionId)) {
            resId = R.string.youlike;
        } else {
            resId = R.string.morelike;
        }

        // The resource is used as a format pattern with the category name as its only argument.
        return String.format(StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), resId), categoryName);
    }

    /**
     * Maps a group type to the code of the content it holds.
     * 
     * @param type group type
     * @return content type code
     */
    public static int getContentTypeCode(String type) {

        // Other types are handled as VOD
        int typeCode = 1;
        
        // A null type throws here. The codes 0 to 5 must stay in step with the switch in
        // GroupViewFactory.convertGroupElements, which picks the HomeData list by this code. A
        // type not listed, such as "0", keeps the VOD code 1.
        if (type.equals("1") || type.equals("2")) {
            // Subject
            typeCode = 0;
        } else if(type.equals("3") ||
                type.equals("5")|| type.equals("6") 
                || type.equals("7") || type.equals("11")
                || type.equals("12") || type.equals("14")) {
            // Vod
            typeCode = 1;
        }  else if(type.equals("8")) {
            // Playbill
            typeCode = 2;
        }  else if(type.equals("13") || type.equals("15")) {
            // Channel
            typeCode = 3;
        }  else if(type.equals("4")) {
            // Channel detail
            typeCode = 5;
        } else if(type.equals("9") || type.equals("10")
                || type.equals("16")) {
            // Playbill lite
            typeCode = 4;
        }
        
        return typeCode;
    }

    /**
     * Checks whether the given type is supported.
     * 
     * @param type group type
     * @return true if the type is supported, otherwise false
     */
    public static boolean isSupportedType(String type) {
       
        boolean isSupported = false;
        // Only "1", "3" and "4" count as supported, and a null type throws.
        if(type.equals("1") || type.equals("3") ||
                type.equals("4")) {
            isSupported = true;
        }
        return isSupported;
    }

    /**
     * Gets entrance from content name.
     * 
     * @param contentName Content name.
     * @return entrance
     */
    public static String getEntranceFromName(String contentName) {

        String entrance;
        
        // Each title resource is formatted with an empty category and used as a prefix, so a title
        // built by formatRecommendTitle matches when its fixed text comes before the category
        // name. The more-like prefix is tested first and wins if both match. A null name throws.
        if (contentName.startsWith(StringResolver.getInstance().getFormattedString(OTTSDK.getApplicationContext().getResources(), R.string.morelike, ""))) {
            entrance = "VOD_More_Like";
        } else if (contentName.startsWith(StringResolver.getInstance().getFormattedString(OTTSDK.getApplicationContext().getResources(), R.string.youlike , ""))) {
            entrance = "VOD_Because_You_Like";
        } else {
            // A name matching neither prefix falls back to this entrance.
            entrance = "VOD_Top_Picks_For_You";
        }
        
        DebugLog.info(TAG, "contentName==" + contentName + ":entrance==" + entrance);

        return entrance;
    }

    /**
     * Opens the given activity for a subject and records the page switch.
     * 
     * @param activity
     *            the current activity
     * @param activitySkip
     *            the activity to be jump
     * @param categoryName
     *            categoryName
     * @param curSubjectID
     *            subjectId
     */
    public static void startEveryoneWatchingActivity(Activity activity, Class activitySkip, String categoryName,
            String curSubjectID ,boolean recmType , long startTime) {

        DebugLog.debug(TAG, "startEveryOneIsWatchingActivity:" + curSubjectID);
        // The target reads the id under "subjectID", while startSubjectActivity sends the same
        // argument under "contentID".
        Intent intent = new Intent(activity, activitySkip);
        intent.putExtra("categoryName", categoryName);
        intent.putExtra("subjectID", curSubjectID);
        intent.putExtra("RecmType" ,recmType);
        // The page is started before any behavior is recorded, so a failure while recording cannot
        // keep it from opening.
        activity.startActivity(intent);
        String pageFrom = activity.getClass().getSimpleName();
        // Only the main activity's own class is replaced; every other caller is recorded under its
        // simple class name.
        if ( activity instanceof PhoneMainActivity){
            // From the main activity the page is recorded as the recommend page.
            pageFrom = RecommendFragment.class.getSimpleName();
        }
        
        SwitchPage switchPage = new SwitchPage();
        switchPage.setPageFrom(pageFrom);
        switchPage.setPageTo(activitySkip.getSimpleName());
        // Elapsed seconds since startTime, truncated by integer division: a start 2999 ms ago
        // gives "2".
        switchPage.setStayTime(((System.currentTimeMillis() - startTime) / 1000)+"");
        MsaUBD.getInstance().recordBehavior(switchPage);
        
        ViewDetail viewDetailUbd = new ViewDetail();
        viewDetailUbd.setContentCode(curSubjectID);
        viewDetailUbd.setBusinessType("6");
        viewDetailUbd.setSource("2");
        MsaUBD.getInstance().recordBehavior(viewDetailUbd);

        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, activitySkip.getName());
    }

    /**
     * Opens the given activity for a content and records the page switch.
     * 
     * @param activity
     *            the current activity
     * @param activitySkip
     *            the activity to be jump
     * @param categoryName
     *            categoryName
     * @param curSubjectID
     *            contentId
     */
    public static void startSubjectActivity(Activity activity, Class activitySkip, String categoryName,
            String curSubjectID, String entrance , String businessType ,boolean recmType , long startTime , String subjectID2) {

        Intent intent = new Intent(activity, activitySkip);
        intent.putExtra("categoryName", categoryName);
        intent.putExtra("contentID", curSubjectID);
        intent.putExtra("entrance", entrance);
        intent.putExtra("businessType", businessType);
        intent.putExtra("subjectID2", subjectID2);

        // Only these two entrances mark the content as a channel. Any other entrance, null
        // included, is sent as a program.
        if("Channel_Preferred_LiveTV".equals(entrance) || "Program_Whats_On".equals(entrance)) {
        	intent.putExtra("contentType","CHANNEL");
        }else {
        	intent.putExtra("contentType","PROGRAM");
        }
        if(entrance != null) {
            DebugLog.debug(TAG, "entrance:"+entrance);
        }
        intent.putExtra("RecmType" ,recmType);
        activity.startActivity(intent);
        String pageFrom = activity.getClass().getSimpleName();
        if ( activity instanceof PhoneMainActivity){
            // From the main activity the page is recorded as the recommend page.
            pageFrom = RecommendFragment.class.getSimpleName();
        }
        


        SwitchPage switchPage = new SwitchPage();
        switchPage.setPageFrom(pageFrom);
        switchPage.setPageTo(activitySkip.getSimpleName());
        switchPage.setStayTime(((System.currentTimeMillis() - startTime) / 1000)+"");
        MsaUBD.getInstance().recordBehavior(switchPage);

        ViewDetail viewDetailUbd = new ViewDetail();
        viewDetailUbd.setContentCode(curSubjectID);
        viewDetailUbd.setBusinessType("6");
        viewDetailUbd.setSource("2");
        MsaUBD.getInstance().recordBehavior(viewDetailUbd);

        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, activitySkip.getName());
    }

}
