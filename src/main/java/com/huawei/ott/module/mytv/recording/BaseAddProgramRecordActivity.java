/*
 * Builds a recording task from the program passed in the intent and sends it to the gateway,
 * either as a new task or as an update of an existing one. initViews reads the intent, picks the
 * storage, fills the quality and padding rows and builds the spinner popups. Clicks and spinner
 * picks then change the selections, and the add button turns them into a PVRTask through
 * buildTask. Single and series tasks go through different controls, and every add or update
 * answers through onRecordDone or onRecordFail. A request that meets a conflict is kept in
 * pendingRequest, then sent again from onActivityResult or dropped by onCancel.
 */
package com.huawei.ott.module.mytv.recording;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.huawei.ott.OTTApplication;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.gw.control.AddPVRControl;
import com.huawei.ott.model.gw.control.AddPeriodicPVRControl;
import com.huawei.ott.model.gw.control.UpdatePVRControl;
import com.huawei.ott.model.gw.control.UpdatePeriodicPVRControl;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.gw.request.AddPVRRequest;
import com.huawei.ott.model.gw.request.AddPeriodicPVRRequest;
import com.huawei.ott.model.gw.request.UpdatePVRRequest;
import com.huawei.ott.model.gw.response.AddPVRResponse;
import com.huawei.ott.model.gw.response.AddPeriodicPVRResponse;
import com.huawei.ott.model.gw.response.UpdatePVRResponse;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Device;
import com.huawei.ott.model.vsp.request.BaseRequest;
import com.huawei.ott.model.vsp.response.BaseResponse;
import com.huawei.ott.model.vsp.response.ResultResponse;
import com.huawei.ott.module.base.BaseActivity;
import com.huawei.ott.module.mytv.recording.pvrutil.PlaybillUtil;
import com.huawei.ott.module.mytv.recording.pvrutil.PvrTaskUtil;
import com.huawei.ott.module.mytv.recording.view.RecordSpinnerPopup;
import com.huawei.ott.module.mytv.recording.view.RecordTypeSelectView;
import com.huawei.ott.module.mytv.recording.view.SpinnerTextView;
import com.huawei.ott.sdk.access.MsaAccessRequest;
import com.huawei.ott.sdk.access.MsaAccessResponse;
import com.huawei.ott.sdk.errorcode.ErrorMessage;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.OTTFormat;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.sqm2.SqmMiddle;
import com.huawei.ott.toast.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.tmobiletv.vinson.R;

/**
 * Records one program or its series. The program comes in the intent that
 * ProgramRequests.startAddRecordActivity builds; the settings screen of an existing task
 * (ProgramRecordSettingActivity) reuses the same views and saves through the update controls.
 * Storage is NPVR (cloud) or CPVR (set-top box) as the PVR mode allows; a CPVR recording takes the
 * media id of the chosen definition. Padding is chosen in minutes and sent in seconds.
 */
public class BaseAddProgramRecordActivity extends BaseActivity implements View.OnClickListener,
        RecordSpinnerPopup.SpinnerSelectListener, AddPVRControl.Callback, AddPeriodicPVRControl.Callback,
        UpdatePVRControl.Callback, UpdatePeriodicPVRControl.Callback, ConflictCancelListener {
    /**
     * Also set as the page name of each request sent from here.
     */
    private static final String TAG = BaseAddProgramRecordActivity.class.getSimpleName();

    /**
     * The padding choices, in minutes.
     */
    private static final int[] PADDING_MINUTES = {0, 1, 2, 5, 10, 15, 30};

    /**
     * These views are read and driven from initViews on, without null checks, so each must be set
     * before initViews runs.
     */
    SpinnerTextView qualitySpinnerTextView;
    SpinnerTextView prePaddingSpinnerTextView;
    SpinnerTextView postPaddingSpinnerTextView;
    RecordTypeSelectView seriesRecordTypeSelectView;
    RecordTypeSelectView singleRecordTypeSelectView;
    RecordTypeSelectView cloudRecordTypeSelectView;
    RecordTypeSelectView stbRecordTypeSelectView;
    LinearLayout extendedSettingLinearLayout;
    LinearLayout extendedSettingTitleLinearLayout;
    LinearLayout storageLinearLayout;
    TextView storageTextView;
    ButtonExt addButton;
    ImageViewExt arrowImageView;
    TextViewExt preTextView;
    TextViewExt postTextView;
    TextViewExt qualityTextView;

    protected boolean hasTitleBar;

    /**
     * The PVR mode of the platform: "CPVR", "NPVR" or "CPVR&NPVR".
     */
    protected String recordType;
    /**
     * Terminal configuration value handed to PlaybillUtil.selectDefinition as the fallback
     * quality.
     */
    protected String defaultDefinition;
    protected boolean fromDetail;
    protected boolean showRecordType;

    /**
     * The task being edited (settings screen only) and the copy that carries the changes.
     */
    protected PVRTask pvrTask;
    protected PVRTask editTask;

    /**
     * Program identity from the intent, copied into every task that buildTask fills.
     */
    protected String channelId;
    protected String channelName;
    protected String playbillId;
    protected String seriesId;
    /**
     * Media id of the chosen definition; only a CPVR task carries it, and buildTask clears it for
     * NPVR.
     */
    protected String cpvrMediaId;
    /**
     * Holds "NPVR" or "CPVR"; set in initViews and by the storage clicks.
     */
    protected String storageType;
    protected String definitionName;

    /**
     * Offsets in seconds.
     */
    protected int beginOffset;
    /**
     * These only seed the padding texts. The offsets actually sent are read back out of the
     * spinner texts through paddingSeconds, so the value sent is the rounded-up minute count: 90 s
     * shows as 2 min and is sent as 120.
     */
    protected int endOffset;

    /**
     * Parallel lists: the physical channel (media) ids that may be recorded on the set-top box and
     * their definitions.
     */
    protected final List<String> selectedChannelIds = new ArrayList<String>();
    /**
     * Both lists are filled only when the intent carries both lists at the same size; otherwise
     * they stay empty and the set-top box counts as unable to record.
     */
    protected final List<String> selectedDefinitions = new ArrayList<String>();

    /**
     * Definition names offered in the quality row, and the media id of each.
     */
    protected final List<String> definitionNames = new ArrayList<String>();
    /**
     * Keyed by definition name; the first media id met for a name wins.
     */
    protected final Map<String, String> definitionMediaIds = new HashMap<String, String>();

    /**
     * The add controls are made on first use and then reused; the update controls are used as they
     * stand.
     */
    protected AddPVRControl addPvrControl;
    protected AddPeriodicPVRControl addPeriodicControl;
    protected UpdatePVRControl updatePvrControl;
    protected UpdatePeriodicPVRControl updatePeriodicControl;

    /**
     * Intent flag, false when absent.
     */
    private boolean npvrSupported;
    /**
     * Season and episode numbers are sent only with series tasks.
     */
    private String seasonNum;
    private String subNum;
    /**
     * Built in setupSpinners; qualityPopup is null before that, which updateRecordViews checks.
     */
    private RecordSpinnerPopup qualityPopup;
    private RecordSpinnerPopup prePaddingPopup;
    private RecordSpinnerPopup postPaddingPopup;

    /**
     * The request that met a conflict, sent again once the conflict screen resolved it.
     */
    private BaseRequest pendingRequest;

    /**
     * Binds after the layout is set so the binding sees the inflated views; a subclass must call
     * this before initViews.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    /**
     * Reads the program from the intent and shows its record choices.
     */
    protected void initViews() {
        // Read first because the storage choice below tests it.
        recordType = PvrTaskUtil.getPvrMode();
        defaultDefinition = SessionService.getInstance().getSession()
                .getTerminalConfigurationValue("default_reccfg_definition");
        Intent intent = getIntent();
        channelName = IntentMining.getStringExtra(intent, "channelName");
        channelId = IntentMining.getStringExtra(intent, "ChannelId");
        playbillId = IntentMining.getStringExtra(intent, "ProgramId");
        seriesId = IntentMining.getStringExtra(intent, "SeriesId");
        seasonNum = IntentMining.getStringExtra(intent, "SelectedSeasonNum");
        subNum = IntentMining.getStringExtra(intent, "SelectedSubNum");
        npvrSupported = IntentMining.getBooleanExtra(intent, "isSupportRecordNPVR", false);
        ArrayList<String> mediaIds = intent.getStringArrayListExtra("CPVRMediaIdList");
        ArrayList<String> definitions = intent.getStringArrayListExtra("CPVRDefinitionList");
        // The two lists pair by index, so a missing list or a size mismatch discards both and
        // leaves set-top-box recording unsupported.
        if (mediaIds != null && definitions != null && mediaIds.size() == definitions.size()) {
            selectedChannelIds.addAll(mediaIds);
            selectedDefinitions.addAll(definitions);
        }
        boolean cpvrSupported = !selectedChannelIds.isEmpty();

        // Listeners come first, then the initial choices: single is passed true and series false,
        // and the series view is only enabled when the program has a series id.
        resetRecordTypeViews();
        seriesRecordTypeSelectView.setType(R.drawable.record_series, R.drawable.record_series_gray,
                R.string.title_series, false);
        singleRecordTypeSelectView.setType(R.drawable.record_single, R.drawable.record_single_gray,
                R.string.manual_recording_single, true);
        seriesRecordTypeSelectView.setEnabled(!TextUtils.isEmpty(seriesId));

        // Cloud is the first choice; the set-top box is chosen when only it can record.
        boolean cloud = !"CPVR".equals(recordType) && (npvrSupported || !cpvrSupported);
        // Example: with mode "CPVR&NPVR", NPVR not supported and two media ids, cloud is false, so
        // storage is CPVR and the storage row stays hidden.
        storageType = cloud ? "NPVR" : "CPVR";
        // The storage row shows only when the mode allows both and the program can be recorded
        // either way; otherwise the user cannot switch.
        boolean bothStorages = "CPVR&NPVR".equals(recordType) && npvrSupported && cpvrSupported;
        storageLinearLayout.setVisibility(bothStorages ? View.VISIBLE : View.GONE);
        storageTextView.setVisibility(bothStorages ? View.VISIBLE : View.GONE);
        // The cloud view gets cloud and the set-top-box view gets its negation, matching
        // storageType.
        cloudRecordTypeSelectView.setType(R.drawable.record_cloud, R.drawable.record_cloud_gray, R.string.cloud, cloud);
        stbRecordTypeSelectView.setType(R.drawable.record_stb, R.drawable.record_stb_gray, R.string.stb, !cloud);

        // Order matters: padding texts first, then the quality list, then the popups that read
        // definitionNames, then the button state.
        setupPrePaddingViews();
        setupPostPaddingViews();
        updateRecordViews();
        setupSpinners();
        updateSaveButtonState();
    }

    /**
     * Listens to the type, storage and extended-setting views.
     */
    protected void resetRecordTypeViews() {
        seriesRecordTypeSelectView.setOnClickListener(this);
        singleRecordTypeSelectView.setOnClickListener(this);
        cloudRecordTypeSelectView.setOnClickListener(this);
        stbRecordTypeSelectView.setOnClickListener(this);
        extendedSettingTitleLinearLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    /**
     * Rebuilds the quality choices from the recordable definitions. The row shows only for a
     * set-top box recording with more than one definition.
     */
    protected void updateRecordViews() {
        // Cleared first so that a storage click rebuilds the list instead of appending to it.
        clearSelections();
        for (int i = 0; i < selectedDefinitions.size(); i++) {
            String name = PlaybillUtil.getDefinitionName(selectedDefinitions.get(i));
            // Empty names are skipped and a repeated name keeps its first media id. For example,
            // definitions mapping to A, B, B give the names [A, B], with B tied to the second
            // entry's id.
            if (!TextUtils.isEmpty(name) && !definitionMediaIds.containsKey(name)) {
                definitionNames.add(name);
                definitionMediaIds.put(name, selectedChannelIds.get(i));
            }
        }
        // In pure CPVR mode the set-top-box view may be unselected, so the mode on its own also
        // counts.
        boolean stb = "CPVR".equals(recordType) || stbRecordTypeSelectView.isSelected();
        if (!definitionNames.isEmpty()) {
            definitionName = PlaybillUtil.selectDefinition(new ArrayList<String>(definitionNames), definitionName,
                    defaultDefinition);
            // A name the map does not hold falls back to the first name in the list.
            if (!definitionMediaIds.containsKey(definitionName)) {
                definitionName = definitionNames.get(0);
            }
            qualitySpinnerTextView.setText(definitionName);
            // For cloud storage cpvrMediaId keeps whatever it held before; buildTask ignores it in
            // that case.
            if (stb) {
                cpvrMediaId = definitionMediaIds.get(definitionName);
            }
        }
        // With a single definition there is nothing to choose, so the row hides.
        int qualityVisibility = stb && definitionNames.size() > 1 ? View.VISIBLE : View.GONE;
        qualitySpinnerTextView.setVisibility(qualityVisibility);
        qualityTextView.setVisibility(qualityVisibility);
        // Null on the first call from initViews; setupSpinners fills it afterwards.
        if (qualityPopup != null) {
            qualityPopup.setItems(definitionNames);
        }
    }

    protected void clearSelections() {
        definitionNames.clear();
        definitionMediaIds.clear();
    }

    protected void setupSpinners() {
        // Both padding popups list the same texts in PADDING_MINUTES order, which lets
        // onItemSelected map a position straight back to minutes.
        List<String> paddingTexts = new ArrayList<String>();
        for (int minutes : PADDING_MINUTES) {
            paddingTexts.add(formatMinutes(minutes));
        }
        qualityPopup = new RecordSpinnerPopup(this, this, qualitySpinnerTextView);
        qualityPopup.setItems(definitionNames);
        qualitySpinnerTextView.setPopupWindow(qualityPopup);
        // Only extendable when there is more than one definition to pick.
        qualitySpinnerTextView.setExtendable(definitionNames.size() > 1);
        prePaddingPopup = new RecordSpinnerPopup(this, this, prePaddingSpinnerTextView);
        prePaddingPopup.setItems(paddingTexts);
        prePaddingSpinnerTextView.setPopupWindow(prePaddingPopup);
        postPaddingPopup = new RecordSpinnerPopup(this, this, postPaddingSpinnerTextView);
        postPaddingPopup.setItems(paddingTexts);
        postPaddingSpinnerTextView.setPopupWindow(postPaddingPopup);
    }

    protected void setupPrePaddingViews() {
        prePaddingSpinnerTextView.setText(formatMinutes(toMinutes(beginOffset)));
    }

    protected void setupPostPaddingViews() {
        postPaddingSpinnerTextView.setText(formatMinutes(toMinutes(endOffset)));
    }

    /**
     * Seconds rounded up to whole minutes, as the settings screen compares them.
     */
    private static int toMinutes(int seconds) {
        // Example: 90 gives 1 + 1 = 2, 120 gives 2, and 0 gives 0.
        return seconds / 60 + (seconds % 60 != 0 ? 1 : 0);
    }

    private String formatMinutes(int minutes) {
        return minutes + " " + StringResolver.getInstance().getString(getResources(), R.string.min);
    }

    /**
     * "N min" back to seconds; text that does not start with a number counts as 0.
     */
    private static int paddingSeconds(CharSequence text) {
        // Takes the part before the first space, so "5 min" gives 5 and then 300 seconds; a bare
        // "5" works too.
        String value = text == null ? "" : text.toString().trim();
        int space = value.indexOf(' ');
        return OTTFormat.convertInt(space > 0 ? value.substring(0, space) : value) * 60;
    }

    /**
     * The add button: the settings screen saves the task, the others record the program.
     */
    protected void updateSaveButtonState() {
        // Enabled only while one of the two task types is marked.
        addButton.setEnabled(seriesRecordTypeSelectView.isSelected() || singleRecordTypeSelectView.isSelected());
    }

    /**
     * Shown while the series is chosen for a task that is recording; the settings screen decides.
     */
    protected void showRecordingControls() {
    }

    /**
     * Empty here; onClick calls it when single is chosen.
     */
    protected void hideRecordingControls() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A click on a disabled series view matches no branch and returns without any change.
        if (id == R.id.recordtypeselectview_record_seres && seriesRecordTypeSelectView.isEnabled()) {
            seriesRecordTypeSelectView.setIsSelected(true);
            singleRecordTypeSelectView.setIsSelected(false);
            showRecordingControls();
        } else if (id == R.id.recordtypeselectview_record_single) {
            singleRecordTypeSelectView.setIsSelected(true);
            seriesRecordTypeSelectView.setIsSelected(false);
            hideRecordingControls();
        } else if (id == R.id.recordtypeselectview_record_cloud) {
            cloudRecordTypeSelectView.setIsSelected(true);
            stbRecordTypeSelectView.setIsSelected(false);
            storageType = "NPVR";
            updateRecordViews();
        } else if (id == R.id.recordtypeselectview_record_stb) {
            stbRecordTypeSelectView.setIsSelected(true);
            cloudRecordTypeSelectView.setIsSelected(false);
            storageType = "CPVR";
            updateRecordViews();
        } else if (id == R.id.linearlayout_extended_setting_title) {
            // Toggles the extended settings, and the arrow's selected state follows; the button
            // state is left as it is.
            boolean open = extendedSettingLinearLayout.getVisibility() != View.VISIBLE;
            extendedSettingLinearLayout.setVisibility(open ? View.VISIBLE : View.GONE);
            arrowImageView.setSelected(open);
            return;
        } else if (id == R.id.button_add_record) {
            // pvrTask is set only on the settings screen, so it decides between updating and
            // adding.
            if (pvrTask != null) {
                saveRecording();
            } else {
                submitRecord();
            }
            return;
        } else {
            return;
        }
        // Reached only after a type or storage change.
        updateSaveButtonState();
    }

    @Override
    public void onItemSelected(int position, SpinnerTextView spinner) {
        // Quality picks index definitionNames and also move cpvrMediaId; any other spinner is a
        // padding one.
        if (spinner == qualitySpinnerTextView) {
            if (position >= 0 && position < definitionNames.size()) {
                definitionName = definitionNames.get(position);
                cpvrMediaId = definitionMediaIds.get(definitionName);
                spinner.setText(definitionName);
            }
        } else if (position >= 0 && position < PADDING_MINUTES.length) {
            // Example: position 3 shows "5 min", which buildTask later sends as 300.
            spinner.setText(formatMinutes(PADDING_MINUTES[position]));
        }
        updateSaveButtonState();
    }

    /**
     * Fills a task with the chosen policy, storage, quality and padding.
     */
    private PVRTask buildTask(PVRTask task, boolean series) {
        // Padding is read from the spinner texts at send time, not from beginOffset or endOffset.
        task.setPolicyType(series ? "Series" : "PlaybillBased");
        task.setChannelId(channelId);
        task.setPlaybillId(playbillId);
        task.setStorageType(storageType);
        task.setBeginOffset(String.valueOf(paddingSeconds(prePaddingSpinnerTextView.getText())));
        task.setEndOffset(String.valueOf(paddingSeconds(postPaddingSpinnerTextView.getText())));
        // NPVR tasks carry no media id, so a stale one from an earlier set-top-box choice is not
        // sent.
        if ("CPVR".equals(storageType)) {
            task.setCpvrMediaId(cpvrMediaId);
        } else {
            task.setCpvrMediaId(null);
        }
        // For a single task the series fields are left as the task already had them.
        if (series) {
            task.setSeriesId(seriesId);
            task.setSelectedSeasonNum(seasonNum);
            task.setSelectedSubNum(subNum);
        }
        return task;
    }

    /**
     * Records the program, or its series when the series is chosen.
     */
    protected void submitRecord() {
        boolean series = seriesRecordTypeSelectView.isSelected();
        // A fresh task each time, so nothing from a previous attempt carries over.
        PVRTask task = buildTask(new PVRTask(), series);
        // The loading dialog is released in onRecordDone, onRecordFail or onException.
        LoadingDialog.showLoading(this);
        if (series) {
            if (addPeriodicControl == null) {
                addPeriodicControl = new AddPeriodicPVRControl(this);
            }
            AddPeriodicPVRRequest request = new AddPeriodicPVRRequest().setPVRTask(task);
            request.setPageName(TAG);
            addPeriodicControl.addPeriodicPVR(request);
        } else {
            if (addPvrControl == null) {
                addPvrControl = new AddPVRControl(this);
            }
            AddPVRRequest request = new AddPVRRequest().setPVRTask(task);
            request.setPageName(TAG);
            addPvrControl.addPVR(request);
        }
    }

    /**
     * Saves the edited task. A single program turned into its series is added as a series task.
     */
    protected void saveRecording() {
        boolean series = seriesRecordTypeSelectView.isSelected();
        LoadingDialog.showLoading(this);
        // Turning a single task into a series sends a new series task built from scratch, not an
        // update of editTask.
        if (series && !"Series".equals(pvrTask.getPolicyType())) {
            if (addPeriodicControl == null) {
                addPeriodicControl = new AddPeriodicPVRControl(this);
            }
            AddPeriodicPVRRequest request = new AddPeriodicPVRRequest().setPVRTask(buildTask(new PVRTask(), true));
            request.setPageName(TAG);
            addPeriodicControl.addPeriodicPVR(request);
            return;
        }
        // editTask is changed in place, so it keeps the fields that buildTask does not touch.
        PVRTask task = buildTask(editTask, series);
        UpdatePVRRequest request = new UpdatePVRRequest().setPVRTask(task);
        request.setPageName(TAG);
        // The chosen type, not the task's old policy, picks the periodic or the single update
        // control.
        if (series) {
            updatePeriodicControl.updatePeriodPVR(request);
        } else {
            updatePvrControl.updatePVR(request);
        }
    }

    /**
     * Tells the master STB its recordings changed; "0" means the cloud space cannot hold the
     * recording.
     */
    private void onRecordDone(Device masterStb, String npvrSpaceEnough) {
        // Runs on every add and update success; the activity closes after the toast.
        RecordingDialogs.notifyStbCpvrChanged(masterStb);
        LoadingDialog.releaseLoading();
        // Only the exact string "0" selects the storage warning; null or any other value shows
        // success.
        int message = "0".equals(npvrSpaceEnough) ? R.string.add_record_not_enough_storage
                : R.string.record_operation_succeeded;
        ToastManager.showToast(StringResolver.getInstance().getString(getResources(), message));
        finish();
    }

    /**
     * Storage full, conflicts (the conflict screen, then the request again) and the task limit
     * have their own answers; any other failure shows the server's message.
     */
    private void onRecordFail(ErrorMessage message, ResultResponse response, BaseRequest request, boolean series) {
        LoadingDialog.releaseLoading();
        // A missing response leaves code null, so it falls through to the toast.
        String code = response == null ? null : response.getReturnCode();
        if ("147020005".equals(code)) {
            RecordingDialogs.showStorageLimitDialog(this, System.currentTimeMillis());
        } else if ("147020016".equals(code)) {
            // Only a conflict keeps the request, so that onActivityResult can resend it; taskId is
            // null for a new recording.
            pendingRequest = request;
            String taskId = pvrTask == null ? null : pvrTask.getId();
            RecordingDialogs.handleConflictResponse(this, response, message, series, this, taskId);
        } else {
            // Without an error message the generic failure text shows.
            ToastManager.showToast(message == null ? StringResolver.getInstance().getString(getResources(),
                    R.string.record_operation_failed) : message.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Resends only when the result code is 100, data came back, a request is waiting and the
        // reserved flag is true; otherwise pendingRequest stays for onCancel or a later result.
        if (resultCode != 100 || data == null || pendingRequest == null
                || !data.getBooleanExtra("com.huawei.ott.module.mytv.MyTVConstant.exclude.pvr.reserved", false)) {
            return;
        }
        ArrayList<String> excludeKeys =
                data.getStringArrayListExtra("com.huawei.ott.module.mytv.MyTVConstant.exclude.pvr.list");
        // Loading shows again because the resend answers through the same callbacks.
        LoadingDialog.showLoading(this);
        if (pendingRequest instanceof AddPeriodicPVRRequest) {
            // Excluded keys apply to series adds and to updates; a single add is resent as it was.
            if (!CollectionUtil.isEmpty(excludeKeys)) {
                ((AddPeriodicPVRRequest) pendingRequest).setExcludePVRKeys(excludeKeys);
            }
            addPeriodicControl.addPeriodicPVR((AddPeriodicPVRRequest) pendingRequest);
        } else if (pendingRequest instanceof AddPVRRequest) {
            addPvrControl.addPVR((AddPVRRequest) pendingRequest);
        } else if (pendingRequest instanceof UpdatePVRRequest) {
            if (!CollectionUtil.isEmpty(excludeKeys)) {
                ((UpdatePVRRequest) pendingRequest).setExcludePVRKeys(excludeKeys);
            }
            // The task's policy type, set by buildTask, picks the update control.
            if ("Series".equals(((UpdatePVRRequest) pendingRequest).getPVRTask().getPolicyType())) {
                updatePeriodicControl.updatePeriodPVR((UpdatePVRRequest) pendingRequest);
            } else {
                updatePvrControl.updatePVR((UpdatePVRRequest) pendingRequest);
            }
        }
        // Cleared after sending; a new conflict stores it again in onRecordFail.
        pendingRequest = null;
    }

    /**
     * Declining the conflicts drops the request.
     */
    @Override
    public void onCancel() {
        pendingRequest = null;
    }

    /**
     * All add and update answers funnel into onRecordDone and onRecordFail; the series flag only
     * matters for the conflict handling.
     */
    @Override
    public void onAddPVRSuccess(AddPVRResponse response, AddPVRRequest request, String requestID) {
        onRecordDone(response.getMasterSTB(), response.getIsNPVRSpaceEnough());
    }

    @Override
    public void onAddPVRFail(ErrorMessage message, AddPVRResponse response, AddPVRRequest request, String requestID) {
        onRecordFail(message, response, request, false);
    }

    @Override
    public void onAddPeriodicPVRSuccess(AddPeriodicPVRResponse response, AddPeriodicPVRRequest request,
            String requestID) {
        onRecordDone(response.getMasterSTB(), response.getIsNPVRSpaceEnough());
    }

    @Override
    public void onAddPeriodicPVRFail(ErrorMessage message, AddPeriodicPVRResponse response,
            AddPeriodicPVRRequest request, String requestID) {
        onRecordFail(message, response, request, true);
    }

    @Override
    public void onUpdatePVRSuccess(UpdatePVRResponse response, UpdatePVRRequest request, String taskId) {
        onRecordDone(response.getMasterSTB(), response.getIsNPVRSpaceEnough());
    }

    @Override
    public void onUpdatePVRFail(ErrorMessage error, UpdatePVRResponse response, UpdatePVRRequest request,
            String taskId) {
        onRecordFail(error, response, request, false);
    }

    @Override
    public void onUpdatePeriodicPVRSuccess(UpdatePVRResponse response, UpdatePVRRequest request, String taskId) {
        onRecordDone(response.getMasterSTB(), response.getIsNPVRSpaceEnough());
    }

    @Override
    public void onUpdatePeriodicPVRFail(ErrorMessage error, UpdatePVRResponse response, UpdatePVRRequest request,
            String taskId) {
        onRecordFail(error, response, request, true);
    }

    @Override
    public void onException(String tag, Exception e, BaseRequest request, String response) {
        // Only logs and drops the loading dialog; the screen stays open with the same selections.
        DebugLog.error(TAG, "onException");
        LoadingDialog.releaseLoading();
    }

    @Override
    public void onSQMReport(MsaAccessRequest<? extends BaseRequest> request,
            MsaAccessResponse<? extends BaseResponse> response) {
        // Hands each request and response to SqmMiddle's interface report.
        SqmMiddle.getInstance(OTTApplication.getInstance()).reportInterface(request, response);
    }
}
