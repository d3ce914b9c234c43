/*
 * Runs a subject quiz from start to finish in the test app. After logging in, the test opens a
 * quiz, answers it one question at a time, checks the player card and reads the report. Along the
 * way it matches the requests recorded by the test server against the expected JSON fields. A
 * second case shows that a coin pick the wallet cannot cover leaves the subject picker on screen.
 */
package com.dorroria.dorroria.learncircle.subject;

import android.view.View;
import android.widget.TextView;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.common.LearningTest;
import com.dorroria.dorroria.learncircle.quiz.QuizFragment;
import com.dorroria.dorroria.learncircle.quiz.QuizSTLReportFragment;
import com.dorroria.dorroria.learncircle.quiz.QuizUserFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SubjectQuizTest extends LearningTest
{
    /** English: no tools in a star-learning quiz; quiz 1 (B of four), the player card, quiz 2 (A and C), then the report. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void subjectQuizEndsOnTheReport() throws Exception
    {
        login("lq_subject", "P4", null);
        // The request log is read straight after, so the get_starlearning call has already been
        // sent by the time this returns.
        QuizFragment quiz = subjectQuiz(1);
        assertTrue(last("get_starlearning").contains("\"subjectId\":2"));
        // Polled rather than read, because the wallet change reaches the profile only when the
        // server's update arrives.
        waitFor(() -> com.dorroria.dorroria.models.UserSpace.getUserProfile().wallet.silver == 90);
        // Only ring and team challenges give the tools menu.
        assertFalse(quiz.hasOptionsMenu());

        // Looked up once before answering, since the score wait and the card button below both use
        // this same view.
        View self = quiz.getView().findViewById(R.id.quiz_selfProfileButton);
        answer(quiz, 1).performClick();
        shows(quiz.getView(), "Correct!");
        // The score is polled because it changes on the server's push after the answer, not on the
        // click itself.
        waitFor(() -> ((TextView) self.findViewById(R.id.profilebutton_scoreTextView)).getText().toString().equals("10"));

        // The player card has the player's name as its title, and the answer's row shows whole.
        self.findViewById(R.id.profilebutton_userImageButton).performClick();
        QuizUserFragment card = dialog(quiz, QuizUserFragment.class);
        TextView title = card.getDialog().findViewById(android.R.id.title);
        assertEquals("lq_subject", title.getText().toString());
        assertTrue(title.isShown());
        assertEquals("10", ((TextView) row(card.getView(), R.id.quizuser_quizUserRV, 0).findViewById(R.id.quizuser_cell_scoreTextView)).getText().toString());
        textsFit(card.getDialog().getWindow().getDecorView());
        card.dismiss();

        // Quiz 2 needs two answers, so a single pick only draws the toast, and the quiz stays
        // until option C completes the pair.
        quiz.getView().findViewById(R.id.quiz_rightImageButton).performClick();
        answer(quiz, 0).performClick();
        waitToast("Please select 2 answer(s)");
        answer(quiz, 2).performClick();
        shows(top(QuizSTLReportFragment.class).getView(), "2/2");
        assertTrue(last("submit_stlanswer").contains("\"userAnswer\":\"A,C\""));
    }

    @Test
    public void tooFewCoinsKeepThePicker() throws Exception
    {
        // The wallet is replaced with 3 silver, below the 10 the toast reports as needed, so the
        // silver pick must be refused.
        login("lq_poor", "P4", "{\"wallet\": {\"gold\": 0, \"silver\": 3, \"pAward\": 0}}");
        SubjectFragment subjects = tapTile(home().p5, SubjectFragment.class);
        row(subjects.getView(), R.id.subject_subjectRV, 0).findViewById(R.id.subject_subjectLGButton).performClick();
        pickSilver(subjects);
        waitToast("Not enough silver coins: 10 needed, you have 3");
        // A refused pick pushes no quiz, so the subject screen stays on top.
        assertTrue(main.currentFragment() instanceof SubjectFragment);
    }
}
