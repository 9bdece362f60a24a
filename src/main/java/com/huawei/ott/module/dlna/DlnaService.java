package com.huawei.ott.module.dlna;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.huawei.ott.module.dlna.remote.StbOfflineListener;
import com.huawei.ott.sdk.dlna.bean.OTTSTBCommonEvent;
import com.huawei.ott.sdk.dlna.bean.OTTSTBDevice;
import com.huawei.ott.sdk.log.DebugLog;

import java.util.List;

/**
 * Runs DLNA discovery while the main screen is bound to it, and through its binder lets the
 * remote pages follow the boxes: the page on top hears when its box goes offline, and the set-top
 * box info panel (StbInfoService) is refreshed on request.
 */
public class DlnaService extends Service
{
    private static final String TAG = "DlnaService";

    private final DlnaBinder binder = new DlnaBinder();

    @Override
    public void onCreate()
    {
        super.onCreate();
        DebugLog.info(TAG, "[DLNA]", "start discovery");
        DlnaManager.getInstance().open();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    @Override
    public void onDestroy()
    {
        binder.onTabUnselected();
        binder.clearStbInfoService();
        DlnaManager.getInstance().close();
        super.onDestroy();
    }

    /** Refreshes the set-top box info panel, if one is shown. */
    public class StbController
    {
        public void refresh()
        {
            if (binder.stbInfoService != null)
            {
                binder.stbInfoService.resumeRefresh();
            }
        }

        /** Hands what the box now plays to the info panel, if one is shown. */
        public void show(OTTSTBCommonEvent event)
        {
            if (binder.stbInfoService != null)
            {
                binder.stbInfoService.showContent(event);
            }
        }
    }

    public class DlnaBinder extends Binder
    {
        private final StbController stbController = new StbController();

        private StbInfoService stbInfoService;

        private StbOfflineListener selectedTab;

        public StbController getStbController()
        {
            return stbController;
        }

        /** Searches for boxes again. */
        public void refresh()
        {
            DlnaManager.getInstance().reconnect();
        }

        public List<OTTSTBDevice> getDevices()
        {
            return DlnaManager.getInstance().getDevices();
        }

        /** The remote page now shown; it hears when a box goes offline. */
        public void onTabSelected(StbOfflineListener page)
        {
            onTabUnselected();
            selectedTab = page;
            DlnaManager.getInstance().addStbOfflineListener(page);
        }

        public void onTabUnselected()
        {
            if (selectedTab != null)
            {
                DlnaManager.getInstance().removeStbOfflineListener(selectedTab);
                selectedTab = null;
            }
        }

        public void setStbInfoService(StbInfoService service)
        {
            clearStbInfoService();
            stbInfoService = service;
            DlnaManager.getInstance().addStbOfflineListener(service);
        }

        public void clearStbInfoService()
        {
            if (stbInfoService != null)
            {
                DlnaManager.getInstance().removeStbOfflineListener(stbInfoService);
                stbInfoService = null;
            }
        }
    }
}
