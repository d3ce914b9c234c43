/*
 * Opens the edit screen from a new learner's profile. One test checks that a confirmed edit
 * reaches the server's account and turns on auto-login after a restart. The other checks that a
 * blank password is refused before any update request.
 */
package com.dorroria.dorroria.learner;

import static com.dorroria.dorroria.learner.LearnerProfileTest.openProfile;
import static com.dorroria.dorroria.learner.LearnerProfileTest.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.EditText;

import com.dorroria.dorroria.AppTestBase;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.login.LoginActivity;
import com.dorroria.dorroria.login.LoginAutoFragment;
import com.dorroria.dorroria.main.MainActivity;
import com.dorroria.dorroria.widget.PasswordView;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EditProfileTest extends AppTestBase
{
    /**
     * Logs in a fresh account under the given name, so each test works on its own account.
     */
    static View openEdit(String name) throws Exception
    {
        MainActivity main = openProfile(name, null, null);
        tapMenu(main, R.string.edit_profile);
        assertTrue(main.currentFragment() instanceof EditProfileFragment);
        return main.currentFragment().getView();
    }

    @Test
    public void editedProfileIsSavedWithGradeAndAutoLogin() throws Exception
    {
        View edit = openEdit("profedit");
        ((EditText) edit.findViewById(R.id.editprofile_emailEditText)).setText("kid@example.com");
        ((EditText) edit.findViewById(R.id.editprofile_schoolEditText)).setText("Hill School");
        ((EditText) edit.findViewById(R.id.editprofile_sloganEditText)).setText("Go!");
        ((PasswordView) edit.findViewById(R.id.editprofile_passwordView)).passwordEditText.setText("newpass");
        ((AppCompatSpinner) edit.findViewById(R.id.editprofile_gradeSpinner)).setSelection(1);
        // Choosing auto-login is what makes the login screen after the restart below show the
        // auto-login fragment.
        edit.findViewById(R.id.editprofile_autologinYesRadioButton).performClick();
        edit.findViewById(R.id.editprofile_confirmButton).performClick();
        // Saving is asynchronous, so the success toast is awaited before the account is read.
        waitFor(() -> edit.getContext().getString(R.string.update_successful).equals(ShadowToast.getTextOfLatestToast()));

        ObjectNode account = server.account("profedit");
        // Spinner position 1 is saved as grade P5.
        assertEquals("kid@example.com Hill School Go! P5", account.get("email").asText() + " " + account.get("school").asText()
                + " " + account.get("slogan").asText() + " " + account.get("grade").asText());
        // After the grade change, subjects are fetched again for P5.
        waitFor(() -> server.received("get_subjects").stream().anyMatch(s -> s.contains("\"P5\"")));

        restartApp();
        LoginActivity login = launch(LoginActivity.class, null);
        assertTrue(login.getSupportFragmentManager().findFragmentByTag("LOGIN") instanceof LoginAutoFragment);
        // The auto-login fragment moves on to another activity by itself, with no taps.
        waitFor(() -> org.robolectric.Shadows.shadowOf(login).peekNextStartedActivity() != null);
    }

    @Test
    public void emptyPasswordIsRefused() throws Exception
    {
        View edit = openEdit("profeditnopw");
        ((PasswordView) edit.findViewById(R.id.editprofile_passwordView)).passwordEditText.setText(" ");
        // The password holds a single space, which counts as empty.
        edit.findViewById(R.id.editprofile_confirmButton).performClick();
        assertEquals(edit.getContext().getString(R.string.password_not_empty), ShadowToast.getTextOfLatestToast());
        // No update_user request naming this account was sent.
        assertTrue(server.received("update_user").stream().noneMatch(s -> s.contains("profeditnopw")));
    }
}
