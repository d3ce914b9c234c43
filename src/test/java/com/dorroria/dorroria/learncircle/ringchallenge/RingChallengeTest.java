/*
 * Runs the ring challenge through Robolectric, using FullFunChallengeTest's static helpers. One
 * path goes from the hub tile through challenge home to the ring screen, then through the subject
 * and coin dialogs to a quiz against robot players. That quiz uses both tools and ends in a
 * report. A second path starts from a VF topic, and the topic stays fixed into the enroll request.
 * A third checks that an enroll the server refuses, when the account holds no gold, gives the
 * confirm button back.
 */
package com.dorroria.dorroria.learncircle.ringchallenge;

import android.support.v7.widget.RecyclerView;

import com.dorroria.dorroria.AppTestBase;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.challengehome.ChallengeHomeFragment;
import com.dorroria.dorroria.learncircle.common.CoinPickFragment;
import com.dorroria.dorroria.learncircle.quiz.QuizFragment;
import com.dorroria.dorroria.learncircle.quiz.QuizToolFragment;
import com.dorroria.dorroria.learncircle.subject.SubjectLookupFragment;
import com.dorroria.dorroria.main.MainActivity;
import com.dorroria.standin.StandInServer;

import com.dorroria.dorroria.learncircle.vflearning.VFLearningFragment;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static com.dorroria.dorroria.learncircle.fullfunChallenge.FullFunChallengeTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RingChallengeTest extends AppTestBase
{
    /** Picks a subject in the subject dialog the screen shows, by its position. */
    public static void pickSubject(android.support.v4.app.Fragment host, int position)
    {
        // Rows are laid out lazily, so it waits until the recycler has more children than the
        // position before tapping; idle(0) then lets the pick apply.
        RecyclerView subjects = dialog(host, SubjectLookupFragment.class).getView().findViewById(R.id.subject_subjectLookupRV);
        waitFor(() -> subjects.getChildCount() > position);
        subjects.getChildAt(position).findViewById(R.id.subject_subjectLGButton).performClick();
        idle(0);
    }

    /** Taps the first tool of the tools menu, as the hub's menu hands it on to the quiz. */
    private static void useTool(MainActivity main, QuizFragment quiz)
    {
        // The tools come from the activity's options menu, which passes them to the quiz; the
        // first row of the QuizToolFragment dialog is the one used.
        shadowOf(main).clickMenuItem(R.id.action_tools);
        RecyclerView tools = dialog(quiz, QuizToolFragment.class).getView().findViewById(R.id.quiztool_quiztoolRV);
        waitFor(() -> tools.getChildCount() > 0);
        tools.getChildAt(0).performClick();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ringChallengeAgainstRobotsEndsInReport() throws Exception
    {
        server.addAccount("rgc1", "pw", "P4");
        // Gives the account one each of tools 6 and 7; the quiz below uses the first tool in the
        // menu, then the one left.
        server.account("rgc1").set("toolTxns", StandInServer.M.readTree("[{\"toolId\": 6, \"amount\": 1, \"createDT\": 0}, {\"toolId\": 7, \"amount\": 1, \"createDT\": 0}]"));
        MainActivity main = loginToMain("rgc1", "pw");
        ChallengeHomeFragment home = openTile(main, R.id.learngame_p2, ChallengeHomeFragment.class);
        home.getView().findViewById(R.id.challengehome_ringButton).performClick();
        RingChallengeFragment ring = top(main, RingChallengeFragment.class);

        ring.confirmButton.performClick();
        // Confirming before any subject is picked is refused with the subject_not_selected toast.
        assertEquals(main.getString(R.string.subject_not_selected), ShadowToast.getTextOfLatestToast());
        ring.subjectImageButton.performClick();
        // Position 2 in the subject list is Maths, which the enroll request sends as subjectId 3.
        pickSubject(ring, 2);
        assertEquals("Maths", ring.subjectTextView.getText().toString());
        ring.confirmButton.performClick();
        clickInDialog(ring, CoinPickFragment.class, R.id.coinpick_goldCoinButton);

        QuizFragment quiz = top(main, QuizFragment.class);
        // The trailing comma keeps a subjectId such as 30 from matching.
        assertTrue(last("enroll_ringchallenge").contains("\"subjectId\":3,"));
        assertTrue(last("enroll_ringchallenge").contains("\"coinType\":1"));
        // One gold of the starting 10 is charged, leaving 9.
        waitFor(() -> com.dorroria.dorroria.models.UserSpace.getUserProfile().wallet.gold == 9);
        idle(0);
        assertTrue(texts(quiz.getView()).contains("Robot Ada"));
        // The remove-one tool, from the ring's tools menu, takes away A of 1/2 + 1/4.
        RecyclerView options = quiz.getView().findViewById(R.id.quiz_ansButtonRV);
        useTool(main, quiz);
        // The tool disables only the first option, A; the asserts confirm that B and C stay
        // enabled.
        waitFor(() -> !options.getChildAt(0).findViewById(R.id.ansbutton_answerButton).isEnabled());
        assertTrue(options.getChildAt(1).findViewById(R.id.ansbutton_answerButton).isEnabled());
        assertTrue(options.getChildAt(2).findViewById(R.id.ansbutton_answerButton).isEnabled());
        answer(quiz, "C"); // Maths: 1/2 + 1/4 = 3/4; the second answer (C) is wrong
        waitFor(() -> selfText(quiz, R.id.profilebutton_scoreTextView).equals("10"));
        // After the first answer the player ranks first among the robots.
        waitFor(() -> selfText(quiz, R.id.profilebutton_rankTextView).equals("1"));
        quiz.getView().findViewById(R.id.quiz_rightImageButton).performClick();
        // The remove-two tool, the one left, is refused on a quiz of three options, with nothing asked of the server.
        int removals = server.received("get_answersremove").size();
        useTool(main, quiz);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("this quiz has 3"));
        assertEquals(removals, server.received("get_answersremove").size());
        answer(quiz, "C");
        // The aId comes from the last submit_rscanswer record and must reach the report's request.
        awaitReport(main, aId(last("submit_rscanswer")));
        waitFor(() -> texts(main.currentFragment().getView()).contains("Robot Bo"));
        // 109 coins reach the gifts of 30, 60 and 80.
        waitFor(() -> text(main.currentFragment().getView(), R.id.quizstlreport_noticeTextView).equals("You can claim 3 gift(s) now!"));
        // The three players' cells share the row and show their names and figures whole.
        textsFit(main.currentFragment().getView().findViewById(R.id.quizstlreport_challengeRV));
    }

    @Test
    public void ringChallengeFromAVfTopicKeepsThatTopic() throws Exception
    {
        server.addAccount("rgc2", "pw", "P4");
        MainActivity main = loginToMain("rgc2", "pw");
        VFLearningFragment vf = openTile(main, R.id.learngame_p1, VFLearningFragment.class);
        RecyclerView topics = vf.getView().findViewById(R.id.vflearning_vflearningRV);
        // The topic list fills asynchronously; the first row is the Fractions topic whose
        // multi-challenge button is used.
        waitFor(() -> texts(topics).contains("Fractions"));
        topics.getChildAt(0).findViewById(R.id.vflearning_cell_multiChallengeImageButton).performClick();
        top(main, ChallengeHomeFragment.class).getView().findViewById(R.id.challengehome_ringButton).performClick();
        RingChallengeFragment ring = top(main, RingChallengeFragment.class);
        // A topic chosen upstream fixes the subject, so the subject button is disabled and the
        // label shows the topic's name.
        assertFalse(ring.subjectImageButton.isEnabled());
        assertEquals("Fractions", ring.subjectTextView.getText().toString());
        ring.confirmButton.performClick();
        clickInDialog(ring, CoinPickFragment.class, R.id.coinpick_silverCoinButton);
        top(main, QuizFragment.class);
        // The regex needs subjectId 3 and then topicId 31, in that order, in the enroll body.
        assertTrue(last("enroll_ringchallenge").matches(".*\"subjectId\":3,.*\"topicId\":31,.*"));
    }

    @Test
    public void refusedEnrollGivesTheConfirmButtonBack() throws Exception
    {
        server.addAccount("rgc3", "pw", "P4");
        MainActivity main = loginToMain("rgc3", "pw");
        // The gold went elsewhere after the login: the app still counts 10, the server none.
        ((ObjectNode) server.account("rgc3").get("wallet")).put("gold", 0);
        ChallengeHomeFragment home = openTile(main, R.id.learngame_p2, ChallengeHomeFragment.class);
        home.getView().findViewById(R.id.challengehome_ringButton).performClick();
        RingChallengeFragment ring = top(main, RingChallengeFragment.class);
        ring.subjectImageButton.performClick();
        pickSubject(ring, 2);
        ring.confirmButton.performClick();
        clickInDialog(ring, CoinPickFragment.class, R.id.coinpick_goldCoinButton);
        // The pick disables the button at once; only the refusal enables it again.
        waitFor(() -> ring.confirmButton.isEnabled());
    }
}
