/*
 * Drives a phone or pad remote-control screen that swaps between touch, button, channel-switch and
 * soft-keyboard control panes and shows the linked set-top box's channel info above them. onCreate
 * binds views, shows the touch pane, and wires the device picker popup and the StbInfoService
 * before calling the subclass hooks initPresenter and initData. The navigation bar opens either
 * the device picker or a lazily built model list, whose item clicks go through a fragment cache
 * and switchFragment. Subclasses supply the voice-language button behaviour through onLangClick.
 */
package com.huawei.ott.module.dlna.voice;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.composite.pagenavigate.PageNavigateIds;
import com.huawei.ott.composite.pagenavigate.PageNavigateListener;
import com.huawei.ott.gadget.dialog.DialogFactory;
import com.huawei.ott.gadget.extview.RelativeLayoutExt;
import com.huawei.ott.gadget.extview.TextViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.vsp.node.Device;
import com.huawei.ott.module.dlna.ShiftManager;
import com.huawei.ott.module.dlna.StbInfoService;
import com.huawei.ott.module.dlna.activity.BaseRemoterActivity;
import com.huawei.ott.module.dlna.activity.DeviceSelectPopup;
import com.huawei.ott.module.dlna.activity.KeyBoardInputActivity;
import com.huawei.ott.module.dlna.activity.KeyBoardInputFragment;
import com.huawei.ott.module.dlna.activity.SwitchChannelRemoteFragment;
import com.huawei.ott.module.dlna.adapter.RemoterModelAdapter;
import com.huawei.ott.module.dlna.adapter.VoiceLangAdapter;
import com.huawei.ott.module.dlna.bean.DeviceSelectionState;
import com.huawei.ott.module.dlna.callback.ResetCallback;
import com.huawei.ott.module.dlna.view.ArrowVoiceButton;
import com.huawei.ott.module.dlna.view.FloatViewManager;
import com.huawei.ott.module.dlna.view.RemoterChannelInfoView;
import com.huawei.ott.module.dlna.view.VoicePopupView;
import com.huawei.ott.module.search.view.VoiceView;
import com.huawei.ott.sdk.dlna.bean.OTTSTBDevice;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.service.mining.IntentMining;
import com.huawei.ott.util.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Subclasses must implement onLangClick, initPresenter and initData; the last two run at the end
 * of onCreate, after views are bound and channelInfoPresenter exists.
 */
public abstract class BaseVoiceActivity extends BaseRemoterActivity
        implements DeviceSelectPopup.DeviceClickListener, PageNavigateListener, ResetCallback, View.OnClickListener {

    private static final String TAG = BaseVoiceActivity.class.getSimpleName();

    @BindView(R.id.btn_lang)
    protected ArrowVoiceButton btnLang;

    @BindView(R.id.layout_channel_remoter)
    RemoterChannelInfoView channelInfoShowLayout;

    protected DeviceSelectPopup deviceSearchPopup;

    private String deviceTitle;

    protected String deviceCode;

    /**
     * Built on the first tap of the right navigation icon and reused afterwards; it stays null
     * until then.
     */
    private PopupWindow modelSelectPopup;

    private StbInfoService channelInfoPresenter;

    /**
     * Holds the adapter's selection as it was before the latest model-list click, so
     * onActivityResult can put it back.
     */
    private int selectedModelIndex;

    private RemoterModelAdapter modelAdapter;

    protected VoiceLangAdapter remoterHelper;

    protected ListPopupWindow listPopupWindow;

    @BindView(R.id.remote_top)
    PageNavigate pageNavigate;

    /**
     * The pane now in view_control; switchFragment compares against it to skip redundant
     * transactions.
     */
    private Fragment currentFragment;

    private FragmentTransaction fragmentTransaction;

    protected Handler handler;

    protected VoiceView voiceView;

    protected boolean dialogShown;

    protected boolean voiceActive;

    @BindView(R.id.frame_layout_stb_info)
    FrameLayout stbInfoFrameLayout;

    @BindView(R.id.view_control)
    RelativeLayout viewControl;

    @BindView(R.id.voice_popup_view)
    protected VoicePopupView voicePopupView;

    @BindView(R.id.voice_shift_toast)
    protected TextViewExt voiceToast;

    @BindView(R.id.voice_view_shadow)
    protected RelativeLayoutExt voiceViewShadow;

    /**
     * Non-null only while the phone keyboard pane is current; switchFragment resets it to null
     * when that pane is removed, and onKeyDown forwards keys only while it is set.
     */
    private KeyBoardInputFragment keyBoardInputFragment;

    /**
     * Keyed by model-list position (0 touch, 1 button, 2 channel switch, 3 keyboard), so each pane
     * is built once by createFragment and reused.
     */
    private HashMap<Integer, Fragment> fragmentCache = new HashMap<>();

    private void initDeviceSearchPopup() {
        deviceSearchPopup = new DeviceSelectPopup(this, this, pageNavigate);
    }

    /**
     * Any position other than 0, 1 or 2 yields a keyboard pane, so position 3 and out-of-range
     * values behave alike.
     */
    private Fragment createFragment(int position) {
        return position == 0 ? new TouchRemoteFragment()
                : position == 1 ? new ButtonRemoteFragment()
                        : position == 2 ? new SwitchChannelRemoteFragment() : new KeyBoardInputFragment();
    }

    public RemoterChannelInfoView getChannelInfoShowLayout() {
        return channelInfoShowLayout;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * Reloads the device picker's list.
     */
    @Override
    public void onReset() {
        deviceSearchPopup.refreshData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.info(TAG, "resultCode=" + resultCode);

        // Restore the previously selected remote model
        if (111 == resultCode) {
            modelAdapter.setSelectedIndex(selectedModelIndex);
            modelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_lang:
            onLangClick();
            break;

        case R.id.voice_view_shadow:
            // Tapping the shadow closes the microphone overlay; this relies on the subclass having
            // set voiceView.
            voiceViewShadow.setVisibility(View.GONE);
            voiceView.hideMicViews();
            break;
        default:
            break;
        }
    }

    @Override
    public void onClickNavigationView(View view) {
        DebugLog.debug(TAG, "onClickNavigationView");
        // Left icon closes the screen. The title text or centre icon opens the device picker. The
        // right icon opens the remote-model list.
        if (PageNavigateIds.leftImageRes == view.getId()) {
            finish();
        } else if ((R.id.page_navigate_title_expand_txt == view.getId())
                || (PageNavigateIds.centerImageRes == view.getId())) {
            deviceSearchPopup.showAsDropDown(pageNavigate);
            TextView centerTextView = (TextView) pageNavigate.findViewById(R.id.page_navigate_title_expand_txt);
            String text = centerTextView.getText().toString();
            // While the title still shows the tap-to-search placeholder, opening the picker also
            // starts a search and changes the title to the choose-device prompt.
            if (!TextUtils.isEmpty(text)
                    && text.equals(StringResolver.getInstance().getString(getResources(), R.string.tap_to_search_device))) {
                deviceSearchPopup.triggerRefresh();
                pageNavigate.setText(2, StringResolver.getInstance().getString(getResources(), R.string.choose_device));
            }
        } else if (PageNavigateIds.rightImageRes == view.getId()) {
            ImageView rightImageView = (ImageView) pageNavigate.findViewById(PageNavigateIds.rightImageRes);
            // Switches to the highlighted icon; the popup's dismiss listener restores the plain
            // one.
            rightImageView.setImageDrawable(ViewBackgrounds.getInstance().getDrawable(getResources(), R.drawable.remote_model_on));

            if (modelSelectPopup == null) {
                showModelPopup(rightImageView);
            }

            if (modelSelectPopup != null) {
                // The x offset right-aligns the popup under the bar. For example, a 1080 px bar
                // and a 400 px popup give an offset of 680.
                modelSelectPopup.showAsDropDown(pageNavigate, pageNavigate.getWidth() - modelSelectPopup.getWidth(), 0);
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.debug(TAG, "VoiceRemoterActivity------->onCreate");
        // On pads the window must not close on an outside touch, and a show broadcast is sent;
        // onDestroy sends the matching hide broadcast.
        if (DeviceInfo.isPad()) {
            setFinishOnTouchOutside(false);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.huawei.ott.player.showsoftcontrol.action"));
        }
        setContentView(R.layout.activity_remoter_voice);
        ButterKnife.bind(this);
        getWindow().getAttributes().gravity = Gravity.RIGHT;
        boolean isShiftOperation = IntentMining.getBooleanExtra(getIntent(), "from_shift", false);
        // The touch pane is cached under key 0 so that later picking item 0 reuses this instance
        // instead of creating another.
        Fragment fragment = new TouchRemoteFragment();
        fragmentCache.put(0, fragment);
        switchFragment(fragment);
        initDeviceSearchPopup();
        setNeedShowDlnaFloatView(false);
        pageNavigate.setNavigationViewOnClickListener(this);

        channelInfoShowLayout.setContrainLayout(viewControl);
        // The top padding keeps the control panes clear of the channel-info layout; the model list
        // zeroes it for the channel-switch and keyboard panes.
        viewControl.setPadding(0, channelInfoShowLayout.getPaddingValue(), 0, 0);
        channelInfoPresenter = new StbInfoService(channelInfoShowLayout, this);
        // The from_shift extra is passed negated, so a screen opened from a shift operation
        // requests the opposite refresh mode.
        channelInfoPresenter.setRefreshCallback(this, !isShiftOperation);
        initPresenter();
        initData();

    }

    @Override
    protected void onDestroy() {
        DebugLog.debug(TAG, "VoiceRemoterActivity------->onDestroy");
        // Pending device queries are cancelled before the activity is torn down.
        deviceSearchPopup.cancelQueries();
        super.onDestroy();
        if (DeviceInfo.isPad()) {
            DebugLog.debug(TAG, "sendBroadcast:" + "com.huawei.ott.player.hidesoftcontrol.action");
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.huawei.ott.player.hidesoftcontrol.action"));
        }
    }

    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        DebugLog.debug(TAG, "code:" + code);
        if (null != keyBoardInputFragment) {
            // Each key press also reaches the keyboard pane when it is current, and the default
            // key handling still runs afterwards.
            keyBoardInputFragment.handleKeyCode(code);
        }
        return super.onKeyDown(code, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing is resumed here and detached in onPause, so channel info is fetched only
        // while the screen is in the foreground.
        channelInfoPresenter.resumeRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        channelInfoPresenter.detachFromService();
        DebugLog.debug(TAG, "VoiceRemoterActivity------->onPause");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        DebugLog.debug(TAG, "VoiceRemoterActivity------->onSaveInstanceState");
    }


    @Override
    public void onFastDoubleClick() {
    }

    @Override
    public void onDeviceClicked() {
        // Uses deviceTitle as last set by setDeviceTitle; it is null before the first call.
        DialogFactory.showYesNoDialog(this,
                StringResolver.getInstance().getString(getResources(), R.string.unlink_stb, deviceTitle),
                unlinkClickListener).show();
    }

    /**
     * On pads the title must be non-null, because it is compared with the placeholder text. The
     * centre text width is device_select_width for a real device name and
     * device_replace_height_without_list for the placeholder. showArrows toggles the dropdown
     * indicator.
     */
    public String setDeviceTitle(String title, boolean showArrows, boolean needAddShift) {
        deviceTitle = title;
        pageNavigate.setText(2, title);
        if (DeviceInfo.isPad()) {
            if (!title.equals(StringResolver.getInstance().getString(getResources(), R.string.tap_to_search_device))) {
                pageNavigate.getCenterText()
                        .setMaxWidth((int) getResources().getDimension(R.dimen.device_select_width));
            } else {
                pageNavigate.getCenterText().setMaxWidth(
                        (int) getResources().getDimension(R.dimen.device_replace_height_without_list));
            }
        }
        if (showArrows) {
            pageNavigate.getCenterImageView().setVisibility(View.VISIBLE);
        } else {
            pageNavigate.getCenterImageView().setVisibility(View.GONE);
        }

        return deviceTitle;
    }

    /**
     * The item order must match the cache keys and the positions checked in the click handler: 0
     * touch, 1 button, 2 channel switch, 3 keyboard.
     */
    private void showModelPopup(final ImageView imageView) {
        ListView listView = new ListView(this);
        modelAdapter = new RemoterModelAdapter(this);
        List<String> mList = new ArrayList<>();
        mList.add(StringResolver.getInstance().getString(getResources(), R.string.touch_remote));
        mList.add(StringResolver.getInstance().getString(getResources(), R.string.button_remote));
        mList.add(StringResolver.getInstance().getString(getResources(), R.string.switching_Channel));
        mList.add(StringResolver.getInstance().getString(getResources(), R.string.soft_keyboard));
        modelAdapter.setItems(mList);
        listView.setAdapter(modelAdapter);
        listView.setSelector(android.R.color.transparent);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RemoterModelAdapter adapter = (RemoterModelAdapter) parent.getAdapter();
                selectedModelIndex = adapter.getSelectedIndex();
                DebugLog.debug(TAG, "lastSelectModelIndex:" + selectedModelIndex);
                // Re-picking the current model only leaves the popup open and changes nothing
                // else.
                if (selectedModelIndex == position) {
                    return;
                }

                channelInfoShowLayout.closeDetail();
                channelInfoShowLayout.setFragmentPosition(position);


                // The keyboard item opens a separate activity on pads. On phones it becomes an
                // in-place pane that hides the STB info frame and uses the full height.
                if (position == 3) {
                    if (DeviceInfo.isPad()) {
                        Intent intent = new Intent(BaseVoiceActivity.this, KeyBoardInputActivity.class);
                        DebugLog.info(TAG, "[PAGE_SWITCH]", TAG,
                                KeyBoardInputActivity.class.getSimpleName());
                        startActivityForResult(intent, 0);
                    } else {

                        Fragment fragment = fragmentCache.get(position);

                        if (null == fragment) {
                            fragment = createFragment(position);
                            fragmentCache.put(position, fragment);
                        }

                        switchFragment(fragment);
                        keyBoardInputFragment = (KeyBoardInputFragment) fragment;
                        viewControl.setPadding(0, 0, 0, 0);
                        stbInfoFrameLayout.setVisibility(View.GONE);
                    }

                } else {

                    Fragment fragment = fragmentCache.get(position);

                    if (null == fragment) {
                        fragment = createFragment(position);
                        fragmentCache.put(position, fragment);
                    }
                    switchFragment(fragment);
                    stbInfoFrameLayout.setVisibility(View.VISIBLE);
                    // The channel-switch pane gets no top padding; touch and button panes keep
                    // room for the channel-info layout.
                    if (position == 2) {
                        viewControl.setPadding(0, 0, 0, 0);
                    } else {
                        viewControl.setPadding(0, channelInfoShowLayout.getPaddingValue(), 0, 0);
                    }

                }
                // The highlight moves only after the pane switch or activity start has been
                // issued.
                adapter.setSelectedIndex(position);
                adapter.notifyDataSetChanged();
                modelSelectPopup.dismiss();
            }
        });
        listView.setDivider(null);
        modelSelectPopup = new PopupWindow(listView, getResources().getDimensionPixelSize(R.dimen.remoter_model_width),
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        modelSelectPopup.setBackgroundDrawable(ViewBackgrounds.getInstance().getRoundedDrawable(getResources(),
                R.dimen.corners_width, R.color.C05));
        modelSelectPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imageView.setImageDrawable(ViewBackgrounds.getInstance().getDrawable(getResources(), R.drawable.remote_model));
            }
        });
    }

    /**
     * Ordinary panes are hidden and stay attached, so their state survives switching. The keyboard
     * pane is removed instead, and keyBoardInputFragment is cleared so key forwarding stops. The
     * first call only adds the pane, since nothing is current yet.
     */
    private void switchFragment(Fragment mTo) {
        if (currentFragment != mTo) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (!mTo.isAdded()) {
                if (currentFragment == null) {
                    fragmentTransaction.add(R.id.view_control, mTo);
                    fragmentTransaction.commit();
                } else if (currentFragment == keyBoardInputFragment) {
                    fragmentTransaction.remove(currentFragment);
                    fragmentTransaction.add(R.id.view_control, mTo);
                    fragmentTransaction.commit();
                    keyBoardInputFragment = null;
                } else {
                    fragmentTransaction.hide(currentFragment);
                    fragmentTransaction.add(R.id.view_control, mTo);
                    fragmentTransaction.commit();
                }
            } else {
                if (currentFragment == keyBoardInputFragment) {
                    fragmentTransaction.remove(currentFragment);
                    keyBoardInputFragment = null;
                } else {
                    fragmentTransaction.hide(currentFragment);
                }
                fragmentTransaction.show(mTo);
                fragmentTransaction.commit();
            }

            currentFragment = mTo;
        }
    }

    protected abstract void onLangClick();

    @Override
    public void onStbSelected(OTTSTBDevice device) {
        DebugLog.debug(TAG, "onDlnaDeviceSelected");
        channelInfoPresenter.switchDlnaDevice(device);
    }

    @Override
    public void onDeviceSelected(Device device) {
        DebugLog.debug(TAG, "onCloudDeviceSelected");
        channelInfoPresenter.switchCloudDevice(device);
    }

    protected abstract void initPresenter();

    protected abstract void initData();

    /**
     * Finishes the screen, disconnects the shift device and clears its device list. It also
     * overwrites the saved STB_MAC and STB_CACHE_TYPE preferences and removes the floating view.
     */
    DialogInterface.OnClickListener unlinkClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int i) {
            finish();
            DeviceSelectionState.getInstance().setSelectionChanged(false);
            ShiftManager.getInstance().disconnectDevice();
            ShiftManager.getInstance().setDevices(null);
            PreferenceStore.getInstance().putString("STB_MAC", "");
            PreferenceStore.getInstance().putInt("STB_CACHE_TYPE", 0);
            FloatViewManager.getInstance().remove();
        }
    };

}
