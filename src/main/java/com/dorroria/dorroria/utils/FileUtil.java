/*
 * Reads a bundled asset as text for display, ending every line with an HTML break, e.g. lines "a"
 * and "b" give "a<br>b<br>".
 */
package com.dorroria.dorroria.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {

    public static String ReadFromfile(Context context, String fileName) {

        StringBuilder returnString = new StringBuilder();
        InputStream fIn = null;
        InputStreamReader isr = null;
        BufferedReader input = null;

        // Any failure is swallowed, so a missing asset yields an empty string and a read error
        // yields the lines read so far; the reader uses the platform default charset.
        try {

            fIn = context.getResources().getAssets().open(fileName);
            isr = new InputStreamReader(fIn);
            input = new BufferedReader(isr);
            String line = "";

            while ((line = input.readLine()) != null) {
                returnString.append(line).append("<br>");
            }

        } catch (Exception e) {
            e.getMessage();
        } finally {
            try {
                if (isr != null)
                    isr.close();
                if (fIn != null)
                    fIn.close();
                if (input != null)
                    input.close();
            } catch (Exception e2) {
                e2.getMessage();
            }
        }
        return returnString.toString();
    }

}
