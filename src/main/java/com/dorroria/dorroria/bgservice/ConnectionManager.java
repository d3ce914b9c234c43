/*
 * Keeps one WebSocket to the server and feeds it from a MessageStore queue. sendMessage queues
 * text. On each timer tick the store calls the listener built in listenMessage, which sends only
 * when the network is up and connectionStatus returns true; otherwise it starts a reconnect and
 * asks for a retry. Incoming text updates the session and vfId in UserSpace before going to
 * NetManager.postResponse. The fields connecting, pongTime and useHeartBeat are written by socket
 * callbacks and read from the store's timer.
 */
package com.dorroria.dorroria.bgservice;

import android.content.Context;
import android.util.Log;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketExtension;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketState;
import com.dorroria.dorroria.dto.WireMessage;
import com.dorroria.dorroria.json.Json;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.utils.NetworkUtil;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ConnectionManager
{
    private WebSocket ws = null;

    /**
     * Holds the time of the last pong, binary frame or connect. It is null until the first
     * connect, which checkPingPongOK treats as healthy.
     */
    private volatile Date pongTime = null;
    /**
     * Connect timeout in milliseconds (20 s); pingPeriod below sends a ping every 2 s.
     */
    private int timeOut = 20 * 1000;
    private int pingPeriod = 2 * 1000;

    private MessageStore messageStore = new MessageStore();
    /**
     * The dorroria.serverURL system property overrides the address; the default is used when the
     * property is unset.
     */
    private String serverURL = System.getProperty("dorroria.serverURL", "wss://ws.service.example:8000/fslapi");

    /**
     * Set while a connect is running. It is cleared by onConnected, by onConnectError, or when
     * creating the socket fails.
     */
    private volatile Boolean connecting = false;

    private Context context;
    private NetManager netService;

    public ConnectionManager(NetManager netService, Context context)
    {
        this.netService = netService;
        this.context = context;
        messageStore.addListener(listenMessage());
    }

    /**
     * Does nothing while a connect is running. Otherwise it drops any old socket and starts a new
     * handshake; the outcome arrives later through the adapter callbacks.
     */
    private void startClientAsync()
    {
        if (connecting == false)
        {
            connecting = true;
            if (ws != null)
            {
                ws.disconnect();
                ws = null;
            }
            try
            {
                // connectAsynchronously returns at once, so ws is set before the socket is open.
                ws = connectServer();
            }
            catch (Exception e)
            {
                // A failure while building the socket clears connecting, so the next status check
                // can try again.
                if (ws != null)
                {
                    ws.disconnect();
                }
                ws = null;
                connecting = false;
            }
        }
    }

    private WebSocket connectServer() throws IOException, NoSuchAlgorithmException
    {
        return new WebSocketFactory()
                .setConnectionTimeout(timeOut)
                .createSocket(serverURL)
                .setPingInterval(pingPeriod)
                .addListener(new WebSocketAdapter()
                {
                    @Override
                    public void onConnected(WebSocket websocket, Map<String, List<String>> headers)
                    {
                        pongTime = new Date();
                        connecting = false;
                        // From the first successful connect on, idle ticks of the store start
                        // running heartbeat checks.
                        useHeartBeat = true;
                        Log.d("connecting", "Connected ********");
                    }

                    @Override
                    public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer)
                    {
                        Log.d("connecting", "Disconnected ********");
                    }

                    @Override
                    public void onPongFrame(WebSocket websocket, WebSocketFrame frame)
                    {
                        pongTime = new Date();
                    }

                    @Override
                    public void onSendError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame)
                    {

                    }


                    @Override
                    public void onConnectError(WebSocket websocket, WebSocketException cause)
                    {
                        Log.d("Connection Error", "Unable to connect");
                        // Clearing connecting lets the next failing status check start another
                        // attempt.
                        connecting = false;
                    }

                    @Override
                    public void onTextMessage(WebSocket websocket, String message)

                    {
                        receiveMessage(message);
                    }

                    @Override
                    public void onBinaryFrame(WebSocket websocket, WebSocketFrame frame)
                    {
                        // Any binary frame also counts as proof that the link is alive.
                        pongTime = new Date();
                    }

                })
                .addExtension(WebSocketExtension.PERMESSAGE_DEFLATE).connectAsynchronously();

    }

    /**
     * Returns true only when a socket exists, is not CLOSED, has had a pong within 20 seconds and
     * no connect is running. In the first three failing cases it starts a reconnect and returns
     * false. For example, a last pong 25 s ago gives false and a fresh connect.
     */
    public boolean connectionStatus()
    {
        boolean startConnect = false;

        if (ws == null) //condition 1
        {
            startConnect = true;
        }
        else if (ws.getState() == WebSocketState.CLOSED)  //condition 2
        {
            startConnect = true;
        }
        else if (checkPingPongOK()==false) //condition 3
        {
            startConnect = true;
        }
        else if (connecting) // the library drops what is sent before the handshake completes
        {
            return false;
        }

        if (startConnect == true)
        {
            startClientAsync();
            return false;
        }
        else
        {
            return true;
        }
    }


    public void destroy()
    {
        if (ws != null)
        {
            ws.disconnect();
        }
    }


    private void handleConnected()
    {

    }

    private void handleDisconnected()
    {

    }
    ///////////////////////////////////////
    //HeartBeat - once connected, periodically re-check the connection status while idle
    int heartCount = 0;
    /**
     * Set by onConnected; until then onHeartBeat does nothing.
     */
    private volatile Boolean useHeartBeat = false;

    /**
     * Return codes follow MessageStore: 2 removes the message from the queue, 1 keeps it and slows
     * the timer.
     */
    private MessageStore.Listener listenMessage()
    {
        MessageStore.Listener listener = new MessageStore.Listener()
        {
            @Override
            public int onProcessMessage(String message)
            {
                int ret = 2;

                //check internet status
                if (NetworkUtil.isNetworkConnected(context)==false)
                {
                    // With no network the message is not sent. An error reply is posted for it,
                    // and 2 still drops it from the queue.
                    postErrorMessage(message);
                }
                else if (connectionStatus())
                {
                    // A sent message also returns 2 and leaves the queue; nothing waits for an
                    // acknowledgement.
                    ws.sendText(message);
                }
                else
                {
                    // The message stays queued while the reconnect runs, and the store retries at
                    // one-second ticks.
                    ret = 1;
                }

                return ret;
            }

            @Override
            public void onHeartBeat()
            {
                // Called on each idle store tick. heartCount climbs from 0 to 6, so every seventh
                // idle tick resets it and re-runs connectionStatus, which reconnects if the link
                // went stale.
                if (useHeartBeat==true)
                {

                    if (heartCount > 5)
                    {
                        heartCount = 0;
                        if (connecting == false)
                        {
                            connectionStatus();
                        }
                    }
                    else
                    {
                        heartCount++;
                    }
                }
            }

        };
        return listener;
    }
    ///////////////////////////////////////
    public void sendMessage(String message)
    {
        // The text is the map key, so two identical strings collapse into one queued entry.
        // APIService's random ids keep requests distinct.
        messageStore.insertMessage(message);
    }

    private void handleMessageSent(String message)
    {
        messageStore.deleteMessage(message);
    }

    /**
     * Runs on the socket library's thread. A non-empty sessionId or vfId overwrites the profile
     * value that APIService stamps on later requests; an empty or missing one leaves it unchanged.
     */
    private void receiveMessage(String message)
    {
        WireMessage wm = Json.decodeValue(message, WireMessage.class);

        if (wm.getSessionId() != null && wm.getSessionId().equals("") == false)
        {
            UserSpace.getUserProfile().sessionId = wm.getSessionId();
        }

        if (wm.getVfId() != null && wm.getVfId().equals("") == false)
        {
            UserSpace.getUserProfile().vfId = wm.getVfId();
        }
        netService.postResponse(message);
    }

    /**
     * Decodes the queued request, sets errCode "10" and routes it back through NetManager. The
     * waiting APIService then sees its own id with a non-empty code and calls onError.
     */
    private void postErrorMessage(String message)
    {

        WireMessage wm = Json.decodeValue(message, WireMessage.class);

        wm.setErrCode("10");
        netService.postResponse(Json.encode(wm));
    }

    /**
     * Compares pongTime with now in whole seconds, and anything over 20 fails. toSeconds
     * truncates, so 20.9 s gives 20 and passes, while 21 s fails.
     */
    private boolean checkPingPongOK()
    {

        if (pongTime == null)
        {
            return true;
        }
        else
        {
            Date pong = (Date) pongTime.clone();
            Date date = new Date();
            long delta = TimeUnit.MILLISECONDS.toSeconds(date.getTime() - pong.getTime());

            if (delta > 20)
            {
                return false;
            }
            else
            {
                return true;
            }
        }
    }
}
