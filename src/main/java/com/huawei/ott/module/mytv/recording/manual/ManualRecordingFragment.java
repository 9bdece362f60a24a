/*
 * Runs a form for adding one manual recording. The user picks single or periodic type, cloud
 * (NPVR) or STB (CPVR) storage, a channel, dates, times and a name; submitRecording checks the
 * input and sends a PVRTask through addPvrControl or addPeriodicPvrControl. While the user has not
 * typed a name of their own, default names are rebuilt from the channel, date and times on every
 * change, and customName carries a typed name across type switches. After a successful add, or
 * after the storage-full dialog is closed, initForm(true) rebuilds the form. onCancel and
 * onActivityResult send pendingRequest again with conflict or exclusion settings.
 */
package com.huawei.ott.module.mytv.recording.manual;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.huawei.ott.toast.ToastManager;
import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.channel.util.PlaybackUtils;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.dialog.LoadingDialog;
import com.huawei.ott.gadget.edittext.ClearEditText;
import com.huawei.ott.gadget.extview.ButtonExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.model.gw.node.PVRTask;
import com.huawei.ott.model.gw.request.AddPVRRequest;
import com.huawei.ott.model.gw.request.AddPeriodicPVRRequest;
import com.huawei.ott.model.vsp.node.ChannelDetail;
import com.huawei.ott.model.vsp.node.NamedParameter;
import com.huawei.ott.module.mytv.recording.pvrutil.PvrTaskUtil;
import com.huawei.ott.module.mytv.recording.pvrutil.PvrUiUtil;
import com.huawei.ott.module.mytv.recording.pvrutil.RecordingTimeUtils;
import com.huawei.ott.module.mytv.recording.view.RecordTypeSelectView;
import com.huawei.ott.module.mytv.recording.view.RepeatDatePopup;
import com.huawei.ott.module.mytv.recording.view.SpinnerTextView;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.access.NTPTime;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DealSecondClickUtil;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;
import com.huawei.ott.sdk.ottutil.java.DateCalendarUtils;
import com.huawei.ott.service.InterfaceParamCheckUtil;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Fragment for adding a manual recording. A single recording is sent as an AddPVRRequest and a
 * periodic one as an AddPeriodicPVRRequest, on cloud or STB storage. formChanged tracks whether the
 * form changed since the last reset and drives the Add button.
 */
public class ManualRecordingFragment extends BaseRecordingSettingFragment implements View.OnClickListener,
    PageNavigateListener, DialogInterface.OnClickListener {

    /**
     * title bar
     */
    private PageNavigate titleBar;

    /**
     * Log tag, and also the page name set on every request this fragment sends, including the ones
     * sent again from onCancel and onActivityResult.
     */
    private static final String PAGE_NAME = "ManualRecordingFragment";

    /**
     * Enabled and clickable state is driven by three places: updateAddButton from formChanged,
     * onTextChangedHook from whether the name is blank, and resetForm, which forces it off.
     */
    @BindView(R.id.add_recording)
    ButtonExt addButtonExt;

    /**
     * Paired with singleType through PvrUiUtil.applyRecordType; the rest of the class tests
     * singleType.isSelected() to choose between the single and periodic paths.
     */
    @BindView(R.id.periodic_type)
    RecordTypeSelectView periodicType;

    @BindView(R.id.single_type)
    RecordTypeSelectView singleType;

    /**
     * Paired with stbStorage; the selection feeds resolveStorageType and decides whether
     * cpvrMediaId is sent.
     */
    @BindView(R.id.cloud_storage)
    RecordTypeSelectView cloudStorage;

    @BindView(R.id.STB_storage)
    RecordTypeSelectView stbStorage;

    /**
     * The storage label and the storageType row are made visible only in "CPVR&NPVR" mode, by
     * applyChannelOptions.
     */
    @BindView(R.id.storage_text)
    TextViewExt storageText;

    @BindView(R.id.storage_type)
    LinearLayout storageType;

    /**
     * Its trimmed text is compared with the current default name or customName to decide whether
     * the user has edited the name.
     */
    @BindView(R.id.record_name)
    ClearEditText recordNameEditText;

    /**
     * Shown or hidden together with qualitySpinner; both are visible only when STB storage
     * applies.
     */
    @BindView(R.id.quality_text)
    TextViewExt qualityText;

    @BindView(R.id.channel_name_spinner)
    SpinnerTextView channelNameSpinner;

    /**
     * 周期录制的开始日期
     */
    private String periodicDate;

    /**
     * Start-date label kept for single mode and restored by showSingleFields, so each type keeps
     * its own start date when the user switches between them.
     */
    private String singleDate;

    /**
     * Last seen trimmed start-time spinner text. updateSingleName compares against it to spot a
     * change, and onTimeChanged overwrites it only after that check.
     */
    private String startTime;

    /**
     * Last seen trimmed end-time spinner text, which may still carry the " + 1" next-day suffix.
     */
    private String endTime;

    /**
     * Channel name used in default names. It is set from the popup in setupChannelSelector and
     * resetForm, and after every onTimeChanged call.
     */
    private String channelName;

    /**
     * Default single name in the form channel_dd.MM_start, for example "News_05.03_20:30", rebuilt
     * in onTimeChanged and updatePeriodicName.
     */
    private String singleDefaultName;

    /**
     * Default periodic name in the form channel_start~end, for example "News_20:30~21:30", with
     * any " + 1" removed in onTimeChanged.
     */
    private String periodicDefaultName;

    /**
     * 用户输入的名字
     */
    private String customName;

    /**
     * Read from PvrTaskUtil.getPvrMode() at the start of initForm, before anything that compares
     * it. "CPVR" and "CPVR&NPVR" enable quality and STB handling; any other value is treated as
     * cloud-only.
     */
    private String pvrMode;

    @Override
    public void onItemSelected(int position, SpinnerTextView spinnerTextView) {
        DebugLog.debug(PAGE_NAME, "onItemClick: " + position);

        // Any spinner selection counts as a form change, so the Add button is enabled before the
        // case-specific handling runs.
        formChanged = true;
        updateAddButton();

        switch (spinnerTextView.getId()) {
            case R.id.start_date_spinner:
                onStartDateSelected(position, spinnerTextView);
                break;

            case R.id.quality_spinner:
                selectedQuality = qualitySpinner.getText().toString();
                // The quality label is looked up in qualityDefinitions. The resulting id is sent
                // as cpvrMediaId for STB recordings, and if it is empty, STB storage is disabled
                // in applyChannelOptions.
                selectedChannelId = qualityDefinitions.get(selectedQuality);
                break;

        }
    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);
        DebugLog.info(PAGE_NAME, "onSetupView()");

        titleBar = (PageNavigate) view.findViewById(R.id.my_recording_activity_titlebar);
        // Only phones restyle the title bar and wire its back icon to onClickNavigationView; on a
        // pad the bar is left as the layout defines it.
        if (!DeviceInfo.isPad()) {
            titleBar.setBackGroundColor(R.color.C15);
            titleBar.setHeightForTitleBar(getResources().getDimensionPixelSize(R.dimen.manual_title_height));
            titleBar.setSeparateLineVisibility(View.GONE);
            titleBar.setText(2, StringResolver.getInstance().getString(
                OTTSDK.getApplicationContext().getResources(), R.string.manual_record));
            titleBar.setNavigationViewOnClickListener(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: the text watcher is attached before initForm fills the fields, the form
        // is built before the click listeners are registered, and the PVR controls are created
        // last.
        super.onViewCreated(view, savedInstanceState);

        // 初始化控件基础属性
        setupInputTags();

        // 加载录制参数
        loadRecordingConfig();

        // 初始化录制配置
        initForm(false);

        // 控件监听处理
        registerClickListeners();

        createPvrControls();
    }

    @Override
    protected void onTextEdited(CharSequence s) {
        // An empty name gets the normal background and any other text the active one;
        // onTextChangedHook separately decides whether Add is enabled.
        if (TextUtils.isEmpty(s.toString())) {
            // empty name
            recordNameEditText.setBackgroundResource(R.drawable.bg_spinner_normal);
        } else {
            recordNameEditText.setBackgroundResource(R.drawable.bg_spinner_active);
        }
    }

    @Override
    protected void onTextChangedHook(CharSequence s) {
        // A name made only of spaces trims to empty and disables Add, which overrides whatever
        // updateAddButton set earlier.
        addButtonExt.setClickable(!TextUtils.isEmpty(s.toString().trim()));
        addButtonExt.setEnabled(!TextUtils.isEmpty(s.toString().trim()));

        // Any text change, including setText calls made by this class, marks the form as changed.
        if (!formChanged) {
            formChanged = true;
        }
    }

    @Override
    public void onFastDoubleClick() {
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped before anything else, so one tap on Add cannot send two
        // requests.
        if (DealSecondClickUtil.isFastDoubleClick()) {
            return;
        }

        // Focus leaves the name field before any option is handled, so editing ends before the
        // form state is read.
        if (recordNameEditText.isFocusable()) {
            recordNameEditText.clearFocus();
        }

        switch (v.getId()) {
            case R.id.add_recording:
                // Add sends nothing unless the form changed since the last reset; resetForm clears
                // the flag after a successful add.
                if (formChanged) {
                    submitRecording();
                }
                break;
            case R.id.periodic_type:
                selectPeriodicType();
                break;
            case R.id.single_type:
                selectSingleType();
                break;
            case R.id.cloud_storage:
                selectCloudStorage();
                break;
            case R.id.STB_storage:
                selectStbStorage();
                break;
            default:
                break;
        }
    }

    private void selectCloudStorage() {
        // Each select method acts only when its option is not already selected, so tapping the
        // current choice again neither marks the form changed nor re-applies the layout.
        if (!cloudStorage.isSelected()) {
            PvrUiUtil.applyRecordType(true, cloudStorage, stbStorage);
            // Quality applies only to STB recordings, so choosing cloud storage hides the quality
            // controls.
            qualitySpinner.setVisibility(View.GONE);
            qualityText.setVisibility(View.GONE);
            formChanged = true;
            updateAddButton();
        }
    }

    private void selectPeriodicType() {
        if (!periodicType.isSelected()) {
            PvrUiUtil.applyRecordType(true, periodicType, singleType);
            // Switching to periodic shows the repeat and end-date spinners, restores the periodic
            // start date and chooses the name to show.
            showPeriodicFields();
            formChanged = true;
            updateAddButton();
        }
    }

    private void selectStbStorage() {
        if (!stbStorage.isSelected()) {
            PvrUiUtil.applyRecordType(false, cloudStorage, stbStorage);
            // STB storage shows the quality controls again; their value supplies the cpvrMediaId
            // sent with the task.
            qualityText.setVisibility(View.VISIBLE);
            qualitySpinner.setVisibility(View.VISIBLE);
            formChanged = true;
            updateAddButton();
        }
    }

    private void selectSingleType() {
        if (!singleType.isSelected()) {
            PvrUiUtil.applyRecordType(false, periodicType, singleType);
            // Switching to single hides the periodic-only spinners and restores the single start
            // date and name.
            showSingleFields();
            formChanged = true;
            updateAddButton();
        }
    }

    private String resolveStorageType() {
        // Mode "CPVR" always gives "CPVR". Mode "CPVR&NPVR" gives "NPVR" when cloud is selected
        // and "CPVR" otherwise. Any other mode gives "NPVR". pvrMode must be set before this is
        // called.
        return !pvrMode.equals("CPVR") && (!pvrMode.equals("CPVR&NPVR") || cloudStorage.isSelected())
            ? "NPVR"
            : "CPVR";
    }

    private void setupChannelSelector() {
        // The chosen channel's name is passed to onTimeChanged before applyChannelOptions runs, so
        // the default names are rebuilt while this.channelName still holds the old channel for the
        // change checks.
        repeatPopupBase = new ChannelListPopupWindow(getActivity(), channelNameSpinner,
            new ChannelListPopupWindow.OnChannelSelectedListener() {
                @Override
                public void onChannelSelected(ChannelDetail channelDetail, SpinnerTextView clickTextView) {
                    DebugLog.info(PAGE_NAME, "");
                    onTimeChanged(channelDetail.getName(),
                        DateCalendarUtils.formatDate(
                            PvrTaskUtil.getLongOrZero(startDateTimes, startDateSpinner.getText().toString()),
                            "dd.MM"), startTimeSpinner.getText().toString().trim(), endTimeSpinner.getText()
                            .toString().trim(), isNameEdited());
                    // A channel picked by the user passes updateById as true, so when both storage
                    // types are supported both are enabled again instead of being reset to the
                    // default.
                    applyChannelOptions(channelDetail, true);
                    formChanged = true;
                    updateAddButton();
                }
            });

        channelNameSpinner.setPopupWindow(repeatPopupBase);

        // The single default starts as whatever text the name field holds at this point;
        // onTimeChanged replaces it on later changes.
        singleDefaultName = recordNameEditText.getText().toString();

        channelName = repeatPopupBase.getSelectedChannelName();
        // Built from the time spinner text, so setupTimePickers must run before this method;
        // initForm keeps that order.
        periodicDefaultName = repeatPopupBase.getSelectedChannelName() + "_"
            + RecordingTimeUtils.formatHourMinute(startTimeSpinner.getText().toString().trim()) + "~"
            + RecordingTimeUtils.formatHourMinute(endTimeSpinner.getText().toString().trim());

        applyChannelOptions(repeatPopupBase.getSelectedChannel(), false);

        // With exactly one channel there is nothing to choose from, so the spinner stops
        // expanding.
        if (!CollectionUtil.isEmpty(repeatPopupBase.getChannels()) && repeatPopupBase.getChannels().size() < 2) {
            channelNameSpinner.setExtendable(false);
        }
    }

    private void setupTimePickers() {
        initTimePopups();

        // Closing either time popup marks the form changed, resets the arrow icon and rebuilds the
        // default names from the current spinner text.
        startTimePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                formChanged = true;
                updateAddButton();
                startTimeSpinner.setRightDrawable(false);
                onTimeChanged(channelName,
                    DateCalendarUtils.formatDate(
                        PvrTaskUtil.getLongOrZero(startDateTimes, startDateSpinner.getText().toString().trim()),
                        "dd.MM"),
                    startTimeSpinner.getText().toString().trim(), endTimeSpinner.getText().toString().trim(),
                    isNameEdited());
            }
        });

        endTimePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                formChanged = true;
                updateAddButton();
                endTimeSpinner.setRightDrawable(false);
                onTimeChanged(channelName,
                    DateCalendarUtils.formatDate(
                        PvrTaskUtil.getLongOrZero(startDateTimes, startDateSpinner.getText().toString().trim()),
                        "dd.MM"),
                    startTimeSpinner.getText().toString().trim(), endTimeSpinner.getText().toString().trim(),
                    isNameEdited());
            }
        });

        // The start picker opens at network time. The end picker opens one hour later (3,600,000
        // ms) unless both the start time and the one-hour-later time hit isDstConflict, in which
        // case RecordingTimeUtils.shiftForwardOneHour supplies the end time.
        startTimePopup.setCurrentTimeMillis(NTPTime.queryNtpTime());

        long startTimeMillis = PvrTaskUtil.getLongOrZero(startDateTimes, startDateSpinner.getText().toString().trim());
        String oneHourLater = DateCalendarUtils.formatDate(NTPTime.queryNtpTime() + 60 * 60 * 1000, "HH:mm");
        if (RecordingTimeUtils.isDstConflict(startTimeMillis, startTimeSpinner.getText().toString().trim(), 112)
            && RecordingTimeUtils.isDstConflict(startTimeMillis, oneHourLater, 112)) {
            endTimePopup.setCurrentTimeMillis(RecordingTimeUtils.shiftForwardOneHour(startTimeMillis, oneHourLater));
        } else {
            endTimePopup.setCurrentTimeMillis(NTPTime.queryNtpTime() + 60 * 60 * 1000);
        }

        // If now plus one hour falls on another day of the month, for example 23:30 becoming
        // 00:30, the end text gets the " + 1" suffix that submitRecording and onTimeChanged later
        // strip.
        if (DateCalendarUtils.getDayOfMonth(NTPTime.queryNtpTime()) != DateCalendarUtils.getDayOfMonth(NTPTime
            .queryNtpTime() + 60 * 60 * 1000)) {
            endTimeSpinner.setText(endTimeSpinner.getText().toString() + " + 1");
        }

        // These snapshots are the "old" values that updateSingleName compares against on the first
        // time or channel change.
        startTime = startTimeSpinner.getText().toString().trim();
        endTime = endTimeSpinner.getText().toString().trim();
    }

    private void setupInputTags() {
        recordNameEditText.setBackgroundResource(R.drawable.bg_spinner_active);
        // Each spinner is tagged with the name field. Registering this fragment as the field's
        // text watcher means later setText calls on the field also reach the text hooks.
        channelNameSpinner.setTag(recordNameEditText);
        repeatingDateSpinner.setTag(recordNameEditText);
        startDateSpinner.setTag(recordNameEditText);
        startTimeSpinner.setTag(recordNameEditText);
        endDateSpinner.setTag(recordNameEditText);
        endTimeSpinner.setTag(recordNameEditText);
        qualitySpinner.setTag(recordNameEditText);
        recordNameEditText.addTextChangedListener(this);
    }

    private void onStartDateSelected(int pos, SpinnerTextView startDate) {
        // Names are rebuilt first, using the stored startTime, before the chosen date is recorded
        // for the active type.
        onTimeChanged(channelName,
            DateCalendarUtils.formatDate(
                PvrTaskUtil.getLongOrZero(startDateTimes, startDateSpinner.getText().toString()), "dd.MM"),
            startTime, endTimeSpinner.getText().toString().trim(), isNameEdited());

        if (singleType.isSelected()) {
            // Single mode stores the option text at pos. Periodic mode stores the spinner text and
            // recomputes the end-date options from the chosen start day's millis.
            singleDate = startDateOptions.get(pos);
        } else {
            periodicDate = startDateSpinner.getText().toString().trim();
            refreshEndDate(PvrTaskUtil.getLongOrZero(startDateTimes, startDateSpinner.getText().toString().trim()));
        }
    }

    /**
     * 选择好频道后，设置质量选项和存储方式选项等
     */
    private void applyChannelOptions(ChannelDetail channelDetail, boolean updateById) {
        // Does nothing unless the mode is "CPVR" or "CPVR&NPVR". In "CPVR" mode only quality is
        // shown. In the combined mode the storage row is shown and each storage type is disabled
        // when the channel lacks support for it; STB is also disabled when there is no quality id.
        DebugLog.info(PAGE_NAME, "pvrmode ==" + pvrMode);
        // 如果是CPVR或者CPVR&NPVR，就有设置质量选项，否则没有
        if ("CPVR".equals(pvrMode) || "CPVR&NPVR".equals(pvrMode)) {

            loadChannels(channelDetail);

            // 设置质量选项
            initQualityPopup();

            if ("CPVR".equals(pvrMode)) {
                qualityText.setVisibility(View.VISIBLE);
                qualitySpinner.setVisibility(View.VISIBLE);
            } else {
                storageText.setVisibility(View.VISIBLE);
                storageType.setVisibility(View.VISIBLE);

                boolean isSupportRecordNPVR = PlaybackUtils.isNpvrRecordSupported(channelDetail);
                boolean isSupportRecordCPVR = PlaybackUtils.isCpvrRecordSupported(channelDetail);

                DebugLog.info(PAGE_NAME, "isSupportRecordNPVR==" + isSupportRecordNPVR);
                DebugLog.info(PAGE_NAME, "isSupportRecordCPVR==" + isSupportRecordCPVR);

                // Both checks run in turn, so for a channel that supports neither type, the second
                // selectRecordType call is the one applied last.
                if (!isSupportRecordCPVR || TextUtils.isEmpty(selectedChannelId)) {
                    stbStorage.setEnabled(false);
                    PvrUiUtil.selectRecordType(false, stbStorage, cloudStorage);
                }
                if (!isSupportRecordNPVR) {
                    cloudStorage.setEnabled(false);
                    PvrUiUtil.selectRecordType(true, stbStorage, cloudStorage);
                }

                if (isSupportRecordCPVR && !TextUtils.isEmpty(selectedChannelId) && isSupportRecordNPVR) {
                    // A user-picked channel re-enables both storage types. The initial setup and a
                    // reset instead select storage from defaultPvrType, passing true when it is
                    // "CPVR".
                    if (updateById) {
                        stbStorage.setEnabled(true);
                        cloudStorage.setEnabled(true);
                    } else {
                        boolean cloudSelected = "CPVR".equals(defaultPvrType);
                        PvrUiUtil.selectRecordType(cloudSelected, stbStorage, cloudStorage);
                    }
                }

                // 如果选中云存储则隐藏质量选项
                int visibility = cloudStorage.isSelected() ? View.GONE : View.VISIBLE;
                qualityText.setVisibility(visibility);
                qualitySpinner.setVisibility(visibility);
            }

            // Puts the previously chosen quality label back on the spinner after initQualityPopup,
            // when one was chosen.
            if (!TextUtils.isEmpty(selectedQuality)) {
                qualitySpinner.setText(selectedQuality);
            }
        }
    }

    private void addPeriodicRecording(String endHourString) {
        // endHourString arrives already stripped of " + 1". Begin and end dates go to the server
        // as yyyyMMdd, and the task is refused with a toast when none of the selected weekdays
        // falls between them.
        long startDateTime = PvrTaskUtil.getLongOrZero(startDateTimes, startDateSpinner.getText().toString());

        String taskBeginDate = DateCalendarUtils.formatDate(startDateTime, "yyyyMMdd");
        String taskEndDate = formatEndDate(startDateTime, endDateSpinner.getText().toString().trim());

        List<String> selectedDays = RecordingTimeUtils.toWeekdayList(repeatDatePopup.getSelectedDays());

        // 在任务开始日期和结束日期之间，是否有重复日期
        if (!hasMatchingWeekday(taskBeginDate, taskEndDate, selectedDays)) {
            ToastManager.showToast(OTTSDK.getApplicationContext().getResources()
                .getString(R.string.no_recording_task_contain));
            return;
        }

        PVRTask periodicRecodingTask = new PVRTask();
        // Without a selected channel the method only logs and returns; this happens before
        // showLoading, so no loading dialog is left open.
        if (repeatPopupBase.getSelectedChannel() == null) {
            DebugLog.debug(PAGE_NAME, "select channel detail null");
            return;
        } else {
            periodicRecodingTask.setChannelId(repeatPopupBase.getSelectedChannel().getId());
        }
        periodicRecodingTask.setName(recordNameEditText.getText().toString().trim());
        periodicRecodingTask.setPolicyType("Period");
        // Times are sent as hhmmss converted from the spinner's hour:minute text, not as epoch
        // millis as in the single path.
        periodicRecodingTask.setBeginDayTime(RecordingTimeUtils.hourMinuteToHhmmss(startTimeSpinner
            .getText().toString().trim()));
        periodicRecodingTask.setEndDayTime(RecordingTimeUtils.hourMinuteToHhmmss(endHourString));
        periodicRecodingTask.setEffectiveDate(taskBeginDate);
        periodicRecodingTask.setExpireDate(taskEndDate);
        periodicRecodingTask.setDays(selectedDays);
        periodicRecodingTask.setStorageType(resolveStorageType());

        List<NamedParameter> params = new ArrayList<NamedParameter>();
        if (!TextUtils.isEmpty(channelName)) {
            List<String> values = new ArrayList<String>();
            values.add(channelName);
            params.add(new NamedParameter("channelName", values));
        }

        // CPVR模式或选择了STB存储时，设置CPVR媒体ID
        if (pvrMode.equals("CPVR") || stbStorage.isSelected()) {
            periodicRecodingTask.setCpvrMediaId(selectedChannelId);
        }

        // The loading dialog stays up until onNpvrSpaceChecked releases it.
        LoadingDialog.showLoading(getActivity());

        AddPeriodicPVRRequest req = new AddPeriodicPVRRequest();
        req.setPVRTask(periodicRecodingTask);
        req.setPageName(PAGE_NAME);
        addPeriodicPvrControl.addPeriodicPVR(req);
    }

    private void updatePeriodicName(String channel, String timeString, String newStartTime) {
        // Acts only when the user has no custom name. It shows the rebuilt periodic default and,
        // if the channel or start time differs from the stored values, rebuilds singleDefaultName
        // so switching to single shows a matching default. The comparison uses fields that
        // onTimeChanged overwrites only afterwards.
        if (this.customName == null) {
            recordNameEditText.setText(periodicDefaultName);
            boolean isChannelChanged = channelName != null && !channelName.equals(channel);
            boolean isTimeChanged = startTime != null && !startTime.equals(timeString);
            if (isChannelChanged || isTimeChanged) {
                singleDefaultName = channel
                    + "_"
                    + DateCalendarUtils.formatDate(
                        PvrTaskUtil.getLongOrZero(startDateTimes, startDateSpinner.getText().toString().trim()),
                        "dd.MM") + "_"
                    + newStartTime;
            }
        }
    }

    private void showPeriodicFields() {
        repeatingDateSpinner.setVisibility(View.VISIBLE);
        endDateSpinner.setVisibility(View.VISIBLE);

        // A name edited while in single mode is saved as customName before the field is
        // overwritten, so switching type keeps it; otherwise the periodic default is shown.
        startDateSpinner.setText(periodicDate);
        if (isSingleNameEdited()) {
            this.customName = recordNameEditText.getText().toString().trim();
        }

        String name = TextUtils.isEmpty(this.customName) ? periodicDefaultName : this.customName;
        recordNameEditText.setText(name);
    }

    private void showSingleFields() {
        repeatingDateSpinner.setVisibility(View.GONE);
        endDateSpinner.setVisibility(View.GONE);

        // A name edited while in periodic mode is saved the same way before the single date and
        // name are restored.
        if (isPeriodicNameEdited()) {
            this.customName = recordNameEditText.getText().toString().trim();
        }

        startDateSpinner.setText(singleDate);
        String name = TextUtils.isEmpty(customName) ? singleDefaultName : customName;
        recordNameEditText.setText(name);
    }

    private boolean isNameEdited() {
        // Compares against the default of whichever type is currently selected, since each type
        // has its own default name.
        if (singleType.isSelected() && isSingleNameEdited()) {
            return true;
        }
        if (!singleType.isSelected() && isPeriodicNameEdited()) {
            return true;
        }
        return false;
    }

    private boolean isPeriodicNameEdited() {
        // An empty field never counts as edited. With no customName the field is compared with
        // periodicDefaultName; otherwise it is compared with customName, so a name already adopted
        // as customName does not count as edited again. Example: default "News_20:00~21:00" and
        // field "Match" gives true.
        final String nameInput = recordNameEditText.getText().toString().trim();
        boolean isNameEdited = false;

        // 输入的名字不为空
        if (!TextUtils.isEmpty(nameInput)) {
            // 用户没有自定义名字时，与默认名字比较
            if (TextUtils.isEmpty(customName)) {
                if (!periodicDefaultName.equals(recordNameEditText.getText().toString().trim())) {
                    isNameEdited = true;
                }
            } else {
                // 此时用户已经自定义的名字，与输入框的名字做判断，不同表示自定义了
                if (!customName.equals(nameInput)) {
                    isNameEdited = true;
                }
            }
        }

        return isNameEdited;
    }

    private boolean isSingleNameEdited() {
        // Mirrors isPeriodicNameEdited, but compares against singleDefaultName.
        final String nameInput = recordNameEditText.getText().toString().trim();
        boolean isNameEdited = false;

        //输入的名字不为空
        if (!TextUtils.isEmpty(nameInput)) {
            //用户没有自定义名字时，与默认名字比较
            if (TextUtils.isEmpty(customName)) {
                if (!singleDefaultName.equals(nameInput)) {
                    isNameEdited = true;
                }
            } else {
                //此时用户已经自定义的名字，与输入框的名字做判断，不同表示自定义了
                if (!customName.equals(nameInput)) {
                    isNameEdited = true;
                }
            }
        }
        return isNameEdited;
    }

    private void resetForm() {
        // 重新获取录制参数
        loadRecordingConfig();

        // 重置成功后，设置name和频道列表
        customName = null;
        recordNameEditText.setText("");
        repeatPopupBase.reset();
        channelName = repeatPopupBase.getSelectedChannelName();
        periodicDefaultName = repeatPopupBase.getSelectedChannelName() + "_"
            + RecordingTimeUtils.formatHourMinute(startTimeSpinner.getText().toString().trim()) + "~"
            + RecordingTimeUtils.formatHourMinute(endTimeSpinner.getText().toString().trim());
        applyChannelOptions(repeatPopupBase.getSelectedChannel(), false);

        // setText("") above fires the text hook, which sets formChanged to true. The button must be
        // disabled after that, so nothing is submitted again until the user changes a field.
        formChanged = false;
        addButtonExt.setClickable(false);
        addButtonExt.setEnabled(false);
    }

    /**
     * 提交录制：校验输入后添加单次录制或周期录制
     */
    private void submitRecording() {
        // 如果校验记录名称失败，弹框提示
        if (!InterfaceParamCheckUtil.isCheckInputRecordName(recordNameEditText.getText().toString().trim())) {
            applyBackgroundStyle(recordNameEditText);
            return;
        }

        DebugLog.info(PAGE_NAME, "cpvrMediaId==" + selectedChannelId);

        boolean endOnNextDay = false;

        long startDateTime = PvrTaskUtil.getLongOrZero(startDateTimes, startDateSpinner.getText().toString().trim());
        long startTime = RecordingTimeUtils.toMillis(startDateTime,
            startTimeSpinner.getText().toString().trim());

        String endHourString = endTimeSpinner.getText().toString().trim();
        // The next-day suffix is removed. For example, with "00:30 + 1" the '+' is at index 6, so
        // substring(0, 5) gives "00:30", and endOnNextDay is remembered.
        if (endHourString.endsWith("+ 1")) {
            endOnNextDay = true;
            endHourString = endHourString.substring(0, endHourString.indexOf("+") - 1);
            DebugLog.info(PAGE_NAME, "endHourString=" + endHourString);
        }

        if (singleType.isSelected()) {
            // 如果当前时间大于开始时间5分钟，弹框提示
            if (NTPTime.queryNtpTime() - startTime > 5 * 60 * 1000) {
                ToastManager.showToast(OTTSDK.getApplicationContext().getResources()
                    .getString(R.string.start_time_later_current));
                return;
            }

            // 如果开始时间或结束时间不存在，弹框提示
            long startDateTimeForSingle = PvrTaskUtil.getLongOrZero(startDateTimes,
                startDateSpinner.getText().toString().trim());
            // The end falls on the start day, or exactly 86,400,000 ms (24 hours) later when the
            // end time carried the " + 1" suffix.
            long endDateTimeForSingle = startDateTimeForSingle;
            if (endOnNextDay) {
                endDateTimeForSingle = 86400000L + startDateTimeForSingle;
            }

            // A start or end clock time that isDstConflict reports for its day is refused with a
            // toast before any millis are sent.
            if (RecordingTimeUtils.isDstConflict(startDateTimeForSingle,
                startTimeSpinner.getText().toString().trim(), 111)
                || RecordingTimeUtils.isDstConflict(endDateTimeForSingle, endHourString, 111)) {
                ToastManager.showToast(OTTSDK.getApplicationContext().getResources()
                    .getString(R.string.not_exist_time));
                return;
            }

            // 添加时间录任务
            DebugLog.info(PAGE_NAME, "now time==" + NTPTime.queryNtpTime());

            // 修正开始时间和结束时间后提交
            long correctedStartTime = RecordingTimeUtils.correctRepeatedHour(startTime, startDateTimeForSingle,
                startTimeSpinner.getText().toString().trim());
            long endTime = RecordingTimeUtils.adjustForDstOverlap(
                RecordingTimeUtils.toMillis(endDateTimeForSingle, endHourString), endDateTimeForSingle,
                endHourString);
            addTimeBasedRecording(correctedStartTime, endTime);
        } else {
            // 周期录制并不严格校验当前时间
            addPeriodicRecording(endHourString);
        }
    }

    private void updateAddButton() {
        // Clickable and enabled always follow formChanged together.
        addButtonExt.setClickable(formChanged);
        addButtonExt.setEnabled(formChanged);
    }

    private void registerClickListeners() {
        periodicType.setOnClickListener(this);
        singleType.setOnClickListener(this);
        cloudStorage.setOnClickListener(this);
        stbStorage.setOnClickListener(this);
        addButtonExt.setOnClickListener(this);
        recordNameEditText.setCallBack(this);
    }

    private void initForm(boolean isReset) {
        // 当前默认设置存储方式判断
        pvrMode = PvrTaskUtil.getPvrMode();

        // 设置日期列表
        buildStartDateOptions(NTPTime.queryNtpTime());

        // 构建日历popup
        initDatePopups();

        // Requires buildStartDateOptions to yield at least one entry. Both types start on the
        // first date, so periodicDate and singleDate begin equal.
        startDateSpinner.setText(startDateOptions.get(0));
        endDateSpinner.setText(endDateOptions.get(0));
        singleDate = startDateOptions.get(0);
        periodicDate = singleDate;
        // 周期录制的重复日期选择
        initRepeatDatePopup((List) null);
        // Changing the repeat days marks the form changed.
        repeatDatePopup.setListener(new RepeatDatePopup.OnDaysChangedListener() {
            @Override
            public void onChanged() {
                formChanged = true;
                updateAddButton();
            }
        });
        repeatingDateSpinner.setText(OTTSDK.getApplicationContext().getResources().getString(R.string.all_date));

        // 设置录制时间
        setupTimePickers();

        // 设置录制类型按钮
        periodicType.setType(R.drawable.record_series, R.drawable.record_series_gray,
            R.string.manual_recording_periodic,
            false);
        singleType.setType(R.drawable.record_single, R.drawable.record_single_gray,
            R.string.manual_recording_single, true);

        // Cloud starts selected when defaultPvrType is empty or "NPVR", and STB when it is "CPVR";
        // any other value leaves neither selected.
        cloudStorage.setType(R.drawable.record_cloud, R.drawable.record_cloud_gray, R.string.cloud,
            TextUtils.isEmpty(defaultPvrType) || defaultPvrType.equals("NPVR"));

        stbStorage.setType(R.drawable.record_stb, R.drawable.record_stb_gray, R.string.stb,
            (!TextUtils.isEmpty(defaultPvrType) && defaultPvrType.equals("CPVR")));

        // 默认为单次录制（隐藏周期录制的日期与结束日期）
        repeatingDateSpinner.setVisibility(View.GONE);
        endDateSpinner.setVisibility(View.GONE);

        if (isReset) {
            resetForm();
        } else {
            setupChannelSelector();
        }
    }

    /**
     * 添加录制后的回调，pass为"0"表示存储空间不足
     */
    @Override
    protected void onNpvrSpaceChecked(String pass) {
        DebugLog.info(PAGE_NAME, "");
        // The loading dialog from the submit path is released first, even when the activity is
        // already gone.
        LoadingDialog.releaseLoading();

        if (getActivity() == null) {
            DebugLog.debug(PAGE_NAME, "getActivity=null");
            return;
        }

        // "0" shows an OK dialog whose listener is this fragment, so closing it resets the form
        // through onClick(DialogInterface, int); any other value shows a toast and resets at once.
        if ("0".equals(pass)) {
            DialogFactory
                .showOkDialog(
                    getActivity(),
                    OTTSDK.getApplicationContext().getResources()
                        .getString(R.string.add_record_not_enough_storage), this).show();
        } else {
            ToastManager.showToast(OTTSDK.getApplicationContext().getResources()
                .getString(R.string.add_record_successful));
            // 添加记录成功后重置
            initForm(true);
        }
    }

    @Override
    public void onCancel() {
        // Only a pending periodic request is sent again, with conflict check type "1"; a pending
        // single request is left untouched.
        if (pendingRequest instanceof AddPeriodicPVRRequest) {
            LoadingDialog.showLoading(getActivity());
            AddPeriodicPVRRequest periodicPVRRequest = (AddPeriodicPVRRequest) pendingRequest;
            periodicPVRRequest.setConflictCheckType("1");
            periodicPVRRequest.setPageName(PAGE_NAME);
            addPeriodicPvrControl.addPeriodicPVR(periodicPVRRequest);
        }
    }

    @Override
    protected int getLayoutId() {
        DebugLog.info(PAGE_NAME, "getLayoutResId()");
        return R.layout.activity_manual_add_recording;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.info(PAGE_NAME, "resultCode=" + resultCode);
        // resultCode is checked first, so data is read only when the code is 100. The pending
        // request is then sent again, and a periodic one also carries the excluded PVR keys when
        // the list is not empty.
        if (100 == resultCode
            && data.getBooleanExtra("com.huawei.ott.module.mytv.MyTVConstant.exclude.pvr.reserved", false)) {
            LoadingDialog.showLoading(getActivity());

            if (pendingRequest instanceof AddPeriodicPVRRequest) {
                AddPeriodicPVRRequest periodicPVRRequest = (AddPeriodicPVRRequest) pendingRequest;
                ArrayList<String> ids =
                    data.getStringArrayListExtra("com.huawei.ott.module.mytv.MyTVConstant.exclude.pvr.list");
                if (!CollectionUtil.isEmpty(ids)) {
                    periodicPVRRequest.setExcludePVRKeys(ids);
                }
                periodicPVRRequest.setPageName(PAGE_NAME);
                addPeriodicPvrControl.addPeriodicPVR(periodicPVRRequest);
            } else if (pendingRequest instanceof AddPVRRequest) {
                pendingRequest.setPageName(PAGE_NAME);
                addPvrControl.addPVR((AddPVRRequest) pendingRequest);
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The storage-full dialog uses this listener, so any button resets the form.
        initForm(true);
    }

    @Override
    public void onClickNavigationView(View v) {
        // 返回按钮点击
        if (v.getId() == PageNavigateIds.leftImageRes) {
            getActivity().finish();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both controls may be null if creation never ran; otherwise their outstanding tasks are
        // cancelled when the fragment detaches.
        if (addPvrControl != null) {
            addPvrControl.cancelAllTask();
        }
        if (addPeriodicPvrControl != null) {
            addPeriodicPvrControl.cancelAllTask();
        }
    }

    private void addTimeBasedRecording(long startTime, long endTime) {
        PVRTask timeBasedRecordingTask = new PVRTask();

        // A missing channel stops here before the loading dialog is shown, as in the periodic
        // path.
        if (repeatPopupBase.getSelectedChannel() == null) {
            DebugLog.debug(PAGE_NAME, "select channel detail null");
            return;
        } else {
            timeBasedRecordingTask.setChannelId(repeatPopupBase.getSelectedChannel().getId());
        }

        timeBasedRecordingTask.setName(recordNameEditText.getText().toString());
        timeBasedRecordingTask.setPolicyType("TimeBased");
        // Start and end go to the server as decimal epoch-millis strings taken from the values
        // submitRecording computed.
        timeBasedRecordingTask.setStartTime(String.valueOf(startTime));
        timeBasedRecordingTask.setEndTime(String.valueOf(endTime));
        timeBasedRecordingTask.setStorageType(resolveStorageType());

        List<NamedParameter> params = new ArrayList<NamedParameter>();
        if (!TextUtils.isEmpty(channelName)) {
            List<String> values = new ArrayList<String>();
            values.add(channelName);
            params.add(new NamedParameter("channelName", values));
        }

        // The quality id is sent as cpvrMediaId only in "CPVR" mode or when STB is selected,
        // matching when the quality controls are shown.
        if (pvrMode.equals("CPVR") || stbStorage.isSelected()) {
            timeBasedRecordingTask.setCpvrMediaId(selectedChannelId);
        }

        LoadingDialog.showLoading(getActivity());
        AddPVRRequest req = new AddPVRRequest();
        req.setPVRTask(timeBasedRecordingTask);
        req.setPageName(PAGE_NAME);
        addPvrControl.addPVR(req);
    }

    /**
     * update name when user change time.
     */
    private void onTimeChanged(String channelName, String startDate, String startTime, String endTime,
        boolean isManualSetName) {
        // When the name is not custom, the active type's default is rebuilt and shown, and the
        // helper may also rebuild the other type's default. The fields are overwritten last, so
        // the helpers still see the previous channel and times.
        String newStartTime = RecordingTimeUtils.formatHourMinute(startTime);
        String newEndTime = RecordingTimeUtils.formatHourMinute(endTime);

        // 如果用户没有修改名称，需要及时更新默认名称
        if (!isManualSetName) {
            if (singleType.isSelected()) {
                singleDefaultName = channelName + "_" + startDate + "_" + newStartTime;
                updateSingleName(channelName, startTime, endTime, newStartTime, newEndTime);
            } else {
                // Removes the last four characters " + 1" only when the string is longer than four
                // characters and ends with "+ 1". For example, "00:30 + 1" (9 characters) becomes
                // "00:30".
                newEndTime = !TextUtils.isEmpty(newEndTime) && newEndTime.length() > 4
                    && newEndTime.endsWith("+ 1")
                    ? newEndTime.substring(0, newEndTime.length() - 4)
                    : newEndTime;
                periodicDefaultName = channelName + "_" + newStartTime + "~" + newEndTime;
                updatePeriodicName(channelName, startTime, newStartTime);
            }
        }

        // Stored whether or not the name was custom, so the next change is compared with these
        // values.
        this.channelName = channelName;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    private void updateSingleName(String channelName, String oldStartTime, String oldEndTime,
        String newStartTime, String newEndTime) {
        // startTime and endTime must be non-null here; setupTimePickers sets them before any
        // caller runs. When the channel or either time changed, periodicDefaultName is rebuilt
        // with the end time as given, without removing any suffix.
        if (this.customName == null) {
            recordNameEditText.setText(singleDefaultName);
            boolean isChannelChanged = !TextUtils.isEmpty(this.channelName)
                && !this.channelName.equals(channelName);
            // 开始和结束时间是否都未改变
            boolean isTimeNotChanged = this.startTime.equals(oldStartTime) && this.endTime.equals(oldEndTime);
            if (isChannelChanged || !isTimeNotChanged) {
                periodicDefaultName = channelName + "_" + newStartTime + "~" + newEndTime;
            }
        }
    }
}
