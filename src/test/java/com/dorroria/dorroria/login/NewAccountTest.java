/*
 * Exercises the login activity's new-account and forgotten-password forms against the test server.
 * Each test types into fields, presses the form's confirm button, and waits for a toast or a
 * started activity. The field-check tests fill one field per press in the order the form validates
 * them. Each press therefore fails at the next missing field until the server itself answers.
 * openForgetPassword starts from the login form opened through LoginTest and switches it to the
 * forgotten-password form.
 */
package com.dorroria.dorroria.login;

import static com.dorroria.dorroria.login.LoginTest.openLogin;
import static com.dorroria.dorroria.login.LoginTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import com.dorroria.dorroria.AppTestBase;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.common.WelcomeFragment;
import com.dorroria.dorroria.main.MainActivity;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.services.ConfigService;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.widget.PasswordView;

import org.junit.Test;

/** Creating an account, and recovering a forgotten password. */
public class NewAccountTest extends AppTestBase
{
    /**
     * Sets the text of any EditText on the login screen by its view id.
     */
    private static void type(LoginActivity login, int id, String text)
    {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void newAccountLandsOnMain()
    {
        // A fresh launch with no saved user opens on the new-account form, so its fields can be
        // filled at once.
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.login_newAccountUserName, "acct_new");
        ((PasswordView) login.findViewById(R.id.login_newAccountPasswordView)).passwordEditText.setText("secret");
        ((CheckBox) login.findViewById(R.id.login_newAccountTermCheckBox)).setChecked(true);
        login.findViewById(R.id.login_newAccountConfirm).performClick();
        // Success starts the main activity instead of showing a toast; the test waits for that
        // start and launches it from the recorded intent.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = launch(MainActivity.class, shadowOf(login).getNextStartedActivity());
        waitFor(() -> main.currentFragment() instanceof WelcomeFragment);
        // Registering also logs in: the profile is set, the server holds the account, and
        // auto-login is saved in the config.
        assertEquals("acct_new", UserSpace.getUserProfile().name);
        assertNotNull(server.account("acct_new"));
        assertTrue(new ConfigService().getKVBool(ConfigService.AUTOLOGIN));
    }

    @Test
    public void newAccountChecksItsFields() throws Exception
    {
        // Registered in advance, so the fourth press passes every local check and is refused by
        // the server with error 305.
        server.addAccount("acct_taken", "secret", "P4");
        LoginActivity login = launch(LoginActivity.class, null);
        // With every field empty, the name check fires first.
        login.findViewById(R.id.login_newAccountConfirm).performClick();
        waitForToast(login.getString(R.string.user_not_empty));
        type(login, R.id.login_newAccountUserName, "acct_taken");
        login.findViewById(R.id.login_newAccountConfirm).performClick();
        waitForToast(login.getString(R.string.password_not_empty));
        ((PasswordView) login.findViewById(R.id.login_newAccountPasswordView)).passwordEditText.setText("secret");
        login.findViewById(R.id.login_newAccountConfirm).performClick();
        waitForToast(login.getString(R.string.terms_not_check));
        ((CheckBox) login.findViewById(R.id.login_newAccountTermCheckBox)).setChecked(true);
        login.findViewById(R.id.login_newAccountConfirm).performClick();
        waitForToast(StringUtil.getError(login, "305"));
        // Exactly one register request names the taken account, so the three earlier presses were
        // rejected without contacting the server.
        assertEquals(1, server.received("register").stream().filter(c -> c.contains("\"acct_taken\"")).count());
    }

    private static LoginActivity openForgetPassword()
    {
        // Starts from the login form, which holds the forgotten-password link.
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_loginForgetPassword).performClick();
        // The tap swaps in the forgotten-password form, so the wait is for its confirm button to
        // appear in the view tree.
        waitFor(() -> login.findViewById(R.id.loginForget_confirmButton) != null);
        return login;
    }

    @Test
    public void forgottenPasswordIsSent() throws Exception
    {
        server.addAccount("acct_forget", "secret", "P4");
        // The stored email is what the server compares the typed email against.
        server.account("acct_forget").put("email", "amy@example.com");
        LoginActivity login = openForgetPassword();
        type(login, R.id.loginForget_userNameEditText, "acct_forget");
        // A wrong email for a real account is answered with the err_180 text.
        type(login, R.id.loginForget_emailEditText, "bob@example.com");
        login.findViewById(R.id.loginForget_confirmButton).performClick();
        waitForToast(login.getString(R.string.err_180));
        type(login, R.id.loginForget_emailEditText, "amy@example.com");
        login.findViewById(R.id.loginForget_confirmButton).performClick();
        waitForToast(login.getString(R.string.forgetpassword_ok));
        // The accepted request carried both the user name and the matching email.
        assertTrue(server.received("forget_password").stream().anyMatch(c -> c.contains("acct_forget") && c.contains("amy@example.com")));
    }

    @Test
    public void forgottenPasswordChecksItsFields()
    {
        LoginActivity login = openForgetPassword();
        login.findViewById(R.id.loginForget_confirmButton).performClick();
        waitForToast(login.getString(R.string.user_not_empty));
        // An unknown user with a filled email also gets the err_180 text, the same answer as a
        // wrong email.
        type(login, R.id.loginForget_userNameEditText, "acct_nobody");
        login.findViewById(R.id.loginForget_confirmButton).performClick();
        waitForToast(login.getString(R.string.email_not_empty));
        type(login, R.id.loginForget_emailEditText, "amy@example.com");
        login.findViewById(R.id.loginForget_confirmButton).performClick();
        waitForToast(login.getString(R.string.err_180));
    }
}
