/*
 * Checks the application's start-up state, and that values written through ConfigService are
 * stored in the encrypted database file. It does this by reading the values back through a second,
 * separate DAO session.
 */
package com.dorroria.dorroria.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorroria.dorroria.AppTestBase;
import com.dorroria.dorroria.bgservice.NetManager;
import com.dorroria.dorroria.models.DaoMaster;
import com.dorroria.dorroria.models.DaoSession;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.services.ConfigService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainApplicationTest extends AppTestBase
{
    @Test
    public void startsAndKeepsSettingsAcrossSessions()
    {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MainApplication.getInstance());
        assertNotNull(NetManager.instance);
        assertNotNull(MainApplication.getHandler());
        // A first start in a fresh test app counts as a new user.
        assertTrue(UserSpace.isNewUser);
        assertTrue(app.getDatabasePath("dorroria-db").exists());

        ConfigService config = new ConfigService();
        // Auto-login is off until something turns it on.
        assertFalse(config.getKVBool(ConfigService.AUTOLOGIN));
        config.putKVString(ConfigService.USERNAME, "amy");
        config.putKVBool(ConfigService.AUTOLOGIN, true);

        // Opens its own session on the same database file, so the reads below come from the stored
        // rows rather than from ConfigService's objects.
        DaoSession fresh = new DaoMaster(new DaoMaster.DevOpenHelper(app, "dorroria-db", null)
                .getEncryptedWritableDb("YOUR_DB_PASSWORD")).newSession();
        assertEquals("amy", fresh.getConfigDBDao().load(ConfigService.USERNAME).getVString());
        assertTrue(fresh.getConfigDBDao().load(ConfigService.AUTOLOGIN).getVBool());
    }
}
