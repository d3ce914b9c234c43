package com.dorroria.dorroria;

import android.os.Looper;

import com.dorroria.dorroria.bgservice.NetManager;
import com.dorroria.dorroria.main.MainApplication;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.standin.StandInServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test on a fresh MainApplication: the app keeps process-wide singletons, which a real
 * process would lose on restart, so they are cleared after every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
    /**
     * One stand-in backend for the whole test run, on the port of the dorroria.serverURL setting
     * that the pom gives the app.
     */
    protected static final StandInServer server = startServer();

    private static StandInServer startServer()
    {
        try
        {
            StandInServer s = new StandInServer(java.net.URI.create(System.getProperty("dorroria.serverURL")).getPort());
            s.start();
            return s;
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, as a device would, until the condition holds or ten seconds pass; its
     * clock keeps pace with real time, which the socket threads run on.
     */
    protected static void waitFor(BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }

    @After
    public void clearProcessState()
    {
        if (NetManager.instance != null)
        {
            EventBus.getDefault().unregister(NetManager.instance);
            NetManager.instance = null;
        }
        UserSpace.userProfile = null;
        UserSpace.childProfile = null;
        MainApplication.setMainActivity(null);
    }
}
