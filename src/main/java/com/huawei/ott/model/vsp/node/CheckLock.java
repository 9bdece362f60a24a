/*
 * Request body for checking either a password or a lock, holding the password, a password type
 * code and a check type code as JSON strings. The two nested constant interfaces supply the string
 * codes that type and checkType are meant to hold. Code outside the class can only create one
 * through the constructor that takes the check type. The password is set separately and is passed
 * through OTTAnonymize in toString.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.sdk.log.OTTAnonymize;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 * CheckLock
 */
public class CheckLock extends Metadata
{
    /**
     * Check password
     */
    @JsonProperty("password")
    private String password;

    /**
     * Password type in string
     * @see Type
     */
    @JsonProperty("type")
    private String type;

    /**
     * Check password or lock
     * @see CheckType
     */
    @JsonProperty("checkType")
    private String checkType;

    /**
     * Sets only the check type, for example CheckType.CHECK_PASSWORD ("1"). Password and type stay
     * null until their setters run.
     */
    public CheckLock(String checkType)
    {
        this.checkType = checkType;
    }

    /**
     * Getter method
     */

    public String getCheckType()
    {
        return checkType;
    }

    public String getPassword()
    {
        return password;
    }

    public String getType()
    {
        return type;
    }

    /**
     * Setter method
     */

    public void setCheckType(String checkType)
    {
        this.checkType = checkType;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    @Override
    public String toString()
    {
        return "CheckLock{"
                + "checkType='" + this.checkType + '\''
                + ", password='" + OTTAnonymize.password(this.password) + '\''
                + ", type='" + this.type + '\''
                + '}';
    }

    /**
     * Private constructor
     */
    private CheckLock()
    {
    }

    public interface Type
    {
        String PROFILE_PASSWORD = "0";
        String SUBSCRIBE_PASSWORD = "1";
        String SUBSCRIBER_LOGIN_PASSWORD = "2";
        String ADMIN_PROFILE_PASSWORD = "3";
        String PARENT_CONTROL_PASSWORD = "4";
    }

    public interface CheckType
    {
        /**
         * Check Lock
         */
        String CHECK_LOCK = "0";

        /**
         * Check Password
         */
        String CHECK_PASSWORD = "1";
    }
}
