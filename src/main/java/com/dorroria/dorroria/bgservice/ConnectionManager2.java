/*
 * Keeps a WebSocket to a fixed server address and feeds it from a MessageStore queue. sendMessage
 * queues text. On each store tick the listener from listenMessage sends only when the network is
 * up, connectionStatus passes and the socket reports OPEN; otherwise it asks for a retry. A failed
 * status check starts an asynchronous reconnect through startClientAsync and connectServer, and
 * socket callbacks then refresh pongTime and clear connecting. Received text updates the session
 * and vfId in UserSpace and is passed on to NetManager.postResponse.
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
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ConnectionManager2
{
    /**
     * Holds the current socket. It is null before the first connect and after building a socket
     * fails.
     */
    private WebSocket ws=null;
    /**
     * Set at connect and on each pong or binary frame. checkPingPongOK measures staleness from it.
     */
    private volatile Date pongTime=null;
    /**
     * Connect timeout in milliseconds, so 20000 gives 20 s.
     */
    private int timeOut=20*1000;

    /**
     * Ping interval in milliseconds. It is applied in onConnected, so no pings go out during the
     * handshake.
     */
    private int pingPeriod=2*1000;

    private MessageStore messageStore=new MessageStore();
    /**
     * connectServer always uses this address.
     */
    private String serverURL="wss://ws.service.example:8000/fslapi";

    /**
     * Set while a connect is running, so that startClientAsync starts no second attempt.
     */
    private boolean connecting=false;

    private Context context;
    private NetManager netService;

    public ConnectionManager2(NetManager netService, Context context)
    {
        Log.d("Connection Manager","*** Connection Manager Started ***");
        this.netService = netService;
        this.context=context;
        messageStore.addListener(listenMessage());
    }

    private void startClient()
    {
        pongTime=new Date();
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d("connecting","New connecting ********");

                try
                {
                    ws = new WebSocketFactory()
                            .createSocket("wss://ws.service.example:8000/fslapi",timeOut)
                            .addListener(new WebSocketAdapter()
                            {
                                @Override
                                public void onConnected(WebSocket websocket, Map<String, List<String>> headers)
                                {
                                    handleConnected();
                                }

                                @Override
                                public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer)
                                {
                                    handleDisconnected();
                                }

                                @Override
                                public void onPongFrame(WebSocket websocket, WebSocketFrame frame)
                                {
                                    pongTime=new Date();
                                    Log.d("Pong received","Pong received");
                                }

                                @Override
                                public void onSendError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame)
                                {

                                }

                                @Override
                                public void onTextMessage(WebSocket websocket, String message)

                                {
                                    receiveMessage(message);
                                }

                                @Override
                                public void onFrameSent(WebSocket websocket, WebSocketFrame frame)
                                {

                                }

                            }).addExtension(WebSocketExtension.PERMESSAGE_DEFLATE).connect();
                } catch (IOException e)
                {
                    if (ws!=null)
                    {
                        ws.disconnect();
                    }
                }
                catch (WebSocketException e)
                {

                }
            }
        }).start();

    }
    /**
     * Skips the call while a connect is running. Otherwise it disconnects any previous socket,
     * clears ws and starts a new asynchronous handshake.
     */
    private void startClientAsync()
    {
        if (connecting==false)
        {
            connecting=true;
            if (ws!=null)
            {
                ws.disconnect();
                ws=null;
            }
            try
            {

                // The socket comes back before it is open, and its outcome is reported through the
                // callbacks in connectServer.
                ws= connectServer();

            }
            catch (IOException e)
            {
                if (ws!=null)
                {
                    ws.disconnect();
                }
                ws=null;
                connecting=false;
            }
        }

    }

    /**
     * Builds the socket with the connect timeout and permessage-deflate, registers the callbacks
     * and starts the handshake without waiting.
     */
    private WebSocket connectServer() throws IOException
    {
        Log.d("connecting","New connecting ********");
        return new WebSocketFactory()
                .setConnectionTimeout(timeOut)
                .createSocket(serverURL)
                .addListener(new WebSocketAdapter()
                {
                    @Override
                    public void onConnected(WebSocket websocket, Map<String, List<String>> headers)
                    {
                        // A connect counts as a fresh pong, so status checks made just after
                        // connecting pass the 20-second test.
                        pongTime=new Date();
                        connecting=false;
                        // Pings start only once the socket is open, and each pong then refreshes
                        // pongTime.
                        websocket.setPingInterval(pingPeriod);
                        Log.d("connecting","Connected ********");
                    }

                    @Override
                    public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer)
                    {
                        Log.d("connecting","Disconnected ********");
                    }

                    @Override
                    public void onPongFrame(WebSocket websocket, WebSocketFrame frame)
                    {
                        pongTime=new Date();
                    }

                    @Override
                    public void onSendError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame)
                    {

                    }


                    @Override
                    public void onConnectError(WebSocket websocket, WebSocketException cause)
                    {
                        // Only connecting is cleared, so the next failing status check may start
                        // another attempt.
                        connecting=false;

                    }
                    @Override
                    public void onTextMessage(WebSocket websocket, String message)

                    {
                        // Every text frame goes through receiveMessage, on the socket library's
                        // thread.
                        receiveMessage(message);
                    }

                    @Override
                    public void onBinaryFrame(WebSocket websocket, WebSocketFrame frame)
                    {
                        // Any binary frame also counts as proof that the link is alive.
                        pongTime=new Date();
                    }

                }).addExtension(WebSocketExtension.PERMESSAGE_DEFLATE).connectAsynchronously();

    }



    /**
     * Returns true when a socket exists, is not CLOSED and has had a pong within 20 seconds.
     * Otherwise it asks startClientAsync for a reconnect, which is skipped while one is running,
     * and returns false.
     */
    public boolean connectionStatus()
    {
        boolean startConnect=false;

        if (ws==null) //condition 1
        {
            startConnect=true;
            Log.d("Connection Status","Websocket is null");
        }
        else if (ws.getState()== WebSocketState.CLOSED)  //condition 2
        {
            startConnect=true;
            Log.d("Connection Status","Websocket is closed");
        }
        else if (checkPingPongOK()==false) //condition 3
        {
            startConnect=true;
            Log.d("Connection Status","Ping Pong is not ok");

        }

        if (startConnect)
        {
            Log.d("Connection Status","Start Client now");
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
        if (ws!=null)
        {
            ws.disconnect();
        }
    }

    private void handleConnected()
    {
        ws.setPingInterval(pingPeriod);
    }

    private void handleDisconnected()
    {
        ws.setPingInterval(0);
    }

    private MessageStore.Listener listenMessage()
    {
        MessageStore.Listener listener = new MessageStore.Listener()
        {
            // Return codes follow MessageStore: 2 removes the message, 1 keeps it and slows the
            // timer to one second.
            @Override
            public int onProcessMessage(String message)
            {
                Log.d("Message Store","Message to be sent");
                int ret=2;

                //check internet status
                if (NetworkUtil.isNetworkConnected(context)==false)
                {
                    // Offline, an error reply is posted and 2 drops the message from the queue.
                    postErrorMessage(message);
                }
                else if (connectionStatus() && ws.getState()==WebSocketState.OPEN)
                {
                    // After sending, 2 removes the message; nothing waits for a reply before it
                    // leaves the queue.
                    ws.sendText(message);
                }
                else
                {
                    // The message stays queued and is retried on later ticks, one second apart.
                    ret=1;
                }

                return ret;
            }

            // Counts idle ticks. heartCount climbs to 51, so every 52nd idle tick resets it and
            // logs when no connect is running.
            @Override
            public void onHeartBeat()
            {
                if(heartCount>50)
                {
                    heartCount=0;
                    if (connecting==false)
                    {
                        Log.d("heart Beat","check connection status");
                    }
                }
                else
                {
                    heartCount++;
                }
            }

        };
        return listener;
    }

    int heartCount=0;


    /**
     * The text is the map key, so identical strings are queued only once.
     */
    public void sendMessage(String message)
    {
        messageStore.insertMessage(message);
    }

    private void handleMessageSent(String message)
    {
        messageStore.deleteMessage(message);
    }

    /**
     * A non-empty sessionId or vfId overwrites the profile value used on later requests; an empty
     * or missing one leaves it unchanged.
     */
    private void receiveMessage(String message)
    {
        WireMessage wm = Json.decodeValue(message, WireMessage.class);

        if( wm.getSessionId()!=null && wm.getSessionId().equals("")==false)
        {
            UserSpace.getUserProfile().sessionId=wm.getSessionId();
        }

        if(wm.getVfId()!=null && wm.getVfId().equals("")==false)
        {
            UserSpace.getUserProfile().vfId=wm.getVfId();
        }

        netService.postResponse(message);
    }

    /**
     * Marks the queued request with errCode "-100" and routes it back through NetManager. The
     * waiting APIService then matches its id and calls onError.
     */
    private void postErrorMessage(String message)
    {

        WireMessage wm = Json.decodeValue(message, WireMessage.class);

        wm.setErrCode("-100");
        netService.postResponse(Json.encode(wm));
    }

    /**
     * Compares pongTime with now in whole seconds, and more than 20 fails. 20.9 s truncates to 20
     * and passes, while 21 s fails.
     */
    private boolean checkPingPongOK()
    {

        if( pongTime==null)
        {
            return true;
        }
        else
        {
            Date pong=(Date)pongTime.clone();
            Date date=new Date();
            long delta= TimeUnit.MILLISECONDS.toSeconds(date.getTime()-pong.getTime());

            if(delta>20)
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
