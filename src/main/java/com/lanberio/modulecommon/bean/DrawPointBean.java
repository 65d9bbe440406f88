/*
 * Parcelable 2D point holding a drawing position as two public floats, written and read in
 * x-then-y order.
 */
package com.lanberio.modulecommon.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DrawPointBean implements Parcelable {
    public float drawX;
    public float drawY;

    public DrawPointBean(float drawX, float drawY) {
        this.drawX = drawX;
        this.drawY = drawY;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.drawX);
        dest.writeFloat(this.drawY);
    }

    /**
     * Private because instances are built from a parcel only through CREATOR.
     */
    private DrawPointBean(Parcel in) {
        this.drawX = in.readFloat();
        this.drawY = in.readFloat();
    }

    public static final Creator<DrawPointBean> CREATOR = new Creator<DrawPointBean>() {
        public DrawPointBean createFromParcel(Parcel source) {
            return new DrawPointBean(source);
        }

        public DrawPointBean[] newArray(int size) {
            return new DrawPointBean[size];
        }
    };

    @Override
    public String toString() {
        return "DrawPointBean{" +
                "drawX=" + drawX +
                ", drawY=" + drawY +
                '}';
    }
}
