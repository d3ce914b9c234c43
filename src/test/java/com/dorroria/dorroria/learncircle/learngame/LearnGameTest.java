/*
 * Covers two flows through LearningTest's helpers. In the first, a new user opens and closes the
 * terms, registers only after ticking the terms box, and goes from the welcome screen to the
 * subjects and back to the hub. In the second, the grade is changed from the hub's dialog, and the
 * change is checked both on screen and on the server's account.
 */
package com.dorroria.dorroria.learncircle.learngame;

import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.common.GradePickFragment;
import com.dorroria.dorroria.learncircle.common.LearningTest;
import com.dorroria.dorroria.learncircle.common.TermsFragment;
import com.dorroria.dorroria.learncircle.common.WelcomeFragment;
import com.dorroria.dorroria.learncircle.subject.SubjectFragment;
import com.dorroria.dorroria.login.LoginActivity;
import com.dorroria.dorroria.main.MainActivity;
import com.dorroria.dorroria.widget.PasswordView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LearnGameTest extends LearningTest
{
    /** A new user reads the terms, registers, is welcomed; the welcome's star learning opens the subjects. */
    @Test
    public void newUserReadsTermsAndIsWelcomed()
    {
        LoginActivity login = launch(LoginActivity.class, null);
        login.findViewById(R.id.login_newAccountTermButton).performClick();
        // The terms fragment is added asynchronously, and its view must also exist before its web
        // view can be read.
        waitFor(() -> terms(login) != null && terms(login).getView() != null);
        WebView text = (WebView) terms(login).getView().findViewById(R.id.terms_termsWebView);
        // The terms page is loaded as HTML data through loadDataWithBaseURL, so the shadow's last
        // loaded data is searched for the heading.
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("Terms of use"));
        terms(login).getView().findViewById(R.id.terms_closeButton).performClick();
        // Closing removes the fragment, so terms() falls back to null.
        waitFor(() -> terms(login) == null);

        ((EditText) login.findViewById(R.id.login_newAccountUserName)).setText("lq_newbie");
        ((PasswordView) login.findViewById(R.id.login_newAccountPasswordView)).passwordEditText.setText("pw");
        // The first confirm, made with the box unticked, must be refused with the terms_not_check
        // toast before the tick lets registration through.
        login.findViewById(R.id.login_newAccountConfirm).performClick();
        waitToast(login.getString(R.string.terms_not_check));
        ((CheckBox) login.findViewById(R.id.login_newAccountTermCheckBox)).setChecked(true);
        login.findViewById(R.id.login_newAccountConfirm).performClick();
        // MainActivity is launched with the intent the login activity started, and kept in main
        // for the back press and checks below.
        main = launch(MainActivity.class, started(login));

        top(WelcomeFragment.class).getView().findViewById(R.id.welcome_StarButton).performClick();
        // row waits for the first subject row, which shows that the star button reached a
        // populated subject list.
        row(top(SubjectFragment.class).getView(), R.id.subject_subjectRV, 0);
        main.onBackPressed();
        assertTrue(main.currentFragment() instanceof LearnGameFragment);
    }

    @Test
    public void pickingAGradeUpdatesIt() throws Exception
    {
        login("lq_grade", "P4", null);
        assertEquals("小学四", home().gradeButton.getText().toString());
        home().gradeButton.performClick();
        // Row 1 of the grade dialog is the grade after P4; the label changes at once, but the
        // server is updated asynchronously, hence the wait for "P5" on the account.
        row(dialog(home(), GradePickFragment.class).getView(), R.id.gradepick_gradePickRV, 1).performClick();
        assertEquals("小学五", home().gradeButton.getText().toString());
        waitFor(() -> "P5".equals(server.account("lq_grade").path("grade").asText()));
    }

    private static TermsFragment terms(LoginActivity login)
    {
        // Returns the first TermsFragment attached to the login activity, or null when none is.
        // The null lets callers wait both for its arrival and for its removal.
        for (Fragment f : login.getSupportFragmentManager().getFragments())
        {
            if (f instanceof TermsFragment)
            {
                return (TermsFragment) f;
            }
        }
        return null;
    }
}
