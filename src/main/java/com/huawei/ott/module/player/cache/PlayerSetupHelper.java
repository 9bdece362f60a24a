/*
 * Sets up the shared player state from the current session and holds small helpers around
 * playback. initPlayerParameters copies the UI language, the session language list, ISO code data,
 * the guest flag and the skip head/tail flag into PlayerParameter, pushes a domain list to
 * DmpBase, blanks the share-app settings and finally runs setupCaByNetwork. setupCaByNetwork picks
 * one CA setup method from the session's network string, and each of those builds a CABean and
 * stores it under PlayerParameter caInfo. The other helpers check preview eligibility and rating
 * limits, add SID and device URL parameters, open the login screen and send a local program-switch
 * broadcast. All state lives in the session singleton and PlayerParameter; the class keeps none
 * besides its log tag.
 */
package com.huawei.ott.module.player.cache;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.dmpbase.DmpBase;
import com.huawei.ott.OTTApplication;
import com.huawei.ott.composite.player.bean.CABean;
import com.huawei.ott.composite.player.bean.ISOCodeBean;
import com.huawei.ott.composite.player.bean.PlayerParameter;
import com.huawei.ott.config.app.AppConfig;
import com.huawei.ott.config.app.CaTypeConstants;
import com.huawei.ott.model.session.SessionAuthenticate;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.PlayChannelControl;
import com.huawei.ott.model.vsp.node.CAInfo;
import com.huawei.ott.model.vsp.node.ChannelPlaybill;
import com.huawei.ott.model.vsp.node.CheckLock;
import com.huawei.ott.model.vsp.node.Configuration;
import com.huawei.ott.model.vsp.node.ISOCode;
import com.huawei.ott.model.vsp.node.Language;
import com.huawei.ott.model.vsp.node.Nagra;
import com.huawei.ott.model.vsp.node.NamedParameter;
import com.huawei.ott.model.vsp.node.Novel;
import com.huawei.ott.model.vsp.node.PhysicalChannel;
import com.huawei.ott.model.vsp.node.PlaybillLite;
import com.huawei.ott.model.vsp.node.Verimatrix;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;
import com.huawei.ott.service.NameSpaceCheckService;
import com.huawei.ott.service.iso.ISOCodeParse;
import com.huawei.ott.util.SkipHeadTailUtils;
import com.huawei.ott.vsp.OTTVSP;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Static-only helper; every method reads SessionService and AppConfig singletons directly, so the
 * session must already be populated before any call.
 */
public class PlayerSetupHelper {

    private static final String TAG = "c";

    /**
     * 是否能预览
     */
    public static boolean canPreviewChannel(int currentPosition) {
        // Looks at the playbill after currentPosition, not the current one, and returns true only
        // when the subscriber's used preview count for that channel is below the allowed count and
        // the preview length is positive; with no next playbill or no channel detail it returns
        // false. Example: allowed 3, used 2, length 300 gives true; used 3 gives false.
        boolean canPreview = false;
        int previewLength = 0;
        int previewTotalCount = 0;

        ChannelPlaybill nextPlaybill = PlayCacheManager.getNextPlaybill(currentPosition);
        if (nextPlaybill != null && nextPlaybill.getChannelDetail() != null) {
            List<PhysicalChannel> physicalList = nextPlaybill.getChannelDetail().getPhysicalChannelList();
            // If no physical channel is chosen, both limits stay 0, so the final check fails and
            // preview is refused.
            PhysicalChannel physicalChannel = NameSpaceCheckService.getOTTPhysicalChannel(physicalList);

            if (physicalChannel != null) {
                previewLength = OTTFormat.convertInt(physicalChannel.getPreviewLength());
                previewTotalCount = OTTFormat.convertInt(physicalChannel.getPreviewCount());
            }

            // History is keyed by subscriber id plus channel id; a missing record counts as zero
            // previews used.
            PreviewHistory previewHistory = PlayCacheManager.findPreviewHistory(
                    SessionService.getInstance().getSession().getSubscriberId(),
                    nextPlaybill.getChannelDetail().getId());

            int previewCount = 0;
            if (previewHistory != null) {
                previewCount = previewHistory.getPreviewCount();
            }

            DebugLog.debug(TAG, "previewTotalCount=" + previewTotalCount
                    + ", previewCount=" + previewCount
                    + ", previewLength=" + previewLength);

            if (previewCount < previewTotalCount && previewLength > 0) {
                canPreview = true;
            }
        }
        return canPreview;
    }

    /**
     * Adds the SID parameters for the play type, plus device type and device id.
     */
    public static void addPlaySidParams(PlayChannelControl playControl, CheckLock checkLock, String pvr) {
        // A non-empty CheckLock password makes every known play type add a second SID value after
        // its base one.
        boolean calPwd = false;
        if (checkLock != null && !TextUtils.isEmpty(checkLock.getPassword())) {
            calPwd = true;
        }

        int type = 0;
        // A switch on a String throws NullPointerException for null, so pvr must be non-null; any
        // unlisted value maps to -1.
        switch (pvr) {
            case "BTV":
                type = 0;
                break;
            case "PLTV":
                type = 1;
                break;
            case "PREVIEW":
                type = 2;
                break;
            case "CUTV":
                type = 3;
                break;
            default:
                type = -1;
                break;
        }

        switch (type) {
            // BTV and PLTV share the same SID values.
            case 0:
            case 1:
                playControl.addUrlParam("SID", "playchannel1");
                if (calPwd) {
                    playControl.addUrlParam("SID", "playchannel2");
                }
                break;
            case 2:
                playControl.addUrlParam("SID", "playchannel3");
                if (calPwd) {
                    playControl.addUrlParam("SID", "playchannel4");
                }
                break;
            case 3:
                playControl.addUrlParam("SID", "playchannel5");
                if (calPwd) {
                    playControl.addUrlParam("SID", "playchannel6");
                }
                break;
            // An unknown play type adds no SID, but DEVICE and DID below are still added.
            default:
                break;
        }

        playControl.addUrlParam("DEVICE", DeviceInfo.getDeviceType());
        playControl.addUrlParam("DID", OTTVSP.getDeviceId());
    }

    /**
     * Returns true when the profile's rating id is a smaller integer than ratingCode. Empty or
     * unparseable codes count as 0. Example: channel "18", profile "12" gives 12 < 18, so
     * restricted; with no profile any positive channel rating is restricted, and an empty channel
     * rating is never restricted by a non-negative profile rating.
     */
    public static boolean isRatingRestricted(String ratingCode) {

        boolean isRestricted = false;

        int iChannelRatingCode = 0;
        if (!TextUtils.isEmpty(ratingCode)) {
            try {
                iChannelRatingCode = OTTFormat.convertInt(ratingCode);
            } catch (NumberFormatException e) {
                DebugLog.error(TAG, e);
            }
        }

        SessionAuthenticate session = SessionService.getInstance().getSession();

        String myRatingCode = null;
        // Without a profile myRatingCode stays null and is treated as 0 below.
        if (session.getProfile() != null) {
            myRatingCode = session.getProfile().getRatingId();
        }

        int iMyRatingCode = 0;
        if (!TextUtils.isEmpty(myRatingCode)) {
            try {
                iMyRatingCode = OTTFormat.convertInt(myRatingCode);
            } catch (NumberFormatException e) {
                DebugLog.error(TAG, e);
            }
        }

        if (iMyRatingCode < iChannelRatingCode) {
            isRestricted = true;
        }

        return isRestricted;
    }

    /**
     * Reads the session and configuration into PlayerParameter; call it after login data is
     * present, since every step reads the session.
     */
    public static void initPlayerParameters() {

        String langCode = ResourceUtils.getCurrentLanguage();
        PlayerParameter.setParam(
                PlayerParameter.Name.language, langCode);

        List<Language> langList = SessionService.getInstance().getSession().getLanguageList();
        // Session Language nodes are copied into the player's own Language bean, keeping only id
        // and name; a null or empty session list still stores an empty list.
        List<com.huawei.ott.composite.player.bean.Language> langListTemp
                = new ArrayList<com.huawei.ott.composite.player.bean.Language>();

        if (!CollectionUtil.isEmpty(langList)) {
            for (Language language : langList) {
                com.huawei.ott.composite.player.bean.Language langTemp
                        = new com.huawei.ott.composite.player.bean.Language();
                langTemp.setId(language.getId());
                langTemp.setName(language.getName());
                langListTemp.add(langTemp);
            }
        }

        PlayerParameter.setParam(
                PlayerParameter.Name.languageList, langListTemp);

        Map<String, String> isoCode1_2Map = ISOCodeParse.getInstance().getIsoCode1_2Map();
        PlayerParameter.setParam(
                PlayerParameter.Name.isoCodeMap, isoCode1_2Map);

        boolean isGuest = SessionService.getInstance().getSession().isGuest();
        DebugLog.debug(TAG, "Guest is " + isGuest);
        PlayerParameter.setParam(
                PlayerParameter.Name.isGuest, isGuest);

        boolean isSkipHeadAndTail = SkipHeadTailUtils.isSkipHeadAndTail();
        DebugLog.debug(TAG, "skipHeadAndTail is " + isSkipHeadAndTail);
        PlayerParameter.setParam(
                PlayerParameter.Name.skipHeadAndTail, isSkipHeadAndTail);

        // Both calls may return without setting anything, so domainList or isoCodes can be left
        // unset after this method.
        applyDomainList();
        loadIsoCodes();

        PlayerParameter.setParam(
                PlayerParameter.Name.shareApps, "");
        PlayerParameter.setParam(
                PlayerParameter.Name.imageShareApps, "");

        String caNetwork = SessionService.getInstance().getSession().getNetwork();
        DebugLog.debug(TAG, "caNetwork=" + caNetwork);
        // CA setup runs last; the caNetwork value read above is only logged, and setupCaByNetwork
        // reads the network again itself.
        setupCaByNetwork();
    }

    /**
     * Takes the first terminal extension field whose key is "domailList" and hands the first item
     * of its value to DmpBase; a null configuration, a null field list, or an empty value only
     * logs an error and leaves DmpBase untouched.
     */
    private static void applyDomainList() {
        Configuration terminal = SessionService.getInstance().getSession().getTerminalParam();
        if (terminal == null) {
            DebugLog.error(TAG, "configuration is null");
            return;
        }

        List<NamedParameter> extensionFieldList = terminal.getExtensionFieldList();
        if (extensionFieldList == null) {
            DebugLog.error(TAG, "extensionFieldList is null");
            return;
        }

        String domainList = null;
        for (NamedParameter namedParameter : extensionFieldList) {
            if ("domailList".equals(namedParameter.getKey())) {
                domainList = namedParameter.getFirstItemFromValue();
                // Stops at the first match, so later entries with the same key are ignored.
                break;
            }
        }

        if (!TextUtils.isEmpty(domainList)) {
            DmpBase.setDomainList(domainList);
        } else {
            DebugLog.error(TAG, "domainList is null");
        }

    }

    /**
     * Converts each ISOCode into an ISOCodeBean, mapping short name to code and full name to name.
     */
    private static void loadIsoCodes() {
        List<ISOCode> isoCodeList = ISOCodeParse.getInstance().getISOCodeList();
        List<ISOCodeBean> codeList = new ArrayList<ISOCodeBean>();
        // When the parser returns null, the isoCodes parameter is not set at all; an empty list
        // still sets an empty list.
        if (isoCodeList != null) {
            for (ISOCode item : isoCodeList) {
                ISOCodeBean bean = new ISOCodeBean();
                bean.setCode(item.getShortName());
                bean.setName(item.getFullName());
                codeList.add(bean);
            }

            PlayerParameter.setParam(
                    PlayerParameter.Name.isoCodes
                    , codeList);
        }

    }

    /**
     * Opens the login screen with LoginType "DetailActivity"; the class name set first is
     * overwritten in both branches.
     */
    public static void startLoginPage(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context,
                "com.huawei.ott.module.login.activity.LoginActivity");
        intent.putExtra("LoginType", "DetailActivity");
        if (DeviceInfo.isPad()) {
            // Pads use the dialog-style login activity in a new task; the phone path adds no
            // FLAG_ACTIVITY_NEW_TASK, so there the context should be an Activity for Android to
            // start it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String loginPadClassName = "com.huawei.ott.module.login.activity.PadLoginDialogActivity";
            intent.setClassName(context, loginPadClassName);
            DebugLog.info(TAG, "[PAGE_SWITCH]",
                    TAG, loginPadClassName);
        } else {
            String loginClassName = "com.huawei.ott.module.login.activity.LoginActivity";
            intent.setClassName(context, loginClassName);
            DebugLog.info(TAG, "[PAGE_SWITCH]",
                    TAG, loginClassName);
        }
        context.startActivity(intent);
    }

    /**
     * Used when the session network is empty; it stores caInfo only when the configured CA type
     * equals VERIMATRIX, otherwise nothing is stored.
     */
    private static void setupVerimatrixCa() {
        CAInfo caInfo = SessionService.getInstance().getSession().getCAInfo();
        if (caInfo != null) {
            DebugLog.info(TAG, "caInfo is not null.");
            Verimatrix verimatrix = caInfo.getVerimatrix();
            if (verimatrix != null) {
                String configCaType = AppConfig.getInstance().getConfigCaType();
                DebugLog.debug(TAG, "configCaType=" + configCaType);

                CABean caBean = new CABean();


                if (CaTypeConstants.VERIMATRIX.equalsIgnoreCase(configCaType)) {
                    caBean.setCompany(verimatrix.getCompany());
                    caBean.setCSMIP(verimatrix.getCSMIP());
                    // The port is parsed to an int before it is put into the LA URL.
                    int csp = OTTFormat.convertInt(verimatrix.getCSMPort());
                    caBean.setCsmPort(csp);
                    caBean.setCaType(0);
                    caBean.setLAURL(caBean.getCSMIP() + ":" + caBean.getCsmPort());


                    PlayerParameter.setParam(
                            PlayerParameter.Name.caInfo, caBean);
                    DebugLog.info(TAG, "caBean=" + caBean.toString());

                }
            }
        }
    }

    /**
     * Unlike the Verimatrix path, a bean is always stored once the Nagra node exists, even if the
     * configured type matches neither constant.
     */
    private static void setupNagraCa() {
        CAInfo caInfo = SessionService.getInstance().getSession().getCAInfo();
        if (caInfo != null) {
            DebugLog.info(TAG, "caInfo is not null.");
            Nagra nagra = caInfo.getNagra();
            if (nagra != null) {
                String configCaType = AppConfig.getInstance().getConfigCaType();
                DebugLog.debug(TAG, "configCaType=" + configCaType);

                CABean caBean = new CABean();
                // Defaults to 5 with no LA URL; NAGRA_PLAYREADY keeps 5 and sets its URL,
                // NAGRA_WIDEVINE switches to 6 with its URL.
                int caType = 5;

                if (CaTypeConstants.NAGRA_PLAYREADY.equalsIgnoreCase(configCaType)) {
                    caBean.setLAURL(nagra.getPlayreadyLaUrl());
                } else if (CaTypeConstants.NAGRA_WIDEVINE.equalsIgnoreCase(configCaType)) {
                    caType = 6;
                    caBean.setLAURL(nagra.getWidevineLaUrl());
                }

                caBean.setCaType(caType);

                DebugLog.info(TAG, "caBean=" + caBean.toString());

                PlayerParameter.setParam(
                        PlayerParameter.Name.caInfo, caBean);
            }
        }
    }


    /**
     * Reads the MultiRights license data from the Verimatrix node; caType 1 is for
     * MULTIRIGHTS_PLAYREADY and 2 for MULTIRIGHTS_WIDEVINE.
     */
    private static void setupMultiRightsCa() {

        CAInfo caInfo = SessionService.getInstance().getSession().getCAInfo();
        if (caInfo != null) {
            DebugLog.info(TAG, "caInfo is not null.");
            Verimatrix verimatrix = caInfo.getVerimatrix();
            if (verimatrix != null) {
                String configCaType = AppConfig.getInstance().getConfigCaType();
                DebugLog.debug(TAG, "configCaType=" + configCaType);

                CABean caBean = new CABean();

                String url = null;
                String vuid = SessionService.getInstance().getSession().getVuid();

                if (CaTypeConstants.MULTIRIGHTS_PLAYREADY.equalsIgnoreCase(configCaType)) {

                    // A missing sub-node returns early, so no caInfo is stored for this call.
                    if (verimatrix.getMultiRights_playready() == null) {
                        DebugLog.error(TAG, "verimatrix.getMultiRights_playready()=null");
                        return;
                    }
                    url = verimatrix.getMultiRights_playready().getLAURL();
                    caBean.setCaType(1);

                }

                if (CaTypeConstants.MULTIRIGHTS_WIDEVINE.equalsIgnoreCase(configCaType)) {

                    if (verimatrix.getMultirights_widevine() == null) {
                        DebugLog.error(TAG, "verimatrix.getMultirights_widevine()=null");
                        return;
                    }

                    url = verimatrix.getMultirights_widevine().getLAURL();
                    caBean.setCaType(2);
                }

                // A non-empty URL gets the session vuid appended as a query; for example URL "L"
                // and vuid "V" become "L?deviceId=V". With no matching type or an empty URL, the
                // bean keeps no LA URL.
                if (!TextUtils.isEmpty(url)) {
                    DebugLog.debug(TAG, "laUrl is not empty");
                    StringBuilder sb = new StringBuilder(url);
                    sb.append("?deviceId=")
                            .append(vuid);
                    caBean.setLAURL(sb.toString());
                }

                // The session id is attached on every path that reaches this point, including
                // those that matched neither configured type.
                caBean.setSessionId(SessionService.getInstance().getSession().getSessionId());
                PlayerParameter.setParam(PlayerParameter.Name.caInfo, caBean);
                DebugLog.info(TAG, "caBean=" + caBean.toString());

            }
        }
    }

    /**
     * Stores caType 7 with the Novel authorize URL as LA URL, and only when the configured CA type
     * equals NOVEL.
     */
    private static void setupNovelCa() {
        CAInfo caInfo = SessionService.getInstance().getSession().getCAInfo();
        if (caInfo != null) {
            DebugLog.info(TAG, "caInfo is not null.");
            Novel novel = caInfo.getNovel();
            if (novel != null) {
                String configCaType = AppConfig.getInstance().getConfigCaType();
                DebugLog.debug(TAG, "configCaType=" + configCaType);

                CABean caBean = new CABean();

                if (CaTypeConstants.NOVEL.equalsIgnoreCase(configCaType)) {
                    String url = novel.getAuthorizeUrl();
                    caBean.setCaType(7);
                    caBean.setLAURL(url);
                    PlayerParameter.setParam(PlayerParameter.Name.caInfo, caBean);
                    DebugLog.info(TAG, "caBean=" + caBean.toString());
                }
            }
        }
    }

    /**
     * Chooses the CA setup by the session network: null or empty goes to the Verimatrix path, and
     * the exact, case-sensitive values "MultiRights", "NagraSSP" and "Novel" go to their own
     * paths; any other value stores no CA info here.
     */
    public static void setupCaByNetwork() {
        String network = SessionService.getInstance().getSession().getNetwork();
        DebugLog.debug(TAG, "caNetwork=" + network);

        if (TextUtils.isEmpty(network)) {
            setupVerimatrixCa();
        } else if ("MultiRights".equals(network)) {
            setupMultiRightsCa();
        } else if ("NagraSSP".equals(network)) {
            setupNagraCa();
        } else if ("Novel".equals(network)) {
            setupNovelCa();
        }
    }

    /**
     * Sends the program id and name with action com.huawei.ott.switch.program through
     * LocalBroadcastManager on the application context, so only receivers registered with
     * LocalBroadcastManager in this process get it; programDetail must be non-null because getId
     * is called on it.
     */
    public static void sendProgramSwitchBroadcast(PlaybillLite programDetail) {

        DebugLog.debug(TAG, "[Notification]", "intent action = com.huawei.ott.switch.program");
        Intent intentBroadcast = new Intent("com.huawei.ott.switch.program");
        String programId = programDetail.getId();
        String programName = programDetail.getName();
        DebugLog.debug(TAG, "programId=" + programId + ", programName=" + programName);
        intentBroadcast.putExtra("program_id", programId);
        intentBroadcast.putExtra("program_name", programName);
        LocalBroadcastManager.getInstance(OTTApplication.getInstance()).sendBroadcast(intentBroadcast);

    }

}
