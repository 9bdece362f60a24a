package com.huawei.ott.composite.player.bean;

/**
 * A language of the session for the player: id "1" names the audio language and id "2" the
 * subtitle language.
 */
public class Language
{
    private String id;

    private String name;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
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
