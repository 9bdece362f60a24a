/*
 * Action names for the phone and pad main screens and for the profile-switch and privacy-statement
 * screens, plus keys exchanged with the main screen.
 */
package com.huawei.ott.service.intent;

public interface MainActivityIntent {
    /**
     * key of TABBar item position intent extra
     */
    String TAB_BAR_ITEM_POSITION = "TabBarItemPosition";
    String TAB_BAR_ITEM_OF_MYTV = "TabBarItemOfMyTV";
    String TAB_BAR_ITEM_OF_LIVETV = "TabBarItemOfLiveTV";
    String TAB_BAR_ITEM_OF_MYTV_OFF_LINE = "TabBarItemOfMyTVOffLine";

    String ACTIVITY_ACTION_PHONE = "com.huawei.ott.module.base.main.PhoneMainActivity";
    String ACTIVITY_ACTION_PAD = "com.huawei.ott.module.base.main.PadMainActivity";
    /**
     * These two actions point at activities in the login module, not in the base main package.
     */
    String ACTIVITY_ACTION_SWITCH_PROFILE = "com.huawei.ott.module.login.activity.SwitchProfileActivity";
    String ACTIVITY_ACTION_PRIVACY = "com.huawei.ott.module.login.activity.SignPrivacyStatementActivity";
    String MAIN_ACTIVITY_REFRESH = "MainActivityRefresh";
    String MAIN_ACTIVITY_DOWNLOAD_LAUNCHER_SUCCESS = "MainActivityDownloadLauncherSuccess";
}
