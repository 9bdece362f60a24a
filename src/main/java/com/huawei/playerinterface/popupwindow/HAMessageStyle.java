/*
 * Holds how one message over the video is drawn: a width and height fixed at construction, a font
 * size, an opacity, background and font colour strings with defaults, and an optional subtitle
 * cue. Everything except the size can be changed through setters.
 */
package com.huawei.playerinterface.popupwindow;

import com.huawei.PEPlayerInterface.PESubtitle;

/**
 * How a message drawn over the video looks (size, font, colours, opacity), and the subtitle cue
 * it shows, if any.
 */
public class HAMessageStyle {
    /**
     * Neither has a setter, so both keep the values passed to the two-argument constructor, or
     * stay 0 with the no-argument one.
     */
    private int width;
    private int height;
    private int fontSize = 15;
    private int opacity = 100;
    private String bkColor = "#000000";
    private String fontColor = "#FFFFFF";
    /**
     * Null until setSubtitle is called.
     */
    private PESubtitle subtitle;

    public HAMessageStyle() {
    }

    public HAMessageStyle(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getSTYLE_FONTSIZE() { return fontSize; }
    public void setSTYLE_FONTSIZE(int fontSize) { this.fontSize = fontSize; }
    public int getSTYLE_OPACITY() { return opacity; }
    public void setSTYLE_OPACITY(int opacity) { this.opacity = opacity; }
    public String getSTYLE_BKCOLOR() { return bkColor; }
    public void setSTYLE_BKCOLOR(String bkColor) { this.bkColor = bkColor; }
    public String getSTYLE_FONTCOLOR() { return fontColor; }
    public void setSTYLE_FONTCOLOR(String fontColor) { this.fontColor = fontColor; }
    public PESubtitle getSubtitle() { return subtitle; }
    public void setSubtitle(PESubtitle subtitle) { this.subtitle = subtitle; }
}
