/*
 * Serializable drawing item that pairs a colour with an arbitrary payload object and a stroke
 * width that defaults to 10.
 */
package com.lanberio.modulecommon.bean;

import java.io.Serializable;

public class DrawObj implements Serializable {
    private float paintWidth = 10f;

    public float getPaintWidth() {
        return paintWidth;
    }

    public void setPaintWidth(float paintWidth) {
        this.paintWidth = paintWidth;
    }

    private int color;
    /**
     * Serialization succeeds only if this payload is itself Serializable.
     */
    private Object obj;

    public DrawObj(int color, Object obj) {
        this.color = color;
        this.obj = obj;
    }

    public int getColor() {
        return color;
    }

    public Object getObj() {
        return obj;
    }
}
