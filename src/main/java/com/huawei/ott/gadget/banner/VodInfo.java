/*
 * A data object for one video-on-demand item, filled from JSON by Jackson or built directly with
 * the four-argument constructor. Jackson reads and writes the private fields through their
 * @JsonProperty names, so the accessors only serve Java callers. JSON keys with no matching field
 * are dropped rather than causing an error. Several setters have empty bodies, so values passed to
 * them are not kept.
 */
package com.huawei.ott.gadget.banner;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Field visibility ANY with getter and setter visibility NONE makes Jackson bind straight to the
 * fields. Accessors such as isVR() therefore add no JSON properties of their own.
 */
@JsonAutoDetect (fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties (ignoreUnknown = true)
public class VodInfo
{
    public void setFlag(boolean flag)
    {
        
    }
    
    public void setIndex(int index)
    {
        
    }
    
    public void setLabel(String label)
    {
        
    }
    
    public void setNote(String note)
    {
        
    }
    
    public void setHcsSlaveAddressList(List<String> hcsSlaveAddressList)
    {
        // Only the reference is stored, so later changes the caller makes to the list show through
        // getHcsSlaveAddressList().
        this.hcsSlaveAddressList = hcsSlaveAddressList;
    }
    
    /**
     * @return the episode
     */
    public String getEpisode()
    {
        return episode;
    }
    
    /**
     * @return the hcsSlaveAddressList
     */
    public List<String> getHcsSlaveAddressList()
    {
        return hcsSlaveAddressList;
    }
    
    /**
     * @return the smallVodPicture
     */
    public String getSmallVodPicture()
    {
        return smallVodPicture;
    }
    
    /**
     * @return the stars
     */
    public String getStars()
    {
        return stars;
    }
    
    /**
     * @return the vodId
     */
    public String getVodId()
    {
        return vodId;
    }
    
    /**
     * @return the vodName
     */
    public String getVodName()
    {
        return vodName;
    }
    
    public String getVodPicture()
    {
        return vodPicture;
    }
    
    public String getVodIntroduce()
    {
        return vodIntroduce;
    }
    
    public boolean isVR()
    {
        return vr;
    }
    
    public String getCreator()
    {
        return creator;
    }
    
    /**
     * @param episode
     *        the episode to set
     */
    public void setEpisode(String episode)
    {
        this.episode = episode;
    }
    
    /**
     * @param smallVodPicture
     *        the smallVodPicture to set
     */
    public void setSmallVodPicture(String smallVodPicture)
    {
        this.smallVodPicture = smallVodPicture;
    }
    
    /**
     * @param stars
     *        the stars to set
     */
    public void setStars(String stars)
    {
        this.stars = stars;
    }
    
    /**
     * @param vodPicture
     *        the vodPicture to set
     */
    public void setVodPicture(String vodPicture)
    {
        this.vodPicture = vodPicture;
    }
    
    public void setCreator(String creator)
    {
        this.creator = creator;
    }
    
    @JsonProperty("vodId")
    private String vodId;
    
    @JsonProperty("vodName")
    private String vodName;
    
    @JsonProperty("smallVodPicture")
    private String smallVodPicture;
    
    @JsonProperty("stars")
    private String stars;
    
    @JsonProperty("creator")
    private String creator;
    
    @JsonProperty("episode")
    private String episode;
    
    // Starts as "" so that an object built without this key, or with the no-arg constructor,
    // returns an empty string rather than null.
    @JsonProperty("vodIntroduce")
    private String vodIntroduce = "";
    
    @JsonProperty("hcsSlaveAddressList")
    private List<String> hcsSlaveAddressList;
    
    @JsonProperty("vodPicture")
    private String vodPicture;
    
    // The JSON key "isVR" maps to the field vr, and Java code reads it through isVR().
    @JsonProperty("isVR")
    private boolean vr;

    // Jackson uses this no-argument constructor to create the object before it fills the fields.
    public VodInfo() {
    }

    // Sets only these four fields. Pictures, stars, creator, episode and the address list stay
    // null.
    public VodInfo(String vodId, String vodName, String vodIntroduce,
            boolean isVR) {
        super();
        this.vodId = vodId;
        this.vodName = vodName;
        this.vodIntroduce = vodIntroduce;
        this.vr = isVR;
    }
}
