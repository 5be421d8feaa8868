/*
 * Stand-in for the float menu library (com.yw.game.floatmenu), which no registry this project
 * reaches serves: the menu's click listener, written from RemoteControlActivity's use of it.
 */
package com.yw.game.floatmenu;

public class FloatMenuView {
    public interface OnMenuClickListener {
        void onItemClick(int index, String text);

        void dismiss();
    }
}
