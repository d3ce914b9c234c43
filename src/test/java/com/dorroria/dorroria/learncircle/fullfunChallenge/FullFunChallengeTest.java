/*
 * Drives the full-fun challenge through Robolectric, from the hub tile to the quiz and its report,
 * and checks the app's state, its toasts and the JSON requests the test server received. Its
 * public static helpers are shared with other challenge tests. After each tap they run the main
 * looper, so posted work finishes before the next assertion. startChallenge chains them: the tile
 * opens the screen, a coin is picked in the coin dialog, the loaded challenge is checked, and the
 * same button then starts the quiz. The tests change server accounts or seeded records before
 * login. One of them puts its seeded record back in finally.
 */
package com.dorroria.dorroria.learncircle.fullfunChallenge;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorroria.dorroria.AppTestBase;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.common.CoinPickFragment;
import com.dorroria.dorroria.learncircle.learngame.LearnGameFragment;
import com.dorroria.dorroria.learncircle.quiz.QuizFragment;
import com.dorroria.dorroria.learncircle.quiz.QuizSTLReportFragment;
import com.dorroria.dorroria.main.MainActivity;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The full-fun challenge from the learning hub's tile, and the helpers the other challenge tests share.
 */
public class FullFunChallengeTest extends AppTestBase
{
    /**
     * The hub must be the current fragment, or the cast fails; after the tile's click the result
     * is whatever top(main, screen) yields for the expected screen class.
     */
    public static <T extends Fragment> T openTile(MainActivity main, int tileId, Class<T> screen)
    {
        ((LearnGameFragment) main.currentFragment()).getView().findViewById(tileId).performClick();
        return top(main, screen);
    }

    /**
     * Advances the main looper's clock by the given seconds, running every task due by then;
     * idle(0) runs only the tasks already due, which is how the click helpers let their handlers
     * settle.
     */
    public static void idle(int seconds)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Taps a button in the dialog the screen shows (coin, subject or contact pickers). */
    public static void clickInDialog(Fragment host, Class<? extends DialogFragment> dialog, int buttonId)
    {
        // The dialog of that class must already be showing on the host; idle(0) afterwards lets
        // the button's work run before the caller reads toasts or the next screen.
        dialog(host, dialog).getView().findViewById(buttonId).performClick();
        idle(0);
    }

    /**
     * Each letter picks a row by its offset from 'A', and only its first character counts: "B"
     * taps child 1 and "D" child 3. The letters are tapped in order, with the looper run after
     * each.
     */
    public static void answer(QuizFragment quiz, String... letters)
    {
        RecyclerView buttons = quiz.getView().findViewById(R.id.quiz_ansButtonRV);
        // Until the recycler has laid out a row, getChildAt returns null, so the wait must come
        // before any tap.
        waitFor(() -> buttons.getChildCount() > 0);
        for (String letter : letters)
        {
            buttons.getChildAt(letter.charAt(0) - 'A').findViewById(R.id.ansbutton_answerButton).performClick();
            idle(0);
        }
    }

    /**
     * The view with that id must be a TextView or a subclass, or the cast throws.
     */
    public static String text(View root, int id)
    {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    public static String selfText(QuizFragment quiz, int id)
    {
        // Looks the id up inside the player's own profile button on the quiz, such as its score or
        // count field.
        return text(quiz.getView().findViewById(R.id.quiz_selfProfileButton), id);
    }

    /** Waits for the report screen and for its request for the activity's report. */
    public static void awaitReport(MainActivity main, long aId)
    {
        top(main, QuizSTLReportFragment.class);
        // The regex needs a non-digit right after the number, so aId 12 does not match a request
        // that carries 123.
        waitFor(() -> server.received("get_stlquizreport").stream().anyMatch(r -> r.matches(".*\"aId\":" + aId + "\\D.*")));
    }

    public static long aId(String json) throws Exception
    {
        // findValue searches the whole tree, so the field may be nested; when no field is named
        // aId it returns null and the call throws.
        return com.dorroria.standin.StandInServer.M.readTree(json).findValue("aId").asLong();
    }

    /** From the learning hub's tile to the quiz: a coin is picked, the challenge shown, then started. */
    static QuizFragment startChallenge(MainActivity main, int coinButton)
    {
        FullFunChallengeFragment screen = openTile(main, R.id.learngame_p3, FullFunChallengeFragment.class);
        View confirm = screen.getView().findViewById(R.id.fullfunchallenge_confirmButton);
        confirm.performClick();
        // Silver is always tried first. For a silver caller this is the only pick. For any other
        // coin, the account must hold exactly 5 silver, because the expected toast is formatted
        // with 10 needed and 5 held; the caller's button is then tapped in the same dialog.
        clickInDialog(screen, CoinPickFragment.class, R.id.coinpick_silverCoinButton);
        if (coinButton != R.id.coinpick_silverCoinButton)
        {
            assertEquals(main.getString(R.string.not_enough_silver_coin, 10, 5L), ShadowToast.getTextOfLatestToast());
            clickInDialog(screen, CoinPickFragment.class, coinButton);
        }
        // The progress view hides once the challenge has loaded, and idle(10) lets delayed UI work
        // run before the button's label is read.
        waitFor(() -> screen.getView().findViewById(R.id.fullfunchallenge_progressView).getVisibility() != View.VISIBLE);
        idle(10);
        assertEquals(main.getString(R.string.start), text(screen.getView(), R.id.fullfunchallenge_confirmButton));
        assertTrue(texts(screen.getView()).contains("Numbers"));
        // One row a quiz, then one for the prize.
        RecyclerView rows = screen.getView().findViewById(R.id.fullfunchallenge_fullfunchallengeRV);
        // For example, a record with 2 quizzes gives 3 rows.
        assertEquals(server.record("get_fschallenge").path("quizs").size() + 1, rows.getAdapter().getItemCount());
        // The second tap on the same button, now labelled start, begins the challenge.
        confirm.performClick();
        return top(main, QuizFragment.class);
    }

    @Test
    public void challengeRunsFromTileToReport() throws Exception
    {
        server.addAccount("ffc1", "pw", "P4");
        ((ObjectNode) server.account("ffc1").get("wallet")).put("silver", 5);
        MainActivity main = loginToMain("ffc1", "pw");
        QuizFragment quiz = startChallenge(main, R.id.coinpick_goldCoinButton);
        assertTrue(last("get_fschallenge").contains("\"coinType\":1"));
        // The account starts with 10 gold, so one gold charged for entry leaves 9.
        waitFor(() -> com.dorroria.dorroria.models.UserSpace.getUserProfile().wallet.gold == 9);
        answer(quiz, "B");
        waitFor(() -> selfText(quiz, R.id.profilebutton_scoreTextView).equals("10"));
        // The second quiz takes two answers: a single B only gives the toast asking for 2, and D
        // then completes it.
        quiz.getView().findViewById(R.id.quiz_rightImageButton).performClick();
        answer(quiz, "B");
        assertEquals(main.getString(R.string.should_select_x_answer, 2), ShadowToast.getTextOfLatestToast());
        answer(quiz, "D");
        // The report's screen takes the quiz's place; the quiz keeps its view for its return.
        View self = quiz.getView().findViewById(R.id.quiz_selfProfileButton);
        awaitReport(main, aId(last("begin_fschallenge")));
        // The score is still 10 after the second quiz, and the count reads 2.
        assertEquals("10", text(self, R.id.profilebutton_scoreTextView));
        assertEquals("2", text(self, R.id.profilebutton_countTextView));
        assertTrue(last("submit_fscanswer").contains("\"userAnswer\":\"B,D\""));
    }

    @Test
    public void challengeEndsWhenItsTimeRunsOut() throws Exception
    {
        ObjectNode record = (ObjectNode) server.record("get_fschallenge");
        // The copy's timePeriod of 3 ends the challenge after one answer; finally restores the
        // original record, so later tests load it unchanged.
        server.seed("get_fschallenge", record.deepCopy().put("timePeriod", 3).toString());
        try
        {
            server.addAccount("ffc2", "pw", "P4");
            MainActivity main = loginToMain("ffc2", "pw");
            QuizFragment quiz = startChallenge(main, R.id.coinpick_silverCoinButton);
            answer(quiz, "B");
            awaitReport(main, aId(last("begin_fschallenge")));
        }
        finally
        {
            server.seed("get_fschallenge", record.toString());
        }
    }

    @Test
    public void goldIsRefusedWhereTheChallengeTakesNone() throws Exception
    {
        server.addAccount("ffc3", "pw", "P4");
        // Sets the account's FSLGOLD config to "-1", which makes the screen refuse a gold pick.
        for (com.fasterxml.jackson.databind.JsonNode c : server.account("ffc3").path("vfConfigs"))
        {
            if (c.path("name").asText().equals("FSLGOLD"))
            {
                ((ObjectNode) c).put("value", "-1");
            }
        }
        MainActivity main = loginToMain("ffc3", "pw");
        FullFunChallengeFragment screen = openTile(main, R.id.learngame_p3, FullFunChallengeFragment.class);
        // Counting the requests before the pick lets the check after idle(1) show that the refused
        // gold pick sent no new one.
        int asked = server.received("get_fschallenge").size();
        screen.getView().findViewById(R.id.fullfunchallenge_confirmButton).performClick();
        clickInDialog(screen, CoinPickFragment.class, R.id.coinpick_goldCoinButton);
        assertEquals(main.getString(R.string.gold_coin_not_accepted), ShadowToast.getTextOfLatestToast());
        idle(1);
        assertEquals(asked, server.received("get_fschallenge").size());
    }
}
