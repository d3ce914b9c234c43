/*
 * Sends one request over the app's event bus and delivers the matching reply, or a timeout, to a
 * listener. The caller chains request, messageType, the optional progressView, setTimeout and
 * addListener, then calls process. The constructor has already registered the object on the
 * default EventBus. process wraps the encoded request in a WireMessage that carries a fresh random
 * id and the current session, user and vfId, posts it as an APIRequestEvent and arms a timer.
 * onResponse skips replies whose id differs. On a match it calls the listener, updates the
 * progress view, cancels the timer and unregisters.
 */
package com.dorroria.dorroria.apiservice;

import android.os.Handler;
import android.view.View;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.dto.WireMessage;
import com.dorroria.dorroria.json.Json;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.widget.ProgressView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class APIService<T>
{
    private Object request;
    private String messageType;
    /**
     * Set by process. onResponse acts only on replies that carry this id.
     */
    private String messageId;
    private APIServiceListener<T> listener;
    private Class<T> clazz;

    /**
     * Used by handleTimeOut as a delay in milliseconds, so the default 30*1000 gives 30 seconds.
     */
    private int second=30*1000;

    private ProgressView progressView=null;
    /**
     * When true, onResponse does not count the list in the reply, so on success the view is hidden
     * instead of showing the no-record image.
     */
    private boolean ignore=false;

    public APIService()
    {

        // Registering here means the object receives every APIResponseEvent from construction on.
        // It is unregistered by onResponse after its own reply, or by the timeout runnable.
        EventBus.getDefault().register(this);
    }

    public APIService<T> request(Object request)
    {
        this.request=request;
        return this;
    }

    public APIService<T> messageType(String messageType)
    {
        this.messageType=messageType;
        return this;
    }

    public APIService<T> progressView(ProgressView progressView)
    {
        this.progressView=progressView;
        return this;
    }

    /**
     * Pass ignore as true for replies that should never show the no-record state when their list
     * is empty.
     */
    public APIService<T> progressView(ProgressView progressView, boolean ignore)
    {
        this.progressView=progressView;
        this.ignore=ignore;
        return this;
    }

    /**
     * Both values are stored through raw casts, so any L is accepted. Replies are decoded into
     * clazz and handed to this listener, which onResponse and the timeout call without a null
     * check, so this must be set before process.
     */
    public <L> APIService<T> addListener(Class<L> clazz, APIServiceListener<L> listener)
    {
        this.clazz=(Class)clazz;
        this.listener=(APIServiceListener)listener;
        return this;
    }

    /**
     * The value is used as milliseconds, so 5000 gives five seconds.
     */
    public APIService<T> setTimeout(int second)
    {
        this.second=second;
        return this;
    }

    public void process()
    {

        if(progressView!=null)
        {
            progressView.setTitle(progressView.getContext().getString(R.string.dorroria));
            progressView.setMsg(progressView.getContext().getString(R.string.progressing) + ".....");
            progressView.startAni();
            progressView.setVisibility(View.VISIBLE);
        }

        WireMessage wireMessage = new WireMessage();
        // A fresh random id per call ties the reply to this call. NetManager forwards only replies
        // with a non-empty id as APIResponseEvents, and that is how they reach onResponse.
        messageId= UUID.randomUUID().toString();
        wireMessage.setMessageId(messageId);
        wireMessage.setMessageType(messageType);
        // The profile is read at send time. ConnectionManager.receiveMessage overwrites sessionId
        // and vfId from incoming messages, so each request carries the newest values.
        wireMessage.setSessionId(UserSpace.getUserProfile().sessionId);
        wireMessage.setUserId(UserSpace.getUserProfile().id);
        wireMessage.setVfId(UserSpace.getUserProfile().vfId);
        // An empty errCode marks a request. Replies that come back with an empty errCode count as
        // success in onResponse.
        wireMessage.setErrCode("");
        // The request is encoded to JSON and placed in content, and the envelope is then encoded
        // again. onResponse reverses this by decoding the content into clazz.
        wireMessage.setContent(Json.encode(request));

        String wm = Json.encode(wireMessage);
        // NetManager.onRequest receives this and queues the text in the MessageStore for sending.
        EventBus.getDefault().post(new APIRequestEvent(wm));

        // The timer is armed after posting. A reply handled first removes the runnable in
        // onResponse.
        handleTimeOut();

    }

    /**
     * Runs on the main thread, so the progress view can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(APIResponseEvent evt)
    {
        // A size of -1 means the list was not counted. It stays -1 when there is no view, when
        // ignore is set, when the content is null, or when the reply has no ArrayList field.
        int size=-1;

        WireMessage wm = Json.decodeValue(evt.getContent(), WireMessage.class);
        if (messageId.equals(wm.getMessageId()))
        {
            if(wm.getErrCode().equals("")==true)
            {
                if(wm.getContent()!=null)
                {
                    T response = Json.decodeValue(wm.getContent(), clazz);

                    if (progressView!=null && ignore==false)
                    {
                        size = getSize(response);
                    }
                    listener.onResponse(response);
                }
                else
                {
                    listener.onResponse(null);
                }

                if(progressView!=null)
                {
                    // Only a counted size of 0 keeps the view visible with the no-record image,
                    // for example a reply whose list field holds no items. Any other size,
                    // including -1, hides the view.
                    if(size==0 && ignore==false)
                    {
                        progressView.stopAni();
                        progressView.setImage(ProgressView.NORECORD);
                        progressView.msgTextView.setText(R.string.no_record_found);
                    }
                    else
                    {
                        progressView.stopAni();
                        progressView.setVisibility(View.INVISIBLE);
                    }

                }
            }
            else
            {
                // Only the code is passed; the message argument is null here.
                listener.onError(wm.getErrCode(),null);
                if(progressView!=null)
                {
                    progressView.stopAni();
                    progressView.setImage(ProgressView.ERROR);
                    // On error the view stays visible, showing the error image and the code.
                    progressView.setMsg(progressView.getContext().getString(R.string.error) + ":" + wm.getErrCode());
                }
            }

            // This ends the object's part in the exchange: the timeout can no longer fire, and no
            // further replies reach onResponse.
            handler.removeCallbacks(runnable);
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Walks the declared fields of the reply's runtime class and returns the size of the first one
     * found whose value is an ArrayList, or -1 if there is none. Superclass fields are not
     * examined, and a field holding another List type is not counted.
     */
    private int getSize(T response)
    {
        Field[] fields = response.getClass().getDeclaredFields();
        //遍历所有字段
        for(Field field : fields)
        {
            field.setAccessible(true);
            try
            {
                Object tag=field.get(response);
                if(tag instanceof ArrayList)
                {

                    ArrayList tmp=(ArrayList)tag;
                    return tmp.size();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Set in handleTimeOut and read by onResponse to cancel the pending timeout.
     */
    Handler handler=null;
    Runnable runnable=null;

    private void handleTimeOut()
    {
        // new Handler() binds to the calling thread's Looper, so process needs a Looper thread,
        // normally the main thread.
        handler = new Handler();

        runnable = new Runnable() {
            @Override
            public void run()
            {
                if(progressView!=null)
                {
                    progressView.stopAni();
                    progressView.setImage(ProgressView.ERROR);
                    progressView.msgTextView.setText(R.string.request_timeout);
                    progressView.setMsg(progressView.getContext().getString(R.string.request_timeout));
                }

                // Unregistering here means a reply that arrives after the timeout no longer
                // reaches onResponse.
                EventBus.getDefault().unregister(APIService.this);
                listener.onTimeout();
            }
        };
        handler.postAtTime(runnable, System.currentTimeMillis()+second);
        handler.postDelayed(runnable, second);
    }

}
