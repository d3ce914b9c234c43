/*
 * Checks the login screen end to end against the test server, reading toasts and started
 * activities through Robolectric shadows. Most tests first log an account in with loginToMain,
 * which saves its credentials, then reopen the screen with openLogin, where the automatic login
 * runs. openAutoLogin adds a get_subjects answer that delays, refuses or withholds the subjects
 * depending on the account name. This lets a test choose manual login while that step is pending
 * or after it fails. The subjectsAsked counter is class-wide and never reset, so its numbering
 * holds for one login sequence of acct_autosubjects per run.
 */
package com.dorroria.dorroria.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dorroria.dorroria.AppTestBase;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.learngame.LearnGameFragment;
import com.dorroria.dorroria.main.MainActivity;
import com.dorroria.dorroria.services.ConfigService;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.widget.PasswordView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase
{
    /** Opens the login screen of a known user and waits for the screen the app shows next. */
    static LoginActivity openLogin()
    {
        restartApp();
        return launch(LoginActivity.class, null);
    }

    static void waitForToast(String text)
    {
        // Only the latest toast is compared, so a toast left over from an earlier step would end
        // the wait at once; the second check of emptyFieldAndWrongPasswordShowTheError resets
        // ShadowToast first for this reason.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logsInToMain() throws Exception
    {
        server.addAccount("acct_login", "secret", "P4");
        MainActivity main = loginToMain("acct_login", "secret");
        assertTrue(main.currentFragment() instanceof LearnGameFragment);
        assertTrue(texts(main.getWindow().getDecorView()).contains("acct_login"));
        // The user name is kept in ConfigService next to the password the automatic login uses, as
        // failedAutoLoginOffersManualLogin shows by changing that password.
        assertEquals("acct_login", new ConfigService().getKVString(ConfigService.USERNAME));
    }

    @Test
    public void emptyFieldAndWrongPasswordShowTheError() throws Exception
    {
        server.addAccount("acct_wrong", "secret", "P4");
        LoginActivity login = openLogin();
        // Code 305's message is expected both for empty fields and for a wrong password, so one
        // string serves both checks.
        String rejected = StringUtil.getError(login, "305");
        // Nothing is typed yet, so this tap submits empty fields.
        login.findViewById(R.id.login_loginNow).performClick();
        waitForToast(rejected);

        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.login_loginUserName)).setText("acct_wrong");
        ((PasswordView) login.findViewById(R.id.login_passwordView)).passwordEditText.setText("other");
        login.findViewById(R.id.login_loginNow).performClick();
        waitForToast(rejected);
        // After the rejection the button is enabled again and no activity has started, so the user
        // can retry on this screen.
        assertTrue(login.findViewById(R.id.login_loginNow).isEnabled());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void autoLoginOpensMain() throws Exception
    {
        server.addAccount("acct_auto", "secret", "P4");
        loginToMain("acct_auto", "secret");
        LoginActivity login = openLogin();
        // The reopened screen starts with LoginAutoFragment because the login just before saved
        // credentials.
        assertTrue(login.getSupportFragmentManager().findFragmentByTag("LOGIN") instanceof LoginAutoFragment);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Exactly two login requests name this account: the manual one from loginToMain and the
        // automatic one after reopening.
        assertEquals(2, server.received("login").stream().filter(c -> c.contains("\"acct_auto\"")).count());
    }

    @Test
    public void failedAutoLoginOffersManualLogin() throws Exception
    {
        server.addAccount("acct_automanual", "secret", "P4");
        loginToMain("acct_automanual", "secret");
        // Only the saved password changes; the account still expects secret, so the automatic
        // login is rejected.
        new ConfigService().putKVString(ConfigService.PASSWORD, "changed elsewhere");
        LoginActivity login = openLogin();
        View manual = login.findViewById(R.id.loginauto_manualButton);
        waitFor(() -> texts(login.getWindow().getDecorView()).contains(login.getString(R.string.login_failed)));
        assertEquals(View.VISIBLE, manual.getVisibility());
        manual.performClick();
        // The manual button swaps the LOGIN fragment for LoginFragment, which shows the normal
        // login button.
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("LOGIN") instanceof LoginFragment);
        assertTrue(login.findViewById(R.id.login_loginNow).isShown());
    }

    private static final java.util.concurrent.atomic.AtomicInteger subjectsAsked = new java.util.concurrent.atomic.AtomicInteger();

    /**
     * Logs the user in once, then opens the login screen again, where the automatic login starts.
     * Subjects come 300 ms late for acct_autoleave; for acct_autosubjects they come for its first
     * login, then are refused once, then left unanswered.
     */
    static LoginActivity openAutoLogin(String name) throws Exception
    {
        // The answer is installed before loginToMain, so it also serves that first login. For
        // acct_autosubjects, request 1 is answered, request 2 (the automatic login) is refused
        // with 500, and request 3 onward throws and is left unanswered. Requests without a user
        // get an empty name and fall through to the record.
        server.answer("get_subjects", (srv, user, req) -> {
            String who = user == null ? "" : user.path("name").asText();
            int asked = who.equals("acct_autosubjects") ? subjectsAsked.incrementAndGet() : 0;
            if (asked == 2) throw new com.dorroria.standin.StandInServer.Refused("500");
            if (asked > 2) throw new IllegalStateException("left unanswered");
            // The 300 ms delay holds the answer long enough for the test to switch to manual login
            // while it is pending.
            if (who.equals("acct_autoleave")) java.util.concurrent.locks.LockSupport.parkNanos(300_000_000L);
            return srv.record("get_subjects");
        });
        server.addAccount(name, "secret", "P4");
        loginToMain(name, "secret");
        return openLogin();
    }

    @Test
    public void manualLoginChosenDuringTheAutoLoginStays() throws Exception
    {
        LoginActivity early = openAutoLogin("acct_autoleave");
        // Counted before the tap: no further login request may be sent during the 2.5 s run that
        // follows, so the manual choice stops the automatic login.
        int logins = server.received("login").size();
        early.findViewById(R.id.loginauto_manualButton).performClick();
        runFor(2500);
        assertEquals(logins, server.received("login").size());

        // chosen while the subjects are on their way
        LoginActivity late = openLogin();
        int subjects = server.received("get_subjects").size();
        // A new get_subjects request means the automatic login has passed its login step and now
        // waits on the delayed answer.
        waitFor(() -> server.received("get_subjects").size() > subjects);
        late.findViewById(R.id.loginauto_manualButton).performClick();
        // The fragment switch is applied before the answer lands, so the answer meets the manual
        // login screen.
        late.getSupportFragmentManager().executePendingTransactions();
        awaitAnswer("get_subjects", subjects);
        // The late answer must not open MainActivity: nothing has started and the manual login
        // button is showing.
        assertEquals(null, shadowOf(late).getNextStartedActivity());
        assertTrue(late.findViewById(R.id.login_loginNow).isShown());
    }

    @Test
    public void failedOrLostSubjectsOfferAnotherTry() throws Exception
    {
        LoginActivity login = openAutoLogin("acct_autosubjects");
        View again = login.findViewById(R.id.loginauto_againButton);
        // The refused second request makes the again button appear, with the manual button beside
        // it.
        waitFor(() -> again.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginauto_manualButton).getVisibility());

        again.performClick();
        // The retry is the third request, which is never answered; idling the main looper for 31 s
        // lets its timeout fire and the timeout text appear.
        waitFor(() -> subjectsAsked.get() == 3);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        assertTrue(texts(login.getWindow().getDecorView()).contains(login.getString(R.string.request_timeout)));
    }
}
