package com.dorroria.dorroria.main;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.services.ChatService;

/**
 * The hub that login opens: receives push notices from MainApplication and shows the unread chat
 * count.
 */
public class MainActivity extends AppCompatActivity
{
    private static final String CHANNEL_ID = "dorroria";
    private static int notificationId = 0;

    /**
     * Unread chat messages, refreshed by updateChatCount.
     */
    public long chatCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MainApplication.setMainActivity(this);
        updateChatCount();
    }

    @Override
    protected void onDestroy()
    {
        MainApplication.setMainActivity(null);
        super.onDestroy();
    }

    /**
     * Reads the unread count of all chat rooms from the database.
     */
    public void updateChatCount()
    {
        chatCount = new ChatService().getTotalUnReadChatMsgCount();
    }

    /**
     * Raises a system notification with the given text.
     */
    public void sendNotification(String text)
    {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(text)
                .setAutoCancel(true);
        manager.notify(++notificationId, builder.build());
    }
}
