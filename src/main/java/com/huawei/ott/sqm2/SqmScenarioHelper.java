/*
 * Turns a finished API request into SQM Scenario records and builds a timer task that samples
 * playback statistics. buildScenarios copies timing, success and a parsed result code into a
 * Scenario keyed by the request path. For the home data, playbill and login paths it also adds a
 * companion "Ott_" scenario ahead of that one. isLoginScenario recognizes login-flow paths by
 * substring. The task from createStatsTask reads the SQM data pick and the player view on each
 * run, formats the values into a string map and hands it back to the view for display.
 */
package com.huawei.ott.sqm2;

import com.huawei.ott.composite.player.view.VideoPlayView;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sqm.SQMService;
import com.huawei.ott.sqm.bean.SQMDataPick;
import com.huawei.ott.sqm.bean.Scenario;
import com.huawei.ott.sqm.bean.UvMosInfo;
import com.huawei.ott.sqm.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

class SqmScenarioHelper {
    /**
     * apiName must be non-null, since switching on a null String throws NullPointerException.
     * Paths are matched exactly, so a path with extra query text or a trailing slash falls to the
     * default branch.
     */
    public static List<Scenario> buildScenarios(String apiName, long startTime, long endTime, boolean success, String resultCode) {
        List<Scenario> scenarios = new ArrayList<>();
        Scenario sc = new Scenario();
        sc.setStartTime(startTime);
        sc.setEndTime(endTime);
        sc.setSuccess(success);
        // A non-numeric or null resultCode does not abort the method; it is logged and replaced
        // with -991199. So "abc" yields a scenario with code -991199, while "0" yields 0.
        try {
            sc.setResultCode(Integer.parseInt(resultCode));
        } catch (NumberFormatException nfe) {
            sc.setResultCode(-991199);
            DebugLog.error("SQMUIUtil", nfe);
        }
        switch (apiName) {
            case "/VSP/V3/QueryAllHomeData":
            case "/VSP/V3/QueryHomeData":
                sc.setKey("HomePage");
                // The companion copies its fields from sc after parsing, so both carry the same
                // timing and result code. Because it is added first, a home data request gives
                // [Ott_Recommendation, HomePage].
                Scenario scHomeDate = new Scenario();
                scHomeDate.setKey("Ott_Recommendation");
                scHomeDate.setStartTime(sc.getStartTime());
                scHomeDate.setEndTime(sc.getEndTime());
                scHomeDate.setSuccess(sc.isSuccess());
                scHomeDate.setResultCode(sc.getResultCode());
                scenarios.add(scHomeDate);
                break;
            case "/VSP/V3/QueryPlaybillList":
                sc.setKey("TVGuide");
                Scenario scg = new Scenario();
                scg.setKey("Ott_ChannelList");
                scg.setStartTime(sc.getStartTime());
                scg.setEndTime(sc.getEndTime());
                scg.setSuccess(sc.isSuccess());
                scg.setResultCode(sc.getResultCode());
                scenarios.add(scg);
                break;
            case "/VSP/V3/VodHome":
                sc.setKey("VODList");
                break;
            case "/VSP/V3/GetVODDetail":
                sc.setKey("VODDetail");
                break;
            case "/EDS/V3/LoginRoute":
                sc.setKey("EDS");
                break;
            case "/VSP/V3/Login":
                sc.setKey("Login");
                Scenario sl = new Scenario();
                sl.setKey("Ott_Login");
                sl.setStartTime(sc.getStartTime());
                sl.setEndTime(sc.getEndTime());
                sl.setSuccess(sc.isSuccess());
                sl.setResultCode(sc.getResultCode());
                scenarios.add(sl);
                break;
            case "/VSP/V3/Authenticate":
                sc.setKey("Auth");
                break;
            case "/VSP/V3/CreatePVR":
                sc.setKey("Ott_Recording");
                break;
            case "/VSP/V3/SubscribeProduct":
                sc.setKey("Ott_VODRent");
                break;
            case "/VSP/V3/SearchContent":
                sc.setKey("Ott_Search");
                break;
            case "/VSP/V3/PlayChannel":
            case "/VSP/V3/PlayVOD":
            case "/VSP/V3/PlayPVR":
                // All three play requests share one key, so the scenario does not record which
                // kind of play was requested.
                sc.setKey("Ott_PlayRight");
                break;
            default:
                // Unmatched paths leave sc null, and the add below still runs, so the result is a
                // one-element list holding null.
                sc = null;
                break;
        }
        scenarios.add(sc);

        return scenarios;
    }

    public static boolean isLoginScenario(String action) {
        // Uses contains, so any action text that includes one of these paths matches, and
        // "/VSP/V3/Login" also matches longer paths that begin with it. action must be non-null.
        return action.contains("/EDS/V3/LoginRoute") || action.contains("/VSP/V3/Login")
                || action.contains("/VSP/V3/Authenticate");
    }

    public static TimerTask createStatsTask(final SQMService sqmService, final VideoPlayView videoPlayView) {
        TimerTask stats = new TimerTask() {
            @Override
            public void run() {
                // Each run returns without updating the view if the service, its data pick or the
                // view is missing.
                if (sqmService == null) {
                    return;
                }
                SQMDataPick dataPick = sqmService.getDataPick();
                if (dataPick == null || videoPlayView == null) {
                    return;
                }
                HashMap statsDataMap = new HashMap<>();

                // CPU使用率，单位%
                statsDataMap.put("CPU", CommonUtils.getCpuUsage() + "%");
                // 下载速度，单位kbps
                statsDataMap.put("dSpeed", videoPlayView.getDownloadSpeed() / 1024 + "kbps");
                // 解码格式
                statsDataMap.put("eFormat", formatStreamType(videoPlayView.getFileFormat()));
                // 视频加载耗时，单位ms
                statsDataMap.put("pTime", dataPick.getInitBufferDelay() + "ms");
                // 播放缓冲区，单位ms
                statsDataMap.put("playerBuffer", videoPlayView.getBufferSize() + "ms");
                // 卡顿次数
                statsDataMap.put("sStalling", String.valueOf(dataPick.getStallingCount()));
                // 视频播放卡顿总时间，单位ms
                statsDataMap.put("stallingTotal", dataPick.getStallingDuration() + "ms");
                // 码率，单位kbps
                statsDataMap.put("vBitRate", videoPlayView.getPlayBitrate() / 1024 + "kbps");
                // 视频编码
                statsDataMap.put("vCodec", videoPlayView.getVideoCodecFromPlayer());
                // 视频分辨率高度
                statsDataMap.put("vHeight", String.valueOf(videoPlayView.getVideoHeight()));
                // 视频体验值
                UvMosInfo uvMosInfo = dataPick.getUvMosInfo();
                // vMOS is left out of the map when there is no UV-MOS info. The value is rounded
                // with the #0.00 pattern and then printed through Float, so 3.50 shows as 3.5.
                if (uvMosInfo != null) {
                    String vMos = "#0.00";
                    statsDataMap.put("vMOS", String.valueOf(Float.valueOf(CommonUtils.formatDecimal(uvMosInfo.getUvmosInstant(), vMos)).floatValue()));
                }
                videoPlayView.showUvmosInfo(statsDataMap);
            }

            // Stream types 2, 3 and 4 map to HLS, HSS and DASH; any other value, including 0 or a
            // negative one, is reported as TS.
            private String formatStreamType(int streamType) {
                String fileFormat;
                switch (streamType) {
                    case 2:
                        fileFormat = "HLS";
                        break;
                    case 3:
                        fileFormat = "HSS";
                        break;
                    case 4:
                        fileFormat = "DASH";
                        break;
                    default:
                        fileFormat = "TS";
                }
                return fileFormat;
            }
        };
        return stats;
    }
}
