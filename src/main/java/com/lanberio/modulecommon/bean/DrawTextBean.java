/*
 * Parcelable text drawing item that holds a start position, an optional box size and the text.
 * Both constructors produce objects that pass through the same parcel format: four doubles, then a
 * string. The order in writeToParcel must match DrawTextBean(Parcel).
 */
package com.lanberio.modulecommon.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DrawTextBean implements Parcelable {
    public double fromX;
    public double fromY;
    public double width;
    public double height;
    public String text;

    public DrawTextBean(double fromX, double fromY, double width, double height, String text) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.width = width;
        this.height = height;
        this.text = text;
    }

    /**
     * Width and height are left at 0.0 and are still written to the parcel, so a receiver sees a
     * zero-size box rather than a missing one.
     */
    public DrawTextBean(double fromX, double fromY, String text) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.fromX);
        dest.writeDouble(this.fromY);
        dest.writeDouble(this.width);
        dest.writeDouble(this.height);
        dest.writeString(this.text);
    }

    /**
     * Reads fromX, fromY, width, height and text in the same order writeToParcel wrote them.
     */
    private DrawTextBean(Parcel in) {
        this.fromX = in.readDouble();
        this.fromY = in.readDouble();

        this.width = in.readDouble();
        this.height = in.readDouble();
        this.text = in.readString();
    }

    public static final Creator<DrawTextBean> CREATOR = new Creator<DrawTextBean>() {
        public DrawTextBean createFromParcel(Parcel source) {
            return new DrawTextBean(source);
        }

        public DrawTextBean[] newArray(int size) {
            return new DrawTextBean[size];
        }
    };
}
