// Stand-in for Xiaomi MiPush's com.xiaomi.mipush.sdk.PushMessageReceiver (not the vendor SDK).
// No push service delivers anything; onReceive dispatches whatever intent it is given, so a test
// (or adb) delivers a message as a Serializable extra under EXTRA_MESSAGE:
//   MiPushCommandMessage -> onReceiveRegisterResult (command "register" only), then onCommandResult
//   MiPushMessage + ACTION_MESSAGE_ARRIVED -> onNotificationMessageArrived
//   MiPushMessage, other action: passThrough == 1 -> onReceivePassThroughMessage,
//                                else -> onNotificationMessageClicked
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
    public static final String ACTION_ERROR = "com.xiaomi.mipush.ERROR";
    public static final String EXTRA_MESSAGE = "key_message";

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable extra = intent == null ? null : intent.getSerializableExtra(EXTRA_MESSAGE);
        if (extra instanceof MiPushCommandMessage) {
            MiPushCommandMessage cmd = (MiPushCommandMessage) extra;
            if ("register".equals(cmd.getCommand())) onReceiveRegisterResult(context, cmd);
            onCommandResult(context, cmd);
        } else if (extra instanceof MiPushMessage) {
            MiPushMessage msg = (MiPushMessage) extra;
            if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction())) {
                onNotificationMessageArrived(context, msg);
            } else if (msg.getPassThrough() == 1) {
                onReceivePassThroughMessage(context, msg);
            } else {
                onNotificationMessageClicked(context, msg);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
