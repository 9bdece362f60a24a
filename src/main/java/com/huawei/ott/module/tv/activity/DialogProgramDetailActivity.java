/*
 * Shows one program's details in a dialog-style activity with recording, password and download
 * actions. onCreate shows a loading dialog, then initView finds and colours the views and hides
 * the detail sections, initListener adds a layout listener that caps the scroll area's height, and
 * readIntentExtras converts sizes to pixels and starts the playbill query. When the detail
 * arrives, the base class shows the sections through onDetailReady and bindPlaybillInfo, and
 * refreshRecordButtons sets the separator lines from the two buttons' visibility. The recording
 * confirmation and password dialogs either send a request behind a loading dialog or close the
 * activity, and most errors close it too, except a session timeout.
 */
package com.huawei.ott.module.tv.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.dialog.PasswordDialog;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.LinearLayoutExt;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.epg.request.ProgramRequests;
import com.huawei.ott.model.gw.control.CancelPVRByPlaybillIdControl;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.CheckPasswordRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillRequest;
import com.huawei.ott.model.vsp.response.CheckPasswordResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillResponse;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.vsp.exception.SessionTimeoutException;

import nl.tmobiletv.vinson.R;

public class DialogProgramDetailActivity extends BaseProgramDetailActivity {
    
    private static final String TAG = DialogProgramDetailActivity.class.getSimpleName();
    /** Opened from the TV guide (intent extra "isFromTVGuide"). */
    private boolean fromTvGuide;
    private ScrollView scrollView;
    private LinearLayoutExt bottomLayout;
    private RelativeLayoutExt programTextLayout;
    private ImageViewExt topRecordLine;
    private ImageViewExt bottomRecordView;
    private ButtonExt cancelButton;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * These four sizes start in dp; readIntentExtras converts them to pixels in place, and the
     * layout listener uses the pixel values.
     */
    private int collapsedHeight = 250;
    private int expandedHeight = 150;
    private int reservedHeight = 46;
    private int marginTop = 7;

    // Limits the scroll view height so the program text fits into the dialog
    private ViewTreeObserver.OnGlobalLayoutListener createScrollHeightListener() {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                DebugLog.info(TAG, "programTextRelativeLayout.getHeight()s"+programTextLayout.getHeight());
                // Runs on each layout pass and acts only when the text block is taller than
                // collapsedHeight. The scroll height is collapsedHeight minus the reserved space,
                // the name, time and type-list heights, and the season height when it is visible;
                // e.g. 250 - 46 - 40 - 30 - 34 = 100 px with the season hidden.
                if(programTextLayout.getHeight() > collapsedHeight){
                    int paramsHeight = collapsedHeight ;
                    if (seasonView.getVisibility() ==View.VISIBLE) {
                        paramsHeight -=reservedHeight ;
                        paramsHeight -= programNameView.getHeight();
                        paramsHeight -= timeView.getHeight();
                        paramsHeight -= seasonView.getHeight();
                        paramsHeight -= typeListLayout.getHeight();

                    } else {
                        paramsHeight -=reservedHeight ;
                        paramsHeight -= programNameView.getHeight();
                        paramsHeight -= timeView.getHeight();
                        paramsHeight -= typeListLayout.getHeight();
                    }

                    // New params replace the scroll view's old ones, so the rule keeping it below
                    // the type list and the top margin have to be set again here.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            paramsHeight);
                    params.setMargins(0, marginTop, 0, 0);
                    params.addRule(RelativeLayout.BELOW, R.id.linear_layout_type_list);
                    scrollView.setLayoutParams(params);
                }
            }
        };
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        collapsedHeight = DensityUtil.dip2px(this,collapsedHeight);
        expandedHeight = DensityUtil.dip2px(this,expandedHeight);
        reservedHeight = DensityUtil.dip2px(this,reservedHeight);
        marginTop = DensityUtil.dip2px(this,marginTop);
        fromOtherPage = IntentMining.getBooleanExtra(getIntent(), "is_from_channel_detail", false);
        fromTvGuide = IntentMining.getBooleanExtra(getIntent(), "isFromTVGuide", false);
        // When opened from channel detail, the limit drops by three b3_height units and rises by
        // one channel_detail_time_height.
        if (fromOtherPage) {
            collapsedHeight = collapsedHeight - OTTSDK.getApplicationContext().getResources().
                    getDimensionPixelOffset(R.dimen.b3_height)*3 + OTTSDK.getApplicationContext().getResources().getDimensionPixelOffset(R.dimen.channel_detail_time_height);
        }
        // The query starts only after the sizes are converted and the flags are read, so the later
        // layout pass uses pixel values.
        queryPlaybillDetail();
    }
    @Override
    protected void refreshRecordButtons() {
        boolean isShow1 = firstButton.getVisibility() == View.VISIBLE;
        boolean isShow2 = secondButton.getVisibility() == View.VISIBLE;

        // The bottom separator needs both buttons shown; the top line needs at least one.
        if(isShow1 && isShow2) {
            bottomRecordView.setVisibility(View.VISIBLE);
        } else {
            bottomRecordView.setVisibility(View.GONE);
        }

        if(isShow1||isShow2){
            topRecordLine.setVisibility(View.VISIBLE);
        }else {
            topRecordLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindPlaybillInfo() {
        super.bindPlaybillInfo();
        // Binding the playbill can change which record buttons are shown, so the separator lines
        // are recomputed afterwards.
        refreshRecordButtons();
    }

    @Override
    protected void onDetailReady(boolean isReady) {
        super.onDetailReady(isReady);
        // Bottom bar, top line and text block share one state: hidden until the detail is ready,
        // as initView sets it at start.
        int visibility = isReady ? View.VISIBLE : View.GONE;
        bottomLayout.setVisibility(visibility);
        topRecordLine.setVisibility(visibility);
        programTextLayout.setVisibility(visibility);
    }

    @Override
    protected void startRecording() {
        super.startRecording();
        // The detail and blank image are hidden while the confirmation is shown; "yes" shows the
        // blank image again, shows loading and sends the cancel-recording request, and "no" closes
        // the activity.
        onDetailReady(false);
        blankImage.setVisibility(View.GONE);
        secondaryDialog = DialogFactory.showYesNoDialog(this, StringResolver.getInstance().getString(
                OTTSDK.getApplicationContext().getResources(), R.string.message_recording),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        DebugLog.info(TAG,"[Behavior]","which has been clicked:"+which);
                        blankImage.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                        LoadingDialog.showLoading(DialogProgramDetailActivity.this);
                        // The cast needs this activity or its base class to implement
                        // CancelPVRByPlaybillIdControl.Callback, or it throws ClassCastException.
                        ProgramRequests.cancelPvrByPlaybillId(channelId, playbillId,
                                (CancelPVRByPlaybillIdControl.Callback) DialogProgramDetailActivity.this, TAG);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DebugLog.info(TAG,"[Behavior]","which has been clicked:"+which);
                        dialog.dismiss();
                        finish();
                    }
                });
        secondaryDialog.show();
        
    }

    @Override
    protected void initListener() {
        super.initListener();
        globalLayoutListener = createScrollHeightListener();
        // The listener is kept in a field so onDestroy can remove the same instance.
        programTextLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        scrollView = (ScrollView) findViewById(R.id.scroll_view_program_detail);

        cancelButton =(ButtonExt)findViewById(R.id.btn_program_bottom_cancel);
        cancelButton.setBackgroundColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(), R.color.wl_C3));
        cancelButton.setTextColor(ViewBackgrounds.getInstance().createColorStateList(OTTSDK.getApplicationContext().getResources(),
                R.color.wl_C2, R.color.C24));

        firstButton.setTextColor(ViewBackgrounds.getInstance().createColorStateList(OTTSDK.getApplicationContext().getResources(),
                R.color.wl_C2, R.color.C24));
        secondButton.setTextColor(ViewBackgrounds.getInstance().createColorStateList(OTTSDK.getApplicationContext().getResources(),
                R.color.wl_C2, R.color.C24));
        firstButton.setBackgroundColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(), R.color.wl_C3));
        secondButton.setBackgroundColor(ColorResolver.getInstance().getColor(OTTSDK.getApplicationContext().getResources(), R.color.wl_C3));

        bottomLayout = (LinearLayoutExt)findViewById(R.id.linear_layout_program_detail_bottom);
        programTextLayout = (RelativeLayoutExt)findViewById(R.id.relative_layout_program_text);
        topRecordLine = (ImageViewExt)findViewById(R.id.image_view_top_record_line);
        bottomRecordView = (ImageViewExt)findViewById(R.id.image_view_program_bottom_record);
        // Detail sections start hidden until the playbill detail is ready.
        onDetailReady(false);
    }

    @Override
    public void onCheckPasswordSuccess(CheckPasswordResponse checkPasswordResponse, CheckPasswordRequest checkPasswordRequest, String result) {
        LoadingDialog.releaseLoading();
        // Request code 999 opens the add-record page, and this dialog then closes so it does not
        // stay under it.
        ProgramRequests.startAddRecordActivity(this, playbillDetail.getChannelDetail(), playbillLite,
                DeviceInfo.isPad(), 999);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.info(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        // Loading shows first, the views and listeners are set up before readIntentExtras starts
        // the query, and the query's callbacks touch those views.
        LoadingDialog.showLoading(this);
        initView();
        initListener();
        readIntentExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either field may still be null if setup did not get that far, so removal is skipped
        // then.
        if (programTextLayout != null && globalLayoutListener != null) {
            programTextLayout.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        }
    }

    @Override
    public void onException(String exceptionId, Exception e, BaseRequest request, String taskId) {
        DebugLog.info(TAG,"onException");
        LoadingDialog.releaseLoading();
        // The loading dialog is released in every case; only a session timeout leaves the activity
        // open.
        if (e instanceof SessionTimeoutException) {
            DebugLog.debug(TAG, "SessionTimeoutException, do not finish activity.");
        } else {
            finish();
        }
    }

    @Override
    public void onGetPlaybillDetailSuccess(QueryPlaybillResponse playbillResponse, QueryPlaybillRequest playbillRequest, String result) {
       super.onGetPlaybillDetailSuccess( playbillResponse,  playbillRequest,  result);
       // An empty or null channel name shows the "unknown" text instead.
       if (TextUtils.isEmpty(channelName)) {
           channelNameView.setText(StringResolver.getInstance().getString(
               OTTSDK.getApplicationContext().getResources(), R.string.tips_unknown));
        } else {
           channelNameView.setText(channelName);
        }
    }

    @Override
    public void refreshData(Intent intent) {
        // A refresh request closes this dialog instead of reloading it.
        finish();
    }
    @Override
    protected void showPasswordDialog3(PasswordDialog.Type type) {
        blankImage.setVisibility(View.GONE);

        String forgetPasswordUrl = null;
        // The forgot-password link comes from the session's terminal configuration; with no
        // session, null is passed to the dialog.
        if (null != SessionService.getInstance().getSession()) {
            forgetPasswordUrl = SessionService.getInstance().getSession().
                    getTerminalConfigurationValue("forgot_password_url");
        }

        PasswordDialog pwdBuyDialog = new PasswordDialog(this, type, new PasswordDialog.PasswordActionListener() {
            @Override
            public void onClickCancel() {
                DebugLog.info(TAG, "onClickCancel");
                finish();
            }

            @Override
            public void onClickOk(String password, PasswordDialog.Type type) {
                blankImage.setVisibility(View.VISIBLE);
                LoadingDialog.showLoading(DialogProgramDetailActivity.this);
                ProgramRequests.checkPassword(password, DialogProgramDetailActivity.this, TAG);
            }
        }, forgetPasswordUrl);
        pwdBuyDialog.show();
    }



    @Override
    public void onDownloadUrlReady(String status, String errorMsg) {
        // The result is set before the base handling, only for a non-empty status: code 101 with
        // the program id and the subscribe flag.
        if (!TextUtils.isEmpty(status)) {
            Intent intent = new Intent();
            intent.putExtra("ProgramId",playbillId);
            intent.putExtra("isDownLoadFromSubscribe", isSubscribed);
            setResult(101, intent);
        }
        super.onDownloadUrlReady(status, errorMsg);
    }


}
