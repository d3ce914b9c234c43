/*
 * Checks which login fragment a launch opens and that the main activity's three tab buttons each
 * replace the current fragment.
 */
package com.dorroria.dorroria.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorroria.dorroria.AppTestBase;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.communication.ChatCommFragment;
import com.dorroria.dorroria.learncircle.learngame.LearnGameFragment;
import com.dorroria.dorroria.learner.LearnerProfileFragment;
import com.dorroria.dorroria.login.LoginActivity;
import com.dorroria.dorroria.login.LoginFragment;
import com.dorroria.dorroria.login.NewAccountFragment;

import org.junit.Test;

import java.time.Duration;

public class MainActivityTest extends AppTestBase
{
    @Test
    public void newUserStartsOnNewAccountScreen()
    {
        // A fresh test app has no saved user, so the login activity shows the new-account
        // fragment, found by its tag.
        LoginActivity login = launch(LoginActivity.class, null);
        assertTrue(login.getSupportFragmentManager().findFragmentByTag("NEWACCOUNT") instanceof NewAccountFragment);
    }

    @Test
    public void knownUserStartsOnLoginScreen()
    {
        // After restartApp the same launch is expected to show the login fragment instead.
        restartApp();
        LoginActivity login = launch(LoginActivity.class, null);
        assertTrue(login.getSupportFragmentManager().findFragmentByTag("LOGIN") instanceof LoginFragment);
    }

    @Test
    public void eachTabOpensItsScreen() throws Exception
    {
        server.addAccount("tabs", "secret", "P4");
        MainActivity main = loginToMain("tabs", "secret");
        assertTrue(main.currentFragment() instanceof LearnGameFragment);
        main.findViewById(R.id.main_chatButton).performClick();
        assertTrue(main.currentFragment() instanceof ChatCommFragment);
        // Lists are set up on their first layout, a frame after the screen shows: before a user can tap on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        main.findViewById(R.id.main_profileButton).performClick();
        assertTrue(main.currentFragment() instanceof LearnerProfileFragment);
        // The same wait lets the profile's list lay out before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        main.findViewById(R.id.main_learnButton).performClick();
        assertTrue(main.currentFragment() instanceof LearnGameFragment);
    }
}
