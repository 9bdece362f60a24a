package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

/**
 * Search class constraints imposed by default on universal search box
 */
public class SearchFilter extends Metadata
{
    /**
     * VOD type. This field is null when searching for Channel.
     */
    public interface VodTypeList
    {
        /**
         * 0: not VOD.
         */
        String NOT_TV = "0";
        /**
         * Type 1 TV series, subset of the program tree.
         */
        String TV_SERIES = "1";
        /**
         * Type 2: Movie series, the catalogs only contains a flat program listing.
         */
        String MOVIE_SERIES = "2";
        /**
         * Type 3: seasoned series, the catalogs contains only a one-layer series season sublist, plus a program list.
         */
        String SEASON_TV = "3";
        /**
         * Type 4: series subset, the catalogs contains only a next-layer series sublist.
         */
        String TV_SERIES_SUBSET = "4";
    }

    /**
     * Channel search scope. This field is null when searching for VOD.
     */
    public interface ChannelScope
    {
        /**
         * All channels.
         */
        String ALL_CHANNEL = "0";
        /**
         * Subscribed channels only.
         */
        String ORDERED_CHANNELS = "1";
        /**
         * Not subscribed channels only.
         */
        String NOT_ORDER_CHANNEL = "2";
        /**
         * Specifies a channel search; channel ID search.
         */
        String SPECIFIES_CHANNEL_ID = "3";
    }

    /**
     * VOD types
     */
    @JsonProperty("VODTypes")
    List<String> vodTypeList;

    /**
     * Category name. Multiple categories are connected by a comma.
     */
    @JsonProperty("genreName")
    private String genreName;

    /**
     * Place of production. Multiple regions are connected by a comma.
     */
    @JsonProperty("produceZoneID")
    private String produceZoneId;

    /**
     * First letter keyword
     */
    @JsonProperty("initial")
    private String initial;

    /**
     * Search range. Currently only EPG channels can be searched, so the default value is {@link ChannelScope#ALL_CHANNEL}
     */
    @JsonProperty("channelScope")
    private String channelScope;

    /**
     * The channel ID list is typically carried when search scope = 3
     */
    @JsonProperty("channelIDs")
    List<String> channelIdList;

    /**
     * Returns the codes in VodTypeList; null when the search is for channels.
     */
    public List<String> getVODTypeList()
    {
        return this.vodTypeList;
    }

    /**
     * Bound to JSON "VODTypes". The field is package-private, so this package can also set it
     * directly.
     */
    public void setVODTypeList(List<String> vodTypeList)
    {
        this.vodTypeList = vodTypeList;
    }

    /**
     * A comma-joined string of category names, not a list.
     */
    public String getGenreName()
    {
        return this.genreName;
    }

    public void setGenreName(String genreName)
    {
        this.genreName = genreName;
    }

    /**
     * Bound to JSON "produceZoneID"; several regions are joined with commas in one string.
     */
    public String getProduceZoneId()
    {
        return this.produceZoneId;
    }

    public void setProduceZoneId(String produceZoneId)
    {
        this.produceZoneId = produceZoneId;
    }

    public String getInitial()
    {
        return this.initial;
    }

    public void setInitial(String initial)
    {
        this.initial = initial;
    }

    /**
     * One of the ChannelScope codes; null when the search is for VOD.
     */
    public String getChannelScope()
    {
        return this.channelScope;
    }

    public void setChannelScope(String channelScope)
    {
        this.channelScope = channelScope;
    }

    /**
     * Normally used only with ChannelScope.SPECIFIES_CHANNEL_ID ("3"). With other scopes it may be
     * null.
     */
    public List<String> getChannelIdList()
    {
        return this.channelIdList;
    }

    public void setChannelIdList(List<String> channelIdList)
    {
        this.channelIdList = channelIdList;
    }

    @Override
    public String toString()
    {
        return "SearchFilter{" +
               "vodTypeList=" + vodTypeList +
               ", genreName='" + genreName + '\'' +
               ", produceZoneId='" + produceZoneId + '\'' +
               ", initial='" + initial + '\'' +
               ", channelScope='" + channelScope + '\'' +
               ", channelIdList=" + channelIdList +
               '}';
    }
}
