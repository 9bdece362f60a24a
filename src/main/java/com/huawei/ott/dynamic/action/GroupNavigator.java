/*
 * Routes a tap on a home-screen group item to the matching screen. It picks a handler from the
 * group's type string and resolves the tapped id against the lists held in HomeData through
 * ItemFinder. A found subject opens either a channel list or, for type "1", the featured video
 * page; other types pass the looked-up item to the open methods inherited from PageNavigator. The
 * featured video path also records the page switch and the time spent through MsaUBD, using the
 * inherited activity and startTime.
 */
package com.huawei.ott.dynamic.action;

import android.app.Activity;
import android.content.Intent;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.home.util.ItemFinder;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.gw.node.HomeData;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.module.recommend.activity.FeaturedVideoDetailActivity;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.SwitchPage;
import com.huawei.ott.service.dynamic.node.Group;

import nl.tmobiletv.vinson.R;

public class GroupNavigator extends PageNavigator {

    private static final String TAG = "c";
    
    public GroupNavigator(Activity activity) {
        super(activity);
    }

    /** Try to find subject with equal Id, if not toast Unsupported_jump. */
    private void navigateToSubject(final String subjectId, final HomeData homeData) {
        Subject subject = ItemFinder.findSubject(subjectId, homeData.getSubjectList());

        // A subject id that is not in the home data's subject list goes to the else branch, which
        // shows the unsupported-jump toast instead of opening anything.
        if (subject != null) {
            openChannelList(subject.getId(), subject.getName());
        } else {
            String mesg = StringResolver.getInstance().getString(
                    OTTSDK.getApplicationContext().getResources(), R.string.unsupported_jump);
            ToastManager.showToast(mesg);
        }
    }

    /**
     * Opens the featured video detail page for the subject with the given id.
     */
    private void navigateToFeaturedVideo(final String subjectId, final HomeData homeData) {
        Subject subject = ItemFinder.findSubject(subjectId, homeData.getSubjectList());
        // Unlike navigateToSubject, a missing subject here is silently ignored: no page opens, no
        // toast shows and nothing is recorded.
        if (subject != null) {
            // The base navigator may handle the subject itself.
            if (openTopicIfExists(subject)) {
                return;
            }

            final Intent intent = new Intent();
            intent.setClassName(activity, FeaturedVideoDetailActivity.class.getName());
            // The whole subject is serialized to JSON and passed as an extra, so the detail page
            // gets it without another lookup by id.
            intent.putExtra("SUBJECT_JSON_KEY", JsonParse.toJsonString(subject));
            activity.startActivity(intent);

            SwitchPage switchPage = new SwitchPage();
            switchPage.setPageFrom(TAG);
            switchPage.setPageTo(FeaturedVideoDetailActivity.class.getSimpleName());
            // Stay time is the whole seconds since the inherited startTime, truncated by integer
            // division and sent as a string; for example, 2500 ms elapsed gives "2".
            switchPage.setStayTime(((System.currentTimeMillis() - startTime) / 1000)+"");
            MsaUBD.getInstance().recordBehavior(switchPage);

            DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, FeaturedVideoDetailActivity.class.getName());
        }
    }

    /** Whether the type is one of the VOD types. */
    private boolean isVodType(String curContentType) {
        // Matches the same seven VOD type strings that NavigationHelper.getContentTypeCode maps to
        // code 1; curContentType must not be null because equals is called on it.
        if ((curContentType.equals("3") || curContentType.equals("5")
                || curContentType.equals("6") || curContentType
                .equals("7")) || curContentType.equals("11")
                || curContentType.equals("12") || curContentType.equals("14")) {
            return true;
        }
        return false;
    }

    /**
     * Transfer to right request processing logic.
     * 
     * @param group group
     * @param subjectId subjectId
     */
    public void navigateToDetail(Group group, final HomeData homeData, String subjectId) {
        // type must not be null. The first three checks are null-tolerant, but if none matches,
        // isVodType calls equals on the type.
        String type = group.getType();

        DebugLog.debug(TAG, "toDetail:" + subjectId);
        
        // The order of checks does not matter, because each type string matches exactly one
        // branch.
        if ("1".equals(type)) {
            navigateToFeaturedVideo(subjectId, homeData);
        } else if ("2".equals(type)) {
            // Subject
            navigateToSubject(subjectId, homeData);
        } else if ("4".equals(type)) {
            // Channel detail
            openChannelDetail(ItemFinder.findChannelDetail(subjectId,
            		homeData.getChannelDetailList()));
        } else if(isVodType(type)) {
            // Vod
            openVodDetail(group.getCategoryCode(), subjectId, type, homeData.getRecmActionId());
        } else if ("8".equals(type)) {
            // Playbill
            openPlaybill(ItemFinder.findPlaybill(subjectId, homeData.getPlaybillList()));
        } else if ("10".equals(type) || "9".equals(type) || 
                "16".equals(type)){
            // Playbill lite
            openPlaybillLiteWithRecommend(ItemFinder.findPlaybillLite(subjectId,
                    homeData.getPlaybillLiteList()), type, homeData.getRecmActionId());
        } else if("15".equals(type)){ 
            // Channel
            openChannelDetail(ItemFinder.findChannel(subjectId,homeData.getChannelList()));
        } else if("13".equals(type)){
            // Types "13" and "15" both resolve the id in the channel list and open channel detail.
            // A type that matches no branch, for example "17", leaves the method without
            // navigating.
            openChannelDetail(ItemFinder.findChannel(subjectId,homeData.getChannelList()));
        }

    }

}
