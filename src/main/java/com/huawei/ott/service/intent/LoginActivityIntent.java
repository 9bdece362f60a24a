/*
 * Action names for the login, pad login dialog and phone guest login screens, plus extra keys that
 * include LOGIN_TYPE and the nested LoginType string values.
 */
package com.huawei.ott.service.intent;

public interface LoginActivityIntent {
    String ACTIVITY_ACTION = "com.huawei.ott.module.login.activity.LoginActivity";
    String DIALOG_LOGIN_ACTION = "com.huawei.ott.module.login.activity.PadLoginDialogActivity";
    String PHONE_GUEST_LOGIN_ACTIVITY_ACTION = "com.huawei.ott.module.login.activity.GuestLoginActivity";
    /**
     * Same value as ChannelDetailActivityIntent.REMINDER_PROGRAM.
     */
    String REMINDER_PROGRAM = "reminderProgram";

    interface LoginType {
        String LOGOUT = "Logout";
        String DETAIL_ACTIVITY = "DetailActivity";
        String NOT_AUTO_LOGIN = "NotAutoLogin";
        String USER_PREF_SELECT = "UserPreferenceActivity";
    }

    String LOGIN_TYPE = "LoginType";
}
