package com.huawei.ott.sqm;

import com.huawei.ott.sqm.bean.ErrorEvent;
import com.huawei.ott.sqm.bean.Scenario;
import com.huawei.ott.sqm.utils.OTTSQMLog;
import com.huawei.sqm.SQMManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The quality of the app's own screens: how long the platform calls behind them took, which
 * failed, and the errors the subscriber saw. Interface reports go out at once; the timed
 * scenarios and request errors are counted and sent as one statistics report per cycle.
 */
public class SQMUIService {
    private static final String TAG = SQMUIService.class.getSimpleName();
    /** Upper bounds (ms) of the delay histogram slots; a last slot takes the longer ones. */
    static final int[] DELAY_HISTOGRAM = {500, 1000, 2000, 3000, 5000};
    /** The scenarios that are counted under their own key (the "Ott_" ones are counted as they come). */
    private static final String[] INNER_KEYS = {"HomePage", "TVGuide", "VODList", "VODDetail", "EDS", "Login", "Auth"};

    /** "interface:code" to the number of failures since the last statistics report. */
    private final Map<String, Integer> requestErrors = new LinkedHashMap<>();

    SQMUIService() {
    }

    /** One platform call as the page that made it saw it (page, name, delay, cache, code, result). */
    public void reportInterface(String interfaceInfo) {
        if (!SQMUtils.canReport()) {
            return;
        }
        SQMManager.sqmRealtimeReport(interfaceInfo);
    }

    /**
     * Counts a timed platform call. The delays of the home page, guide, VOD list and detail,
     * recommendation and search calls also go to the player-side SQM. A null scenario (a call
     * without a key) is skipped.
     */
    public void recordAppScenario(Scenario scenario) {
        if (scenario == null || scenario.getKey() == null) {
            return;
        }
        synchronized (this) {
            ScenarioCounter.addScenario(scenario);
        }
        long delay = scenario.getEndTime() - scenario.getStartTime();
        switch (scenario.getKey()) {
            case "HomePage":
                SQMManager.setHomepageDelayTime(delay);
                break;
            case "TVGuide":
                SQMManager.setTVGuideDelayTime(delay);
                break;
            case "VODList":
                SQMManager.setVODListDelayTime(delay);
                break;
            case "VODDetail":
                SQMManager.setVODDetailDelayTime(delay);
                break;
            case "Ott_Recommendation":
                SQMManager.setRecommendDelayTime(delay);
                break;
            case "Ott_Search":
                SQMManager.setSearchDelayTime(delay);
                break;
            default:
                break;
        }
    }

    /** A platform call that did not succeed, by interface name and its code. */
    public synchronized void onRequestError(String interfaceName, String errorCode) {
        String key = interfaceName + ":" + errorCode;
        Integer count = requestErrors.get(key);
        requestErrors.put(key, count == null ? 1 : count + 1);
    }

    /** A sign-in step (login route, login, authenticate) failed. */
    public void onLoginError(String requestUrl, String errorCode, String errorMessage) {
        addErrorEvent("Login Error", requestUrl, errorCode, errorMessage);
    }

    /** The subscriber was shown an error for a platform call. */
    public void onPopupError(String requestUrl, String errorCode, String errorMessage) {
        addErrorEvent("Popup Error", requestUrl, errorCode, errorMessage);
    }

    private void addErrorEvent(String type, String requestUrl, String errorCode, String errorMessage) {
        ErrorEvent event = SQMUtils.newErrorEvent(type, errorCode, errorMessage);
        event.setUrl(requestUrl);
        SQMReportErrorEvent.addErrorEvent(event);
        SQMUtils.reportErrorEvents();
    }

    /**
     * Sends the counts of the cycle: per scenario key the calls, successes, failures, average and
     * single delays and the delay histogram, and the request errors. What was sent is cleared; if
     * sending is not possible or fails, the counts are kept for the next cycle.
     */
    synchronized void reportStatistics() {
        if (!SQMUtils.canReport()) {
            return;
        }
        try {
            JSONArray scenarios = new JSONArray();
            for (String key : INNER_KEYS) {
                if (ScenarioCounter.containsScenario(key)) {
                    scenarios.put(toJson(key, ScenarioCounter.getCounter(key, DELAY_HISTOGRAM)));
                }
            }
            for (Map.Entry<String, ScenarioCounter> entry : ScenarioCounter.getCountersByOuterKey(DELAY_HISTOGRAM).entrySet()) {
                scenarios.put(toJson(entry.getKey(), entry.getValue()));
            }
            if (scenarios.length() == 0 && requestErrors.isEmpty()) {
                return;
            }
            JSONObject report = new JSONObject();
            report.put("Scenarios", scenarios);
            report.put("RequestErrors", new JSONObject(requestErrors));
            int ret = SQMManager.sqmReport(report.toString());
            OTTSQMLog.debug(TAG, "[reportStatistics] ret=" + ret);
            if (ret >= 0) {
                ScenarioCounter.removeAllScenario();
                requestErrors.clear();
            }
        } catch (JSONException e) {
            OTTSQMLog.error(TAG, "[reportStatistics] " + e.getMessage());
        }
    }

    synchronized void clear() {
        ScenarioCounter.removeAllScenario();
        requestErrors.clear();
    }

    private static JSONObject toJson(String key, ScenarioCounter counter) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Key", key);
        json.put("Count", counter.getCount());
        json.put("SuccessCount", counter.getSuccessCount());
        json.put("FailCount", counter.getFailCount());
        json.put("AverageDuration", counter.getAverageDuration());
        json.put("Durations", counter.getDurationStr());
        json.put("Histogram", counter.getHistogram());
        return json;
    }
}
