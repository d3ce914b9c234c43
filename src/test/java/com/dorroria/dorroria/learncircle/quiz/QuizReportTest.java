/*
 * Checks the report that follows one subject quiz answered right. It covers the report screen, the
 * quiz viewer opened from its result row, and a player's profile card from its challenge row. The
 * same report is then opened as a standalone activity from the submitted aId, and its gift
 * button's dialog is checked. A second test checks that an aId the server does not know is refused
 * with a 404 toast.
 */
package com.dorroria.dorroria.learncircle.quiz;

import android.content.Intent;
import android.widget.TextView;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.common.LearningTest;
import com.dorroria.dorroria.learner.ProfileInfoFragment;
import com.dorroria.standin.StandInServer;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QuizReportTest extends LearningTest
{
    /**
     * One Chinese quiz (A) answered right: the report, its quiz viewer, the player's card; then the
     * report activity (extra AID) for that activity, and the gifts its button finds in reach.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reportViewerProfileAndReportActivity() throws Exception
    {
        login("lq_report", "P4", null);
        QuizFragment quiz = subjectQuiz(0);
        textsFit(quiz.getView().findViewById(R.id.quiz_countButton));
        // This answer(quiz, 0) is LearningTest's, which returns the first answer's button to tap.
        answer(quiz, 0).performClick();
        QuizSTLReportFragment report = top(QuizSTLReportFragment.class);
        // "1/1" means one correct answer out of one quiz.
        shows(report.getView(), "1/1");
        shows(report.getView(), "Correct answers");
        assertTrue(texts(report.getView()).contains("lq_report"));
        row(report.getView(), R.id.quizstlreport_userScoreRV, 0);
        textsFit(report.getView());

        row(report.getView(), R.id.quizstlreport_resultRV, 0).performClick();
        QuizViewerFragment viewer = top(QuizViewerFragment.class);
        // The viewer fills its fields asynchronously, so it waits for the user's answer before the
        // other fields are compared.
        waitFor(() -> text(viewer, R.id.quizviewer_userAnsTextView).equals("A"));
        assertEquals("A", text(viewer, R.id.quizviewer_correctAnsTextView));
        assertEquals("Primary 4", text(viewer, R.id.quizviewer_topicTextView));

        main.onBackPressed();
        // Back returns to the report. The user image in the first challenge row opens that
        // player's ProfileInfoFragment dialog.
        row(report.getView(), R.id.quizstlreport_challengeRV, 0).findViewById(R.id.challengebutton_userImageButton).performClick();
        assertTrue(texts(dialog(report, ProfileInfoFragment.class).getView()).contains("lq_report"));

        // The aId is nested under "answer" in the last submit_stlanswer record.
        long aId = StandInServer.M.readTree(last("submit_stlanswer")).path("answer").path("aId").asLong();
        QuizSTLReportActivity activity = launch(QuizSTLReportActivity.class, new Intent().putExtra(QuizSTLReportActivity.AID, aId));
        shows(activity.getWindow().getDecorView(), "1/1");
        // The profile card is remembered so the wait below notices a new dialog rather than the
        // one already shown.
        android.app.Dialog card = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.quizstlreport_giftButton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != card && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("You can claim 3 gift(s) now!"));
    }

    @Test
    public void unknownActivityIsRefused() throws Exception
    {
        login("lq_reportnone", "P4", null);
        // This freshly logged-in user has no activity 1, so the server refuses it and the toast
        // carries the 404 code.
        launch(QuizSTLReportActivity.class, new Intent().putExtra(QuizSTLReportActivity.AID, 1L));
        waitToast("(404)");
    }

    private static String text(QuizViewerFragment viewer, int id)
    {
        // The id must name a TextView inside the viewer's view.
        return ((TextView) viewer.getView().findViewById(id)).getText().toString();
    }
}
