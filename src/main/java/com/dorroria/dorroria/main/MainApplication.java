/*
 * Sets up state shared by the whole process when the app starts. onCreate stores the singleton,
 * loads the user profile, opens the encrypted greenDAO database and seeds it, installs the emoji
 * provider, and starts Foreground and NetManager. It registers for push only in the main process,
 * sends the push SDK's log output to Logcat, and creates one static handler. Other code reaches
 * this state through getInstance, getDaoSession and getHandler. Push text posted to the handler
 * reaches the user only while a MainActivity has been registered through setMainActivity.
 */
package com.dorroria.dorroria.main;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.ios.IosEmojiProvider;
import com.dorroria.dorroria.bgservice.Foreground;
import com.dorroria.dorroria.bgservice.NetManager;
import com.dorroria.dorroria.models.DaoMaster;
import com.dorroria.dorroria.models.DaoSession;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.services.ConfigService;
import com.dorroria.dorroria.utils.ToastUtil;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.util.List;

@SuppressWarnings("ALL")
public class MainApplication extends Application {
    /**
     * Passed with APP_KEY to MiPushClient.registerPush in onCreate.
     */
    private static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    private static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";
    /**
     * Logcat tag for the push SDK logger installed in onCreate.
     */
    public static final String TAG = "com.dorroria.dorroria";

    /**
     * Null until onCreate runs; set once per process.
     */
    private static MainApplication instance;
    /**
     * Static so getHandler can return it without an application reference; created at most once,
     * in onCreate.
     */
    private static PushMessageHandler sHandler = null;
    /**
     * While this is null, PushMessageHandler drops every message it receives.
     */
    private static MainActivity sMainActivity = null;
    /**
     * Filled by startDB; getDaoSession reopens the database if it is still null.
     */
    private DaoSession daoSession = null;
    private boolean shouldDestroy = true;
    // This static function is called to get the app instance variable everywhere in the app
    public static MainApplication getInstance(){
        return instance;
    }

    public void onCreate(){
        super.onCreate();
        // Assigned first, so code called later in onCreate can already use getInstance.
        instance = this;
        UserSpace.getUserProfile();
        // startDB runs before initDB, so daoSession is already set when ConfigService.initDB is
        // called.
        startDB();
        initDB();
        EmojiManager.install(new IosEmojiProvider());
        Foreground.init(this);
        NetManager.init();
        NetManager.instance.setUp(getApplicationContext());
        // Initialize the push notification server for Xiaomi push
        if (shouldInit()) {
            MiPushClient.registerPush(this, APP_ID, APP_KEY);
        }
        // Forwards every SDK log line to Logcat at debug level under TAG; the tag the SDK supplies
        // is ignored.
        LoggerInterface newLogger = new LoggerInterface() {
            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, content, t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, content);
            }
        };
        Logger.setLogger(this, newLogger);
        // Guard keeps one handler per process; it is built on the thread running onCreate, so its
        // messages are handled on that thread's looper.
        if (sHandler == null) {
            sHandler = new PushMessageHandler(getApplicationContext());
        }
    }

    private void startDB() {
        // we use the encrypted DB which requires a password
        String db_name = "dorroria-db";
        File db_file = getApplicationContext().getDatabasePath(db_name);
        // Checked before the helper opens the database, because opening it creates the file and a
        // later check would never see a new user.
        UserSpace.isNewUser = !db_file.exists();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, db_name, null);
        // The existing file can be read only if the same password string is used on every start.
        DaoMaster daoMaster = new DaoMaster(helper.getEncryptedWritableDb("YOUR_DB_PASSWORD"));
        daoSession = daoMaster.newSession();
    }

    private void initDB() {
        ConfigService configSvc = new ConfigService();
        configSvc.initDB();
    }

    public DaoSession getDaoSession() {
        // Lazy reopen covers a call that arrives before onCreate has run startDB.
        if(daoSession == null) {
            startDB();
        }
        return daoSession;
    }

    @Override
    public void onTrimMemory ( int level ){
            super.onTrimMemory(level);
            // Passes the system's trim level to Glide so it can shrink its memory caches to match.
            Glide.get(this).trimMemory(level);
    }

    public void destroyMe() {
    }

        // Only the main process registers for push
        private boolean shouldInit() {
            // The main process is named after the package, and other processes of the app carry a
            // suffix. The method is true only when this PID's entry has exactly the package name,
            // and false when no entry matches.
            ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            String mainProcessName = getPackageName();
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
            return false;
        }


    // Xiaomi Push Message:
    public static class PushMessageHandler extends Handler {
        private Context context;

        public PushMessageHandler(Context context) {
            this.context = context;
        }

        public void handleMessage(Message msg) {
            // msg.obj has to carry a String; the cast comes before the try block.
            String s = (String) msg.obj;
            // Null or empty text, or no registered activity, means the message is dropped without
            // effect.
            if (sMainActivity != null && !TextUtils.isEmpty(s)) {
                try {
                    // The notification is sent first and then a toast shows the same text; an
                    // exception from either ends the handling for this message.
                    sMainActivity.sendNotification(s);
                    ToastUtil.showToast(context, "dorroria", s);
                } catch (Exception e) {
                    // no need to report the failure here
                }
            }
        }
    }

    /**
     * Null before onCreate has run.
     */
    public static PushMessageHandler getHandler() {
        return sHandler;
    }

    /**
     * Pass null to stop push messages from being shown.
     */
    public static void setMainActivity(MainActivity activity) {
        sMainActivity = activity;
    }
}
