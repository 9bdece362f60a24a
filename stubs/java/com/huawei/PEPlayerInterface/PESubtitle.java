// Stand-in for the native player engine's Java face: one subtitle cue, text (subType 0) or a
// base64 PNG image (subType 1), with its placement and style.
package com.huawei.PEPlayerInterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PESubtitle implements Parcelable {
    private int subType;
    private String subtitle = "";
    private String imageData = "";
    private float x;
    private float y;
    private float displayWidth;
    private float displayHeight;
    private int disPlayWhByPer;
    private int disPlayPosByPer;
    private float fontSize;
    private int horAlign;
    private int verAlign;
    private float italic;
    private float bold;
    private int underline;
    private float marginLeft;
    private float marginTop;
    private int startFlag;
    private long startTS;
    private long endTS;

    public PESubtitle() {
    }

    /** A text cue shown from startTS to endTS (ms). */
    public PESubtitle(String text, long startTS, long endTS) {
        this.subtitle = text;
        this.startTS = startTS;
        this.endTS = endTS;
        this.startFlag = 1;
        this.fontSize = 16;
    }

    protected PESubtitle(Parcel in) {
        subType = in.readInt();
        subtitle = in.readString();
        imageData = in.readString();
        x = in.readFloat();
        y = in.readFloat();
        displayWidth = in.readFloat();
        displayHeight = in.readFloat();
        disPlayWhByPer = in.readInt();
        disPlayPosByPer = in.readInt();
        fontSize = in.readFloat();
        horAlign = in.readInt();
        verAlign = in.readInt();
        italic = in.readFloat();
        bold = in.readFloat();
        underline = in.readInt();
        marginLeft = in.readFloat();
        marginTop = in.readFloat();
        startFlag = in.readInt();
        startTS = in.readLong();
        endTS = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(subType);
        dest.writeString(subtitle);
        dest.writeString(imageData);
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeFloat(displayWidth);
        dest.writeFloat(displayHeight);
        dest.writeInt(disPlayWhByPer);
        dest.writeInt(disPlayPosByPer);
        dest.writeFloat(fontSize);
        dest.writeInt(horAlign);
        dest.writeInt(verAlign);
        dest.writeFloat(italic);
        dest.writeFloat(bold);
        dest.writeInt(underline);
        dest.writeFloat(marginLeft);
        dest.writeFloat(marginTop);
        dest.writeInt(startFlag);
        dest.writeLong(startTS);
        dest.writeLong(endTS);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PESubtitle> CREATOR = new Creator<PESubtitle>() {
        @Override
        public PESubtitle createFromParcel(Parcel in) {
            return new PESubtitle(in);
        }

        @Override
        public PESubtitle[] newArray(int size) {
            return new PESubtitle[size];
        }
    };

    public int getSubType() { return subType; }
    public String getSubtitle() { return subtitle; }
    public String getImageData() { return imageData; }
    public float getX() { return x; }
    public float getY() { return y; }
    public float getDisplayWidth() { return displayWidth; }
    public float getDisplayHeight() { return displayHeight; }
    public int getDisPlayWhByPer() { return disPlayWhByPer; }
    public int getDisPlayPosByPer() { return disPlayPosByPer; }
    public float getFontSize() { return fontSize; }
    public int getHorAlign() { return horAlign; }
    public int getVerAlign() { return verAlign; }
    public float getItalic() { return italic; }
    public float getBold() { return bold; }
    public int getUnderline() { return underline; }
    public float getMarginLeft() { return marginLeft; }
    public float getMarginTop() { return marginTop; }
    public int getStartFlag() { return startFlag; }
    public long getStartTS() { return startTS; }
    public long getEndTS() { return endTS; }

    public String toStringNoImage() {
        return "PESubtitle{type=" + subType + ", text=" + subtitle + ", start=" + startFlag + "}";
    }
}
