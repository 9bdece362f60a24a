/*
 * Steps the user through one or more groups of conflicting recording tasks that arrive as JSON in
 * the intent, lets them toggle which tasks in each group to keep, and then cancels or deletes the
 * chosen ones on the server. initData parses the groups and builds the adapter. Each item tap
 * flips a tag in the shared conflictGroups list and asks SolvePVRConflictControl to recheck, and
 * the reply sets the next button's label and enabled state. The button either moves currentIndex
 * to nextIndex or, on the last step, sends a cancel request (single tasks) or a delete request
 * (Period/Series). On success that request ends the activity through finishWithResult. Each
 * request shows a loading dialog that its success, failure and exception callbacks release.
 */
package com.huawei.ott.module.mytv.recording;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.ott.OTTApplication;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.ResourceHelper;
import com.huawei.ott.gadget.extview.helpers.ColorResolver;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.model.gw.control.CancelPVRByIdssControl;
import com.huawei.ott.model.gw.control.DeletePVRByIDControl;
import com.huawei.ott.model.gw.control.SolvePVRConflictControl;
import com.huawei.ott.model.gw.node.ConflictPVRGroup;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.gw.request.CancelPVRByIdRequest;
import com.huawei.ott.model.gw.request.DeletePVRByIDRequest;
import com.huawei.ott.model.gw.request.SolvePVRConflictRequest;
import com.huawei.ott.model.gw.response.CancelPVRByIdResponse;
import com.huawei.ott.model.gw.response.DeletePVRByIDResponse;
import com.huawei.ott.model.gw.response.SolvePVRConflictResponse;
import com.huawei.ott.model.vsp.node.NamedParameter;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.mytv.recording.conflict.ConflictPVRAdapter;
import com.huawei.ott.module.mytv.recording.pvrutil.PvrUiUtil;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.ConflictPVRGroupListMining;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.sqm2.SqmMiddle;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

public class RecordingConflictActivity extends BaseActivity implements View.OnClickListener,
                                                                       AdapterView.OnItemClickListener {
    private static final String LOG_TAG = RecordingConflictActivity.class.getSimpleName();
    /**
     * Tapping this image closes the screen in the same way as the cancel text.
     */
    @BindView(R.id.image_view_blank_image)
    ImageViewExt blackImageView;
    @BindView(R.id.record_conflict_list_view)
    ListView conflictListView;
    @BindView(R.id.record_conflict_title)
    TextViewExt titleTextView;
    @BindView(R.id.record_conflict_index)
    TextViewExt indexTextView;
    @BindView(R.id.record_conflict_next)
    ButtonExt nextButton;
    @BindView(R.id.record_conflict_cancel)
    TextViewExt cancelTextView;
    private ConflictPVRAdapter conflictAdapter;
    private SolvePVRConflictControl solveConflictControl;
    private CancelPVRByIdssControl cancelControl;
    private DeletePVRByIDControl deleteControl;
    /**
     * Parsed from the intent, then changed in place by onItemClick, and sent back whole with every
     * recheck. A recheck reply replaces it unless the next index is -1.
     */
    private List<ConflictPVRGroup> conflictGroups;
    private String title;
    /**
     * Index of the group on screen, used both for the adapter and for the "(n/total)" title.
     */
    private int currentIndex = 0;
    /**
     * Last next-group index from the server; onClick copies it into currentIndex when the button
     * reads "next step".
     */
    private int nextIndex = 0;
    private int enabledTextColor;
    private int disabledTextColor;
    private String modifyTaskId;
    /**
     * Cleared in initData when the first group's conflict type is Period or Series; it picks
     * cancel versus delete in onClick, and the result branch in finishWithResult.
     */
    private boolean isSingleMode = true;
    private boolean isParentAddOrUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording_conflict);
        initData();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controls are not created when the activity finished early for missing conflict data
        if (solveConflictControl != null) {
            solveConflictControl.cancelAllTask();
        }
        if (cancelControl != null) {
            cancelControl.cancelAllTask();
        }
        if (deleteControl != null) {
            deleteControl.cancelAllTask();
        }
    }

    private void initControls() {
        solveConflictControl = new SolvePVRConflictControl(new SolvePVRConflictControl.Callback() {

            @Override
            public void onSolvePVRConflictSuccess(SolvePVRConflictResponse response,
                                                  SolvePVRConflictRequest request, String tag) {
                LoadingDialog.releaseLoading();

                if (response == null) {
                    DebugLog.debug(LOG_TAG, "response =null");
                    return;
                }

                // Example: with 3 groups and currentIndex 0, a reply of "2" enables the button as
                // "next step", a reply of "0" disables it, and "-1" enables it with the delete
                // label.
                nextIndex = OTTFormat.convertInt(response.getNextGroupIndex());
                // Only this branch keeps the existing conflictGroups; the other two take the list
                // from the reply.
                if (nextIndex == -1) {
                    nextButton.setEnabled(true);
                    nextButton.setTextColor(enabledTextColor);
                    nextButton.setText(ResourceHelper.StringResolver.getInstance().getString(getResources(),
                        R.string.btn_delete));

                } else if (nextIndex > currentIndex) {
                    nextButton.setEnabled(true);
                    nextButton.setTextColor(enabledTextColor);
                    nextButton.setText(ResourceHelper.StringResolver.getInstance().getString(getResources(),
                        R.string.next_step));
                    conflictGroups = response.getConflictPVRGroupList();
                } else {
                    nextButton.setEnabled(false);
                    nextButton.setTextColor(disabledTextColor);
                    // On the last group the label still reads delete even while the button is
                    // disabled; otherwise it reads "next step".
                    if (currentIndex + 1 == conflictGroups.size()) {
                        nextButton.setText(ResourceHelper.StringResolver.getInstance().getString(getResources(),
                            R.string.btn_delete));
                    } else {
                        nextButton.setText(ResourceHelper.StringResolver.getInstance().getString(getResources(),
                            R.string.next_step));
                    }
                    conflictGroups = response.getConflictPVRGroupList();
                }
            }

            @Override
            public void onException(String tag, Exception e, BaseRequest request, String extra) {
                LoadingDialog.releaseLoading();
            }

            @Override
            public void onSolvePVRConflictFail(ErrorMessage errMsg,
                                               SolvePVRConflictResponse response,
                                               SolvePVRConflictRequest request, String tag) {
                LoadingDialog.releaseLoading();
                // Failures leave the selection and button state as they were, so the user can tap
                // again to retry.
                ToastManager.showToast(errMsg.getMessage());
            }

            @Override
            public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
                                    MsaAccessResponse<? extends BaseResponse> response) {
                SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request,
                    response);
            }

        });

        cancelControl = new CancelPVRByIdssControl(new CancelPVRByIdssControl.Callback() {

            @Override
            public void onCancelPVRByIDSuccess(CancelPVRByIdResponse response, CancelPVRByIdRequest request, String tag) {
                LoadingDialog.releaseLoading();

                // Parameters built from the current groups are broadcast as JSON inside the app;
                // the broadcast is skipped when nothing is built.
                List<NamedParameter> parameters = PvrUiUtil.buildConflictParameters(conflictGroups);
                if (!CollectionUtil.isEmpty(parameters)) {
                    Intent intent = new Intent("com.huawei.ott.user.action.cancel.pvr.by.id.single.playbillid");
                    intent.putExtra("pvr.cancel.playbill",
                                    JsonParse.listToJson(parameters));
                    LocalBroadcastManager.getInstance(RecordingConflictActivity.this).sendBroadcast(intent);
                }

                // finishWithResult sets the result before finishing; the STB notification follows
                // and reads the master STB from the reply.
                finishWithResult();
                RecordingDialogs.notifyStbCpvrChanged(response.getMasterSTB());
            }

            @Override
            public void onCancelPVRByIDFail(ErrorMessage errMsg, CancelPVRByIdResponse response, CancelPVRByIdRequest request, String tag) {
                LoadingDialog.releaseLoading();
                ToastManager.showToast(errMsg.getMessage());
            }

            @Override
            public void onException(String tag, Exception e, BaseRequest request, String extra) {
                LoadingDialog.releaseLoading();
            }

            @Override
            public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
                                    MsaAccessResponse<? extends BaseResponse> response) {
                SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request,
                    response);
            }

        });

        deleteControl = new DeletePVRByIDControl(new DeletePVRByIDControl.Callback() {

            @Override
            public void onDeletePVRByIDSuccess(DeletePVRByIDResponse response,
                                               DeletePVRByIDRequest request, String tag) {
                LoadingDialog.releaseLoading();
                // Same ending as the cancel path, but without the broadcast.
                finishWithResult();
                RecordingDialogs.notifyStbCpvrChanged(response.getMasterSTB());
            }

            @Override
            public void onException(String tag, Exception e, BaseRequest request, String extra) {
                LoadingDialog.releaseLoading();
            }

            @Override
            public void onDeletePVRByIDFail(ErrorMessage errMsg, DeletePVRByIDResponse response,
                                            DeletePVRByIDRequest request, String tag) {
                LoadingDialog.releaseLoading();
                ToastManager.showToast(errMsg.getMessage());
            }

            @Override
            public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
                                    MsaAccessResponse<? extends BaseResponse> response) {
                SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request,
                    response);
            }

        });
    }

    private void initData() {
        title = ResourceHelper.StringResolver.getInstance().getString(this.getResources(), R.string.record_conflict_title);
        String conflictStr = IntentMining.getStringExtra(getIntent(),
            "com.huawei.ott.module.mytv.recording.conflict.extra");
        // The Jackson TypeReference keeps the element type, so the JSON is parsed into
        // ConflictPVRGroup objects rather than generic maps.
        conflictGroups = JsonParse.jsonToList(conflictStr, new TypeReference<List<ConflictPVRGroup>>()
        {});
        // With no groups there is nothing to show, so the activity closes before the adapter and
        // controls are created.
        if (CollectionUtil.isEmpty(conflictGroups)) {
            DebugLog.debug(LOG_TAG, "conflictPVRGroupList null");
            finish();
            return;
        }

        isParentAddOrUpdate = IntentMining.getBooleanExtra(getIntent(),
            "com.huawei.ott.module.mytv.MyTVConstant.is.parent.add.or.update", false);
        modifyTaskId = IntentMining.getStringExtra(getIntent(),
            "com.huawei.ott.module.mytv.MyTVConstant.modify.task.id");

        boolean playGone = IntentMining.getBooleanExtra(getIntent(),
            "com.huawei.ott.module.mytv.MyTVConstant.is.from.play", false);
        // Full screen with an immersive status bar applies only on pads, and only when the caller
        // set the from-play extra.
        if (playGone && DeviceInfo.isPad()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setImmersiveStatusBar(true);
        }

        updateTitle();

        String conflictType = ConflictPVRGroupListMining.getFirstConflictType(conflictGroups);
        // Only the first group's type is checked; Period or Series switches the flow to periodic
        // deletion.
        if ("Period".equals(conflictType) || "Series".equals(conflictType)) {
            isSingleMode = false;
        }

        conflictAdapter = new ConflictPVRAdapter(this, isSingleMode);
        conflictAdapter.setGroupMode(isParentAddOrUpdate);
        conflictAdapter.setSelectedId(modifyTaskId);
        // Shows the first group, since currentIndex starts at 0.
        conflictAdapter.setConflictGroup(conflictGroups.get(currentIndex));
        conflictListView.setAdapter(conflictAdapter);

        disabledTextColor = ColorResolver.getInstance().getColor(this.getResources(),
            R.color.C24);
        enabledTextColor = ColorResolver.getInstance().getColor(this.getResources(), R.color.C21);
        // The button stays disabled until a recheck reply enables it; with only one group it
        // starts with the delete label instead of "next step".
        nextButton.setEnabled(false);
        nextButton.setTextColor(disabledTextColor);
        if (currentIndex + 1 == conflictGroups.size()) {
            nextButton.setText(ResourceHelper.StringResolver.getInstance().getString(this.getResources(),
                R.string.btn_delete));
        }

        // Controls are created last, so onDestroy finds them null whenever initData returned
        // early.
        initControls();
    }

    private void finishWithResult() {
        Intent excludeData = new Intent();
        // A parent add or update in single mode returns the conflict keys to exclude and always
        // reports the reserved flag as true.
        if (isParentAddOrUpdate && isSingleMode) {
            ArrayList<String> cpvrExcludeKeys = PvrUiUtil.getConflictKeys(conflictGroups);
            if (!CollectionUtil.isEmpty(cpvrExcludeKeys)) {
                excludeData.putStringArrayListExtra("com.huawei.ott.module.mytv.MyTVConstant.exclude.pvr.list",
                                                    cpvrExcludeKeys);
            }
            excludeData.putExtra("com.huawei.ott.module.mytv.MyTVConstant.exclude.pvr.reserved", true);
        } else {
            // Otherwise only the first group is examined, to see whether the task being modified
            // is tagged "1" in it.
            ConflictPVRGroup conflictPVRGroup = conflictGroups.get(0);
            List<PVRTask> pvrList = conflictPVRGroup.getPVRList();
            List<String> reservedList = conflictPVRGroup.getIsReserves();
            // Example: with no modifyTaskId the id becomes "-1", so the flag is true only if a
            // task with id "-1" is tagged "1".
            String id = TextUtils.isEmpty(modifyTaskId) ? "-1" : modifyTaskId;
            boolean isReserved = false;
            if (pvrList != null) {
                for (int i = 0; i < pvrList.size(); i++) {
                    if ("1".equals(reservedList.get(i))
                            && id.equals(pvrList.get(i).getId())) {
                        isReserved = true;
                        break;
                    }
                }
            }
            excludeData.putExtra("com.huawei.ott.module.mytv.MyTVConstant.exclude.pvr.reserved", isReserved);
        }

        // Both the cancel path and the delete path return result code 100 together with the
        // exclusion extras.
        setResult(100, excludeData);
        finish();
    }

    private void checkConflicts() {
        // Sends every group, with the current group index as a string, so the server can judge the
        // whole selection.
        SolvePVRConflictRequest request = new SolvePVRConflictRequest(conflictGroups,
            String.valueOf(currentIndex));
        request.setPageName(LOG_TAG);
        solveConflictControl.checkConflictGroupList(request);
        LoadingDialog.showLoading(this);
    }

    private void bindListeners() {
        cancelTextView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        conflictListView.setOnItemClickListener(this);
        blackImageView.setOnClickListener(this);
    }

    private void updateTitle() {
        if (DeviceInfo.isPad()) {
            titleTextView.setText(title);
            String indexStr = "(" + (currentIndex + 1) + "/" + conflictGroups.size() + ")";
            indexTextView.setText(indexStr);
        } else {
            String titleStr = title + "(" + (currentIndex + 1) + "/" + conflictGroups.size() + ")";
            titleTextView.setText(titleStr);
        }
    }

    @Override
    public void onClick(View v) {
        DebugLog.info(LOG_TAG, "v.getId" + v.getId());
        switch (v.getId()) {
        case R.id.image_view_blank_image:
        case R.id.record_conflict_cancel:
            finish();
            break;

        case R.id.record_conflict_next:
            // The branch is chosen by comparing the button label with the "next step" string, so
            // the label set in the callbacks also acts as the state.
            if (nextButton.getText().toString().equals(ResourceHelper.StringResolver.getInstance()
                    .getString(getResources(), R.string.next_step))) {
                // Jumps to the index from the last recheck, which can skip groups, then disables
                // the button until the next recheck.
                currentIndex = nextIndex;
                conflictAdapter.setConflictGroup(conflictGroups.get(currentIndex));
                conflictAdapter.notifyDataSetChanged();
                updateTitle();

                nextButton.setEnabled(false);
                nextButton.setTextColor(disabledTextColor);
                if (currentIndex + 1 == conflictGroups.size()) {
                    nextButton.setText(ResourceHelper.StringResolver.getInstance()
                            .getString(getResources(), R.string.btn_delete));
                }
            } else {
                // When no reserved ids are gathered, the screen finishes without any server call.
                List<String> reservedIdList = PvrUiUtil.getConflictReservedIds(conflictGroups);
                if (CollectionUtil.isEmpty(reservedIdList)) {
                    finishWithResult();
                    return;
                }

                // Single mode cancels individual task ids, while periodic mode deletes periodic
                // ids; both use the storage type "CPVR".
                if (isSingleMode) {
                    LoadingDialog.showLoading(this);
                    CancelPVRByIdRequest request = new CancelPVRByIdRequest();
                    request.setStorageType("CPVR");
                    request.setSinglePVRIds(reservedIdList);
                    request.setPageName(LOG_TAG);
                    cancelControl.cancelPVRById(request);
                } else {
                    LoadingDialog.showLoading(this);
                    DeletePVRByIDRequest request = new DeletePVRByIDRequest();
                    request.setPeriodicPVRIds(reservedIdList);
                    request.setStorageType("CPVR");
                    request.setPageName(LOG_TAG);
                    deleteControl.deletePVRByID(request);
                }
            }

            break;

        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores the tap when the current group has no tags or the tapped row has no tag to flip.
        if (CollectionUtil.isEmpty(conflictGroups.get(currentIndex).getIsReserves())
                || position >= conflictGroups.get(currentIndex).getIsReserves().size()) {
            DebugLog.debug(LOG_TAG, "reserved Tag data error");
            return;
        }

        ImageView imageView = (ImageViewExt) view.findViewById(R.id.record_select_icon);
        int imageResId;
        int backgroundResId;
        // The tag is toggled: "0" becomes "1" and the row's checkmark is cleared, while any other
        // value becomes "0" and the row shows a checkmark.
        if ("0".equals(ConflictPVRGroupListMining.getReservedTag(conflictGroups, currentIndex, position))) {
            imageResId = 0;
            backgroundResId = R.drawable.bg_circle_normal;
            conflictGroups.get(currentIndex).getIsReserves().set(position, "1");
        } else {
            imageResId = R.drawable.ic_wl_checkmark_black;
            conflictGroups.get(currentIndex).getIsReserves().set(position, "0");
            backgroundResId = R.drawable.bg_circle_selected;
        }

        // The recheck goes out right after the tag changes, and the icon below is updated at once
        // without waiting for the reply.
        checkConflicts();

        if (imageResId != 0) {
            imageView.setImageResource(imageResId);
        } else {
            // A resource id of 0 means no image, so the drawable is cleared rather than loaded.
            imageView.setImageDrawable(null);
        }

        imageView.setBackgroundResource(backgroundResId);
    }

}
