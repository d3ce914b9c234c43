/*
 * Checks the award screens against a fixed list of three plans. One test reads the count and
 * reward sum on the profile's awards page. The other follows an achieve_update push, which starts
 * a separate award activity that lists every plan.
 */
package com.dorroria.dorroria.learner;

import static com.dorroria.dorroria.learner.LearnerProfileTest.openProfile;
import static com.dorroria.dorroria.learner.LearnerProfileTest.rows;
import static com.dorroria.dorroria.learner.LearnerProfileTest.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorroria.dorroria.AppTestBase;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.main.MainActivity;
import com.dorroria.dorroria.models.UserSpace;

import org.junit.Test;

public class AwardTest extends AppTestBase
{
    /**
     * The expected count of 2 and sum of 110 match the plans with eIds 7 and 9 (10 + 100), leaving
     * out the one with eId -1, which still shows as a row.
     */
    static final String PLANS = "{\"achievePlans\": [{\"eId\": 7, \"name\": \"First steps\", \"imageURL\": \"shield\", \"reward\": 10},"
            + " {\"eId\": -1, \"name\": \"Quiz master\", \"imageURL\": \"award\", \"reward\": 50},"
            + " {\"eId\": 9, \"name\": \"Challenger\", \"imageURL\": \"awardplan\", \"reward\": 100}]}";

    @Test
    public void awardsWonAreCountedAndSummed() throws Exception
    {
        // The server's own catalogue is saved and restored in finally so later tests see it
        // unchanged.
        String catalogue = server.record("get_achieveplans").toString();
        server.seed("get_achieveplans", PLANS);
        try
        {
            MainActivity main = openProfile("awardkid", null, null);
            tapMenu(main, R.string.awards_won);
            assertTrue(main.currentFragment() instanceof AwardFragment);
            // Waits for all three rows, then checks that the first two appear in plan order.
            assertTrue(texts(rows(main, R.id.award_awardRV, 3)).startsWith("First steps\n+10\nQuiz master\n+50\n"));
            assertEquals("2", ((TextView) main.currentFragment().getView().findViewById(R.id.award_countTextView)).getText().toString());
            assertEquals("110", ((TextView) main.currentFragment().getView().findViewById(R.id.award_scoreTextView)).getText().toString());
        }
        finally
        {
            server.seed("get_achieveplans", catalogue);
        }
    }

    @Test
    public void achieveUpdatePushShowsTheNewAwards() throws Exception
    {
        server.addAccount("awardpush", "secret", "P4");
        MainActivity main = loginToMain("awardpush", "secret");
        // push reports whether the server delivered the message. The activity the push should
        // start is caught as the next started intent and launched by hand, since Robolectric only
        // records started activities.
        assertTrue(server.push(UserSpace.getUserProfile().id, "achieve_update", PLANS));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AwardActivity.class.getName(), intent.getComponent().getClassName());
        AwardActivity award = launch(AwardActivity.class, intent);
        // Every plan shows here, including the one left out of the count on the profile page.
        waitFor(() -> ((RecyclerView) award.findViewById(R.id.award_awardWonRV)).getChildCount() == 3);
        assertTrue(texts(award.findViewById(R.id.award_awardWonRV)).startsWith("First steps\n+10\nQuiz master\n+50\n"));
    }
}
