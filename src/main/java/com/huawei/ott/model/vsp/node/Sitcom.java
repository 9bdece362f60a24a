package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

/**
 * The children of a director that is the basic unit of a seasoned series. A director can have multiple children which will be sorted by their
 * sequence numbers.
 */
public class Sitcom extends Metadata
{
    /**
     * VOD ID
     */
    @JsonProperty("VODID")
    private String vodId;

    /**
     * Set ID. For example, for the Harry Potter director, which contains a number of films, this would be the film number.
     */
    @JsonProperty("sitcomNO")
    private String sitcomNo;

    /**
     * @return the VOD ID
     */
    public String getVODId()
    {
        // Bound to JSON "VODID".
        return this.vodId;
    }

    /**
     * @param vodId the VOD ID
     */
    public void setVODId(String vodId)
    {
        this.vodId = vodId;
    }

    /**
     * @return the sitcom number
     */
    public String getSitcomNo()
    {
        // The sequence number is a string. Sorting the strings directly puts "10" before "2", so
        // parse them to numbers first when ordering children.
        return this.sitcomNo;
    }

    /**
     * @param sitcomNo the sitcom number
     */
    public void setSitcomNo(String sitcomNo)
    {
        this.sitcomNo = sitcomNo;
    }

    @Override
    public String toString()
    {
        return "Sitcom{" +
               "vodId='" + vodId + '\'' +
               ", sitcomNo='" + sitcomNo + '\'' +
               '}';
    }
}
