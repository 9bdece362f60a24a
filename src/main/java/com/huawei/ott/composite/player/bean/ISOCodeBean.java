package com.huawei.ott.composite.player.bean;

/**
 * One ISO language code (short name) with its full name, as the player filters subtitle and
 * audio tracks by it.
 */
public class ISOCodeBean
{
    private String code;

    private String name;

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
