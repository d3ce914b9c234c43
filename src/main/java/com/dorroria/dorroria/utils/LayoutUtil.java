/*
 * Reads and writes the percentage height of a PercentRelativeLayout through its own layout params;
 * the view must sit inside a PercentRelativeLayout, or the cast throws.
 */
package com.dorroria.dorroria.utils;

import android.support.percent.PercentLayoutHelper;
import android.support.percent.PercentRelativeLayout;

public class LayoutUtil {

    /**
     * Height is a fraction of the parent, e.g. 0.5f for half; requestLayout is needed for the
     * change to take effect.
     */
    public static void setPercentLayoutHeight(PercentRelativeLayout p, float height) {
        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) p.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
        info.heightPercent = height;
        p.requestLayout();
    }

    public static float getPercentLayoutHeight(PercentRelativeLayout p) {
        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) p.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
        return info.heightPercent;
    }

}
