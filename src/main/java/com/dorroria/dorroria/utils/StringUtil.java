package com.dorroria.dorroria.utils;

import android.content.Context;

import com.dorroria.dorroria.R;

public class StringUtil {

    /**
     * Same shape as ErrorUtil.err: "Error:<text>(<code>)". Codes the app knows get their own text;
     * any other code gets a generic one.
     */
    public static String getError(Context context, String errorCode) {

        int text;
        // A switch on a String throws NullPointerException when errorCode is null.
        switch (errorCode) {
            case "10":
            case "-100":
                // Made on the device when there is no network at send time.
                text = R.string.err_10;
                break;
            case "180":
                text = R.string.err_180;
                break;
            case "305":
                text = R.string.err_305;
                break;
            case "800":
                text = R.string.err_800;
                break;
            default:
                text = R.string.err_unknown;
                break;
        }
        // The raw code is always appended, so two unknown codes with the same generic text stay
        // distinguishable.
        return context.getString(R.string.error) + ":" + context.getString(text) + "(" + errorCode + ")";
    }

}
