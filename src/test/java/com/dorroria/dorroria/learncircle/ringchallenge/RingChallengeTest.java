package com.dorroria.dorroria.learncircle.ringchallenge;

import android.support.v7.widget.RecyclerView;

import com.dorroria.dorroria.AppTestBase;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.challengehome.ChallengeHomeFragment;
import com.dorroria.dorroria.learncircle.common.CoinPickFragment;
import com.dorroria.dorroria.learncircle.quiz.QuizFragment;
import com.dorroria.dorroria.learncircle.subject.SubjectLookupFragment;
import com.dorroria.dorroria.main.MainActivity;

import com.dorroria.dorroria.learncircle.vflearning.VFLearningFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.dorroria.dorroria.learncircle.fullfunChallenge.FullFunChallengeTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RingChallengeTest extends AppTestBase
{
    /** Picks a subject in the subject dialog the screen shows, by its position. */
    public static void pickSubject(android.support.v4.app.Fragment host, int position)
    {
        waitFor(() -> host.getChildFragmentManager().findFragmentByTag(SubjectLookupFragment.class.getSimpleName()) != null);
        RecyclerView subjects = host.getChildFragmentManager().findFragmentByTag(SubjectLookupFragment.class.getSimpleName())
                .getView().findViewById(R.id.subject_subjectLookupRV);
        waitFor(() -> subjects.getChildCount() > position);
        subjects.getChildAt(position).findViewById(R.id.subject_subjectLGButton).performClick();
        idle(0);
    }

    @Test
    public void ringChallengeAgainstRobotsEndsInReport() throws Exception
    {
        server.addAccount("rgc1", "pw", "P4");
        MainActivity main = loginToMain("rgc1", "pw");
        ChallengeHomeFragment home = openTile(main, R.id.learngame_p2, ChallengeHomeFragment.class);
        home.getView().findViewById(R.id.challengehome_ringButton).performClick();
        RingChallengeFragment ring = top(main, RingChallengeFragment.class);

        ring.confirmButton.performClick();
        assertEquals(main.getString(R.string.subject_not_selected), ShadowToast.getTextOfLatestToast());
        ring.subjectImageButton.performClick();
        pickSubject(ring, 2);
        assertEquals("Maths", ring.subjectTextView.getText().toString());
        ring.confirmButton.performClick();
        clickInDialog(ring, CoinPickFragment.class, R.id.coinpick_goldCoinButton);

        QuizFragment quiz = top(main, QuizFragment.class);
        assertTrue(last("enroll_ringchallenge").contains("\"subjectId\":3,"));
        assertTrue(last("enroll_ringchallenge").contains("\"coinType\":1"));
        waitFor(() -> com.dorroria.dorroria.models.UserSpace.getUserProfile().wallet.gold == 9);
        idle(0);
        assertTrue(texts(quiz.getView()).contains("Robot Ada"));
        answer(quiz, "C"); // Maths: 1/2 + 1/4 = 3/4; the second answer (C) is wrong
        waitFor(() -> selfText(quiz, R.id.profilebutton_scoreTextView).equals("10"));
        waitFor(() -> selfText(quiz, R.id.profilebutton_rankTextView).equals("1"));
        quiz.getView().findViewById(R.id.quiz_rightImageButton).performClick();
        answer(quiz, "C");
        awaitReport(main, aId(last("submit_rscanswer")));
        waitFor(() -> texts(main.currentFragment().getView()).contains("Robot Bo"));
        // 109 coins reach the gifts of 30, 60 and 80.
        waitFor(() -> text(main.currentFragment().getView(), R.id.quizstlreport_noticeTextView).equals("You can claim 3 gift(s) now!"));
    }

    @Test
    public void ringChallengeFromAVfTopicKeepsThatTopic() throws Exception
    {
        server.addAccount("rgc2", "pw", "P4");
        MainActivity main = loginToMain("rgc2", "pw");
        VFLearningFragment vf = openTile(main, R.id.learngame_p1, VFLearningFragment.class);
        RecyclerView topics = vf.getView().findViewById(R.id.vflearning_vflearningRV);
        waitFor(() -> texts(topics).contains("Fractions"));
        topics.getChildAt(0).findViewById(R.id.vflearning_cell_multiChallengeImageButton).performClick();
        top(main, ChallengeHomeFragment.class).getView().findViewById(R.id.challengehome_ringButton).performClick();
        RingChallengeFragment ring = top(main, RingChallengeFragment.class);
        assertFalse(ring.subjectImageButton.isEnabled());
        assertEquals("Fractions", ring.subjectTextView.getText().toString());
        ring.confirmButton.performClick();
        clickInDialog(ring, CoinPickFragment.class, R.id.coinpick_silverCoinButton);
        top(main, QuizFragment.class);
        assertTrue(last("enroll_ringchallenge").matches(".*\"subjectId\":3,.*\"topicId\":31,.*"));
    }
}
