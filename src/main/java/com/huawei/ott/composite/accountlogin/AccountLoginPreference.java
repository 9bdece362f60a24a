package com.huawei.ott.composite.accountlogin;

import com.huawei.ott.sdk.encrypt.MsaSecurityStorage;
import com.huawei.ott.sdk.ottutil.java.OTTSharedPreference;

/**
 * A gadget stores the login config on preference
 */
public class AccountLoginPreference extends OTTSharedPreference {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static AccountLoginPreference instance;

    /**
     * Constructor
     */
    private AccountLoginPreference() {
        super("OTT_AccountLogin_SharedPreference");
    }

    /**
     * get AccountLoginPreference instance
     * @return AccountLoginPreference
     */
    public static AccountLoginPreference getInstance() {
        if (instance == null) {
            instance = new AccountLoginPreference();
        }
        return instance;
    }

    /**
     * String values go through MsaSecurityStorage; booleans go into the shared preference file
     * named in the constructor.
     */
    public void setEncryptedAccount(String account) {
        MsaSecurityStorage.write("LOGIN_ACCOUNT_M1MA", account);
    }

    public String getAccount() {
        return MsaSecurityStorage.read("LOGIN_ACCOUNT");
    }

    /**
     * @return if or not auto login
     */
    public boolean isAutoLogin() {
        // Returns true when the flag was never written.
        return instance.getBoolean("LOGIN_AUTO_LOGIN", true);
    }

    /**
     * @return if or not QrCode login
     */
    public boolean isQrCodeLogin() {
        // Returns false when the flag was never written.
        return instance.getBoolean("QR_CODE_LOGIN", false);
    }

    /**
     * get user's password
     */
    public String getEncryptedAccount() {
        // Reads the same key that setEncryptedAccount writes. AccountLogin puts this value into
        // the password field.
        return MsaSecurityStorage.read("LOGIN_ACCOUNT_M1MA");
    }

    /**
     * set account
     */
    public void setAccount(String account) {
        MsaSecurityStorage.write("LOGIN_ACCOUNT", account);
    }

    /**
     * set login status
     */
    public void setAutoLogin(boolean autoLogin) {
        instance.putBoolean("LOGIN_AUTO_LOGIN", autoLogin);
    }

    public void setQrCodeLogin(boolean  qrCodeLogin) {
        instance.putBoolean("QR_CODE_LOGIN", qrCodeLogin);
    }

    /**
     * A reset gives the auto login choice back its default (on).
     */
    public void setAutoLoginReset(boolean reset) {
        if (reset) {
            setAutoLogin(true);
        }
    }

    /**
     * @return whether a signed-in account was remembered by the last login
     */
    public boolean isLoginSaved() {
        return instance.getBoolean("LOGIN_SAVED", false);
    }

    public void setLoginSaved(boolean saved) {
        instance.putBoolean("LOGIN_SAVED", saved);
    }

    /**
     * @return whether leaving device replacement or the password change goes back to the account
     *         login form rather than on as a guest
     */
    public boolean isShowAccountLogin() {
        return instance.getBoolean("SHOW_ACCOUNT_LOGIN", false);
    }

    /**
     * The pad login dialog is showing (or closed): its form is the account login to go back to.
     */
    public void setDialogShowing(boolean showing) {
        instance.putBoolean("SHOW_ACCOUNT_LOGIN", showing);
    }

    /**
     * A QR code bound this device: the account login form is shown for the bound account.
     */
    public void setBindSuccess(boolean success) {
        instance.putBoolean("SHOW_ACCOUNT_LOGIN", success);
    }
}
