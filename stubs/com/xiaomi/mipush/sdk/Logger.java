// Stand-in for Xiaomi MiPush's com.xiaomi.mipush.sdk.Logger (not the vendor SDK):
// keeps the app's logger; the stand-in push client writes its own lines to it.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static volatile LoggerInterface logger;

    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
    }

    static void log(String content) {
        LoggerInterface l = logger;
        if (l != null) l.log(content);
    }
}
