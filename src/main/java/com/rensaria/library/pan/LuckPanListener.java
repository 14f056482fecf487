package com.rensaria.library.pan;

import android.widget.ImageView;

/**
 * rotateBefore fires on a start-button tap; the layout never starts rotation itself.
 */
public interface LuckPanListener {
    void rotateBefore(ImageView startBtn);
    void rotating(float angle);
    void rotateEnd(int index);
}
