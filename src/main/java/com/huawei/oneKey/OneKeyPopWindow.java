/*
 * Drives the diagnosis popup with a task that reposts itself on the main thread: start posts it,
 * each run rebuilds the report and posts itself again, and stop removes it and hides the window.
 * Every player read goes through get, which turns any failure, and every read after notifyRelease,
 * into null. buildReport resolves the decoder number and each raised entry through SqmLiteHelp1
 * before they are shown.
 */
package com.huawei.oneKey;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.clientplayer.ClientBinder;
import com.huawei.dmpbase.DmpLog;
import com.huawei.playerinterface.parameter.HAGetParam;
import com.huawei.remoteplayer.RemoteParameter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one-key diagnosis window over the video. Once a second it asks the player for its state,
 * decoder, bitrate and last error, and for the diagnosis entries it has raised (a JSON array of
 * {"traceId", "args"}), looks each entry up in the diagnosis table and shows the result in the
 * chosen language (0 Chinese, 1 English).
 */
public class OneKeyPopWindow {
    private static final String TAG = "Haplayer_OneKeyPopWindow";
    private static final long PERIOD_MS = 1000;
    private final Context context;
    private final View parent;
    private final ClientBinder client;
    private final int playerId;
    private final int lang;
    /**
     * Bound to the main looper, so every refresh runs on the UI thread whichever thread calls
     * start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView textView;
    private final PopupWindow window;
    /**
     * running lets a refresh that is already queued exit; released stays set for good and blocks
     * start and every player read.
     */
    private boolean running;
    private boolean released;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            // A run still queued after stop ends here without showing the window or reposting.
            if (!running) {
                return;
            }
            textView.setText(buildReport());
            // The popup is shown only once the parent is attached to a window and has a token;
            // until then the text is still updated and the check is retried a second later.
            if (!window.isShowing() && parent.getWindowToken() != null) {
                window.showAtLocation(parent, Gravity.TOP | Gravity.START, 0, 0);
            }
            // Reposting from inside the run gives one refresh a second for as long as running
            // stays true.
            handler.postDelayed(this, PERIOD_MS);
        }
    };

    public OneKeyPopWindow(Context context, View parent, ClientBinder client, int playerId, int lang) {
        this.context = context;
        this.parent = parent;
        this.client = client;
        this.playerId = playerId;
        this.lang = lang;
        this.textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        // Semi-transparent black behind the white text.
        textView.setBackgroundColor(0x99000000);
        this.window = new PopupWindow(textView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** A window can be shown over the view only with a player to ask. */
    public boolean isSupport() {
        // The constructor checks none of these, so callers should test this before start; a
        // playerId of 0 counts as no player.
        return client != null && playerId != 0 && parent != null;
    }

    public void start() {
        // Repeated start calls post only one refresh, and after notifyRelease start does nothing.
        if (running || released) {
            return;
        }
        running = true;
        handler.post(refresh);
    }

    public void stop() {
        running = false;
        // Removing the queued run as well as clearing running keeps the next refresh from showing
        // the window again.
        handler.removeCallbacks(refresh);
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    /** The player is going away: it is asked nothing more. */
    public void notifyRelease() {
        released = true;
    }

    /** The text the window shows now. */
    public String buildReport() {
        SqmLiteHelp1 table = SqmLiteHelp1.getInstance(context);
        StringBuilder text = new StringBuilder();
        boolean english = lang == 1;
        // Null values from get print as "null", so the line reads "State: null" after release.
        text.append(english ? "State: " : "状态: ").append(get(HAGetParam.PRESENT_STATE)).append('\n');
        Object decode = get(HAGetParam.GET_CURRENT_DECODETYPE);
        text.append(english ? "Decoder: " : "解码: ")
                .append(decode instanceof Integer ? table.getDetailDecodeType((Integer) decode) : "NA").append('\n');
        text.append(english ? "Bitrate: " : "码率: ").append(get(HAGetParam.REAL_TIME_BITRATE)).append('\n');
        text.append(english ? "Last error: " : "错误: ").append(get(HAGetParam.LAST_ERROR));
        Object data = get(HAGetParam.ONE_KEY_DATA);
        if (data instanceof String) {
            try {
                JSONArray items = new JSONArray((String) data);
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    // An item without args gets none, and each arg is taken as text, so the number
                    // 5 becomes "5".
                    JSONArray a = item.optJSONArray("args");
                    String[] args = new String[a == null ? 0 : a.length()];
                    for (int j = 0; j < args.length; j++) {
                        args[j] = a.optString(j);
                    }
                    DiagnoseModel model = table.queryDiagnoseFromDatabase(item.optString("traceId"), args);
                    // Entries the table does not know are skipped.
                    if (model != null) {
                        text.append('\n').append(model.getDescription(lang)).append(' ').append(model.getSolution(lang));
                    }
                }
            } catch (JSONException e) {
                DmpLog.w(TAG, "bad one key data");
            }
        }
        return text.toString();
    }

    private Object get(HAGetParam key) {
        if (released) {
            return null;
        }
        try {
            // A missing value, or any failure to reach the service or read the value, yields null.
            RemoteParameter value = client.getMediaServer().getParameter(playerId, key.getValue());
            return value == null ? null : value.getInnerData();
        } catch (Exception e) {
            return null;
        }
    }
}
