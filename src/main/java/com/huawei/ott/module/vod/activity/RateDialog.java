/*
 * Lets the viewer rate a VOD with a star bar, showing their current score and the average, and
 * submits a changed score to the server. The caller sets the VOD detail and the first-score flag,
 * then calls show(). The first show builds the views through onCreate, after which show() fills
 * them either from the VOD detail or from scores kept in PreferenceStore. Star changes enable
 * Submit only for a new non-zero score, and Submit sends one ContentScore through
 * CreateContentScoreControl. Its callbacks close the spinner and the dialog, pass the first new
 * score to the MessageListener and store the chosen star value.
 */
package com.huawei.ott.module.vod.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.ratingbar.RatingBar;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.vsp.control.CreateContentScoreControl;
import com.huawei.ott.model.vsp.node.ContentScore;
import com.huawei.ott.model.vsp.node.VODDetail;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.CreateContentScoreRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.CreateContentScoreResponse;
import com.huawei.ott.module.vod.helper.VodHelper;
import com.huawei.ott.module.vod.listener.MessageListener;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.convert.CompositeUtil;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class RateDialog extends Dialog implements View.OnClickListener, CreateContentScoreControl.Callback,
    RatingBar.OnStarChangedListener {

    private static final String LOG_TAG = RateDialog.class.getSimpleName();

    private TextViewExt scoreTextView;

    private TextViewExt usersTextView;

    private ButtonExt cancelButton;

    private ButtonExt submitButton;

    private RatingBar ratingBar;

    private CreateContentScoreControl scoreControl;

    private Context context;

    private MessageListener listener;

    private VODDetail vodDetail;

    /**
     * Star value the dialog opened with; a submit with the same value only closes the dialog, and
     * onStarChanged keeps Submit disabled for it.
     */
    private int selectedScore;

    /**
     * Average score text after CompositeUtil.formatRate, shown after the notice string in
     * usersTextView.
     */
    private String averageScore;

    /**
     * Chooses where show() reads the scores: true takes them from vodDetail and saves them, false
     * reads the values saved earlier. It is unboxed in show(), so it must be set before the dialog
     * is shown.
     */
    private Boolean firstScore;

    public RateDialog(final Context context, final MessageListener listener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.listener = listener;
        this.context = context;
    }

    /**
     * init control.
     */
    private void initControl() {
        // Submit starts disabled until onStarChanged sees a new score; show() disables it again on
        // each opening.
        submitButton.setEnabled(false);
        // The dialog itself receives the success, failure, exception and SQM callbacks of the
        // score request.
        scoreControl = new CreateContentScoreControl(RateDialog.this);
    }

    /**
     * listen to click event
     */
    private void bindListeners() {
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        ratingBar.setOnStarChangedListener(this);
    }

    /**
     * init views.
     */
    private void initViews() {

        ratingBar = (RatingBar) findViewById(R.id.view_ratingbar);
        scoreTextView = (TextViewExt) findViewById(R.id.textview_score);
        usersTextView = (TextViewExt) findViewById(R.id.textview_users);
        cancelButton = (ButtonExt) findViewById(R.id.button_cancel);
        submitButton = (ButtonExt) findViewById(R.id.button_submit);

        cancelButton.setTextColor(ViewBackgrounds.getInstance().getColorStateList(getContext().getResources(),
            R.color.C21,
            R.color.C24));
        submitButton.setTextColor(ViewBackgrounds.getInstance().getColorStateList(getContext().getResources(),
            R.color.C21,
            R.color.C24));

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.button_cancel) {
            dismiss();
        }
        // if rateing refresh the content of vod detial page
        else if (v.getId() == R.id.button_submit) {
            // Example: opened with 3 stars and submitted at 3, nothing is sent.
            if (selectedScore == ratingBar.getStar()) {
                dismiss();
                return;
            }
            // The spinner stays until one of the three result callbacks releases it.
            LoadingDialog.showLoading(context);
            CreateContentScoreRequest request = new CreateContentScoreRequest();
            List<ContentScore> list = new ArrayList<ContentScore>();
            ContentScore score = new ContentScore();
            // vodDetail must have been set through setVodDetail before Submit is pressed.
            score.setContentId(vodDetail.getId());
            score.setContentType("VOD");
            // The star count is sent as a decimal string, so 4 becomes "4".
            score.setScore(ratingBar.getStar() + "");
            list.add(score);
            request.setContentScoreList(list);
            request.setPageName(LOG_TAG);

            scoreControl.createContentScore(request);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        DebugLog.info(LOG_TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Dialog.show() runs onCreate on first display, so the layout and views exist before
        // show() fills them.
        setContentView(R.layout.dialog_vod_rate);

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();

        // Tablets get a centred dialog at its own width; phones get a full-width sheet at the
        // bottom.
        if (DeviceInfo.isPad()) {
            window.setGravity(Gravity.CENTER);
        }
        else {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.BOTTOM);
        }
        lp.dimAmount = (float) -0.10;
        window.setAttributes(lp);

        // Views must be found before listeners are bound and before initControl disables
        // submitButton.
        initViews();
        bindListeners();
        initControl();
    }

    @Override
    public void onCreateContentScoreFail(final ErrorMessage message, final CreateContentScoreResponse response,
                                         final CreateContentScoreRequest request, final String methodName) {
        LoadingDialog.releaseLoading();
        dismiss();
        // Failure shows the server message; onException below closes without a toast.
        ToastManager.showToast(message.getMessage());
    }

    @Override
    public void onCreateContentScoreSuccess(final CreateContentScoreResponse response,
                                            final CreateContentScoreRequest request, final String methodName) {
        LoadingDialog.releaseLoading();
        dismiss();
        // Only the first entry of the new scores is forwarded; an empty or missing list notifies
        // no one.
        if (!CollectionUtil.isEmpty(response.getNewScores())) {
            listener.onMessage(response.getNewScores().get(0));
        }

        // Saved so that a later opening with firstScore false starts at this star value.
        PreferenceStore.getInstance().putInt("VOD_SCORE", ratingBar.getStar());
    }

    @Override
    public void onException(final String methodName, final Exception ex, final BaseRequest request,
                            final String pageName) {
        dismiss();
        LoadingDialog.releaseLoading();
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
                            MsaAccessResponse<? extends BaseResponse> response) {
        // Forwards the raw request and response for interface quality reporting.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }

    @Override
    public void show() {
        // Calls the base first so that onCreate has built the views used below.
        super.show();


        int score;
        DebugLog.info(LOG_TAG, "firstScore==" + firstScore);
        if (firstScore) {
            if (!TextUtils.isEmpty(vodDetail.getUserScore()) && Float.valueOf(vodDetail.getUserScore()) instanceof Float) {
                // A fractional user score is rounded to the nearest star: "3.6" becomes 4 and
                // "3.4" becomes 3.
                score = Math.round(Float.valueOf(vodDetail.getUserScore()));
            }
            else {
                // Only an empty user score reaches this branch, which keeps Float.valueOf from
                // being called on it.
                score = OTTFormat.convertInt(vodDetail.getUserScore());
            }
            averageScore = CompositeUtil.formatRate(vodDetail.getAverageScore());
            // Both values are stored so that openings with firstScore false can show them without
            // vodDetail.
            PreferenceStore.getInstance().putInt("VOD_SCORE", score);
            PreferenceStore.putString("VOD_VERAGE", averageScore);
        }
        else {
            score = PreferenceStore.getInt("VOD_SCORE", 0);
            averageScore = PreferenceStore.getString("VOD_VERAGE", "0");
            // The saved average is formatted again; "0" is used when nothing was saved.
            averageScore = CompositeUtil.formatRate(averageScore);
        }
        DebugLog.info(LOG_TAG, "score==" + score);
        DebugLog.info(LOG_TAG, "average==" + averageScore);

        String v_rating_notice = StringResolver.getInstance().getString(context.getResources(), R.string.v_rating_notice);
        String stringAverageScore = v_rating_notice + " " + averageScore;
        usersTextView.setText(stringAverageScore);
        submitButton.setEnabled(false);

        ratingBar.setRating(score);
        scoreTextView.setText(StringResolver.getInstance().getString(context.getResources(), R.string.your_score) + " " + score);
        // The displayed score becomes the baseline that onClick and onStarChanged compare against.
        selectedScore = score;
    }

    public void setFirstScore(Boolean firstScore) {
        this.firstScore = firstScore;
    }

    public void setVodDetail(VODDetail vodDetail) {
        this.vodDetail = vodDetail;
    }

    @Override
    public void onStarChanged(final int rateScore) {
        scoreTextView.setText(StringResolver.getInstance().getString(context.getResources(), R.string.your_score) + " "
                              + VodHelper.toShortNumber(rateScore));
        // Example: opened at 3, moving to 5 enables Submit, while moving back to 3 or to 0
        // disables it.
        if (rateScore > 0 && rateScore != selectedScore) {
            this.submitButton.setEnabled(true);
        }
        else {
            this.submitButton.setEnabled(false);
        }
    }

}
