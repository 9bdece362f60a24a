/*
 * Pairs a role code with the list of Cast members who hold it, as mapped by Jackson from the
 * roleType and casts fields. The role code is a string from the nested RoleType constants, so one
 * CastRole groups, say, all directors of a piece of content.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.ott.vsp.basemodel.Metadata;

import java.util.List;

public class CastRole extends Metadata {

    /** roleType: Cast role information */
    @JsonProperty("roleType")
    private String roleType;

    /** castList: Cast list */
    @JsonProperty("casts")
    private List<Cast> castList;

    /**
     * Returns the stored list itself, so changes the caller makes show through this object; it is
     * null when the response had no casts.
     */
    public List<Cast> getCastList() {
        return castList;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setCastList(List<Cast> castList) {
        this.castList = castList;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    @Override
    public String toString() {
        // Prints the whole castList, which calls each Cast's toString including its picture, so
        // the output grows with the list.
        return "CastRole{" +
                "roleType='" + roleType + '\'' +
                ", castList=" + castList +
                '}';
    }

    /******************************** Cast's role information *********************************/
    public interface RoleType {

        /**
         * ACTOR: Actor
         */
        String ACTOR = "0";

        /**
         * DIRECTOR: Director
         */
        String DIRECTOR = "1";

        /**
         * SONGWRITER: Songwriter
         */
        String SONGWRITER = "2";

        /**
         * SINGER: Singer
         */
        String SINGER = "3";

        /**
         * PRODUCER: Producer
         */
        String PRODUCER = "4";

        /**
         * SCREENWRITER: Screenwriter
         */
        String SCREENWRITER = "5";

        /**
         * NARRATOR: Narrator
         */
        String NARRATOR = "6";

        /**
         * ORGANISER: Organiser
         */
        String ORGANISER = "7";

        /**
         * MAKEUP_ARTIST: Makeup artist
         */
        String MAKEUP_ARTIST = "8";

        /**
         * SOUND_ENGINEER: Sound engineer
         */
        String SOUND_ENGINEER = "9";

        /**
         * OTHER: Other role
         */
        String OTHER = "100";
    }
}
