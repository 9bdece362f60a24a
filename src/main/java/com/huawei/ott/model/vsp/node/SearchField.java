package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.io.Serializable;
import java.util.Set;

/**
 * Default search attribute field description
 */
public class SearchField extends Metadata implements Serializable
{
    /**
     * Changing this value makes instances serialized before the change fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 8885819224919781560L;

    /**
     * The key value of each data object indexed during the search.
     * <p/>
     * This key value is indexed to order the search results more reasonably.
     * <p/>
     * Each search qualifying data object is assigned a weight value, and every 1 character matching is incremented. If one of the key words
     * matched, for example "score" has 12 characters, the match is inserted into the middle value, which means the search qualifying data
     * object is inserted into the sorted search results with weight value 12, thereby completing the ordering.
     */
    @JsonProperty("key")
    private String key;

    /**
     * @return the key
     */
    public String getKey()
    {
        return this.key;
    }

    /**
     * @param key the key
     */
    public void setKey(String key)
    {
        this.key = key;
    }

    /**
     * The field listing for each data object to search for an initially full match.
     * <p/>
     * For example, if the actor field is listed as Fan Bingbing, and the user also searches for "Fan Bingbing", the object for which the actor
     * field is Fan Bingbing is sorted among the top search results. In the same way, if the user searches for other sponsors of the same
     * work at the same time, then Fan Bingbing is returned as the top search result.
     */
    @JsonProperty("fields")
    private Set<String> fields;

    /**
     * @return search fields
     */
    public Set<String> getFields()
    {
        // A Set, so a field name repeated in the JSON array is kept only once.
        return this.fields;
    }

    /**
     * @param fields search fields
     */
    public void setFields(Set<String> fields)
    {
        // Stores the given set without copying it. Iteration order depends on the Set
        // implementation passed in.
        this.fields = fields;
    }

    @Override
    public String toString()
    {
        return "SearchField{" +
               "key='" + key + '\'' +
               ", fields=" + fields +
               '}';
    }
}
