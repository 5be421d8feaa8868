package com.hcvs.sharemoudle;

import android.content.Context;

/**
 * Unit conversions shared by the screens.
 */
public class Common {

    /** dp to pixels at the screen's density, rounded. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
