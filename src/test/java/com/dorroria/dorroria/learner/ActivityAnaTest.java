/*
 * Seeds twelve activity histories and one quiz view for a new learner, then opens the activity
 * analysis list from the profile menu. The list is scrolled to its end to show that all twelve
 * rows load. The first row then opens the quiz viewer, and the second row's report button opens
 * the report, each checked against the aId sent to the server. The quiz-view seed is put back
 * afterwards.
 */
package com.dorroria.dorroria.learner;

import static com.dorroria.dorroria.learner.LearnerProfileTest.openProfile;
import static com.dorroria.dorroria.learner.LearnerProfileTest.rows;
import static com.dorroria.dorroria.learner.LearnerProfileTest.tapMenu;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.dorroria.dorroria.AppTestBase;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.quiz.QuizSTLReportFragment;
import com.dorroria.dorroria.learncircle.quiz.QuizViewerFragment;
import com.dorroria.dorroria.main.MainActivity;
import com.dorroria.dorroria.models.UserSpace;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class ActivityAnaTest extends AppTestBase
{
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void historiesPageInAndOpenTheQuizViewerOrReport() throws Exception
    {
        MainActivity main = openProfile("anakid", null, null);
        StringBuilder rows = new StringBuilder();
        // aIds run from 501 to 512, so row 0 holds 501 and row 1 holds 502, which the later checks
        // rely on.
        for (int i = 1; i <= 12; i++)
        {
            rows.append(i > 1 ? "," : "").append("{\"aId\": ").append(500 + i).append(", \"aName\": \"Star learning ").append(i)
                    .append("\", \"coinType\": 0, \"numQuiz\": 10, \"correctQuiz\": 7, \"score\": 70, \"aType\": 1, \"level\": 1.0, \"createDT\": 0, \"lastDT\": 60000}");
        }
        // Keyed by the logged-in user's id, so these histories belong to this learner.
        server.seed("get_activityhistories", "{\"" + UserSpace.getUserProfile().id + "\": [" + rows + "]}");
        // Saved before seeding and restored in finally even when an assertion fails; if nothing
        // was recorded, null is seeded back.
        JsonNode oldViews = server.record("get_anaquizview");
        server.seed("get_anaquizview", "{\"quizViews\": [{\"question\": \"2 + 2 = ?\", \"quesOpt\": \"A 3\\nB 4\", \"answer\": \"Add.\", \"actAns\": \"B\","
                + " \"userAns\": \"B\", \"subjectId\": 3, \"subjectName\": \"Maths\", \"imageName\": \"subject_maths\", \"gradeDesc\": \"P4\","
                + " \"topicName\": \"Sums\", \"topicImageName\": \"\", \"level\": 1.0}]}");
        try
        {
            tapMenu(main, R.string.actvity_analysis);
            assertTrue(main.currentFragment() instanceof ActivityAnaFragment);
            RecyclerView list = rows(main, R.id.activityana_activityAnaRV, -1);
            // Scrolls to the current last row on every poll, since rows may be added after each
            // scroll, and stops once the twelfth row's text appears.
            waitFor(() -> {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return texts(list).contains("12\nStar learning 12\n");
            });

            // Scrolls back to the top and idles the looper so the first view holder exists before
            // it is used.
            list.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idle();
            textsFit(list.findViewHolderForAdapterPosition(0).itemView);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertTrue(main.currentFragment() instanceof QuizViewerFragment);
            waitFor(() -> texts(main.currentFragment().getView()).contains("Sums"));
            assertTrue(server.received("get_anaquizview").stream().anyMatch(s -> s.contains("\"aId\":501")));

            // Returns to the list so the second row can be tapped.
            main.onBackPressed();
            list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.activityana_cell_reportButton).performClick();
            assertTrue(main.currentFragment() instanceof QuizSTLReportFragment);
            waitFor(() -> server.received("get_stlquizreport").stream().anyMatch(s -> s.contains("\"aId\":502")));
        }
        finally
        {
            server.seed("get_anaquizview", oldViews == null ? null : oldViews.toString());
        }
    }
}
