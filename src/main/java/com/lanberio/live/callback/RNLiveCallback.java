/*
 * Callback contract that passes a listener the lines drawn on the slide view as a float array.
 */
package com.lanberio.live.callback;

public interface RNLiveCallback {
    void pptViewDidDrawLines(float[]lines);
}
