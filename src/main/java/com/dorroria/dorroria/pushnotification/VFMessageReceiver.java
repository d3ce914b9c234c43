/*
 * Receives callbacks from the MiPush SDK's PushMessageReceiver base class and reacts to pushed
 * messages and to the results of push commands. Every callback first logs the incoming message at
 * verbose level. The three message callbacks keep the topic or alias the message carried in
 * instance fields, which the command callbacks also write. An arriving notification becomes a
 * title-and-description string posted to the application's handler, and a clicked one opens the
 * login or main screen depending on whether the user profile has a grade.
 */
package com.dorroria.dorroria.pushnotification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.main.MainApplication;
import com.dorroria.dorroria.models.UserSpace;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VFMessageReceiver extends PushMessageReceiver {
	
    /**
     * Registration id from a successful register result, written by both onCommandResult and
     * onReceiveRegisterResult.
     */
    private String mRegId;
    /**
     * Last alias seen, from a message callback or from a successful set-alias or unset-alias
     * result.
     */
    private String mAlias;
    private String mTopic;
    private String mAccount;
    /**
     * Start and end of the accept-time window, taken from the first and second arguments of a
     * successful accept-time result.
     */
    private String mStartTime;
    private String mEndTime;

    @Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.v("com.dorroria.dorroria", "onReceivePassThroughMessage is called. " + message.toString());
        String log = context.getString(R.string.recv_passthrough_message, message.getContent());
        
        // Topic takes precedence: a message carrying both a topic and an alias updates only mTopic
        // and leaves mAlias unchanged.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        
        // Message.obtain takes a Message from the platform's pool instead of allocating one; the
        // text travels in its obj field.
        Message msg = Message.obtain();
        msg.obj = log;
    }
    
    @Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.v("com.dorroria.dorroria", "onNotificationMessageClicked is called. " + message.toString());
        
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        
        // Users without a grade have not finished logging in yet
        Intent newIntent = new Intent();
        // UserSpace.getUserProfile() must return a profile here, since its grade is read without a
        // null check.
        if (UserSpace.getUserProfile().grade == null){
            newIntent.setClassName("com.dorroria.dorroria", 
                "com.dorroria.dorroria.login.LoginActivity");
        }
        else{
            newIntent.setClassName("com.dorroria.dorroria", 
            "com.dorroria.dorroria.main.MainActivity");  
        }       
        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver context is not an activity, and
        // SINGLE_TOP reuses the target activity when it is already on top instead of stacking a
        // second copy.
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
            |Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(newIntent);
    }

    @Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.v("com.dorroria.dorroria", "onNotificationMessageArrived is called. " + message.toString());
        if (!TextUtils.isEmpty(message.getTopic())) {
        	mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        
        // For example, title Sale and description Today only yield "Sale\nToday only"; a null
        // title or description is concatenated as the text null.
        String notice = message.getTitle() + "\n" + message.getDescription();
        Message msg = Message.obtain();
        msg.obj = notice;
        MainApplication.getHandler().sendMessage(msg);
    }

    @Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v("com.dorroria.dorroria", "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Arguments are read defensively: a null or short list yields null, so a one-element list
        // sets cmdArg1 and leaves cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String log = null;
        // Commands are matched by exact string; a result code of zero counts as success and only
        // then overwrites the matching field, while a failure keeps the old value and formats the
        // reason instead.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                log = context.getString(R.string.register_success);
            } else {
                log = context.getString(R.string.register_fail);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = context.getString(R.string.set_alias_success, mAlias);
            } else {
                log = context.getString(R.string.set_alias_fail, message.getReason());
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                log = context.getString(R.string.unset_alias_success, mAlias);
            } else {
                log = context.getString(R.string.unset_alias_fail, message.getReason());
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log = context.getString(R.string.set_account_success, mAccount);
            } else {
            	log = context.getString(R.string.set_account_fail, message.getReason());
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                log = context.getString(R.string.unset_account_success, mAccount);
            } else {
                log = context.getString(R.string.unset_account_fail, message.getReason());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = context.getString(R.string.subscribe_topic_success, mTopic);
            } else {
                log = context.getString(R.string.subscribe_topic_fail, message.getReason());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                log = context.getString(R.string.unsubscribe_topic_success, mTopic);
            } else {
                log = context.getString(R.string.unsubscribe_topic_fail, message.getReason());
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // The first argument is the window start and the second its end; either is null if
                // fewer arrived.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                log = context.getString(R.string.set_accept_time_success, mStartTime, mEndTime);
            } else {
                log = context.getString(R.string.set_accept_time_fail, message.getReason());
            }
        } else {
            log = message.getReason();
        }
        
    }

    /**
     * Handles only the register command, storing mRegId exactly as the register branch of
     * onCommandResult does, so whichever of the two callbacks runs records the id.
     */
    @Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.v("com.dorroria.dorroria", "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log = null;
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                log = context.getString(R.string.register_success);
            } else {
                log = context.getString(R.string.register_fail);
            }
        } else {
            log = message.getReason();
        }
        
    }

    /**
     * Pattern MM-dd hh:mm:ss uses a 12-hour hh field from 01 to 12 with no AM/PM marker, so a
     * morning and an evening time in the same hour print alike.
     */
    @SuppressLint("SimpleDateFormat")
	private static String getSimpleDate() {
        return new SimpleDateFormat("MM-dd hh:mm:ss").format(new Date());
    }
}
