/*
 * Shows the settings screen for an existing recording task and lets the user change it. The task
 * arrives in the intent as an encrypted JSON string. initData decodes it, builds the network
 * controls, copies the task's fields into the base activity's state and sets up the views. In CPVR
 * or CPVR&NPVR mode it then loads channel rights, either synchronously for tasks without a
 * playbill id or through an asynchronous playbill query. Both routes end in the same steps: decide
 * whether the storage choice is offered, collect the physical channels that may be recorded, and
 * fill the quality choice. updateSaveButtonState enables saving only while the screen differs from
 * the original task.
 */
package com.huawei.ott.module.mytv.recording;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.gw.control.AddPeriodicPVRControl;
import com.huawei.ott.model.gw.control.UpdatePVRControl;
import com.huawei.ott.model.gw.control.UpdatePeriodicPVRControl;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.control.QueryPlaybillControl;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.ContentRight;
import com.huawei.ott.model.vsp.node.PhysicalChannel;
import com.huawei.ott.model.vsp.node.PlaybillDetail;
import com.huawei.ott.model.vsp.node.PlaybillSeries;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.request.QueryPlaybillRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.QueryPlaybillResponse;
import com.huawei.ott.model.vsp.tool.ChannelDetailTool;
import com.huawei.ott.module.mytv.recording.pvrutil.PlaybillUtil;
import com.huawei.ott.module.mytv.recording.pvrutil.PvrTaskUtil;
import com.huawei.ott.module.mytv.recording.pvrutil.PvrUiUtil;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.JsonParse;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.sdk.security.OTTMemorySecurity;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.service.mining.PVRTaskSecondMining;
import com.huawei.ott.sqm2.SqmMiddle;

import nl.tmobiletv.vinson.R;

/**
 * Implements PageNavigateListener for the phone title bar and QueryPlaybillControl.Callback to
 * receive the playbill query started in loadRecordingDetail.
 */
public class ProgramRecordSettingActivity extends BaseAddProgramRecordActivity implements PageNavigateListener,
        QueryPlaybillControl.Callback {
    private static final String TAG = ProgramRecordSettingActivity.class.getSimpleName();

    /**
     * Filled by the generated binding class; setupRecordTypeViews hides it unless the task is
     * playbill-based and has a series id.
     */
    @BindView(R.id.linearlayout_type)
    LinearLayout typeLinearLayout;
    @BindView(R.id.textview_type)
    TextViewExt typeTextView;
    /**
     * The next three views are looked up only on a pad in onCreate, so they stay null on a phone.
     */
    private TextViewExt titleTextView;
    private RelativeLayoutExt rightLayout;
    private ImageView blankImageView;

    private QueryPlaybillControl queryPlaybillControl;
    /**
     * Set only on a phone; updateSaveButtonState reads it only when DeviceInfo.isPad() is false,
     * so the null on a pad is never read.
     */
    private PageNavigate pageNavigate;
    private LinearLayout recordingLayout;

    /**
     * Rebuilds selectedChannelIds and selectedDefinitions from the channel's physical channels. A
     * channel is kept only when both its CPVR record right and its BTV right are present and
     * allowed. The two lists grow together, so index i in one matches index i in the other. A null
     * detail leaves both lists untouched; an empty physical channel list leaves them cleared.
     */
    private void collectRecordableChannels(ChannelDetail channelDetail) {
        if (channelDetail != null) {
            selectedChannelIds.clear();
            selectedDefinitions.clear();
            if (!CollectionUtil.isEmpty(channelDetail.getPhysicalChannelList())) {
                for (PhysicalChannel physicalChannel : channelDetail.getPhysicalChannelList()) {
                    ContentRight cpvrRightToRecord = physicalChannel.getCpvrRecordContentRight();
                    ContentRight npvrRightToPlay = physicalChannel.getBtvContentRight();
                    if (cpvrRightToRecord != null && npvrRightToPlay != null
                            && PlaybackUtils.isRightAllowed(cpvrRightToRecord, false)
                            && PlaybackUtils.isRightAllowed(npvrRightToPlay, false)) {
                        selectedChannelIds.add(physicalChannel.getId());
                        selectedDefinitions.add(physicalChannel.getDefinition());
                    }
                }
            }
        }
    }

    /**
     * Synchronous counterpart of onGetPlaybillDetailSuccess, used when loadRecordingDetail has no
     * playbill id. The steps run in the same order. Channels are collected, then the task's own
     * CPVR definition, then the definition name, then the views are refreshed. After that, the
     * configured default definition overwrites the quality text, and a task that is already
     * RECORDING loses the quality row whatever the refresh chose.
     */
    private void applyChannelDetail(ChannelDetail channelDetail) {
        if ("CPVR&NPVR".equals(recordType)) {
            // The storage type the task already uses always counts as allowed. Example: an NPVR
            // task on a channel that supports CPVR gives true for both checks, so the storage row
            // appears unless the task is recording.
            boolean cpvrAllowed = pvrTask.getStorageType().equals("CPVR")
                    || PlaybackUtils.isCpvrRecordSupported(channelDetail);
            boolean npvrAllowed = pvrTask.getStorageType().equals("NPVR")
                    || PlaybackUtils.isNpvrRecordSupported(channelDetail);
            // The storage choice is offered only when both storage types are possible
            if (cpvrAllowed && npvrAllowed && !"RECORDING".equals(pvrTask.getStatus())) {
                storageLinearLayout.setVisibility(View.VISIBLE);
                storageTextView.setVisibility(View.VISIBLE);
            }
        }
        collectRecordableChannels(channelDetail);
        collectCpvrDefinition();
        applyDefinitionSelection();
        updateRecordViews();
        if (!TextUtils.isEmpty(defaultDefinition)) {
            qualitySpinnerTextView.setText(defaultDefinition);
        }
        if ("RECORDING".equals(pvrTask.getStatus())) {
            qualitySpinnerTextView.setVisibility(View.GONE);
            qualityTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Only a CPVR task with at least one definition sets definitionName, from its first entry; in
     * every other case the field keeps its earlier value.
     */
    private void applyDefinitionSelection() {
        if ("CPVR".equals(pvrTask.getStorageType())
                && !CollectionUtil.isEmpty(pvrTask.getDefinition())) {
            definitionName = PlaybillUtil.getDefinitionName(pvrTask.getDefinition().get(0));
        }
    }

    /**
     * The call order matters. The controls must exist before populateFromPvrTask, which may start
     * a playbill query. createEditablePvrTask copies the channelId and playbillId that
     * populateFromPvrTask sets. setupRecordTypeViews needs seriesId. updateSaveButtonState reads
     * the record-type selections made earlier.
     */
    private void initData() {
        recordType = PvrTaskUtil.getPvrMode();
        defaultDefinition = SessionService.getInstance().getSession()
                .getTerminalConfigurationValue("default_reccfg_definition");
        fromDetail = IntentMining.getBooleanExtra(getIntent(), "isFromDetail", false);
        // The intent carries the task encrypted. It is decrypted and parsed only when the result
        // is non-empty; otherwise pvrTask is not assigned here.
        String strPvrTask = OTTMemorySecurity
                .decrypt(IntentMining.getStringExtra(getIntent(), "pvrTask"));
        if (!TextUtils.isEmpty(strPvrTask)) {
            pvrTask = JsonParse.toObject(PVRTask.class, strPvrTask);
        }

        initControls();
        populateFromPvrTask();
        createEditablePvrTask();
        setupRecordTypeViews();
        updateSaveButtonState();
        setupSpinners();
    }

    /**
     * Copies the task into the base state and decides which padding views to show. Every path
     * except an earlier-status playbill task ends in loadRecordingDetail. With no task, only the
     * initial visibility changes are made.
     */
    private void populateFromPvrTask() {
        preTextView.setVisibility(View.VISIBLE);
        postTextView.setVisibility(View.VISIBLE);
        extendedSettingTitleLinearLayout.setVisibility(View.GONE);
        extendedSettingLinearLayout.setVisibility(View.VISIBLE);
        if (pvrTask == null) {
            DebugLog.info(TAG, "pvrTask is null");
            return;
        }

        channelId = pvrTask.getChannelId();

        PlaybillSeries series = PVRTaskSecondMining.getPlaybillSeries(pvrTask);
        if (series != null) {
            seriesId = series.getSeriesId();
        }
        // A series task keeps no playbill id, and this null later sends loadRecordingDetail to the
        // local channel-detail path.
        if ("Series".equals(pvrTask.getPolicyType())) {
            playbillId = null;
        } else {
            playbillId = pvrTask.getPlaybillId();
        }
        channelName = PvrUiUtil.resolveChannelName(null, pvrTask);
        beginOffset = OTTFormat.convertInt(pvrTask.getBeginOffset());
        endOffset = OTTFormat.convertInt(pvrTask.getEndOffset());
        cpvrMediaId = pvrTask.getCpvrMediaId();
        storageType = pvrTask.getStorageType();
        // Playbill-based tasks branch on status. RECORDING hides the pre-padding views before
        // their setup runs and shows the record type only when there is a series id. WAIT_RECORD
        // sets up both paddings and shows the type. Any other status hides all padding views and
        // skips loading the recording detail.
        if (pvrTask.getPolicyType().equals("PlaybillBased")) {

            if ("RECORDING".equals(pvrTask.getStatus())) {
                preTextView.setVisibility(View.GONE);
                prePaddingSpinnerTextView.setVisibility(View.GONE);
                setupPrePaddingViews();
                setupPostPaddingViews();
                if (!TextUtils.isEmpty(seriesId)) {
                    showRecordType = true;
                }
            } else if ("WAIT_RECORD".equals(pvrTask.getStatus())) {
                showRecordType = true;
                setupPrePaddingViews();
                setupPostPaddingViews();
            } else {
                preTextView.setVisibility(View.GONE);
                postTextView.setVisibility(View.GONE);
                postPaddingSpinnerTextView.setVisibility(View.GONE);
                prePaddingSpinnerTextView.setVisibility(View.GONE);
            }
        } else {
            showRecordType = true;
            setupPrePaddingViews();
            setupPostPaddingViews();
        }

        if (showRecordType) {
            // In CPVR&NPVR mode, cloud is pre-selected for NPVR storage and STB for CPVR; an empty
            // storage type selects neither.
            if (recordType.equals("CPVR&NPVR")) {
                cloudRecordTypeSelectView.setType(R.drawable.record_cloud, R.drawable.record_cloud_gray, R.string.cloud,
                        !TextUtils.isEmpty(storageType) && storageType.equals("NPVR"));
                stbRecordTypeSelectView.setType(R.drawable.record_stb, R.drawable.record_stb_gray, R.string.stb,
                        !TextUtils.isEmpty(storageType) && storageType.equals("CPVR"));
            }
            loadRecordingDetail();
        }
    }

    /**
     * Selects the series or single option from the task's policy type. Without a series id, the
     * series option is disabled and the whole type row is hidden; the row is also hidden for any
     * policy other than PlaybillBased.
     */
    private void setupRecordTypeViews() {
        resetRecordTypeViews();
        seriesRecordTypeSelectView.setType(R.drawable.record_series, R.drawable.record_series_gray,
                R.string.title_series, "Series".equals(pvrTask.getPolicyType()));
        singleRecordTypeSelectView.setType(R.drawable.record_single, R.drawable.record_single_gray,
                R.string.manual_recording_single, "PlaybillBased".equals(pvrTask.getPolicyType()));
        if (TextUtils.isEmpty(seriesId)) {
            seriesRecordTypeSelectView.setEnabled(false);
            DebugLog.info(TAG, "seriesId empty");
        }
        if (!"PlaybillBased".equals(pvrTask.getPolicyType()) || TextUtils.isEmpty(seriesId)) {
            typeTextView.setVisibility(View.GONE);
            typeLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each control is created only when still null, so a repeated call keeps the existing
     * instances.
     */
    private void initControls() {
        if (updatePvrControl == null) {
            updatePvrControl = new UpdatePVRControl(this);
        }
        if (updatePeriodicControl == null) {
            updatePeriodicControl = new UpdatePeriodicPVRControl(this);
        }
        if (addPeriodicControl == null) {
            addPeriodicControl = new AddPeriodicPVRControl(this);
        }
        if (queryPlaybillControl == null) {
            queryPlaybillControl = new QueryPlaybillControl(this);
        }
    }

    /**
     * Starts the edited task with only its identifying fields; a series task gets a null playbill
     * id from populateFromPvrTask.
     */
    private void createEditablePvrTask() {
        editTask = new PVRTask();
        editTask.setId(pvrTask.getId());
        editTask.setPolicyType(pvrTask.getPolicyType());
        editTask.setStorageType(pvrTask.getStorageType());
        editTask.setChannelId(channelId);
        editTask.setPlaybillId(playbillId);
    }

    /**
     * Without channel details neither storage nor quality can be judged, so both rows are hidden.
     */
    private void onChannelDetailFail() {
        DebugLog.info(TAG, "onGetChannelDetailFail");
        storageLinearLayout.setVisibility(View.GONE);
        storageTextView.setVisibility(View.GONE);
        qualityTextView.setVisibility(View.GONE);
        qualitySpinnerTextView.setVisibility(View.GONE);
    }

    /**
     * Runs only in CPVR or CPVR&NPVR mode. With no playbill id, the channel detail is filled
     * synchronously. Otherwise a loading dialog is shown and the query answer arrives in one of
     * the three callbacks, each of which releases the dialog.
     */
    private void loadRecordingDetail() {
        if (recordType.equals("CPVR") || recordType.equals("CPVR&NPVR")) {
            if (playbillId == null) {
                DebugLog.info(TAG, "playbillId=" + playbillId);
                ChannelDetailTool.getInstance();
                ChannelDetail channelDetail = ChannelDetailTool.fillChannelDetail(pvrTask.getChannelId());
                if (channelDetail == null) {
                    onChannelDetailFail();
                } else {
                    applyChannelDetail(channelDetail);
                }
            } else {
                LoadingDialog.showLoading(this);
                QueryPlaybillRequest queryPlaybillRequest = new QueryPlaybillRequest(playbillId, "1");
                queryPlaybillRequest.setPageName(TAG);
                queryPlaybillControl.addUrlParam("SID", "queryPlaybill4");
                queryPlaybillControl.getPlaybillDetail(queryPlaybillRequest);
            }
        }
    }

    /**
     * Compares the current screen with the original task and enables saving only if at least one
     * of five values differs: policy type, pre-padding, post-padding, storage type or CPVR media
     * id.
     */
    @Override
    protected void updateSaveButtonState() {
        super.updateSaveButtonState();
        // The storage defaults to CPVR and the policy to Series; selecting cloud or single
        // switches them.
        String currentRecordType = "CPVR";
        if (cloudRecordTypeSelectView.isSelected()) {
            currentRecordType = "NPVR";
        }

        String series = "Series";
        if (singleRecordTypeSelectView.isSelected()) {
            series = "PlaybillBased";
        }
        boolean policyTypeChanged = PvrUiUtil.isValueChanged(pvrTask.getPolicyType(), series);

        int beforeOffset = OTTFormat.convertInt(pvrTask.getBeginOffset());
        int afterOffset = OTTFormat.convertInt(pvrTask.getEndOffset());
        // Round the offsets up to whole minutes
        int beforeInt = beforeOffset / 60;
        if ((beforeOffset % 60) != 0) {
            beforeInt += 1;
        }
        int afterInt = afterOffset / 60;
        if ((afterOffset % 60) != 0) {
            afterInt += 1;
        }
        String beforeOffsetString = beforeInt + " "
                + StringResolver.getInstance().getString(getResources(), R.string.min);
        String afterOffsetString = afterInt + " "
                + StringResolver.getInstance().getString(getResources(), R.string.min);

        boolean beforeOffsetChanged = PvrUiUtil.isValueChanged(beforeOffsetString, prePaddingSpinnerTextView.getText()
                .toString().trim());
        boolean afterOffsetChanged = PvrUiUtil.isValueChanged(afterOffsetString, postPaddingSpinnerTextView.getText()
                .toString().trim());

        // Storage can differ only in CPVR&NPVR mode, where the user has the cloud/STB choice.
        boolean recordTypeChanged = false;
        if (recordType.equals("CPVR&NPVR")
                && PvrUiUtil.isValueChanged(pvrTask.getStorageType(), currentRecordType)) {
            recordTypeChanged = true;
        }

        // The media id matters only for STB recording, either in pure CPVR mode or with STB
        // selected; it compares the task's media id with the cpvrMediaId field that
        // populateFromPvrTask first copied from it.
        boolean mediaIdChanged = false;
        if ((recordType.equals("CPVR") || stbRecordTypeSelectView.isSelected())
                && PvrUiUtil.isValueChanged(pvrTask.getCpvrMediaId(), cpvrMediaId)) {

            mediaIdChanged = true;
        }

        boolean enable = mediaIdChanged || policyTypeChanged || beforeOffsetChanged || afterOffsetChanged
                || recordTypeChanged;
        // The save control is the add button on a pad and the title bar's right text on a phone.
        if (DeviceInfo.isPad()) {
            addButton.setEnabled(enable);
            addButton.setClickable(enable);
        } else {
            pageNavigate.getRightTextView().setEnabled(enable);
            pageNavigate.getRightTextView().setClickable(enable);
        }
    }

    /**
     * Acts only for a task that is already RECORDING. The quality row shows only on the STB path
     * and only when more than one definition name exists; for example, one name keeps it hidden.
     * The storage row shows in CPVR&NPVR mode.
     */
    @Override
    protected void showRecordingControls() {
        if ("RECORDING".equals(pvrTask.getStatus())) {
            prePaddingSpinnerTextView.setVisibility(View.VISIBLE);
            prePaddingSpinnerTextView.setExtendable(true);
            preTextView.setVisibility(View.VISIBLE);
            if ((recordType.equals("CPVR") || stbRecordTypeSelectView.isSelected())) {
                qualitySpinnerTextView.setVisibility(!CollectionUtil.isEmpty(definitionNames)
                        && definitionNames.size() > 1 ? View.VISIBLE : View.GONE);
                qualityTextView.setVisibility(!CollectionUtil.isEmpty(definitionNames) && definitionNames.size() > 1 ? View.VISIBLE
                        : View.GONE);
            } else {
                qualitySpinnerTextView.setVisibility(View.GONE);
                qualityTextView.setVisibility(View.GONE);
            }
            if (recordType.equals("CPVR&NPVR")) {
                storageTextView.setVisibility(View.VISIBLE);
                storageLinearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reverse of showRecordingControls, and likewise limited to RECORDING tasks.
     */
    @Override
    protected void hideRecordingControls() {
        if ("RECORDING".equals(pvrTask.getStatus())) {
            prePaddingSpinnerTextView.setVisibility(View.GONE);
            preTextView.setVisibility(View.GONE);
            prePaddingSpinnerTextView.setExtendable(false);
            qualitySpinnerTextView.setVisibility(View.GONE);
            qualityTextView.setVisibility(View.GONE);
            if (recordType.equals("CPVR&NPVR")) {
                storageTextView.setVisibility(View.GONE);
                storageLinearLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * After clearSelections, a CPVR task adds its own first definition and media id. They go to
     * the definition map, the selected ids and definitions, and the definition names, so all four
     * stay in step. Nothing is added when the name is empty or already mapped; an empty definition
     * list passes null to getDefinitionName.
     */
    protected void collectCpvrDefinition() {
        clearSelections();
        if ("CPVR".equals(pvrTask.getStorageType())) {
            String def = PlaybillUtil.getDefinitionName(CollectionUtil.isEmpty(pvrTask.getDefinition()) ? null
                    : pvrTask.getDefinition().get(0));
            if (!TextUtils.isEmpty(def) && !definitionMediaIds.containsKey(def)) {
                definitionMediaIds.put(def, pvrTask.getCpvrMediaId());
                selectedChannelIds.add(pvrTask.getCpvrMediaId());
                selectedDefinitions.add(pvrTask.getDefinition().get(0));
                definitionNames.add(def);
            }
        }
    }

    @Override
    public void onFastDoubleClick() {

    }

    /**
     * The base activity handles the click first; on a pad, a tap on the blank image closes the
     * screen.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.image_view_blank_image) {
            finish();
        }
    }

    /**
     * The left icon closes the screen and the right text saves the changes.
     */
    @Override
    public void onClickNavigationView(View view) {
        if (view.getId() == PageNavigateIds.leftImageRes) {
            finish();
        }
        if (view.getId() == PageNavigateIds.rightTextRes) {
            saveRecording();
        }
    }

    /**
     * Uses the add-recording layout and adapts it for editing: a pad gets a title and a Save
     * button, a phone a title bar whose right text acts as save. initData runs last because it
     * needs these views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_program_record);
        if (DeviceInfo.isPad()) {
            titleTextView = (TextViewExt) findViewById(R.id.record_title);
            titleTextView.setText(StringResolver.getInstance().getString(getResources(), R.string.recording_setting));
            blankImageView = (ImageView) findViewById(R.id.image_view_blank_image);
            rightLayout = (RelativeLayoutExt) findViewById(R.id.record_right_layout);
            rightLayout.setBackgroundDrawable(ViewBackgrounds.getInstance().getDrawable(getResources(),
                    R.color.C02));
            addButton.setText(StringResolver.getInstance().getString(getResources(), R.string.save));
            addButton.setTextColor(ViewBackgrounds.getInstance().createColorStateList(getResources(),
                    R.color.C41, R.color.C24));
            blankImageView.setOnClickListener(this);
        } else {
            pageNavigate = (PageNavigate) findViewById(R.id.pageNavigate_add_record_titlebar);
            recordingLayout = (LinearLayout) findViewById(R.id.add_recording_layout);
            pageNavigate.setHeightForTitleBar(getResources().getDimensionPixelSize(R.dimen.manual_title_height));
            String detailTitle = StringResolver.getInstance().getString(getResources(), R.string.recording_setting);
            pageNavigate.setText(2, detailTitle);
            pageNavigate.getRightTextView().setTextColor(
                    ViewBackgrounds.getInstance().createColorStateList(getResources(), R.color.C41,
                            R.color.C24));
            // The phone hides this layout on this screen.
            recordingLayout.setVisibility(View.GONE);
            pageNavigate.setBackGroundColor(R.color.C15);
            pageNavigate.setSeparateLineVisibility(View.GONE);
            pageNavigate.setNavigationViewOnClickListener(this);
        }
        ((LinearLayout.LayoutParams) qualityTextView.getLayoutParams()).topMargin = getResources()
                .getDimensionPixelOffset(R.dimen.manual_textview_margin_top);
        qualityTextView.invalidate();
        initData();
    }

    /**
     * Only releases the loading dialog; the views stay as they are.
     */
    @Override
    public void onException(String tag, Exception e, BaseRequest request, String response) {
        LoadingDialog.releaseLoading();
    }

    /**
     * Without playbill details, neither storage nor quality can be judged, so both rows are hidden
     * after the error message is shown.
     */
    @Override
    public void onGetPlaybillDetailFail(ErrorMessage errorMessage, QueryPlaybillResponse response,
            QueryPlaybillRequest request, String tag) {
        LoadingDialog.releaseLoading();
        ToastManager.showToast(errorMessage.getMessage());
        qualitySpinnerTextView.setVisibility(View.GONE);
        qualityTextView.setVisibility(View.GONE);
        storageLinearLayout.setVisibility(View.GONE);
        storageTextView.setVisibility(View.GONE);

    }

    /**
     * Mirrors applyChannelDetail, but judges the storage types from the playbill response. CPVR
     * counts as allowed if the task already uses it or the playbill is both downloadable and CPVR.
     * NPVR counts as allowed if the task already uses it or NPVR is both allowed and applicable.
     */
    @Override
    public void onGetPlaybillDetailSuccess(QueryPlaybillResponse response, QueryPlaybillRequest request, String tag) {
        LoadingDialog.releaseLoading();
        if ("CPVR&NPVR".equals(recordType)) {
            boolean cpvrAllowed = pvrTask.getStorageType().equals("CPVR")
                    || (PlaybillUtil.isDownloadable(response) && PlaybillUtil.isCpvr(response));
            boolean npvrAllowed = pvrTask.getStorageType().equals("NPVR")
                    || (PlaybillUtil.isNpvrAllowed(response) && PlaybillUtil.isNpvr(response));
            // The storage choice is offered only when both storage types are possible
            if (cpvrAllowed && npvrAllowed && !"RECORDING".equals(pvrTask.getStatus())) {
                storageLinearLayout.setVisibility(View.VISIBLE);
                storageTextView.setVisibility(View.VISIBLE);
            }
        }
        collectRecordableChannels(response);
        collectCpvrDefinition();
        applyDefinitionSelection();
        updateRecordViews();
        if (!TextUtils.isEmpty(defaultDefinition)) {
            qualitySpinnerTextView.setText(defaultDefinition);
        }
        if ("RECORDING".equals(pvrTask.getStatus())) {
            qualitySpinnerTextView.setVisibility(View.GONE);
            qualityTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Passes each request and response to SqmMiddle for reporting.
     */
    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> response) {
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }

    /**
     * Variant for a playbill response. The lists are cleared first and stay empty unless the
     * channel has physical channels and the playbill's IsCPVR flag is "1". Each physical channel
     * then needs both rights present and allowed, as in the ChannelDetail variant.
     */
    private void collectRecordableChannels(QueryPlaybillResponse response) {
        if (response != null) {
            selectedChannelIds.clear();
            selectedDefinitions.clear();
            ChannelDetail channelDetail = PlaybillUtil.getChannelDetail(response);
            PlaybillDetail playbillDetail = response.getPlaybillDetail();
            if (channelDetail == null || CollectionUtil.isEmpty(channelDetail.getPhysicalChannelList())
                    || playbillDetail == null || !"1".equals(playbillDetail.getIsCPVR())) {
                return;
            }
            for (PhysicalChannel physicalChannel : channelDetail.getPhysicalChannelList()) {
                ContentRight cpvrRightToRecord = physicalChannel.getCpvrRecordContentRight();
                ContentRight npvrRightToPlay = physicalChannel.getBtvContentRight();
                if (cpvrRightToRecord == null || npvrRightToPlay == null
                        || !PlaybackUtils.isRightAllowed(cpvrRightToRecord, false)
                        || !PlaybackUtils.isRightAllowed(npvrRightToPlay, false)) {
                    continue;
                }
                selectedChannelIds.add(physicalChannel.getId());
                selectedDefinitions.add(physicalChannel.getDefinition());
            }
        }
    }
}
