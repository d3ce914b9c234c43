/*
 * Keeps one shared record of the current display's pixel size and density, taken from an Activity,
 * and uses it to rescale widget text and left padding relative to a 1080x1920, 480 dpi reference
 * screen. init must run before any scaling call: until then height and densityDPI are 0, so
 * getScaleF computes 0.0 times Infinity and returns NaN. Each scale method reads the widget's
 * current size and writes the product back in pixels, so applying it twice to the same widget
 * compounds the factor.
 */
package com.dorroria.dorroria.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiTextView;

public class ScreenUtil {

    //Base Screen Model
    private int stWidth = 1080;
    private int stHeight = 1920;
    private float stDensity = 3f;
    private int stDensityDPI = 480;
    private int width;
    private int height;
    private float density;
    private int densityDPI;
    /**
     * Created on the first getInstance call and held in a static field from then on; each init
     * call overwrites its measurements.
     */
    private static ScreenUtil instance = null;

    private ScreenUtil()
    {

    }

    public static ScreenUtil getInstance()
    {
        if(instance == null)
        {
            instance = new ScreenUtil();
        }
        return instance;
    }


    public void init(Activity activity)
    {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        density = displayMetrics.density;
        densityDPI = displayMetrics.densityDpi;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public int getDensityDPI() {
        return densityDPI;
    }

    public void setDensityDPI(int densityDPI) {
        this.densityDPI = densityDPI;
    }

    public float getScaleF()
    {
        // Scales by height rather than width, then corrects for density: on a 720x1280 screen at
        // 320 dpi, 1280/1920 is 0.667 and 480/320 is 1.5, giving 1.0; on the reference screen the
        // factor is exactly 1.
        double sx = ((double)this.height / this.stHeight) * ((double)this.stDensityDPI / densityDPI);
        return (float)sx;
    }

    public void scaleFont(Button source)
    {
        float size = source.getTextSize();
        size *= getScaleF();
        // getTextSize returns pixels, so the result is set back with COMPLEX_UNIT_PX; the default
        // sp unit would apply the density a second time.
        source.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void scaleFont(EditText source)
    {
        float size = source.getTextSize();
        size *= getScaleF();
        source.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }


    public void scaleFont(TextView source)
    {
        float size = source.getTextSize();
        size *= getScaleF();
        source.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }


    public void scaleFont(TextView source, float val)
    {
        float size = source.getTextSize();
        size *= getScaleF();
        // val is an extra multiplier on top of the screen factor: 30 px with factor 1.0 and val
        // 1.2 becomes 36 px.
        size *= val;
        source.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }


    public void scaleFont(TextView source, boolean bpad)
    {
        float size = source.getTextSize();

        // isTablet is true for large and xlarge screen layouts, and those get half the usual
        // factor.
        if (!isTablet(source.getContext()))
        {
            size *= getScaleF();
        }
        else // TABLET DEVICE FONT SHOULD BE SMALLER
        {
            size *= (getScaleF() / 2f);
        }

        source.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void scaleFont(CheckBox source)
    {
        float size = source.getTextSize();
        size *= getScaleF();
        source.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }


    public void scaleFont(WebView source)
    {
        WebSettings wSettings = source.getSettings();

        // Text zoom is an integer percentage, so the product is truncated: 100 with factor 0.875
        // becomes 87.
        int size = (int)(wSettings.getTextZoom() * getScaleF());
        wSettings.setTextZoom(size);
    }

    public void scaleFont(RadioButton source)
    {
        float size = source.getTextSize();
        size *= getScaleF();
        source.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void scaleFont(EmojiEditText source)
    {
        float size = source.getTextSize();
        size *= getScaleF();
        source.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        // Emoji size is set after the text size so it reads the already scaled pixel value,
        // truncated to int.
        source.setEmojiSize((int)source.getTextSize());
    }

    public void scaleFont(EmojiTextView source)
    {
        float size = source.getTextSize();
        size *= getScaleF();
        source.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        source.setEmojiSize((int)source.getTextSize());
    }

    public void scalePaddingLeft(EditText source)
    {
        int size = source.getPaddingLeft();
        // Unlike getScaleF this uses the width ratio: 720/1080 times 480/320 gives 1.0, so the
        // padding is unchanged on that screen.
        double sx = ((double)this.width / this.stWidth) * ((double)this.stDensityDPI / densityDPI);
        size = (int)(size * sx);
        source.setPadding(size, source.getPaddingTop(), source.getPaddingRight(), source.getPaddingBottom());

    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }



}
