/*
 * Shows the details of one recording task passed in through the launching intent, and lets the
 * user play, stop, edit or download it. onCreate parses the task, then fills the text views and
 * chooses which buttons are visible from the task's policy type, its state and its storage type.
 * Stopping sends a cancel request, and the control calls back into this activity with success,
 * failure or an exception. Downloading takes several steps in order: the download URL comes back
 * through onDownloadUrlListResult, a worker thread loads the bitrate list, the handler opens the
 * bitrate dialog, and onBitrateSelected creates the download once the channel codecs are known.
 * Pads keep the activity open and use an inline loading view, while phones use a loading dialog
 * and usually finish the activity after an outcome.
 */
package com.huawei.ott.module.mytv.recording;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.player.control.DownloadController;
import com.huawei.ott.player.callback.DownloadNPVRTarget;
import com.huawei.ott.player.callback.DownloadTarget;
import com.huawei.ott.download.task.DownloadCreator;
import com.huawei.ott.play.PlayHelper;
import com.huawei.ott.gadget.dialog.CustomDialog;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.helpers.DateFormatter;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.gw.control.CancelPVRByIdssControl;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.gw.request.CancelPVRByIdRequest;
import com.huawei.ott.model.gw.response.CancelPVRByIdResponse;
import com.huawei.ott.model.vsp.node.PlaybillSeries;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.mytv.recording.manual.ManualRecordSettingActivity;
import com.huawei.ott.module.mytv.recording.pvrutil.PvrTaskUtil;
import com.huawei.ott.module.mytv.recording.pvrutil.PvrUiUtil;
import com.huawei.ott.module.vod.activity.BitrateChooseDialog;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DensityUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.resourcecustomized.utils.ResourceUtils;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.service.mining.PVRTaskSecondMining;
import com.huawei.ott.service.mining.PlaybillSeriesMining;
import com.huawei.ott.service.mining.SynchysisPVRTaskMining;
import com.huawei.ott.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nl.tmobiletv.vinson.R;

/**
 * Acts as the click listener for its own buttons, the download target for PlayHelper, the listener
 * for the bitrate dialog and the callback for the cancel control, so every result of those flows
 * arrives here on this activity.
 */
public class RecordDetailActivity extends BaseActivity
        implements View.OnClickListener, DownloadTarget, DownloadNPVRTarget, BitrateChooseDialog.BitrateSelectListener, CancelPVRByIdssControl.Callback
{

    private static final String TAG = RecordDetailActivity.class.getSimpleName();
    @BindView(R.id.relative_layout_root)
    RelativeLayout rootRelativeLayout;
    @BindView(R.id.background_imageview)
    ImageViewExt backgroundImageView;
    @BindView(R.id.scroll_view_program_detail)
    ScrollView introduceScrollView;
    @BindView(R.id.program_relative_layout)
    RelativeLayout programRelativeLayout;
    @BindView(R.id.program_name_textview)
    TextViewExt nameTextView;
    @BindView(R.id.record_flag_layout)
    LinearLayout qualityIconLinearLayout;
    @BindView(R.id.sd_imageView)
    ImageViewExt sdImageView;
    @BindView(R.id.hd_imageView)
    ImageViewExt hdImageView;
    @BindView(R.id.four_k_imageView)
    ImageViewExt fourKImageView;
    @BindView(R.id.program_season_textview)
    TextViewExt seasonTextView;
    @BindView(R.id.program_time_textview)
    TextViewExt timeTextView;
    @BindView(R.id.program_genre_textview)
    TextViewExt genreTextView;
    @BindView(R.id.program_desc_textview)
    TextViewExt descTextView;
    @BindView(R.id.play_button_record)
    ButtonExt playButton;
    @BindView(R.id.stop_button_record)
    ButtonExt stopButton;
    @BindView(R.id.setting_button_record)
    ButtonExt settingButton;
    @BindView(R.id.download_button_record)
    ButtonExt downloadButton;
    @BindView(R.id.play_button_line)
    ImageViewExt playButtonLine;
    @BindView(R.id.stop_button_line)
    ImageViewExt stopButtonLine;
    @BindView(R.id.setting_button_line)
    ImageViewExt setButtonLine;
    @BindView(R.id.download_button_line)
    ImageViewExt downloadButtonLine;
    /**
     * Looked up only on phones in initView, so it stays null on pads.
     */
    private ButtonExt cancelButton;
    /**
     * The next two views are looked up only on pads; showLoading and hideLoading touch them only
     * behind the same pad check.
     */
    private ProgressBar loadingProgressBar;
    private RelativeLayout loadingLayout;
    /**
     * Parsed from the intent in initData; nearly every other method reads it without a null check.
     */
    private PVRTask pvrTask;
    private CancelPVRByIdssControl cancelPvrControl;
    private ChannelCodecLoader codecLoader;
    /**
     * Kept in a field so that onDestroy can detach the same instance from the view tree observer.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private String whereFrom;
    /**
     * Set from the first URL in onDownloadUrlListResult, then read by the worker runnable and by
     * onBitrateSelected.
     */
    private String downloadUrl;
    private BitrateChooseDialog bitrateDialog;
    private String assetId;
    /**
     * Parsed from the chosen bitrate string; the download is created only when it is above zero.
     */
    private int selectedBitrate = 0;

    /**
     * Held in dp at first (8 * 42 = 336 dp) and converted to pixels in initData, along with the
     * next two values; the conversion runs only when a task was parsed.
     */
    private int maxHeight = 8 * 42;
    private int reservedHeight = 46;
    private int scrollTopMargin = 7;
    private String policyType;
    // Set when the playbill has neither a season nor an episode number
    private boolean noEpisodeInfo = false;

    /**
     * Runs on a worker thread from onDownloadUrlListResult, so the blocking bitrate lookup stays
     * off the main thread, and hands the result to the handler.
     */
    private Runnable loadBitrateRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            DebugLog.debug(TAG, "Thread name " + Thread.currentThread().getName());
            bitrateList.clear();
            bitrateList = DownloadController.getInstance().getDownloadBitrateList(downloadUrl);

            // Posts nothing once the activity is finishing, so the handler never shows a toast or
            // dialog for a closed screen.
            if (isFinishing())
            {
                return;
            }
            android.os.Message message = handler.obtainMessage();
            message.what = 0;
            handler.sendMessage(message);
        }
    };


    /**
     * Written by the worker runnable and read on the main thread by the handler and
     * onBitrateSelected.
     */
    private List<String> bitrateList = new ArrayList<>();

    /**
     * Receives the message that marks the end of the bitrate lookup and runs on the main thread,
     * which is why the loading view is hidden and the dialog opened here.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            hideLoading();

            // An empty or null list from the lookup means there is nothing to choose from, so the
            // user gets a failure toast and no dialog.
            if (CollectionUtil.isEmpty(bitrateList))
            {
                ToastManager.showToast(StringResolver.getInstance().getString(getResources(), R.string.add_downloading_failed));
            }
            else
            {
                //choose bitrate
                showBitrateDialog();
            }
        }
    };

    /**
     * A return whose result code equals the local constant starts the download again with quality
     * selection turned off and no definition, using the task's first file id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        int CODE_SET_FINISH = 9107;

        if (resultCode == CODE_SET_FINISH)
        {
            startDownload(pvrTask.getId(), false, null, PVRTaskSecondMining.getFirstFileId(pvrTask));
        }
    }

    /**
     * Asks the user to confirm stopping the recording. The dialog can't be cancelled by back or an
     * outside touch, so one of its two buttons has to be pressed.
     */
    private void showStopRecordingDialog()
    {
        CustomDialog confirmPhoneDialog =
                DialogFactory.showYesNoDialog(
                        this,
                        StringResolver.getInstance().getString(getResources(), R.string.message_recording),
                        new DialogInterface.OnClickListener()
                        {
                            // The first button shows the background, dismisses the dialog, shows
                            // the loading view and sends the cancel request; the result arrives in
                            // onCancelPVRByIDSuccess, onCancelPVRByIDFail or onException.
                            @Override public void onClick(DialogInterface dialog, int which)
                            {
                                DebugLog.info(TAG, "[Behavior]", "which has been clicked:" + which);
                                backgroundImageView.setVisibility(View.VISIBLE);
                                dialog.dismiss();
                                showLoading();
                                cancelRecording();
                            }
                        }, new DialogInterface.OnClickListener()
                        {
                            // The second button only dismisses the dialog; phones also close the
                            // activity, since their details panel was hidden while the dialog was
                            // up.
                            @Override public void onClick(DialogInterface dialog, int which)
                            {
                                DebugLog.info(TAG, "[Behavior]", "which has been clicked:" + which);
                                dialog.dismiss();

                                if (!DeviceInfo.isPad())
                                {
                                    finish();
                                }
                            }
                        });

        confirmPhoneDialog.setCancelable(false);
        confirmPhoneDialog.setTouchableOutside(false);
        confirmPhoneDialog.show();

        // On phones the dialog replaces the details panel visually, so the root layout is hidden
        // behind it.
        if (!DeviceInfo.isPad())
        {
            rootRelativeLayout.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Counterpart of showLoading: pads stop the progress animation and hide the inline layout, and
     * phones release the shared loading dialog.
     */
    private void hideLoading()
    {
        if (DeviceInfo.isPad())
        {
            loadingProgressBar.clearAnimation();
            loadingLayout.setVisibility(View.GONE);
        }
        else
        {
            LoadingDialog.releaseLoading();
        }
    }

    /**
     * Cancel request failed: the user gets a failure toast and phones close the activity, while
     * pads stay on the unchanged details.
     */
    @Override
    public void onCancelPVRByIDFail(ErrorMessage error, CancelPVRByIdResponse response,
                                    CancelPVRByIdRequest request, String modID)
    {
        hideLoading();

        ToastManager.showToast(StringResolver.getInstance().getString(getResources(), R.string.recording_failed_cancel));

        if (!DeviceInfo.isPad())
        {
            finish();
        }
    }

    /**
     * Same cleanup as a failure, but with no toast.
     */
    @Override
    public void onException(String errorMessage, Exception e, BaseRequest request, String reqId)
    {
        hideLoading();

        if (!DeviceInfo.isPad())
        {
            finish();
        }
    }

    /**
     * Forwards each interface request and response pair from the cancel control to the SqmMiddle
     * reporter.
     */
    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
                            MsaAccessResponse<? extends BaseResponse> response)
    {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }


    /**
     * Builds and sends the cancel request. Single tasks (TimeBased, PlaybillBased) are cancelled
     * by their own id. Every other policy type is cancelled by the id of its child recording, so a
     * Series or Period stops only the current episode and not the whole plan.
     */
    private void cancelRecording()
    {
        List<String> seriesId = new ArrayList<>();

        if ("TimeBased".equals(SynchysisPVRTaskMining.getPolicyType(pvrTask))
                || "PlaybillBased".equals(SynchysisPVRTaskMining.getPolicyType(pvrTask)))
        {
            seriesId.add(pvrTask.getId());
        }
        else
        {
            seriesId.add(SynchysisPVRTaskMining.getChildId(pvrTask));
        }

        // The storage type goes with the request as well, taken from the same task.
        String storageType = SynchysisPVRTaskMining.getStorageType(pvrTask);

        CancelPVRByIdRequest cancelPVRByIdRequest = new CancelPVRByIdRequest();
        cancelPVRByIdRequest.setSinglePVRIds(seriesId);
        cancelPVRByIdRequest.setStorageType(storageType);
        cancelPVRByIdRequest.setPageName(TAG);
        cancelPvrControl.cancelPVRById(cancelPVRByIdRequest);
    }

    /**
     * Called by the cancel control when the request succeeds.
     */
    @Override
    public void onCancelPVRByIDSuccess(CancelPVRByIdResponse response, CancelPVRByIdRequest request, String modID)
    {
        // A null response is logged and the loading view is hidden. The stopped state is not
        // applied.
        if (null == response)
        {
            DebugLog.debug(TAG, "response null");
            hideLoading();

            if (!DeviceInfo.isPad())
            {
                finish();
            }
            return;
        }
        // Updates the shared recording state and the UI before notifying about the change, using
        // the set-top box value carried in the response.
        onRecordingStopped();
        RecordingDialogs.notifyStbCpvrChanged(response.getMasterSTB());
    }

    /**
     * Saves the task's parent plan id in the shared RecordingState, then starts the PVR player
     * once the channel's video and audio codecs have been fetched.
     */
    private void playRecording()
    {
        // Captured in a final local so the callback starts the player with the task as it was at
        // the moment of the click.
        final PVRTask a = pvrTask;
        RecordingState.getInstance().setParentPlanId(pvrTask.getParentPlanID());
        codecLoader.fetchCodecs(pvrTask.getChannelId(), new ChannelCodecLoader.CodecCallback()
        {
            @Override
            public void onCodecsReady(String videoCodec, String audioCodec)
            {
                PlayHelper.getInstance().startPvrPlayActivityDefault(RecordDetailActivity.this, a, videoCodec, audioCodec);
            }
        });
    }

    /**
     * Caps the details panel at maxHeight pixels by giving the description scroll view whatever
     * height is left after the other rows. For example, with maxHeight 672, reservedHeight 92,
     * name 60, time 40, season 40, quality icons 30 and genre 40, the scroll view gets 672 - 92 -
     * 60 - 40 - 40 - 30 - 40 = 370 pixels.
     */
    private ViewTreeObserver.OnGlobalLayoutListener createGlobalLayoutListener()
    {
        return new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                DebugLog.info(TAG,
                        "programTextRelativeLayout.getHeight()s" + programRelativeLayout.getHeight() + "max_height=" +
                                maxHeight);

                // Shrink the description scroll view so the whole panel fits into the maximum height
                if (programRelativeLayout.getHeight() > maxHeight)
                {
                    int height;
                    // The season row counts only while it is visible; a gone season row has no
                    // height to take off.
                    if (seasonTextView.getVisibility() == View.VISIBLE)
                    {
                        height =
                                maxHeight - reservedHeight - nameTextView.getHeight() - timeTextView.getHeight() -
                                        seasonTextView.getHeight() - qualityIconLinearLayout.getHeight() -
                                        genreTextView.getHeight();
                    }
                    else
                    {
                        height =
                                maxHeight - reservedHeight - nameTextView.getHeight() - timeTextView.getHeight() -
                                        qualityIconLinearLayout.getHeight() - genreTextView.getHeight();
                    }

                    // Fresh layout params replace the old ones, so the below-genre rule and the
                    // top margin must be set again here or the scroll view would lose its
                    // position.
                    RelativeLayout.LayoutParams layoutParams =
                            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                    layoutParams.setMargins(0, scrollTopMargin, 0, 0);
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.program_genre_textview);
                    introduceScrollView.setLayoutParams(layoutParams);
                    DebugLog.info(TAG,
                            "height=" + height + ",programRelativeLayout.getHeight()=" +
                                    programRelativeLayout.getHeight());
                }
            }
        };
    }


    /**
     * The rest of the DownloadTarget and DownloadNPVRTarget callbacks only log, route to the
     * loading view, or do nothing.
     */
    @Override
    public void callbackRightResult(int rightType, int rightResult)
    {
        DebugLog.debug(TAG, "rightType=" + rightType, "rightResult=" + rightResult);
    }


    @Override
    public void showProcessBar()
    {
        showLoading();
    }

    @Override
    public void dismissProcessBar()
    {
        hideLoading();
    }

    @Override
    public void onChannelChange(String onDemandID, Integer totalTsNum)
    {

    }

    /**
     * Reports the outcome of a download request: a matching record id gets the download toast, and
     * a different id or a missing task gets a generic failure toast. In both cases the download
     * button is refreshed afterwards.
     */
    @Override
    public void onDownloadUrlResult(String recordId, String msg)
    {
        if (null != pvrTask && pvrTask.getId().equals(recordId))
        {
            ToastManager.showToast(getDownloadToastMessage());
        }
        else
        {
            ToastManager.showToast(
                    StringResolver.getInstance().getString(getResources(), R.string.operation_failed));
        }
        refreshDownloadButton();
    }


    /**
     * Always answers false when asked whether network use is agreed.
     */
    @Override
    public boolean isAgreeUseNetWork()
    {
        return false;
    }

    @Override
    public void refocusPlayingProgram(String programId)
    {

    }

    @Override
    public void onCastConnected()
    {
        // nothing to do
    }

    /**
     * Opens the settings screen that fits the policy type: PlaybillBased and Series go to the
     * program settings screen with the isFromDetail flag, and every other type goes to the manual
     * settings screen. The task is passed as encrypted JSON in the form initData reads, and this
     * activity then finishes.
     */
    private void openRecordSetting()
    {
        if ("PlaybillBased".equals(pvrTask.getPolicyType()) || "Series".equals(pvrTask.getPolicyType()))
        {
            Intent intent = new Intent(this, ProgramRecordSettingActivity.class);
            intent.putExtra("isFromDetail", true);
            intent.putExtra("pvrTask", OTTMemorySecurity.encrypt(JsonParse.toJsonString(pvrTask)));
            startActivity(intent);
            DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, ProgramRecordSettingActivity.class.getName());
        }
        else
        {
            Intent intent = new Intent(this, ManualRecordSettingActivity.class);
            intent.putExtra("pvrTask", OTTMemorySecurity.encrypt(JsonParse.toJsonString(pvrTask)));
            startActivity(intent);
            DebugLog.info(TAG, "[PAGE_SWITCH]", TAG, ManualRecordSettingActivity.class.getName());
        }

        finish();
    }

    /**
     * Routes clicks from the buttons registered in initListener and initView.
     */
    @Override public void onClick(View v)
    {
        switch (v.getId())
        {
            // Tapping the background area or the phone cancel button both close the details
            // screen.
            case R.id.background_imageview:
            case R.id.record_btn_cancel:
                finish();
                break;

            case R.id.play_button_record:
                playRecording();
                break;

            case R.id.setting_button_record:
                openRecordSetting();
                break;

            case R.id.stop_button_record:
                showStopRecordingDialog();
                break;
            case R.id.download_button_record:
                // Starts a download with quality selection on and no preset definition, using the
                // task's first file id.
                startDownload(pvrTask.getId(), true, null, PVRTaskSecondMining.getFirstFileId(pvrTask));
                break;
            default:
                break;
        }
    }

    /**
     * The cancel control reports back to this activity through its Callback interface.
     */
    private void initControl()
    {
        cancelPvrControl = new CancelPVRByIdssControl(this);
    }

    /**
     * Reads the task from the intent: the string extra is decrypted and parsed from JSON, and an
     * empty string leaves pvrTask null.
     */
    private void initData()
    {
        String jsonStr = OTTMemorySecurity.decrypt(IntentMining.getStringExtra(getIntent(), "current_play_pvr"));
        // Holds the caller's origin; initButtons checks it for the value "search".
        whereFrom = IntentMining.getStringExtra(getIntent(), "com.huawei.ott.module.mytv.recording.detail.where.from");

        if (!TextUtils.isEmpty(jsonStr))
        {
            pvrTask = JsonParse.toObject(PVRTask.class, jsonStr);
        }

        // With no task the method returns before the codec loader is created and before the dp
        // values become pixels.
        if (null == pvrTask)
        {
            DebugLog.info(TAG, "pvrTask is null");
            return;
        }

        policyType = pvrTask.getPolicyType();
        codecLoader = new ChannelCodecLoader(this);

        maxHeight = DensityUtil.dip2px(this, maxHeight);
        reservedHeight = DensityUtil.dip2px(this, reservedHeight);
        scrollTopMargin = DensityUtil.dip2px(this, scrollTopMargin);
    }

    /**
     * Applies a stopped recording: updates the shared state, hides the loading view and shows a
     * toast. Phones close the activity; pads stay open and swap their buttons to match.
     */
    private void onRecordingStopped()
    {
        updateStoppedTaskDuration();
        hideLoading();
        ToastManager.showToast(StringResolver.getInstance().getString(getResources(), R.string.recording_stopped));

        if (!DeviceInfo.isPad())
        {
            finish();
        }
        else
        {
            stopButton.setVisibility(View.GONE);
            stopButtonLine.setVisibility(View.GONE);

            // On a pad, a single task whose storage type is not CPVR can be played now that it is
            // stopped, so play replaces download; other tasks keep the download button as it was.
            if (!"CPVR".equals(pvrTask.getStorageType())
                    && ("PlaybillBased".equals(policyType) || "TimeBased".equals(policyType)))
            {
                playButton.setVisibility(View.VISIBLE);
                playButtonLine.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
                downloadButtonLine.setVisibility(View.GONE);
            }
        }
    }

    // Marks the stopped task as successful, with the recorded duration in seconds (at least 1)
    private void updateStoppedTaskDuration()
    {
        if ("Period".equals(pvrTask.getPolicyType()) || "Series".equals(pvrTask.getPolicyType()))
        {
            int duration = (int) (
                    (NTPTime.queryNtpTime() - OTTFormat.convertSimpleLong(
                            PVRTaskSecondMining.getStartTime(pvrTask.getChildPVR()))) / 1000);

            if (duration < 1)
            {
                duration = 1;
            }

            // The shared state may hold no task, and then only the local calculation happens.
            if (RecordingState.getInstance().getPvrTask() != null)
            {
                RecordingState.getInstance().getPvrTask().getChildPVR().setDuration(String.valueOf(duration));
                RecordingState.getInstance().getPvrTask().getChildPVR().setStatus("SUCCESS");
                RecordingState.getInstance().setIndex(1);
            }
        }
        else
        {
            int duration = (int) ((NTPTime.queryNtpTime() - OTTFormat.convertSimpleLong(
                    PVRTaskSecondMining.getStartTime(pvrTask))) / 1000);

            if (duration < 1)
            {
                duration = 1;
            }

            if (RecordingState.getInstance().getPvrTask() != null)
            {
                RecordingState.getInstance().getPvrTask().setDuration(String.valueOf(duration));
                RecordingState.getInstance().getPvrTask().setStatus("SUCCESS");
                RecordingState.getInstance().setIndex(1);
            }
        }
    }

    /**
     * Chooses the action buttons. Series shows settings only while its overdue flag is "0" and
     * stop only while its child recording is RECORDING. Period always shows settings and shows
     * stop under the same child condition. Every other type follows the single-task rules.
     */
    private void initButtons()
    {
        if ("Series".equals(policyType))
        {
            if ("0".equals(SynchysisPVRTaskMining.getIsOverdue(pvrTask)))
            {
                settingButton.setVisibility(View.VISIBLE);
                setButtonLine.setVisibility(View.VISIBLE);
            }

            if ("RECORDING".equals(SynchysisPVRTaskMining.getState(pvrTask.getChildPVR())))
            {
                stopButton.setVisibility(View.VISIBLE);
                stopButtonLine.setVisibility(View.VISIBLE);
            }
        }
        else if ("Period".equals(policyType))
        {
            settingButton.setVisibility(View.VISIBLE);
            setButtonLine.setVisibility(View.VISIBLE);
            if ("RECORDING".equals(SynchysisPVRTaskMining.getState(pvrTask.getChildPVR())))
            {
                stopButton.setVisibility(View.VISIBLE);
                stopButtonLine.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            initSingleTaskButtons();
        }

        // The download button's label is synced before the search rule below; that rule touches
        // only settings and stop.
        refreshDownloadButton();
        // When opened from search, settings and stop are hidden whatever the rules above chose.
        if ("search".equals(whereFrom))
        {
            settingButton.setVisibility(View.GONE);
            setButtonLine.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            stopButtonLine.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only while the download button is visible. If the task already has download task ids it
     * shows the downloaded label in colour C25 and is disabled; otherwise it shows the download
     * label in colour C21 and is enabled.
     */
    private void refreshDownloadButton()
    {
        if (downloadButton.getVisibility() == View.VISIBLE)
        {
            Map<String, String> cpvrInfo = PvrUiUtil.getDownloadTaskIds(pvrTask);
            if (null != cpvrInfo && cpvrInfo.size() != 0)
            {
                downloadButton.setText(StringResolver.getInstance().getString(getResources(), R.string.downloaded));
                downloadButton.setTextColor(ColorResolver.getInstance().getColor(getResources(), R.color.C25));
                downloadButton.setEnabled(false);
            }
            else
            {
                downloadButton.setText(StringResolver.getInstance().getString(getResources(), R.string.download));
                downloadButton.setTextColor(ColorResolver.getInstance().getColor(getResources(), R.color.C21));
                downloadButton.setEnabled(true);
            }
        }
    }

    /**
     * Fills the genre row: Period shows its repeat days and PlaybillBased shows the genres label,
     * a colon and the genre, or empty text when the genre is empty. Other types leave the text as
     * it is, and initTextVisibility then hides or shows the row based on that text.
     */
    private void initGenreText()
    {
        if ("Period".equals(pvrTask.getPolicyType()))
        {
            genreTextView.setText(StringResolver.getInstance()
                    .getString(getResources(), R.string.repeat_periodic_date,
                            PvrTaskUtil.getRecordDaysText(pvrTask)));
            return;
        }

        if ("PlaybillBased".equals(pvrTask.getPolicyType()))
        {
            StringBuilder genres = new StringBuilder();
            String pvrTaskGenre = PVRTaskSecondMining.getPVRTaskGenre(pvrTask);
            if (!TextUtils.isEmpty(pvrTaskGenre))
            {
                genres.append(StringResolver.getInstance().getString(getResources(), R.string.genres)).append(":")
                        .append(pvrTaskGenre);
            }
            genreTextView.setText(genres.toString());
            return;
        }

        DebugLog.debug(TAG, "genreTextView");
    }

    /**
     * The layout listener is registered here and removed again in onDestroy.
     */
    private void initListener()
    {
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);

        downloadButton.setOnClickListener(this);
        backgroundImageView.setOnClickListener(this);
        ViewTreeObserver vto = programRelativeLayout.getViewTreeObserver();
        globalLayoutListener = createGlobalLayoutListener();
        vto.addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Phones and pads use different layouts, so each branch looks up only the views its layout
     * has; the other branch's fields stay null.
     */
    private void initView()
    {
        if (!DeviceInfo.isPad())
        {
            cancelButton = (ButtonExt) findViewById(R.id.record_btn_cancel);
            cancelButton.setOnClickListener(this);
        }
        else
        {
            loadingProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
            loadingLayout = (RelativeLayout) findViewById(R.id.loading_program_detail);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the season row from the policy type. PlaybillBased shows season and episode, or the
     * episode alone when the season is below 1. Series and Period show a count of child
     * recordings, with one string for 0 or 1 and a plural string for more. TimeBased and any other
     * type get empty text.
     */
    private void initSeasonText()
    {
        String seausonEpisodeText = "";
        if ("PlaybillBased".equals(policyType))
        {
            StringBuilder textBuilder = new StringBuilder();

            PlaybillSeries playbillSeries = PVRTaskSecondMining.getPlaybillSeries(pvrTask);
            String seasonId = PlaybillSeriesMining.getSeasonNum(playbillSeries);

            String episodeNum;
            // Episodes 1 to 9 get a leading zero, so "5" becomes "05", while "12" stays as it is.
            int episodeTem = OTTFormat.convertInt(PlaybillSeriesMining.getEpisodeNum(playbillSeries));
            if (episodeTem > 0
                    && 9 >= episodeTem)
            {
                episodeNum = "0" + PlaybillSeriesMining.getEpisodeNum(playbillSeries);
            }
            else
            {

                episodeNum = PlaybillSeriesMining.getEpisodeNum(playbillSeries);
            }


            // Sets the flag that initTextVisibility reads, so this method has to run before it.
            if (OTTFormat.convertInt(seasonId) < 1
                    && OTTFormat.convertInt(episodeNum) < 1)
            {
                noEpisodeInfo = true;
            }

            if (OTTFormat.convertInt(seasonId) > 0)
            {
                textBuilder.append(StringResolver.getInstance().getString(getResources(), R.string.season_episode, seasonId, episodeNum));
            }
            else
            {
                textBuilder.append(StringResolver.getInstance().getString(getResources(), R.string.episode, episodeNum));
            }

            seausonEpisodeText = textBuilder.toString();

        }
        else if ("Series".equals(policyType))
        {
            // A null list of child ids counts as zero.
            int pvrTaskNum = SynchysisPVRTaskMining.getChildPVRIds(pvrTask) == null ? 0 : SynchysisPVRTaskMining.getChildPVRIds(pvrTask).size();
            if (0 == pvrTaskNum || 1 == pvrTaskNum)
            {
                seausonEpisodeText = StringResolver.getInstance().getString(getResources(), R.string.favorite_episode, pvrTaskNum);

            }
            else
            {
                seausonEpisodeText = StringResolver.getInstance().getString(getResources(), R.string.history_episodes, pvrTaskNum);

            }
        }
        else if ("Period".equals(policyType))
        {
            int pvrTaskNum = SynchysisPVRTaskMining.getChildPVRIds(pvrTask) == null ? 0 : SynchysisPVRTaskMining.getChildPVRIds(pvrTask).size();
            if (0 == pvrTaskNum || 1 == pvrTaskNum)
            {
                seausonEpisodeText = StringResolver.getInstance().getString(getResources(), R.string.sub_task, pvrTaskNum);

            }
            else
            {
                seausonEpisodeText = StringResolver.getInstance().getString(getResources(), R.string.sub_tasks, pvrTaskNum);

            }

        }
        else
        {
            DebugLog.debug(TAG, "TIME policyType");
        }

        // Always written, so a type with no text clears the row.
        seasonTextView.setText(seausonEpisodeText);
    }

    /**
     * Chooses the buttons for a task without series or period policy. Settings appear only when
     * there is no parent plan id, and then either because the task is TimeBased or because it is
     * RECORDING or WAIT_RECORD. A RECORDING task also gets stop. RECORDING and finished tasks can
     * be played unless their storage is CPVR.
     */
    private void initSingleTaskButtons()
    {
        if (TextUtils.isEmpty(SynchysisPVRTaskMining.getParentPlanId(pvrTask)))
        {
            if ("TimeBased".equals(policyType))
            {

                settingButton.setVisibility(View.VISIBLE);
                setButtonLine.setVisibility(View.VISIBLE);

            }
            else if ("RECORDING".equals(SynchysisPVRTaskMining.getState(pvrTask))
                    || "WAIT_RECORD".equals(SynchysisPVRTaskMining.getState(pvrTask)))
            {
                settingButton.setVisibility(View.VISIBLE);
                setButtonLine.setVisibility(View.VISIBLE);
            }

        }

        if ("RECORDING".equals(SynchysisPVRTaskMining.getState(pvrTask)))
        {
            stopButton.setVisibility(View.VISIBLE);
            stopButtonLine.setVisibility(View.VISIBLE);

            if (!"CPVR".equals(SynchysisPVRTaskMining.getStorageType(pvrTask)))
            {
                playButton.setVisibility(View.VISIBLE);
                playButtonLine.setVisibility(View.VISIBLE);
            }
        }

        // A finished task that is not CPVR shows play in place of download; CPVR tasks keep the
        // download button with whatever visibility the layout gives it.
        if ("SUCCESS".equals(SynchysisPVRTaskMining.getState(pvrTask))
                || "PART_SUCCESS".equals(SynchysisPVRTaskMining.getState(pvrTask))
                || "OTHER".equals(SynchysisPVRTaskMining.getState(pvrTask)))
        {
            if (!"CPVR".equals(SynchysisPVRTaskMining.getStorageType(pvrTask)))
            {
                playButton.setVisibility(View.VISIBLE);
                playButtonLine.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.GONE);
                downloadButtonLine.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Fills the name, the quality icons, the season, time and genre rows and the description; the
     * description is shown only for PlaybillBased.
     */
    private void initContent()
    {
        nameTextView.setText(pvrTask.getName());
        List<String> definitions = PVRTaskSecondMining.getDefinitions(pvrTask);
        // Each definition code turns on its own icon: "2" the 4K view, "1" the HD view and "0" the
        // SD view; several codes can show several icons together.
        for (int i = 0; i < definitions.size(); i++)
        {
            if ("2".equals(definitions.get(i)))
            {
                fourKImageView.setVisibility(View.VISIBLE);
            }

            if ("1".equals(definitions.get(i)))
            {
                hdImageView.setVisibility(View.VISIBLE);
            }

            if ("0".equals(definitions.get(i)))
            {
                sdImageView.setVisibility(View.VISIBLE);
            }

        }
        initSeasonText();
        initTimeText();
        initGenreText();
        descTextView.setText(PVRTaskSecondMining.getPVRTaskIntroduce(pvrTask));

        if ("PlaybillBased".equals(policyType))
        {
            descTextView.setVisibility(View.VISIBLE);
        }
        else
        {
            descTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after initContent, because it reads the noEpisodeInfo flag and the genre text that
     * initContent sets.
     */
    private void initTextVisibility()
    {
        // The season row is hidden for TimeBased tasks and for playbills with neither a season nor
        // an episode number.
        if (!("TimeBased".equals(policyType) || noEpisodeInfo))
        {
            seasonTextView.setVisibility(View.VISIBLE);
        }
        else
        {
            seasonTextView.setVisibility(View.GONE);
        }

        // For Series and Period the time row is only ever made visible, and only when the child
        // recording is WAIT_RECORD; otherwise it keeps its layout visibility.
        if ("Series".equals(policyType) || "Period".equals(policyType))
        {
            if (null != pvrTask.getChildPVR() && "WAIT_RECORD".equals(pvrTask.getChildPVR().getStatus()))
            {
                timeTextView.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            timeTextView.setVisibility(View.VISIBLE);
        }


        if ("Series".equals(policyType) || "TimeBased".equals(policyType))
        {
            genreTextView.setVisibility(View.GONE);
        }
        else
        {
            if (!TextUtils.isEmpty(genreTextView.getText().toString()))
            {
                genreTextView.setVisibility(View.VISIBLE);
            }
            else
            {
                genreTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the time row. Period shows its effective and expiry dates, Series shows "from today
     * to" a date one week ahead, and single tasks use appendSingleTaskTime. Under the "nl"
     * language, commas are removed from the formatted dates.
     */
    private void initTimeText()
    {
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        sb.delete(0, sb.length());

        if ("Period".equals(pvrTask.getPolicyType()))
        {

            // Effective and expiry dates arrive as yyyyMMdd strings and are parsed before
            // formatting.
            String from = !ResourceUtils.getCurrentLanguage().equals("nl")
                    ? DateFormatter.getInstance().formatDate("D02",
                    DateCalendarUtils.parseDate(SynchysisPVRTaskMining.getEffectiveDate(pvrTask), "yyyyMMdd"))
                    : DateFormatter.getInstance()
                            .formatDate("D02",
                                    DateCalendarUtils.parseDate(SynchysisPVRTaskMining.getEffectiveDate(pvrTask),
                                            "yyyyMMdd")).replace(",", "");

            // An expiry date more than ten years ahead counts as unlimited
            String to = (100000 + OTTFormat.convertInt(DateCalendarUtils.formatDate(NTPTime.queryNtpTime(), "yyyyMMdd"))
                    < OTTFormat.convertInt(SynchysisPVRTaskMining.getExpireDate(pvrTask))) ?
                    StringResolver.getInstance()
                            .getString(getResources(), R.string.unlimited) : !ResourceUtils.getCurrentLanguage().equals("nl")
                    ? DateFormatter.getInstance()
                    .formatDate("D02",
                            DateCalendarUtils.parseDate(SynchysisPVRTaskMining.getExpireDate(pvrTask),
                                    "yyyyMMdd")) : DateFormatter.getInstance()
                    .formatDate("D02",
                            DateCalendarUtils.parseDate(SynchysisPVRTaskMining.getExpireDate(pvrTask),
                                    "yyyyMMdd")).replace(",", "");

            sb.append(StringResolver.getInstance().getString(getResources(), R.string.record_from)).
                    append(" ").append(from).
                    append(" ").append(StringResolver.getInstance().getString(getResources(), R.string.to)).
                    append(" ").append(to);
        }
        else if ("Series".equals(policyType))
        {
            // One week ahead in milliseconds: 7 * 24 * 60 * 60 * 1000 = 604,800,000.
            long seasonStartTime = NTPTime.queryNtpTime() + 7 * 24 * 60 * 60 * 1000;
            sb.append(StringResolver.getInstance().getString(getResources(), R.string.record_from))
                    .append(" ").append(StringResolver.getInstance().getString(getResources(), R.string.today).toLowerCase(Locale.getDefault()))
                    .append(" ").append(StringResolver.getInstance().getString(getResources(), R.string.to))
                    .append(" ");

            if (!ResourceUtils.getCurrentLanguage().equals("nl"))
            {
                sb. append(DateFormatter.getInstance().formatDate("D03",
                        seasonStartTime)
                );
            }
            else
            {
                sb. append(DateFormatter.getInstance().formatDate("D03",
                        seasonStartTime).replace(",", ""));
            }
        }
        else if ("TimeBased".equals(policyType) || "PlaybillBased".equals(policyType))
        {
            appendSingleTaskTime(sb);
        }
        timeTextView.setText(sb.toString());
    }

    /**
     * Does nothing while a bitrate dialog is already showing. A task that already has download
     * task ids gets an already-downloading toast; otherwise a new dialog lists bitrateList, and
     * its selection arrives in onBitrateSelected.
     */
    private void showBitrateDialog()
    {

        if (null == bitrateDialog || true != bitrateDialog.isShowing())
        {
            Map<String, String> cpvrInfo = PvrUiUtil.getDownloadTaskIds(pvrTask);
            if (null != cpvrInfo && cpvrInfo.size() > 0)
            {

                ToastManager.showToast(
                        StringResolver.getInstance().getString(getResources(), R.string.program_on_download));
            }
            else
            {
                bitrateDialog = new BitrateChooseDialog(this, bitrateList, this, 0);
                bitrateDialog.show();

                // On phones the details panel is hidden while the dialog is up and shown again
                // when it is dismissed.
                if (!DeviceInfo.isPad())
                {
                    rootRelativeLayout.setVisibility(View.INVISIBLE);
                    bitrateDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                    {
                        @Override public void onDismiss(DialogInterface dialog)
                        {
                            rootRelativeLayout.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }
    }

    /**
     * Pads show the inline loading layout with the load_anim animation, while phones show the
     * shared loading dialog; hideLoading must be used for the matching teardown.
     */
    private void showLoading()
    {
        if (DeviceInfo.isPad())
        {
            loadingLayout.setVisibility(View.VISIBLE);
            Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.load_anim);
            loadingProgressBar.startAnimation(operatingAnim);
        }
        else
        {
            LoadingDialog.showLoading(this);
        }
    }

    /**
     * The position indexes bitrateList, which is the same list the dialog was built from. The
     * download is created inside the codec callback using the stored URL, the asset id, the chosen
     * bitrate, the video codec and the channel name from RecordingState.
     */
    @Override
    public void onBitrateSelected(int bitratePosition)
    {
        selectedBitrate = OTTFormat.convertInt(bitrateList.get(bitratePosition));
        codecLoader.fetchCodecs(pvrTask.getChannelId(), new ChannelCodecLoader.CodecCallback()
        {
            @Override
            public void onCodecsReady(String videoCodec, String audioCodec)
            {
                if (selectedBitrate > 0)
                {
                    DownloadCreator
                            .getInstance().createNPVRDownload(RecordDetailActivity.this, downloadUrl,
                            pvrTask,
                            selectedBitrate,
                            videoCodec,
                            RecordingState.getInstance().getChannelName(),
                            System.currentTimeMillis(),
                            assetId);
                }
            }
        });
    }

    /**
     * The order of the init calls matters: initData supplies the task and pixel sizes every later
     * step reads, initControl and initView must exist before any request or loading view, and
     * initContent must fill the text before initTextVisibility and initButtons inspect it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_detail);
        initData();
        initControl();
        initView();
        initListener();
        initContent();
        initTextVisibility();
        initButtons();
    }

    /**
     * Detaches the layout listener and drops pending handler messages, so that no callback reaches
     * this activity's views after it is destroyed.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (null != programRelativeLayout && null != globalLayoutListener)
        {
            programRelativeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        }

        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onAgreeUseNetWork()
    {
    }

    /**
     * Appends the single-task time text by state. RECORDING gives the record-now label with start
     * to end times, finished or FAIL states give the date and duration, WAIT_RECORD gives the date
     * with start to end times, and any other state adds nothing here. The storage or channel name
     * and the rating are then appended with " | " separators when they are not empty.
     */
    private void appendSingleTaskTime(StringBuilder sb)
    {
        long startTime = OTTFormat.convertSimpleLong(PVRTaskSecondMining.getStartTime(pvrTask));
        String from = DateFormatter.getInstance().formatDate("D10", startTime);
        String date;
        if (!ResourceUtils.getCurrentLanguage().equals("nl"))
        {
            date = DateFormatter.getInstance().formatDate("D01", startTime);
        }
        else
        {
            date = DateFormatter.getInstance().formatDate("D01", startTime).replace(",", "");
        }
        String duration =
                StringUtils.formatMinutes(OTTFormat.convertSimpleLong(SynchysisPVRTaskMining.getDuration(pvrTask)));
        String to = DateFormatter.getInstance()
                .formatDate("D10", OTTFormat.convertSimpleLong(
                        PVRTaskSecondMining.getEndTime(pvrTask)));
        String cpvrStorage = PvrUiUtil.resolveChannelName(RecordingState.getInstance().getRecordId(), pvrTask);
        String rating = PVRTaskSecondMining.getRating(pvrTask);

        String state = pvrTask.getStatus();
        if ("RECORDING".equals(state))
        {
            sb.append(StringResolver.getInstance().getString(getResources(), R.string.record_now)).
                    append(" | ").append(from).
                    append(" - ").append(to);
        }
        else if ("SUCCESS".equals(state)
                || "PART_SUCCESS".equals(state)
                || "FAIL".equals(state)
                || "OTHER".equals(state))
        {
            sb.append(date).append(" | ").append(duration);
        }
        else if ("WAIT_RECORD".equals(state))
        {
            sb.append(date).
                    append(" | ").append(from).
                    append(" - ").append(to);
        }
        if (!TextUtils.isEmpty(cpvrStorage))
        {
            sb.append(" | ").append(cpvrStorage);
        }
        if (!TextUtils.isEmpty(rating))
        {
            sb.append(" | ").append(rating);
        }

    }

    /**
     * The download flow continues in onDownloadUrlListResult or onDownloadUrlResult, because this
     * activity is passed as both context and target.
     */
    private void startDownload(String onDemandID, boolean showQuality, String definition, String playUrl)
    {
        PlayHelper.getInstance().downloadNpvr(this, this, onDemandID, showQuality, definition, playUrl);
    }

    /**
     * Expects at least one URL and uses only the first. The loading view stays up until the
     * handler message from the worker runnable arrives.
     */
    @Override
    public void onDownloadUrlListResult(List<String> downloadUrls, String assetId)
    {
        downloadUrl = downloadUrls.get(0);
        this.assetId = assetId;
        showLoading();
        ExecutorService bitrateExecutor = Executors.newSingleThreadExecutor();
        bitrateExecutor.submit(loadBitrateRunnable);
        // Shutdown only stops the executor from taking new tasks; the submitted lookup still runs,
        // and the thread ends after it completes.
        bitrateExecutor.shutdown();
    }
}
