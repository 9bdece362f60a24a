package com.huawei.ott.composite.player.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The user that a download task belongs to, sent with the download start parameters.
 */
public class UserInfo
{
    @JsonProperty("profileId")
    private String profileId;

    public String getProfileId()
    {
        return profileId;
    }

    public void setProfileId(String profileId)
    {
        this.profileId = profileId;
    }
}
