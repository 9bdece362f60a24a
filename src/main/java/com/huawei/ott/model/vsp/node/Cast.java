/*
 * Describes one cast member whose identity rests on castId: two Cast objects with the same
 * non-empty ID are equal and hash alike, whatever their name, code or picture.
 */
package com.huawei.ott.model.vsp.node;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

public class Cast extends Metadata {

    /** castId: Cast ID */
    @JsonProperty("castID")
    private String castId;

    /** castName: Cast name */
    @JsonProperty("castName")
    private String castName;

    /** castCode: Cast code */
    @JsonProperty("castCode")
    private String castCode;

    /** picture: Poster icon of the cast */
    @JsonProperty("picture")
    private Picture picture;

    /**
     * Falls back to the inherited equals when obj is not a Cast or this castId is null or empty;
     * for example two Casts with castId "7" but different names are equal, while two with empty
     * IDs compare by the Metadata rule.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Cast)) {
            return super.equals(obj);
        }

        Cast cast = (Cast)obj;

        if (TextUtils.isEmpty(castId)) {
            return super.equals(obj);
        }
        return castId.equals(cast.getCastId());
    }

    public String getCastCode() {
        return castCode;
    }

    public String getCastId() {
        return castId;
    }

    public String getCastName() {
        return castName;
    }

    public Picture getPicture() {
        return picture;
    }

    /**
     * Mirrors equals: uses the ID's hash when it is non-empty so equal Casts land in the same hash
     * bucket, and the inherited hash otherwise.
     */
    @Override
    public int hashCode() {
        if (TextUtils.isEmpty(castId)) {
            return super.hashCode();
        }
        return castId.hashCode();
    }

    public void setCastCode(String castCode) {
        this.castCode = castCode;
    }

    public void setCastId(String castId) {
        this.castId = castId;
    }

    public void setCastName(String castName) {
        this.castName = castName;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }

    @Override
    public String toString() {
        return "Cast{" +
                "castId='" + castId + '\'' +
                ", castName='" + castName + '\'' +
                ", castCode='" + castCode + '\'' +
                ", picture=" + picture +
                '}';
    }
}
