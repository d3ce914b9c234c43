/*
 * Shows short messages to the user, either as a plain platform Toast or as a styled ToastLib toast
 * with the app icon.
 */
package com.dorroria.dorroria.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.Toast;

import com.mivitia.toastlib.ToastEnum;
import com.mivitia.toastlib.ToastLib;
import com.dorroria.dorroria.R;

public class ToastUtil {

    public static void showToast(Context context, String text, boolean bshortTime, boolean bcenter)
    {
        // A null context is ignored silently instead of being passed to Toast.makeText.
        if(context == null)
            return;
        if(bcenter)
        {
            Toast toast;
            if(bshortTime)
            {
                toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            }
            else
            {
                toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
            }
            // Only the centred form sets gravity; otherwise the toast uses the platform's default
            // position.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        else
        {
            if(bshortTime)
            {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void showToast(Context context, String title, String content)
    {
        // Always long, green with black text and anchored at the top; the text shown is content,
        // and the context also supplies the colour resources.
        new ToastLib.Builder(context, content)
                .duration(ToastEnum.LONG)
                .backgroundColor(ContextCompat.getColor(context, R.color.green))
                .textColor(ContextCompat.getColor(context, R.color.black))
                .textSize(18)
                .isBold(false)
                .icon(R.drawable.vfapplogo)
                .iconSize(36, 36)
                .corner(32)
                .margin(56)
                .padding(36)
                .spacing(16)
                .stroke(0, ContextCompat.getColor(context, R.color.dark_green))
                .gravity(Gravity.TOP)
                .show();
    }

}
