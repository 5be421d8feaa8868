/*
 * Stand-in for the float menu library (com.yw.game.floatmenu), which no registry this project
 * reaches serves: one menu item, written from RemoteControlActivity's use of it.
 */
package com.yw.game.floatmenu;

import android.graphics.Bitmap;

public class FloatItem {
    final String title;
    final int titleColor;
    Bitmap icon;

    /** bgColor and dotNum are not drawn by this stand-in. */
    public FloatItem(String title, int titleColor, int bgColor, Bitmap icon, String dotNum) {
        this.title = title;
        this.titleColor = titleColor;
        this.icon = icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }
}
