/*
 * Shows a drop-down popup that lists two kinds of playback target: boxes found over DLNA and cloud
 * devices from a device-list query. It reports the user's pick to a DeviceClickListener. The
 * constructor copies the DLNA list, takes ShiftManager's list, gives both to the adapter and
 * starts a cloud query when DLNA is available. The presenter answers through onDeviceListLoaded or
 * onDeviceListError, and both end in refreshData. updateStatus reads the shared
 * DeviceSelectionState singleton to set the activity title, mark the chosen row and show or remove
 * the floating view, while the refresh button clears everything and searches again.
 */
package com.huawei.ott.module.dlna.activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.huawei.ott.composite.pagenavigate.PageNavigate;
import com.huawei.ott.gadget.extview.ImageViewExt;
import com.huawei.ott.gadget.extview.helpers.StringResolver;
import com.huawei.ott.gadget.extview.helpers.ViewBackgrounds;
import com.huawei.ott.model.session.SessionService;
import com.huawei.ott.model.vsp.node.Device;
import com.huawei.ott.model.vsp.response.QueryDeviceListResponse;
import com.huawei.ott.module.dlna.DlnaManager;
import com.huawei.ott.module.dlna.ShiftManager;
import com.huawei.ott.module.dlna.adapter.StbSelectAdapter;
import com.huawei.ott.module.dlna.bean.DeviceSelectionState;
import com.huawei.ott.module.dlna.callback.DeviceListCallback;
import com.huawei.ott.module.dlna.presenter.QueryDeviceListPresenter;
import com.huawei.ott.module.dlna.remote.DeviceSelectListener;
import com.huawei.ott.module.dlna.util.ActivityUtils;
import com.huawei.ott.module.dlna.util.DeviceUtils;
import com.huawei.ott.module.dlna.view.FloatViewManager;
import com.huawei.ott.module.dlna.voice.BaseVoiceActivity;
import com.huawei.ott.sdk.OTTSDK;
import com.huawei.ott.sdk.dlna.bean.OTTSTBDevice;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.ottutil.android.DeviceInfo;
import com.huawei.ott.sdk.ottutil.java.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import nl.tmobiletv.vinson.R;

/**
 * Serves as its own DeviceListCallback for the presenter and its own DeviceSelectListener for the
 * adapter, so row picks pass through here before they reach the outer listener.
 */
public class DeviceSelectPopup extends PopupWindow implements DeviceListCallback, DeviceSelectListener
{

    // Brings the refresh button back when a search is still running after the timeout
    private Runnable resetRefreshRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            refreshButton.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
        }
    };

    /**
     * Adds a plain click notice to the two selection callbacks; the click listener handed to the
     * adapter forwards to onDeviceClicked whether or not the selection changes.
     */
    public interface DeviceClickListener extends DeviceSelectListener
    {
        void onDeviceClicked();
    }

    private static final String TAG = DeviceSelectPopup.class.getSimpleName();

    private ListView deviceListView;

    private StbSelectAdapter adapter;

    private PageNavigate pageNavigate;

    private ProgressBar loadingProgress;

    private ImageViewExt refreshButton;

    private QueryDeviceListPresenter presenter;

    /**
     * A shallow ArrayList clone, so clearing it on refresh empties only this copy while the device
     * objects stay shared with DlnaManager.
     */
    private ArrayList<OTTSTBDevice> stbDevices;

    private List<Device> cloudDevices;

    private BaseVoiceActivity activity;

    private DeviceClickListener listener;

    public DeviceSelectPopup(BaseVoiceActivity context, final DeviceClickListener listener, PageNavigate pageNavi)
    {
        super(context);
        activity = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(R.layout.popup_dlna_select_device, null);
        setContentView(popupView);
        // Tablets get a fixed width from a dimension resource; phones span the parent.
        if (DeviceInfo.isPad())
        {
            setWidth(context.getResources().getDimensionPixelSize(R.dimen.remoter_width));
        }
        else
        {
            setWidth(LayoutParams.MATCH_PARENT);
        }
        setHeight(LayoutParams.WRAP_CONTENT);
        this.listener = listener;
        // DlnaManager.getDevices must return an ArrayList here, or the cast throws
        // ClassCastException.
        stbDevices = (ArrayList<OTTSTBDevice>)((ArrayList<OTTSTBDevice>)DlnaManager.getInstance().getDevices()).clone();
        cloudDevices = ShiftManager.getInstance().getDevices();
        pageNavigate = pageNavi;
        // Focusable plus outside-touchable, together with the background set at the end of the
        // constructor, let a touch outside the popup dismiss it.
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(android.R.style.Animation_Dialog);
        deviceListView = (ListView)popupView.findViewById(R.id.listview_device);
        adapter = new StbSelectAdapter(context, stbDevices, cloudDevices, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DebugLog.info(TAG, "v.getId=" + v.toString());
                listener.onDeviceClicked();
            }
        });

        adapter.setStbSelectListener(this);
        deviceListView.setAdapter(adapter);

        presenter = new QueryDeviceListPresenter(this);
        // The cloud query starts only when DeviceUtils.isDlnaAvailable(true) holds; otherwise the
        // list shows only what the two managers already held.
        if (DeviceUtils.isDlnaAvailable(true))
        {
            presenter.loadDevices();
        }
        loadingProgress = (ProgressBar)popupView.findViewById(R.id.progressbar_play_prompt_loading);
        // The indeterminate drawable must be a RotateDrawable, or the cast fails; only its inner
        // image is replaced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            RotateDrawable rd = (RotateDrawable)loadingProgress.getIndeterminateDrawable();
            Resources res = OTTSDK.getApplicationContext().getResources();
            Drawable ld = ViewBackgrounds.getInstance().getDrawable(res, R.drawable.loading_pullrefresh_48);
            rd.setDrawable(ld);
        }
        refreshButton = (ImageViewExt)popupView.findViewById(R.id.imageview_remoter_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                DebugLog.info(TAG, "v.getId=" + v.toString());
                // Swaps the button for the spinner; the runnable posted on the button brings them
                // back after 60000 ms (60 s) unless dismiss removes it first.
                refreshButton.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
                refreshButton.postDelayed(resetRefreshRunnable, 60000);

                // Empties the local lists, ShiftManager's stored list and the adapter before
                // searching, so no stale row stays visible while results come in.
                stbDevices.clear();
                cloudDevices.clear();
                ShiftManager.getInstance().setDevices(null);
                adapter.setData(null, null);
                adapter.notifyDataSetChanged();
                activity.setDeviceTitle(
                    StringResolver.getInstance().getString(activity.getResources(), R.string.choose_device), true, true);
                // DLNA reconnects so boxes are found again, and the cloud query reruns under the
                // same availability check as the constructor.
                DlnaManager.getInstance().reconnect();
                if (DeviceUtils.isDlnaAvailable(true))
                {
                    presenter.loadDevices();
                }
            }
        });
        ViewBackgrounds bgHelper = ViewBackgrounds.getInstance();
        setBackgroundDrawable(bgHelper.getColorDrawable(activity.getResources(), R.color.C14));
        // The title names the box chosen from the start, not only once the cloud devices' answer comes.
        updateStatus();
    }

    /**
     * Puts back the down arrow and the button, cancels the pending 60 s timer so it cannot fire
     * after closing, and hides the spinner before updateStatus. With the spinner hidden, an empty
     * list gives the tap-to-search title.
     */
    @Override
    public void dismiss()
    {

        pageNavigate.setCenterImg(R.drawable.angledown_24);
        refreshButton.setVisibility(View.VISIBLE);
        refreshButton.removeCallbacks(resetRefreshRunnable);

        loadingProgress.setVisibility(View.GONE);
        updateStatus();
        super.dismiss();
    }

    @Override
    public void showAsDropDown(View anchor)
    {
        // Points the navigation arrow up while the popup is open; dismiss points it back down.
        pageNavigate.setCenterImg(R.drawable.angleup_24);
        super.showAsDropDown(anchor);
    }

    /**
     * True only when both lists are null or empty.
     */
    private boolean hasNoDevices()
    {
        return CollectionUtil.isEmpty(stbDevices) && CollectionUtil.isEmpty(cloudDevices);
    }

    /**
     * Tests cases in order. With no devices and no search running, the title is the tap-to-search
     * prompt. With an empty selected pair, it is choose_device. With a box in the pair, that box
     * wins even if a cloud device is also set. Only the cloud-device branch may show the floating
     * view. Example: both lists empty with the spinner visible skips the first case, so the title
     * is choose_device.
     */
    private void updateStatus()
    {
        // While the spinner is visible, an empty list falls through to the later cases, so a
        // search in progress never shows the tap-to-search prompt.
        if (hasNoDevices() && loadingProgress.getVisibility() != View.VISIBLE)
        {
            activity.setDeviceTitle(
                StringResolver.getInstance().getString(activity.getResources(), R.string.tap_to_search_device), false, false);
            FloatViewManager.getInstance().remove();
        }
        else if (DeviceSelectionState.getInstance().getSelectedPair().isEmpty())
        {
            activity.setDeviceTitle(
                StringResolver.getInstance().getString(activity.getResources(), R.string.choose_device), true, true);
            FloatViewManager.getInstance().remove();
        }
        else if (DeviceSelectionState.getInstance().getSelectedPair().first != null)
        {
            OTTSTBDevice stb = DeviceSelectionState.getInstance().getSelectedPair().first;
            adapter.setSelected(stb, null);
            activity.setDeviceTitle(stb.getDeviceName(), true, true);
        }
        else if (DeviceSelectionState.getInstance().getSelectedPair().second != null)
        {
            Device device = DeviceSelectionState.getInstance().getSelectedPair().second;
            adapter.setSelected(null, device);
            activity.setDeviceTitle(device.getName(), true, true);

            boolean isGuest = SessionService.getInstance().getSession().isGuest();
            DebugLog.debug(TAG, "isGuest:" + isGuest);

            boolean isForeground = ActivityUtils.isVoiceRemoterOnTop(activity);
            DebugLog.debug(TAG, "isForeground:" + isForeground);

            boolean isShow = FloatViewManager.getInstance().isShowing();
            DebugLog.debug(TAG, "isShow:" + isShow);
            // The floating view is shown only when all three hold: the voice remote is not on top,
            // the view is not already showing, and the session is not a guest.
            if (!isForeground && !isShow && !isGuest)
            {
                FloatViewManager.getInstance().show();
            }
        }
    }

    /**
     * Compares boxes by MAC address. The outer listener and the shared state are updated only when
     * no box is marked in the adapter, or the marked box has a non-empty MAC that differs from the
     * picked one. Picking the same box again, or any box while the marked one has an empty MAC,
     * only closes the popup.
     */
    @Override
    public void onStbSelected(OTTSTBDevice stb)
    {
        DebugLog.debug(TAG, "onDlnaDeviceSelected");
        OTTSTBDevice selected = adapter.getSelectedStb();
        // Only notify when nothing was selected or a different box was picked
        if (selected == null || selected != null && !TextUtils.isEmpty(selected.getMacAddress())
            && !selected.getMacAddress().equals(stb.getMacAddress()))
        {
            listener.onStbSelected(stb);
            // Records a box, not a cloud device, as the active kind and flags the change for
            // readers of DeviceSelectionState.
            DeviceSelectionState.getInstance().setStbSelected(true);
            DeviceSelectionState.getInstance().setSelectionChanged(true);
        }
        refreshButton.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        dismiss();
    }

    /**
     * Same rule as onStbSelected, but matches cloud devices by physical device id; an empty id on
     * the marked device also blocks notification.
     */
    @Override
    public void onDeviceSelected(Device device)
    {
        DebugLog.debug(TAG, "onCloudDeviceSelected");
        Device selected = adapter.getSelectedDevice();
        if (selected == null || selected != null && !TextUtils.isEmpty(selected.getPhysicalDeviceId())
            && !selected.getPhysicalDeviceId().equals(device.getPhysicalDeviceId()))
        {
            listener.onDeviceSelected(device);
            // False marks a cloud device as the active kind.
            DeviceSelectionState.getInstance().setStbSelected(false);
            DeviceSelectionState.getInstance().setSelectionChanged(true);
        }
        refreshButton.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        dismiss();
    }

    public void cancelQueries()
    {
        presenter.cancelAll();
    }

    /**
     * Reads both managers again, with a fresh clone of the DLNA list. updateStatus runs before
     * notifyDataSetChanged so the selected row is already marked when the list redraws.
     */
    public void refreshData()
    {
        DebugLog.debug(TAG, "refreshData");
        stbDevices = (ArrayList<OTTSTBDevice>)((ArrayList<OTTSTBDevice>)DlnaManager.getInstance().getDevices()).clone();
        cloudDevices = ShiftManager.getInstance().getDevices();
        adapter.setData(stbDevices, cloudDevices);
        updateStatus();
        adapter.notifyDataSetChanged();
    }

    /**
     * Keeps only the devices DeviceUtils.filterOnline passes and moves the selected one to the
     * front. It stores them in ShiftManager, which refreshData then reads back into cloudDevices.
     * When none remain, the stored list and the cloud slot of the selection are cleared, so
     * updateStatus can no longer treat a cloud device as chosen.
     */
    @Override
    public void onDeviceListLoaded(QueryDeviceListResponse response)
    {
        DebugLog.debug(TAG, "onQueryDeviceListSuccess");
        cloudDevices = response.getDeviceList();
        cloudDevices = DeviceUtils.filterOnline(cloudDevices);
        if (!CollectionUtil.isEmpty(cloudDevices))
        {
            cloudDevices = DeviceUtils.moveSelectedDeviceFirst(cloudDevices);
            ShiftManager.getInstance().setDevices(cloudDevices);
            refreshData();
        }
        else
        {
            ShiftManager.getInstance().setDevices(null);
            // Clears the slot in place on the singleton's shared pair, so every holder of that
            // pair sees it emptied.
            DeviceSelectionState.getInstance().getSelectedPair().second = null;
            refreshData();
        }
    }

    /**
     * A failed query is treated like an empty answer: no cloud devices and no cloud selection.
     */
    @Override
    public void onDeviceListError()
    {
        DebugLog.debug(TAG, "onQueryDeviceListFail");
        ShiftManager.getInstance().setDevices(null);
        DeviceSelectionState.getInstance().getSelectedPair().second = null;
        refreshData();
    }

    /**
     * Runs the refresh button's click handler, so this search behaves exactly like a user tap,
     * including the 60 s timer.
     */
    public void triggerRefresh()
    {
        refreshButton.performClick();
    }
}
