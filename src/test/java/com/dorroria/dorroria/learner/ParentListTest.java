/*
 * Drives a logged-in learner's parent list through the add-parent form against the test server.
 * openAddParent goes from the profile menu to the list and waits for the list's fetch. It then
 * taps the add button and launches the form from the intent the main activity started for a
 * result. fill types the three fields and presses confirm. One test registers a parent and hands
 * the form's result back to the main activity so the list shows the new row. The other test walks
 * each validation toast before a taken name is rejected by the server.
 */
package com.dorroria.dorroria.learner;

import static com.dorroria.dorroria.learner.LearnerProfileTest.openProfile;
import static com.dorroria.dorroria.learner.LearnerProfileTest.rows;
import static com.dorroria.dorroria.learner.LearnerProfileTest.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dorroria.dorroria.AppTestBase;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.main.MainActivity;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.widget.PasswordView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ParentListTest extends AppTestBase
{
    /** Opens the parent list and taps its add button; returns the add-parent form the app starts. */
    static AddParentActivity openAddParent(MainActivity main)
    {
        tapMenu(main, R.string.parent_list);
        assertTrue(main.currentFragment() instanceof ParentListFragment);
        // Waits until the list has asked the server for parents, so the screen is set up before
        // its add button is tapped.
        waitFor(() -> server.received("get_parents").size() > 0);
        main.currentFragment().getView().findViewById(R.id.parentlist_addLGButton).findViewById(R.id.lgbutton_imageButton).performClick();
        // The form is started for a result, so its intent is read from the result queue; peek
        // leaves it queued for a test that later pairs it with the form's result.
        ShadowActivity.IntentForResult started = shadowOf(main).peekNextStartedActivityForResult();
        assertEquals(AddParentActivity.class.getName(), started.intent.getComponent().getClassName());
        // Robolectric only records the start, so the form is launched here from the recorded
        // intent.
        return launch(AddParentActivity.class, started.intent);
    }

    /**
     * Each call is one full submission because it ends by pressing confirm; callers read the
     * latest toast or the server's request log to see the outcome.
     */
    static void fill(AddParentActivity form, String name, String password, String confirm)
    {
        ((EditText) form.findViewById(R.id.addparent_userNameEditText)).setText(name);
        ((PasswordView) form.findViewById(R.id.addparent_passwordView)).passwordEditText.setText(password);
        ((PasswordView) form.findViewById(R.id.addparent_confirmPasswordView)).passwordEditText.setText(confirm);
        form.findViewById(R.id.addparent_confirmButton).performClick();
    }

    @Test
    public void addedParentJoinsTheList() throws Exception
    {
        MainActivity main = openProfile("parentkid", null, null);
        AddParentActivity form = openAddParent(main);
        fill(form, "parentmum", "pw1", "pw1");
        // The form finishes itself only once the registration has gone through.
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The new account is stored with grade X, the grade the other tests give parent accounts.
        assertEquals("X", server.account("parentmum").get("grade").asText());

        // Hands the form's result back to the main activity, as the system would when the form
        // closes; the list shows the new parent only after this.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertTrue(texts(rows(main, R.id.parentlist_parentlistRV, 1)).startsWith("parentmum\n"));
    }

    @Test
    public void addParentChecksItsInput() throws Exception
    {
        // The name is registered in advance, so the last submission passes the form's checks and
        // fails on the server instead.
        server.addAccount("parenttaken", "pw", "X");
        AddParentActivity form = openAddParent(openProfile("parentkid2", null, null));
        // Counts earlier register requests, so the assertion below shows that the three invalid
        // submissions never reached the server.
        int sent = server.received("register_parent").size();
        // A name of only a space counts as empty.
        fill(form, " ", "pw", "pw");
        assertEquals(form.getString(R.string.user_not_empty), ShadowToast.getTextOfLatestToast());
        fill(form, "parentdad", "pw", "");
        assertEquals(form.getString(R.string.confirmpassword_not_empty), ShadowToast.getTextOfLatestToast());
        fill(form, "parentdad", "pw", "wp");
        assertEquals(form.getString(R.string.password_not_match), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.received("register_parent").size());
        fill(form, "parenttaken", "pw", "pw");
        // The server's answer for a taken name is shown as error 305's text, and the form stays
        // open.
        waitFor(() -> StringUtil.getError(form, "305").equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }
}
