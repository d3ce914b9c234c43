/*
 * Runs one topic quiz from a home tile. A topic is picked and paid for with silver. The first
 * answer's push sets the robot's picture and the score, and the second answer ends on the report,
 * with the submitted letter checked in the request log.
 */
package com.dorroria.dorroria.learncircle.vflearning;

import android.view.View;
import android.widget.TextView;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.common.LearningTest;
import com.dorroria.dorroria.learncircle.quiz.QuizFragment;
import com.dorroria.dorroria.learncircle.quiz.QuizSTLReportFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VFLearningTest extends LearningTest
{
    /** Topic Fractions: quiz 1 (C) right, the robot's animation, quiz 2, the report. */
    @Test
    public void vfQuizShowsPushesAnimationsAndReport() throws Exception
    {
        login("lq_vf", "P4", null);
        VFLearningFragment vf = tapTile(home().p1, VFLearningFragment.class);
        View topic = row(vf.getView(), R.id.vflearning_vflearningRV, 0);
        assertTrue(texts(topic).contains("Fractions"));
        topic.performClick();
        pickSilver(vf);
        QuizFragment quiz = quizStarted();
        assertTrue(last("get_vflearning").contains("\"topicId\":31"));
        // Polled because the wallet change arrives from the server after the quiz starts.
        waitFor(() -> com.dorroria.dorroria.models.UserSpace.getUserProfile().wallet.silver == 90);

        View robot = quiz.getView().findViewById(R.id.quiz_actionImageView);
        // The tag starts out null, and the wait below treats any non-null tag as the picture
        // having been loaded.
        assertEquals(null, robot.getTag());
        answer(quiz, 2).performClick();
        shows(quiz.getView(), "Correct!");
        // The robot plays its "right once" picture (loaded into it) on the answer's push.
        waitFor(() -> robot.getTag() != null);
        assertEquals("10", ((TextView) quiz.getView().findViewById(R.id.quiz_selfProfileButton)
                .findViewById(R.id.profilebutton_scoreTextView)).getText().toString());

        // Steps to quiz 2. Answering A there ends the quiz, and the report's 1/2 counts only the
        // first answer as right.
        quiz.getView().findViewById(R.id.quiz_rightImageButton).performClick();

        answer(quiz, 0).performClick();
        shows(top(QuizSTLReportFragment.class).getView(), "1/2");
        assertTrue(last("submit_vflanswer").contains("\"userAnswer\":\"A\""));
    }
}
