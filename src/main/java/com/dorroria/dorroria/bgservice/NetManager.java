/*
 * Bridges the event bus and the connection for the whole process. init returns a lazily created
 * singleton. setUp, called once with a context, registers on the bus, builds the ConnectionManager
 * and tracks foreground changes. APIRequestEvents are queued for sending. Each message that comes
 * back is routed either to NotificationService or to the waiting APIService objects.
 */
package com.dorroria.dorroria.bgservice;

import android.content.Context;
import android.util.Log;

import com.dorroria.dorroria.apiservice.APIRequestEvent;
import com.dorroria.dorroria.apiservice.APIResponseEvent;
import com.dorroria.dorroria.dto.WireMessage;
import com.dorroria.dorroria.json.Json;
import com.dorroria.dorroria.services.NotificationService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NetManager
{
    /**
     * Static flag kept current by the Foreground listener; it starts as true.
     */
    public static boolean isForeGround=true;
    public static NetManager instance=null;

    private ConnectionManager connectionManager;
    private Foreground.Listener listener;

    private Context context;

    public static NetManager init()
    {
        if(instance==null)
        {
            instance=new NetManager();
        }
        return instance;
    }

    public void setUp(Context context)
    {
        this.context=context;
        EventBus.getDefault().register(this);

        connectionManager = new ConnectionManager(this, context);
        handleForeground();
    }

    private void handleForeground()
    {
        listener=new Foreground.Listener()
        {
            @Override
            public void onBecameForeground()
            {
                isForeGround=true;
                Log.d("NetService", "App became Foreground to check connection status");
                // Coming back to the foreground forces a status check, which reconnects a dropped
                // or stale socket.
                connectionManager.connectionStatus();
            }

            @Override
            public void onBecameBackground()
            {
                isForeGround=false;
            }

        };

        Foreground.get(context).addListener(listener);
    }

    /**
     * BACKGROUND mode moves queueing off the main thread when the event was posted from it.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRequest(APIRequestEvent evt)
    {
        connectionManager.sendMessage(evt.getContent());
    }

    public void postResponse(String message)
    {
        WireMessage wm = Json.decodeValue(message, WireMessage.class);
        // A missing or empty message id marks a server push, which goes to notifications. Any id
        // means a reply for an APIService request.
        if(wm.getMessageId()==null || wm.getMessageId().equals("")==true)

        {
            NotificationService.getInstance().handleNotification(wm, context);
        }
        else
        {
            EventBus.getDefault().post(new APIResponseEvent(message));
        }
    }
}
