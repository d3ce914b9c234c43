package com.dorroria.dorroria.learncircle.common;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorroria.dorroria.AppTestBase;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.learngame.LearnGameFragment;
import com.dorroria.dorroria.learncircle.quiz.QuizFragment;
import com.dorroria.dorroria.learncircle.subject.SubjectFragment;
import com.dorroria.dorroria.login.LoginActivity;
import com.dorroria.dorroria.main.MainActivity;
import com.dorroria.dorroria.services.ConfigService;
import com.dorroria.dorroria.widget.LGButton;
import com.dorroria.dorroria.widget.PasswordView;
import com.dorroria.standin.StandInServer;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the learning tests: log in, tap tiles and rows, wait for what the app shows. */
public abstract class LearningTest extends AppTestBase
{
    /**
     * Set by signIn: the hub of the latest login.
     */
    protected MainActivity main;

    /** A new account (password "pw"; profileJson: fields set on it first), logged in on the hub. */
    protected long login(String name, String grade, String profileJson) throws Exception
    {
        long id = server.addAccount(name, "pw", grade);
        if (profileJson != null)
        {
            // Profile fields are merged into the server's account before sign-in, so the app
            // receives them when it logs in.
            server.account(name).setAll((ObjectNode) StandInServer.M.readTree(profileJson));
        }
        signIn(name);
        return id;
    }

    /** Logs in on the login screen (as after logging out, not the last user's automatic login). */
    protected void signIn(String name)
    {
        restartApp();
        // With automatic login off, the app stays on the login screen instead of signing the last
        // user back in.
        new ConfigService().putKVBool(ConfigService.AUTOLOGIN, false);
        LoginActivity login = launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_loginUserName)).setText(name);
        ((PasswordView) login.findViewById(R.id.login_passwordView)).passwordEditText.setText("pw");
        login.findViewById(R.id.login_loginNow).performClick();
        main = launch(MainActivity.class, started(login));
    }

    /** The activity {@code from} starts; a run's first connection may need more than ten seconds. */
    protected static Intent started(Activity from)
    {
        // Up to three waits, and only the third failure is rethrown.
        for (int i = 0; ; i++)
        {
            try
            {
                waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
                // peek leaves the intent queued; get takes it, so a later call sees the next
                // start.
                return shadowOf(from).getNextStartedActivity();
            }
            catch (AssertionError e)
            {
                if (i == 2)
                {
                    throw e;
                }
            }
        }
    }

    protected LearnGameFragment home()
    {
        return (LearnGameFragment) main.currentFragment();
    }

    /** Taps a home tile; its screen opens when the tile's animation ends. */
    protected <T extends Fragment> T tapTile(LGButton tile, Class<T> screen)
    {
        tile.performClick();
        return top(screen);
    }

    protected <T extends Fragment> T top(Class<T> screen)
    {
        return top(main, screen);
    }

    /** Row {@code index} of a list, once laid out (a tap needs the row's adapter position). */
    protected static View row(View root, int listId, int index)
    {
        RecyclerView list = (RecyclerView) root.findViewById(listId);
        // The list must have more than index children before the row is returned.
        waitFor(() -> list.getChildCount() > index && !list.hasPendingAdapterUpdates() && !list.isLayoutRequested());
        return list.getChildAt(index);
    }

    protected static void waitToast(String text)
    {
        // Matching is by contains, so any toast that includes the text passes.
        waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(text));
    }

    /** Subjects tile, subject row {@code subject}, silver coins: the quiz once its countdown runs. */
    protected QuizFragment subjectQuiz(int subject)
    {
        SubjectFragment subjects = tapTile(home().p5, SubjectFragment.class);
        row(subjects.getView(), R.id.subject_subjectRV, subject).findViewById(R.id.subject_subjectLGButton).performClick();
        pickSilver(subjects);
        return quizStarted();
    }

    /** The quiz screen once its countdown runs (after the intro animation). */
    protected QuizFragment quizStarted()
    {
        QuizFragment quiz = top(QuizFragment.class);
        // The countdown text is empty until the intro animation has ended.
        waitFor(() -> ((TextView) quiz.getView().findViewById(R.id.quiz_countdownTextView)).getText().length() > 0);
        return quiz;
    }

    protected static View answer(QuizFragment quiz, int index)
    {
        return row(quiz.getView(), R.id.quiz_ansButtonRV, index).findViewById(R.id.ansbutton_answerButton);
    }

    /** Silver, in the coin picker showing the rewards. */
    protected void pickSilver(Fragment screen)
    {
        CoinPickFragment coins = dialog(screen, CoinPickFragment.class);
        // The rewards must show before silver is tapped.
        shows(coins.getView(), "Correct answer");
        coins.getView().findViewById(R.id.coinpick_silverCoinButton).performClick();
    }
}
