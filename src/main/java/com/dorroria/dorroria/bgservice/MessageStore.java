/*
 * Queues outgoing message strings and drains them with a repeating Handler timer. Each tick picks
 * the first key found still marked false and asks the listener what to do with it. When none is
 * waiting, the tick calls onHeartBeat instead. The timer starts in the constructor, so addListener
 * is needed before the first tick 200 ms later.
 */
package com.dorroria.dorroria.bgservice;

import android.os.Handler;

import java.util.concurrent.ConcurrentHashMap;

public class MessageStore
{

    private Listener listener;

    /**
     * Keys are the message texts. false means waiting; true means handled with status 0, and such
     * entries are skipped by later ticks.
     */
    ConcurrentHashMap<String,Boolean> messageStore=new ConcurrentHashMap<String,Boolean>();

    /**
     * Delay between ticks in milliseconds: 200 normally, and 1000 after a not-ready result until a
     * message is removed again.
     */
    int period=200;

    /**
     * Created during construction, so it binds to the constructing thread's Looper, and every tick
     * runs on that thread.
     */
    private Handler handler = new Handler();

    private Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            String k1=null;
            // ConcurrentHashMap iteration does not follow insertion order, so waiting messages may
            // be picked in any order.
            for (String k : messageStore.keySet())
            {
                boolean v1=messageStore.get(k).booleanValue();
                if (v1==false)
                {
                    k1=k;
                    break;
                }
            }

            if (k1!=null)
            {
                // status 0: mark as processed, 2: handled and removed, 1: not ready, retry more slowly
                int status=listener.onProcessMessage(k1);
                if (status==0)
                {
                    messageStore.replace(k1,true);
                }
                if (status==2)
                {
                    messageStore.remove(k1);
                    period=200;
                }
                if (status==1)
                {
                    period=1000;
                }

            }
            else
            {
                listener.onHeartBeat();
            }

            // Each tick reschedules itself, so the timer keeps running for as long as the Looper
            // does.
            handler.postDelayed(this, period);
        }

    };



    public MessageStore()
    {
        handler.postDelayed(runnable, period);
    }

    public void addListener(Listener listener)
    {
        this.listener=listener;
    }

    public void insertMessage(String message)
    {
        messageStore.put(message,false);
    }

    public void deleteMessage(String message)
    {
        messageStore.remove(message);
    }

    public  interface Listener
    {
        int onProcessMessage(String message);
        void onHeartBeat();
    }
}
