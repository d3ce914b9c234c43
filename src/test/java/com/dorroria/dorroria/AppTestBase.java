package com.dorroria.dorroria;

import com.dorroria.dorroria.bgservice.NetManager;
import com.dorroria.dorroria.main.MainApplication;
import com.dorroria.dorroria.models.UserSpace;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test on a fresh MainApplication: the app keeps process-wide singletons, which a real
 * process would lose on restart, so they are cleared after every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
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
