package com.huawei.ott.composite.searchview;

import java.util.List;

/**
 * A most-watched poster of the search screen (a VOD or a program): what it shows, where its
 * picture is, and its rank trend ("0" down, "1" same, "2" up). It is kept as JSON between
 * sessions.
 */
public class VODBean {
    private String id;

    private String name;

    private String rate;

    private boolean hd;

    private String poster;

    private List<String> hcsSlaveAddressList;

    private String tendency;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public boolean isHD() {
        return hd;
    }

    public void setHD(boolean hd) {
        this.hd = hd;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public List<String> getHCSSlaveAddressList() {
        return hcsSlaveAddressList;
    }

    public void setHCSSlaveAddressList(List<String> hcsSlaveAddressList) {
        this.hcsSlaveAddressList = hcsSlaveAddressList;
    }

    public String getTendency() {
        return tendency;
    }

    public void setTendency(String tendency) {
        this.tendency = tendency;
    }
}
