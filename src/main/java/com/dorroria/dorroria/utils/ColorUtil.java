/*
 * Resolves display colours: a fixed palette for ranks, and colour resource ids looked up by name.
 */
package com.dorroria.dorroria.utils;

import android.content.Context;
import android.graphics.Color;

public class ColorUtil {

    /**
     * Ranks 1 to 8 map to fixed colours; any other rank returns 0, which is fully transparent, so
     * rank 9 draws nothing.
     */
    public static int getRankColor(int rank) {
        int color = 0;
        switch (rank) {
            case 1:
                color = Color.RED;
                break;
            case 2:
                color = Color.rgb(0, 164, 214);
                break;
            case 3:
                color = Color.rgb(255, 165, 0);
                break;
            case 4:
                color = Color.rgb(0, 160, 26);
                break;
            case 5:
                color = Color.rgb(181, 0, 242);
                break;
            case 6:
                color = Color.rgb(186, 156, 111);
                break;
            case 7:
                color = Color.rgb(192, 192, 192);
                break;
            case 8:
                color = Color.rgb(0, 0, 0);
                break;
        }
        return color;
    }

    /**
     * Returns the id of the colour resource named aString in this app's package, or 0 if none
     * exists; the caller must still resolve the id to a colour.
     */
    public static int getColorResourceByName(Context context, String aString) {
        String packageName = context.getPackageName();
        int resId = context.getResources().getIdentifier(aString, "color", packageName);
        return resId;
    }

}
