/*
 * Plain data holder for one episode: a display number, a title and an id, each read and written
 * through an accessor pair; setSubtitle stores nothing.
 */
package com.huawei.ott.composite.episodeselectorview;

public class EpisodeItem {

    private int number;
    private String title;
    private int id;

    public String getTitle() {
        return title;
    }

    public int getNumber() {
        return number;
    }

    public int getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNumber(int id) {
        this.number = id;
    }

    public void setSubtitle(String text) {
        return;
    }
}
