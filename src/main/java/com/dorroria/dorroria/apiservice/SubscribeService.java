/*
 * Listens on the event bus for pushed messages of one message type and hands each decoded payload
 * to a listener. The constructor registers at once. messageType and addListener choose which
 * WireMessages count and the class their content is decoded into. Nothing here unregisters, so the
 * object keeps receiving SubscribeResponseEvents while the bus holds it.
 */
package com.dorroria.dorroria.apiservice;

import com.dorroria.dorroria.dto.WireMessage;
import com.dorroria.dorroria.json.Json;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscribeService<T>
{
    private String messageType;
    private SubscribeServiceListener<T> listener;
    private Class<T> clazz;

    public SubscribeService()
    {
        EventBus.getDefault().register(this);
    }

    public SubscribeService<T> messageType(String messageType)
    {
        this.messageType=messageType;
        return this;
    }

    public SubscribeService<T> addListener(Class<T> clazz, SubscribeServiceListener<T> listener)
    {
        this.clazz=clazz;
        this.listener=listener;
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(SubscribeResponseEvent evt)
    {
        WireMessage wm = Json.decodeValue(evt.getContent(), WireMessage.class);
        if (wm.getMessageType().equals(messageType))
        {
            T response = Json.decodeValue(wm.getContent(), clazz);

            if (listener != null)
            {
                listener.onResponse(response);
            }
        }

    }
}
