/*
 * Builds a localized error line: the error label, a colon, an optional detail, then the code in
 * parentheses; only code "305" adds a detail string, and a null code throws.
 */
package com.dorroria.dorroria.utils;

import android.content.Context;

import com.dorroria.dorroria.R;

public class ErrorUtil {

    public static String err(Context context, String errorCode) {

        String err;
        switch (errorCode) {
            case "305":
                err = context.getString(R.string.error) + ":" + context.getString(R.string.err_305) + "(" + errorCode + ")";
                break;
            default:
                err = context.getString(R.string.error) + ":" + "(" + errorCode + ")";
                break;
        }
        return err;
    }

}
