/*
 * Turns a configured element action into navigation. doDefaultAction reads the action type and URL
 * and sends the user to one of three places: an in-app web page, an in-app content screen, or
 * another installed app. Whenever the input cannot be handled, it shows the unsupported-jump toast
 * instead. In-app targets go through openSelfView, which parses the URL as a query string carrying
 * contentid and contenttype. Category targets also need a server query in openSubject, whose
 * callback chooses between a channel list and category detail. The activity and the channel and
 * category navigation come from the PageNavigator superclass.
 */
package com.huawei.ott.dynamic.action;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.ResourceHelper;
import com.huawei.ott.model.vsp.control.QuerySubjectDetailControl;
import com.huawei.ott.model.vsp.node.Subject;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QuerySubjectDetailRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QuerySubjectDetailResponse;
import com.huawei.ott.module.mytv.vip.WebViewActivity;
import com.huawei.ott.module.tv.activity.ChannelDetailActivity;
import com.huawei.ott.module.tv.activity.PadChannelDetailActivity;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ubd.MsaUBD;
import com.huawei.ott.sdk.ubd.ViewDetail;
import com.huawei.ott.service.dynamic.node.ElementAction;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import nl.tmobiletv.vinson.R;

public class ActionHandler extends PageNavigator {
    private static final String TAG = "e";

    public ActionHandler(Activity activity) {
        super(activity);
    }

    /***
     * default action
     * 
     * @param elementAction
     */
    public void doDefaultAction(ElementAction elementAction) {
        DebugLog.debug(TAG, "doDefaultAction-->");

        String actionURI = elementAction.getActionURL();
        String actionType = elementAction.getActionType();

        // An empty or null URL is rejected before the type is looked at, so an action with a type
        // but no URL never navigates.
        if (TextUtils.isEmpty(actionURI)) {
            DebugLog.error(TAG, "URI is empty or null");
            ToastManager.showToast(ResourceHelper.StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.unsupported_jump));
            return;
        }
        DebugLog.debug(TAG, "doDefaultAction-->" + "actionType:" + actionType);
        // Type values are compared as strings, ignoring case. A null type matches none of them and
        // ends in the unsupported toast at the bottom. Type 1 opens the URL in the in-app web
        // view.
        if ("1".equalsIgnoreCase(actionType)) {
            Intent i = new Intent();
            i.putExtra("ACTION_URL", actionURI);
            // SINGLE_TOP reuses a web view already at the top of the stack instead of stacking a
            // second one; the URL arrives through the ACTION_URL extra.
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.setClass(activity, WebViewActivity.class);
            activity.startActivity(i);
        } else if (("2".equalsIgnoreCase(actionType) || "0".equalsIgnoreCase(actionType))) {
            // Types 2 and 0 share the in-app path, where the URL is read as a query string such as
            // contentid=42&contenttype=VOD.
            openSelfView(actionURI);
        } else if ("3".equalsIgnoreCase(actionType)) {
            String trimUri = actionURI.trim();
            // The trimmed URL must start exactly with android= and contain at least one &, because
            // launchThirdPartyApp takes the package name from between the first = and the first &.
            // For example android=pkg.name&x=1 passes, while pkg.name or android=pkg.name alone is
            // rejected here.
            if (trimUri.indexOf("android=") != 0 || trimUri.indexOf("&") == -1) {
                DebugLog.error(TAG, "invalid url !");
                ToastManager.showToast(ResourceHelper.StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.unsupported_jump));
                return;
            }

            // The untrimmed URL is passed on; launchThirdPartyApp trims it again itself.
            launchThirdPartyApp(actionURI, elementAction.getAppParam());
        } else {
            ToastManager.showToast(ResourceHelper.StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.unsupported_jump));
        }

    }

    /**
     * Resolves a category id into a screen by asking the server for its subject detail. The
     * outcome is handled only in the callback below, and each callback branch closes the loading
     * dialog that is opened at the end of this method.
     */
    private void openSubject(String subjectId) {
        DebugLog.debug(TAG, "querySubjectDetail" + subjectId);
        QuerySubjectDetailControl querySubjectDetailControl = new QuerySubjectDetailControl(new QuerySubjectDetailControl.Callback() {

            @Override
            public void onSQMReport(MsaAccessRequest<? extends BaseRequest> msaRequest,
                    MsaAccessResponse<? extends BaseResponse> msaResponse) {
                // Hands the request and response pair reported by the control to SqmMiddle for
                // interface reporting.
                SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(msaRequest, msaResponse);
            }

            @Override
            public void onQuerySubjectDetailSuccess(QuerySubjectDetailResponse response, QuerySubjectDetailRequest request,
                    String reqId) {
                LoadingDialog.releaseLoading();

                // A missing response or an empty subject list is shown as an invalid request.
                // Otherwise only the first subject is used, since exactly one id was asked for.
                if (response == null || CollectionUtil.isEmpty(response.getSubjectList())) {
                    ToastManager.showToast(ResourceHelper.StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.invalid_request));
                    return;
                }

                Subject subject = response.getSubjectList().get(0);
                String contentType = subject.getContentType();
                DebugLog.debug(TAG, "contentType is " + contentType + "subject.getHasChildren is " + subject.getHasChildren());
                if ("CHANNEL".equals(contentType) || "AUDIO_CHANNEL".equals(contentType) || "VIDEO_CHANNEL".equals(contentType)) {
                    // A channel subject whose hasChildren is 1 opens the full channel list under
                    // the fixed DefaultClientAllChannel id with the all-channels title. Any other
                    // channel subject opens its own channel list by id and name.
                    if ("1".equals(subject.getHasChildren())) {
                        openChannelList("DefaultClientAllChannel", ResourceHelper.StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.all_channels));
                    } else {
                        openChannelList(subject.getId(), subject.getName());
                    }
                } else {
                    // Any other content type, null included, is not acted on, so after the dialog
                    // closes the user stays where they were.
                    if ("VIDEO_VOD".equals(contentType) || "AUDIO_VOD".equals(contentType)
                            || "VOD".equals(contentType)) {
                        openCategoryDetail(subject);
                    }
                }
            }

            @Override
            public void onQuerySubjectDetailFail(ErrorMessage msg, QuerySubjectDetailResponse response,
                    QuerySubjectDetailRequest request, String reqId) {

                LoadingDialog.releaseLoading();
                ToastManager.showToast(msg.getMessage());
            }

            @Override
            public void onException(String interfaceName, Exception exception, BaseRequest request, String reqId) {
                // An exception only closes the dialog and is logged; no toast is shown.
                LoadingDialog.releaseLoading();
                DebugLog.debug(TAG, "" + exception.toString());
            }
        });
        // The request takes a list, but here it always holds just the one id passed in.
        List<String> subjcetList = new ArrayList<String>();
        subjcetList.add(subjectId);

        QuerySubjectDetailRequest querySubjectDetailRequest = new QuerySubjectDetailRequest();
        querySubjectDetailRequest.setSubjectIds(subjcetList);
        querySubjectDetailControl.querySubjectDetail(querySubjectDetailRequest);
        // The dialog is shown after the query is issued and is released in each callback branch
        // above.
        LoadingDialog.showLoading(activity);
    }

    /**
     * Starts another installed app whose package name comes from a URL of the form
     * android=<package>&..., and forwards appParam key=value pairs as string extras.
     */
    private void launchThirdPartyApp(String actionUri, String appParam) {
        PackageManager pm = activity.getPackageManager();
        String trimUri = actionUri.trim();
        String packageName = trimUri;
        try {
            int len = trimUri.length();
            // Example: android=pkg.name&x=1 gives substring(8, 16), the text pkg.name. If there
            // were no &, substring would throw, and the catch below only logs, with no toast.
            if (len > 0) {
                packageName = trimUri.substring(trimUri.indexOf("=") + 1, trimUri.indexOf("&"));
            }
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launch activity; that case ends in the unsupported toast.
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            if (null != intent) {
                // NEW_TASK lets the other app start in a task of its own instead of on top of this
                // app's stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // add app params to intent as extras
                if (!TextUtils.isEmpty(appParam)) {
                    // Each &-separated piece is split on =. Pieces without = are skipped and
                    // anything after a second = is dropped, so a=1&b&c=2=3 yields the extras a=1
                    // and c=2, all put as Strings.
                    String[] params = appParam.trim().split("&");
                    for (String param : params) {
                        String[] arrays = param.split("=");
                        if (arrays.length > 1) {
                            String key = arrays[0];
                            String value = arrays[1];
                            DebugLog.info(TAG, "key is " + key + ", value is " + value);
                            intent.putExtra(key, value);
                        }
                    }
                }
                activity.startActivity(intent);
            } else {
                DebugLog.error(TAG, "Package " + OTTAnonymize.url(packageName) + " cannot be found!");
                ToastManager.showToast(ResourceHelper.StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.unsupported_jump));
            }
        } catch (IndexOutOfBoundsException e) {

            DebugLog.error(TAG,
                    "Sorry, we cannot launch the third party APP (" + OTTAnonymize.url(packageName) + ") somehow!");
        }
    }

    /**
     * Parses actionURI as the query part of a self URI, picks contentid and contenttype with
     * case-insensitive key matching, and opens the matching VOD, channel or category screen.
     */
    public void openSelfView(String actionURI) {
        String contentType = "";
        String contentId = "";

        DebugLog.debug(TAG, "toSelfView-->");
        String uriString = "Self://APP?" + actionURI;
        Uri uri = Uri.parse(uriString);

        if (uri == null || !"self".equalsIgnoreCase(uri.getScheme())) {
            DebugLog.error(TAG, "URI is  invalid");
            ToastManager.showToast(ResourceHelper.StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.unsupported_jump));
            return;
        }
        Set<String> set = uri.getQueryParameterNames();
        // A URI with no query parameters ends here with the unsupported toast.
        if (CollectionUtil.isEmpty(set)) {
            DebugLog.error(TAG, "URI param is empty");
            ToastManager.showToast(ResourceHelper.StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.unsupported_jump));
            return;
        }
        // If a key appears in two cases, the one met last in the set's iteration order wins, and
        // getQueryParameter returns the first value of that exact key. A missing contenttype stays
        // the empty string and falls into the invalid-type branch at the end.
        for (Object obj : set) {
            String confKey = obj.toString();
            if ("contentid".equalsIgnoreCase(confKey)) {
                contentId = uri.getQueryParameter(confKey);
                DebugLog.debug(TAG, "contentId:" + contentId);
            } else if ("contenttype".equalsIgnoreCase(confKey)) {
                contentType = uri.getQueryParameter(confKey);
                DebugLog.debug(TAG, "contentType:" + contentType);
            }
        }

        Intent intent = new Intent();
        // VOD opens the detail activity named by VodHelper with the fixed subject VODMovie and
        // request code 222. It then records a view-detail behaviour event with business type 1 and
        // source 2.
        if ("VOD".equalsIgnoreCase(contentType)) {
            intent.setClassName(activity, VodHelper.getDetailActivityName());
            intent.putExtra("subjectId", "VODMovie");
            intent.putExtra("VODId", contentId);
            activity.startActivityForResult(intent, 222);
            ViewDetail detail = new ViewDetail();
            detail.setContentCode(contentId);
            detail.setBusinessType("1");
            detail.setSource("2");
            MsaUBD.getInstance().recordBehavior(detail);
        } else if ("CHANNEL".equalsIgnoreCase(contentType)) {

            // Channels open the tablet or the phone detail screen depending on DeviceInfo.isPad,
            // with subject id -1. Here the behaviour event, business type 2, is recorded before
            // the activity starts, the reverse of the VOD branch.
            if (DeviceInfo.isPad()) {
                intent.setClass(activity, PadChannelDetailActivity.class);
            } else {
                intent.setClass(activity, ChannelDetailActivity.class);
            }
            DebugLog.info(TAG, "contentType is " + contentType);
            intent.putExtra("subjectId", "-1");
            intent.putExtra("ChannelId", contentId);

            ViewDetail detail = new ViewDetail();
            detail.setContentCode(contentId);
            detail.setBusinessType("2");
            detail.setSource("2");
            MsaUBD.getInstance().recordBehavior(detail);

            activity.startActivityForResult(intent, 222);
        } else if ("CATEGORY".equalsIgnoreCase(contentType)) {
            // For CATEGORY the screen can only be chosen after a server lookup, so it goes through
            // openSubject.
            openSubject(contentId);
        } else {
            DebugLog.error(TAG, "contentType is invalid");
            ToastManager.showToast(ResourceHelper.StringResolver.getInstance().getString(OTTSDK.getApplicationContext().getResources(), R.string.unsupported_jump));
        }

    }

}
