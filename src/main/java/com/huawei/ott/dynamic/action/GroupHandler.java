/*
 * Opens the screen behind a home-page group's view-all action. openGroup maps the group's type
 * code to a navigation call. Featured and channel groups use the subject taken from HomeData,
 * while recommendation and playbill lists use the group's category code and localized name. The
 * private helpers sort type codes into families and give the fixed playbill subject id and content
 * type for each hot-play code. Unknown codes, and supported codes that come without a subject,
 * show the unsupported-jump toast.
 */
package com.huawei.ott.dynamic.action;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.navigation.NavigationHelper;
import com.huawei.ott.home.util.HomeDataUtils;
import com.huawei.ott.gadget.extview.ResourceHelper;
import com.huawei.ott.model.gw.node.HomeData;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.module.recommend.activity.HotPlayBillActivity;
import com.huawei.ott.module.recommend.activity.PhoneRecmMoreActivity;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.service.convert.ElementUtil;
import com.huawei.ott.service.dynamic.node.Group;

import nl.tmobiletv.vinson.R;

public class GroupHandler extends PageNavigator {
    private static final String TAG = "f";

    public GroupHandler(Activity activity) {
        super(activity);
    }

    /**
     * openGroup
     * 
     */
    public void openGroup(Group group, HomeData data) {
        String groupType = group.getType();
        DebugLog.debug(TAG, "onClickAll" + groupType);

        Subject subject = HomeDataUtils.getSubject(data);

        // The toast-and-return fires only for types that NavigationHelper reports as supported
        // when HomeData yields no subject; other types continue even with a null subject.
        if (NavigationHelper.isSupportedType(groupType) && subject == null) {
            ToastManager.showToast(ResourceHelper.StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.unsupported_jump));
            return;
        }

        // Codes are compared exactly with equals, so a null type reaches the final else and the
        // toast.
        if ("1".equals(groupType)) {
            openFeaturedVideosList(subject);
        } else if ("3".equals(groupType)) {
            openFeaturedVideoDetail(subject);

        } else if ("2".equals(groupType)) {
            // Type 2 ignores the subject and always opens the full channel list under the fixed
            // DefaultClientAllChannel id.
            openChannelList("DefaultClientAllChannel", ResourceHelper.StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.all_channels));
        } else if ("4".equals(groupType)) {
            openChannelList(subject.getId(), subject.getName());
        } else if (isRecommendType(groupType)) {
            String categoryCode = group.getCategoryCode();
            // Types 6 and 14 open the everyone-is-watching list for the group's category code,
            // passing startTime inherited from PageNavigator.
            NavigationHelper.startEveryoneWatchingActivity(activity, PhoneRecmMoreActivity.class, ResourceHelper.StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.everyone_is_watching), categoryCode, false, startTime);
        } else if (isElementType(groupType)) {
            // Types 5 and 7 pass the group's localized name both as the title and in the
            // subject-id argument position.
            NavigationHelper.startSubjectActivity(activity, PhoneRecmMoreActivity.class, ElementUtil.getName(group.getNameDialect()), null, ElementUtil.getName(group.getNameDialect()), null, true, startTime, group.getCategoryCode());
        } else if ("8".equals(groupType) || isHotPlayType(groupType)) {
            String subjectId = getPlayBillSubjectId(groupType);
            String type_play_bill = ResourceHelper.StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.hot_tv_show);
            String contentPlayBillType = getPlayBillContentType(groupType);
            // Type 8 has no playbill subject id, so its title falls back to the hot TV show string
            // and its content type stays null. Type 16, by contrast, gets Preferred_CatchupTV,
            // CUTV and the group's own name.
            String billName = TextUtils.isEmpty(subjectId) ? type_play_bill : ElementUtil.getName(group.getNameDialect());
            NavigationHelper.startSubjectActivity(activity, HotPlayBillActivity.class, billName, null, subjectId, contentPlayBillType, false, startTime, group.getCategoryCode());
        } else if ("11".equals(groupType)) {
            openHistory();
        } else {
            ToastManager.showToast(ResourceHelper.StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.unsupported_jump));
        }
    }

    private boolean isRecommendType(String groupType) {
        return "6".equals(groupType) || "14".equals(groupType);
    }

    /**
     * These four codes have fixed playbill subjects below; 8 is checked separately in openGroup.
     */
    private boolean isHotPlayType(String groupType) {
        return "16".equals(groupType) || "9".equals(groupType) || "15".equals(groupType) || "10".equals(groupType);
    }

    private boolean isElementType(String groupType) {
        return "5".equals(groupType) || "7".equals(groupType);
    }

    /**
     * Returns null for any code other than 16, 15, 9 and 10, and openGroup uses that null to
     * choose the default title.
     */
    private String getPlayBillSubjectId(String groupType) {
        String billID = null;
        if ("16".equals(groupType)) {
            billID = "Preferred_CatchupTV";
        } else if ("15".equals(groupType)) {
            billID = "Channel_Preferred_LiveTV";
        } else if ("9".equals(groupType)) {
            billID = "Program_Whats_On";
        } else if ("10".equals(groupType)) {

            billID = "Program_Happy_Next";
        }
        return billID;
    }

    /**
     * Maps playbill codes to content types: 16 to CUTV, and 9, 10 and 15 to BTV; any other code
     * gives null.
     */
    private String getPlayBillContentType(String groupType) {
        String subjectId = null;
        if ("16".equals(groupType)) {
            subjectId = "CUTV";
        } else if ("9".equals(groupType) || "10".equals(groupType)) {
            subjectId = "BTV";
        } else if ("15".equals(groupType)) {
            subjectId = "BTV";
        }
        return subjectId;
    }
}
