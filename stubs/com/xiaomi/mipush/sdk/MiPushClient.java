// Stand-in for Xiaomi MiPush's com.xiaomi.mipush.sdk.MiPushClient (not the vendor SDK).
// Push is unavailable: registerPush registers nothing and never calls back, so no
// registration id is ever delivered.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush(" + appId + "): push service unavailable, not registered");
    }
}
