/*
 * Sends real requests and pushes through the app's networking to the test `server` from
 * AppTestBase, then checks what comes back. The `login` helper sends a login request through
 * APIService and blocks in waitFor until one of the three listener callbacks stores a value in
 * `result`. Each test then reads that value, the server's record of the messages it received, or
 * events posted on EventBus. For push tests, a subscriber is registered before the push and
 * unregistered in finally.
 */
package com.dorroria.dorroria.bgservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorroria.dorroria.AppTestBase;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.LoginDTO;
import com.dorroria.dorroria.dto.LoginReqDTO;
import com.dorroria.dorroria.event.WalletUpdateEvent;
import com.dorroria.dorroria.json.Json;
import com.dorroria.dorroria.models.Wallet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The app's own path to the backend: APIService, NetManager, ConnectionManager, the stand-in
 * server, and back through NotificationService for pushes.
 */
public class ServerConnectionTest extends AppTestBase
{
    /**
     * Holds the value of the callback that ran: the decoded LoginDTO on success, "error <code>" on
     * error, or "timeout". It stays null until then, and login waits on that. JUnit 4 makes a new
     * test object for each test method, so every test starts from null.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    private void login(String name, String password)
    {
        LoginReqDTO request = new LoginReqDTO();
        request.setName(name);
        request.setPassword(password);
        // The answer is decoded into LoginDTO and process() sends the request. The callbacks run
        // later, so the method has to wait below.
        new APIService<LoginDTO>().request(request).messageType("login")
                .addListener(LoginDTO.class, new APIServiceListener<LoginDTO>()
                {
                    @Override
                    public void onResponse(LoginDTO response)
                    {
                        result.set(response);
                    }

                    @Override
                    public void onError(String errorCode, String message)
                    {
                        result.set("error " + errorCode);
                    }

                    @Override
                    public void onTimeout()
                    {
                        result.set("timeout");
                    }
                }).process();
        // Blocks until any callback has stored something, so callers can read result directly
        // afterwards.
        waitFor(() -> result.get() != null);
    }

    @Test
    public void requestReachesServerAndListenerGetsDecodedAnswer() throws Exception
    {
        server.addAccount("ann", "secret1", "P4");
        login("ann", "secret1");
        // The result itself is the failure message, so a failing run shows "error …" or "timeout"
        // instead of a bare false.
        assertTrue(String.valueOf(result.get()), result.get() instanceof LoginDTO);
        LoginDTO answer = (LoginDTO) result.get();
        assertEquals("ann", answer.getUserDTO().name);
        List<String> logins = server.received("login");
        // The last login message the server recorded must contain the password as a quoted JSON
        // string.
        assertTrue(logins.get(logins.size() - 1).contains("\"secret1\""));
    }

    @Test
    public void wrongPasswordReachesOnError() throws Exception
    {
        server.addAccount("ben", "secret2", "P4");
        login("ben", "nope");
        // A wrong password ends in onError with the server's rejection code, which gives the
        // string "error " + ERR_REJECTED.
        assertEquals("error " + com.dorroria.standin.StandInServer.ERR_REJECTED, result.get());
    }

    /**
     * EventBus subscriber that keeps the last WalletUpdateEvent. The field is volatile because
     * delivery may run on another thread than the one polling it in waitFor.
     */
    public static class WalletWatcher
    {
        public volatile WalletUpdateEvent event;

        @Subscribe
        public void onWallet(WalletUpdateEvent evt)
        {
            event = evt;
        }
    }

    @Test
    public void pushReachesNotificationServiceAndIsPosted() throws Exception
    {
        long id = server.addAccount("cat", "secret3", "P4");
        login("cat", "secret3");
        WalletWatcher watcher = new WalletWatcher();
        // Registered after login and before the push, so only the pushed update can be caught.
        EventBus.getDefault().register(watcher);
        try
        {
            // The server must report the push as delivered. The content {"gold":7} comes back as
            // the event's content and decodes to a Wallet with gold 7.
            assertTrue(server.push(id, "wallet_update", "{\"gold\":7}"));
            waitFor(() -> watcher.event != null);
            assertEquals(7, Json.decodeValue(watcher.event.getContent(), Wallet.class).gold.intValue());
        }
        finally
        {
            // Unregisters even when an assertion fails, because the default EventBus outlives this
            // test.
            EventBus.getDefault().unregister(watcher);
        }
    }

    @Test
    public void idleLinkStaysOpen() throws Exception
    {
        long id = server.addAccount("idler", "secret4", "P4");
        login("idler", "secret4");
        // The app judges the link dead after 20 s without a pong; its pings keep the pongs coming.
        for (long end = System.currentTimeMillis() + 24000; System.currentTimeMillis() < end; Thread.sleep(50))
        {
            // Each round advances the main looper's clock by 50 ms while the thread sleeps 50 ms
            // of real time. Over 24 s, past the 20 s limit, both clocks move and the app's ping
            // timers fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The push still reaches the account only if the connection was not dropped as dead.
        assertTrue(server.push(id, "wallet_update", "{\"gold\":7}"));
    }
}
