package com.dorroria.dorroria.utils;

import android.os.Handler;
import android.os.Looper;

public class DelayUtil {

    public interface DelayCallback {
        void afterDelay();
    }

    /**
     * Runs the callback on the main thread after the given number of seconds.
     */
    public static void delay(int seconds, final DelayCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.afterDelay();
            }
        }, seconds * 1000L);
    }

}
