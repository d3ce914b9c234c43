/*
 * Collects shared helpers: comma-joined conversions between arrays and strings, role checks on the
 * current profiles, and typed readers for server-sent configuration. Every config getter goes
 * through one linear search over the user profile's vfConfigs, so these values exist only after
 * that profile has been filled, and numeric getters parse the stored string on each call.
 */
package com.dorroria.dorroria.utils;

import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.models.VFConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class CommonUtil {

    public static String IMAGEPATH = "http://images.example:8080/images/";


    /**
     * Joins the values with commas and no spaces, e.g. {3, 7} gives "3,7"; an empty array gives an
     * empty string and a null element appears as "null".
     */
    public static String longArrayToString(Long[] source) {
        String output = "";
        for (int i = 0; i < source.length; i++) {
            if (!output.equals("")) {
                output += ",";
            }
            output += source[i];
        }
        return output;
    }

    /**
     * Splits on commas with StringTokenizer, which skips empty tokens, so "3,,7" gives {3, 7} and
     * "" gives an empty array; a non-numeric token throws NumberFormatException.
     */
    public static Long[] stringToLongArray(String source) {
        List<Long> output = new ArrayList<Long>();
        StringTokenizer st = new StringTokenizer(source, ",");
        while (st.hasMoreElements()) {
            output.add(Long.valueOf((String) st.nextElement()));
        }
        return output.toArray(new Long[output.size()]);
    }

    public static String stringArrayToString(String[] source) {
        String output = "";
        for (int i = 0; i < source.length; i++) {
            if (!output.equals("")) {
                output += ",";
            }
            output += source[i];
        }
        return output;
    }

    /**
     * Empty tokens are dropped as in stringToLongArray, so the result may be shorter than the
     * array that was joined.
     */
    public static String[] stringToStringArray(String source) {
        List<String> output = new ArrayList<String>();
        StringTokenizer st = new StringTokenizer(source, ",");
        while (st.hasMoreElements()) {
            output.add((String) st.nextElement());
        }
        return output.toArray(new String[output.size()]);
    }

    /**
     * Requires both the user grade "X" and a child profile with an id; a null user grade throws.
     */
    public static boolean isParent() {
        return UserSpace.getUserProfile().grade.equals("X") && UserSpace.getChildProfile().id != null;
    }

    public static boolean isStudent() {
        return !UserSpace.getUserProfile().grade.equals("X");
    }

    public static String getImagePath() {
        return getVFConfig("IMAGEPATH");
    }

    public static String getCSID() {
        return getVFConfig("CSID");
    }

    public static String getCSWelcome() {
        return getVFConfig("CSWELCOME");
    }

    /**
     * Returns the configured value minus one, e.g. "30" gives 29; a missing or non-numeric entry
     * makes Integer.valueOf throw NumberFormatException.
     */
    public static int getSilverExpiry() {
        return Integer.valueOf(getVFConfig("SILVEREXPIRY")) - 1;
    }

    public static int getGoldExpiry() {
        return Integer.valueOf(getVFConfig("GOLDEXPIRY")) - 1;
    }

    public static int getDiscount5Expiry() {
        return Integer.valueOf(getVFConfig("DISCOUNT5EXPIRY")) - 1;
    }

    public static long getVFSubjectId() {
        return Long.valueOf(getVFConfig("VFSUBJECTID"));
    }

    public static String getEndPoint() {
        return getVFConfig("ENDPOINT");
    }

    /**
     * Each activity block returns only for GOLD or SILVER; otherwise control falls through the
     * remaining blocks, which cannot match since the codes differ, down to the fallback. For
     * example STARLEARNING with NA returns 5.
     */
    public static int getActivityCoin(int activityType, int coinType) {
        if (activityType == ActivityType.STARLEARNING) {
            if (coinType == CoinType.GOLD) return Integer.valueOf(getVFConfig("STLGOLD"));
            if (coinType == CoinType.SILVER) return Integer.valueOf(getVFConfig("STLSILVER"));
        } if (activityType == ActivityType.FSCHALLENGE) {
            if (coinType == CoinType.GOLD) return Integer.valueOf(getVFConfig("FSLGOLD"));
            if (coinType == CoinType.SILVER) return Integer.valueOf(getVFConfig("FSLSILVER"));
        } if (activityType == ActivityType.RINGCHALLENGE) {
            if (coinType == CoinType.GOLD) return Integer.valueOf(getVFConfig("RGCGOLD"));
            if (coinType == CoinType.SILVER) return Integer.valueOf(getVFConfig("RGCSILVER"));
        } if (activityType == ActivityType.TEAMCHALLENGE) {
            if (coinType == CoinType.GOLD) return Integer.valueOf(getVFConfig("TMCGOLD"));
            if (coinType == CoinType.SILVER) return Integer.valueOf(getVFConfig("TMCSILVER"));
        } if (activityType == ActivityType.VFLEARNING) {
            if (coinType == CoinType.GOLD) return Integer.valueOf(getVFConfig("VFLGOLD"));
            if (coinType == CoinType.SILVER) return Integer.valueOf(getVFConfig("VFLSILVER"));
        }
        // Fallback coin count for unknown activity or coin types
        return 5;
    }

    public static int getRGCMaxScoreSilver() {
        return Integer.valueOf(getVFConfig("RGCMAXSCORESILVER"));
    }

    public static int getRGCMaxScoreGold() {
        return Integer.valueOf(getVFConfig("RGCMAXSCOREGOLD"));
    }

    public static int getTMCMaxScoreSilver() {
        return Integer.valueOf(getVFConfig("TMCMAXSCORESILVER"));
    }

    public static int getTMCMaxScoreGold() {
        return Integer.valueOf(getVFConfig("TMCMAXSCOREGOLD"));
    }

    public static long getRankMinScore() {
        return Long.valueOf(getVFConfig("RANKMINSCORE"));
    }

    public static String getPKey() {
        return getVFConfig("PKEY");
    }

    /**
     * Returns the value of the first entry whose name matches exactly, or null when none does;
     * callers that parse the result then throw.
     */
    private static String getVFConfig(String name) {
        for (VFConfig vf : UserSpace.getUserProfile().vfConfigs) {
            if (vf.getName().equals(name)) return vf.getValue();
        }
        return null;
    }

}
