/*
 * Turns a numeric level from 1 to 4 into a display name and an opaque colour. The double is
 * truncated first, so 2.9 counts as level 2.
 */
package com.dorroria.dorroria.services;

import android.graphics.Color;

public class LevelService {
    public String getLevelNameById(double levelId) {
        if ((int)levelId == 1) {
            return "Standard";
        }

        if ((int)levelId == 2) {
            return "Good";
        }

        if ((int)levelId == 3) {
            return "Excellent";
        }

        if ((int)levelId == 4) {
            return "Star";
        }

        // Any other level, such as 0 or 5, falls back to level 1's name; getLevelColor falls back
        // to level 1's colour in the same way.
        return "Standard";
    }

    public int getLevelColor(double levelId) {
        int color;
        switch((int)levelId) {
            case 1:
                color = Color.argb(255, 214, 210, 147);
                break;
            case 2:
                color = Color.argb(255, 102, 186, 114);
                break;
            case 3:
                color = Color.argb(255, 74, 191, 211);
                break;
            case 4:
                color = Color.argb(255, 214, 88, 77);
                break;
            default:
                color = Color.argb(255, 214, 210, 147);
                break;
        }

        return color;
    }
}
