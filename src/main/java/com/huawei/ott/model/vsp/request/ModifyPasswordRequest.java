/*
 * Gathers the old, new and confirmation passwords, a password type, an encrypted password and a
 * profile ID for a password-change call. Each is serialized under the short key in its annotation,
 * such as oldPwd or newPwd. The setters are named after those keys rather than the fields, and
 * each returns this for chaining. The PasswordType interface lists the string codes for type.
 */
package com.huawei.ott.model.vsp.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.log.OTTAnonymize;

public class ModifyPasswordRequest extends BaseRequest {

    /** The old password. */
    @JsonProperty(value = "oldPwd")
    private String oldPassword;
    /** The new password. */
    @JsonProperty(value = "newPwd")
    private String newPassword;
    /** The confirm password. */
    @JsonProperty(value = "confirmPwd")
    private String confirmPassword;
    /** The type of password. */
    @JsonProperty(value = "type")
    private String type;
    /** The encryption of password */
    @JsonProperty(value = "encryptPwd")
    private String encryptPassword;
    /** The ID of profile */
    @JsonProperty(value = "subProfileID")
    private String subProfileID;

    public ModifyPasswordRequest() {
        // Empty implementation.
    }

    /**
     * Leaves encryptPassword and subProfileID null; setEncryptPwd and setSubProfileID fill them
     * afterwards when needed.
     */
    public ModifyPasswordRequest(String oldPassword, String newPassword, String confirmPassword, String type) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
        this.type = type;
    }

    /**
     * Stores the value as given; nothing here checks that it matches newPassword.
     */
    public ModifyPasswordRequest setConfirmPwd(String confirmPassword) {
        this.confirmPassword = confirmPassword;
        return this;
    }

    public ModifyPasswordRequest setEncryptPwd(String encryptPassword) {
        this.encryptPassword = encryptPassword;
        return this;
    }

    public ModifyPasswordRequest setNewPwd(String newPassword) {
        this.newPassword = newPassword;
        return this;
    }

    public ModifyPasswordRequest setOldPwd(String oldPassword) {
        this.oldPassword = oldPassword;
        return this;
    }

    public ModifyPasswordRequest setSubProfileID(String subProfileID) {
        this.subProfileID = subProfileID;
        return this;
    }

    public ModifyPasswordRequest setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * All four password values go through OTTAnonymize.password before being joined. subProfileID
     * is not part of this text at all, and type is printed as is.
     */
    @Override
    public String toString() {
        return "ModifyPasswordRequest{" +
                "oldPassword='" + OTTAnonymize.password(oldPassword) + '\'' +
                ", newPassword='" + OTTAnonymize.password(newPassword) + '\'' +
                ", confirmPassword='" + OTTAnonymize.password(confirmPassword) + '\'' +
                ", encryptPassword='" + OTTAnonymize.password(encryptPassword) + '\'' +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * All predefined password type when modify password.
     */
    public interface PasswordType {

        /**
         * The codes are strings, so they go out quoted in the JSON; for example, passing
         * PasswordType.PARENT_CONTROL_PASSWORD sends type "4".
         */
        String LOGIC_DEVICE_PASSWORD = "6";
        String MASTER_PROFILE_PASSWORD = "3";
        String PARENT_CONTROL_PASSWORD = "4";
        String PROFILE_PASSWORD = "0";
        String REMOTE_EPG_PASSWORD = "5";
        String SUBSCRIBE_PASSWORD = "1";
        String SUBSCRIBER_LOGIN_PASSWORD = "2";
    }
}
