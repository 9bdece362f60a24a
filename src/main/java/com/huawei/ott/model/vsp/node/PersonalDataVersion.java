/*
 * Carries sixteen version strings, one per category of personal data such as channel, bookmark,
 * favorite, lock, profile and the several PVR entries, which Jackson maps to the JSON key on each
 * field, alongside ExtensionField's content. Each field is a String with a plain getter and setter
 * and no parsing or checks, so a value keeps whatever form the JSON gave it, and a key that is
 * absent leaves its field null. toString lists all sixteen fields under their Java names.
 */
package com.huawei.ott.model.vsp.node;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PersonalDataVersion extends ExtensionField {

    /**
     * The JSON keys in this group are short upper-case forms such as NPVR and PVR, while the Java
     * names add a Version suffix.
     */
    @JsonProperty("NPVR")
    private String npvrVersion;

    @JsonProperty("seriesNPVR")
    private String seriesNPVRVersion;

    @JsonProperty("PVR")
    private String pvrVersion;

    @JsonProperty("CPVR")
    private String cpvrVersion;

    @JsonProperty("seriesPVR")
    private String seriesPVRVersion;

    /**
     * The field is remoterPVRVersion, with an extra r, yet its JSON key is remotePVR; the
     * accessors keep the extra r as well.
     */
    @JsonProperty("remotePVR")
    private String remoterPVRVersion;

    @JsonProperty("PPV")
    private String ppvVersion;

    /**
     * From channel down to preLock, each field name matches its JSON key exactly and has no
     * Version suffix.
     */
    @JsonProperty("channel")
    private String channel;

    @JsonProperty("reminder")
    private String reminder;

    @JsonProperty("bookmark")
    private String bookmark;

    @JsonProperty("favorite")
    private String favorite;

    @JsonProperty("preFavorite")
    private String preFavorite;

    @JsonProperty("lock")
    private String lock;

    @JsonProperty("preLock")
    private String preLock;

    /**
     * The field starts with a lower-case v, while its JSON key is VASVersion and its accessors use
     * getVASVersion and setVASVersion.
     */
    @JsonProperty("VASVersion")
    private String vASVersion;

    /**
     * The JSON key profile maps to profileVersion, which is the only field in the profile and
     * channel group to carry the Version suffix.
     */
    @JsonProperty("profile")
    private String profileVersion;

    public String getBookmark() {
        return bookmark;
    }

    /**
     * Accessor names write the type prefix in upper case, as CPVR here and NPVR, PPV, PVR and VAS
     * elsewhere, while the fields use lower case.
     */
    public String getCPVRVersion() {
        return cpvrVersion;
    }

    public String getChannel() {
        return channel;
    }

    public String getFavorite() {
        return favorite;
    }

    public String getLock() {
        return lock;
    }

    public String getNPVRVersion() {
        return npvrVersion;
    }

    public String getPPVVersion() {
        return ppvVersion;
    }

    public String getPVRVersion() {
        return pvrVersion;
    }

    public String getPreFavorite() {
        return preFavorite;
    }

    public String getPreLock() {
        return preLock;
    }

    public String getProfileVersion() {
        return profileVersion;
    }

    public String getReminder() {
        return reminder;
    }

    public String getRemoterPVRVersion() {
        return remoterPVRVersion;
    }

    public String getSeriesNPVRVersion() {
        return seriesNPVRVersion;
    }

    public String getSeriesPVRVersion() {
        return seriesPVRVersion;
    }

    public String getVASVersion() {
        return vASVersion;
    }

    public void setBookmark(String bookmark) {
        this.bookmark = bookmark;
    }

    public void setCPVRVersion(String cpvrVersion) {
        this.cpvrVersion = cpvrVersion;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public void setNPVRVersion(String npvrVersion) {
        this.npvrVersion = npvrVersion;
    }

    public void setPPVVersion(String ppvVersion) {
        this.ppvVersion = ppvVersion;
    }

    public void setPVRVersion(String pvrVersion) {
        this.pvrVersion = pvrVersion;
    }

    public void setPreFavorite(String preFavorite) {
        this.preFavorite = preFavorite;
    }

    public void setPreLock(String preLock) {
        this.preLock = preLock;
    }

    public void setProfileVersion(String profileVersion) {
        this.profileVersion = profileVersion;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public void setRemoterPVRVersion(String remoterPVRVersion) {
        this.remoterPVRVersion = remoterPVRVersion;
    }

    public void setSeriesNPVRVersion(String seriesNPVRVersion) {
        this.seriesNPVRVersion = seriesNPVRVersion;
    }

    public void setSeriesPVRVersion(String seriesPVRVersion) {
        this.seriesPVRVersion = seriesPVRVersion;
    }

    public void setVASVersion(String vASVersion) {
        this.vASVersion = vASVersion;
    }

    @Override
    public String toString() {
        // The values are plain concatenation with no OTTAnonymize step, so a null field prints as
        // the text null. The labels are Java names, so remoterPVRVersion appears rather than the
        // JSON key remotePVR.
        return "PersonalDataVersion{" +
                "npvrVersion='" + npvrVersion + '\'' +
                ", seriesNPVRVersion='" + seriesNPVRVersion + '\'' +
                ", pvrVersion='" + pvrVersion + '\'' +
                ", cpvrVersion='" + cpvrVersion + '\'' +
                ", seriesPVRVersion='" + seriesPVRVersion + '\'' +
                ", remoterPVRVersion='" + remoterPVRVersion + '\'' +
                ", ppvVersion='" + ppvVersion + '\'' +
                ", channel='" + channel + '\'' +
                ", reminder='" + reminder + '\'' +
                ", bookmark='" + bookmark + '\'' +
                ", favorite='" + favorite + '\'' +
                ", preFavorite='" + preFavorite + '\'' +
                ", lock='" + lock + '\'' +
                ", preLock='" + preLock + '\'' +
                ", vASVersion='" + vASVersion + '\'' +
                ", profileVersion='" + profileVersion + '\'' +
                '}';
    }
}
