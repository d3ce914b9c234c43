package com.dorroria.dorroria.learncircle.subject;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.common.LearningTest;
import com.dorroria.dorroria.learncircle.quiz.QuizFragment;
import com.dorroria.dorroria.learncircle.quiz.QuizSTLReportFragment;
import com.dorroria.dorroria.learncircle.quiz.QuizToolFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SubjectQuizTest extends LearningTest
{
    /** English: quiz 1 (B of four) after a remove-two tool, quiz 2 (A and C), then the report. */
    @Test
    public void subjectQuizWithAToolEndsOnTheReport() throws Exception
    {
        login("lq_subject", "P4", "{\"toolTxns\": [{\"toolId\": 7, \"amount\": 1, \"createDT\": 0}]}");
        QuizFragment quiz = subjectQuiz(1);
        assertTrue(last("get_starlearning").contains("\"subjectId\":2"));
        waitFor(() -> com.dorroria.dorroria.models.UserSpace.getUserProfile().wallet.silver == 90);

        // The menu item "Tools", as the hub's menu hands it on to the screen on top.
        shadowOf(main).clickMenuItem(R.id.action_tools);
        row(dialog(quiz, QuizToolFragment.class).getView(), R.id.quiztool_quiztoolRV, 0).performClick();
        waitFor(() -> !answer(quiz, 0).isEnabled());
        assertFalse(answer(quiz, 2).isEnabled());
        assertTrue(answer(quiz, 1).isEnabled());

        answer(quiz, 1).performClick();
        View self = quiz.getView().findViewById(R.id.quiz_selfProfileButton);
        shows(quiz.getView(), "Correct!");
        waitFor(() -> ((TextView) self.findViewById(R.id.profilebutton_scoreTextView)).getText().toString().equals("10"));
        assertEquals("x1", ((TextView) self.findViewById(R.id.profilebutton_toolTextView)).getText().toString());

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
        login("lq_poor", "P4", "{\"wallet\": {\"gold\": 0, \"silver\": 3, \"pAward\": 0}}");
        SubjectFragment subjects = tapTile(home().p5, SubjectFragment.class);
        row(subjects.getView(), R.id.subject_subjectRV, 0).findViewById(R.id.subject_subjectLGButton).performClick();
        pickSilver(subjects);
        waitToast("Not enough silver coins: 10 needed, you have 3");
        assertTrue(main.currentFragment() instanceof SubjectFragment);
    }
}
