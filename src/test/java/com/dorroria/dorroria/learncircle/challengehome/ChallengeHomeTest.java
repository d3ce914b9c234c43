/*
 * Checks the challenge rank screens reached from the learn home's p2 tile. A Peer connection first
 * plays a ring challenge as the same user, so the account already has points when the app logs in.
 * The ring rank then shows the user's score and number, with other users' rows and details from
 * the server. The team rank shows zero and the not-ranked text.
 */
package com.dorroria.dorroria.learncircle.challengehome;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorroria.dorroria.AppTestBase;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.teamchallenge.TeamChallengeTest.Peer;
import com.dorroria.dorroria.main.MainActivity;
import com.dorroria.dorroria.widget.LGButton;

import org.junit.Test;

import static com.dorroria.dorroria.learncircle.fullfunChallenge.FullFunChallengeTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChallengeHomeTest extends AppTestBase
{
    /**
     * Taps the given LGButton's image button on the challenge home. Returns the rank screen once
     * its list holds two rows, which both rank lists used here show.
     */
    static ChallengeRankFragment openRank(MainActivity main, ChallengeHomeFragment home, int lgButtonId)
    {
        ((LGButton) home.getView().findViewById(lgButtonId)).imageButton.performClick();
        ChallengeRankFragment rank = top(main, ChallengeRankFragment.class);
        waitFor(() -> ((RecyclerView) rank.getView().findViewById(R.id.challengerank_challengerankRV)).getChildCount() == 2);
        return rank;
    }

    @Test
    public void ranksShowTheUsersPointsAndOthersDetails() throws Exception
    {
        // Earlier, on another device, the user won one ring answer: 10 points.
        Peer device = new Peer("rank1");
        device.call("enroll_ringchallenge", "{\"ringChallenge\":{\"userId\":" + device.id + ",\"subjectId\":3}}");
        // Takes the answer id aId of the first quiz in the begin_ringchallenge message the device
        // received.
        long aId = device.received("", "begin_ringchallenge").path("quizs").get(0).path("aId").asLong();
        // The answer is tied to that aId, so it counts for the round that was just begun.
        device.call("submit_rscanswer", "{\"answer\":{\"aId\":" + aId + ",\"quizId\":3101,\"userAnswer\":\"C\"}}");
        // Closes the device's connection before the app logs in as the same user.
        device.close();

        MainActivity main = loginToMain("rank1", "pw");
        ChallengeHomeFragment home = openTile(main, R.id.learngame_p2, ChallengeHomeFragment.class);
        ChallengeRankFragment rank = openRank(main, home, R.id.challengehome_ringLGButton);
        View screen = rank.getView();
        assertEquals(main.getString(R.string.rank_ringchallenge), text(screen, R.id.challengerank_titleTextView));
        assertEquals("10", text(screen, R.id.challengerank_scoreTextView));
        assertEquals("3", text(screen, R.id.challengerank_numTextView));
        RecyclerView list = screen.findViewById(R.id.challengerank_challengerankRV);
        assertTrue(texts(list).contains("Mia"));

        // Tapping the first row opens a RankDetailFragment as a child of the rank screen. idle(0)
        // runs the pending work so the fragment exists before it is looked up by tag.
        list.getChildAt(0).performClick();
        idle(0);
        View detail = rank.getChildFragmentManager().findFragmentByTag("RankDetailFragment").getView();
        assertEquals("Top of the ring", text(detail, R.id.rankdetail_sloganTextView));
        assertEquals("120", text(detail, R.id.rankdetail_scoreTextView));

        main.onBackPressed();
        // Opens the team rank from the same challenge home.
        rank = openRank(main, home, R.id.challengehome_teamLGButton);
        assertEquals(main.getString(R.string.rank_teamchallenge), text(rank.getView(), R.id.challengerank_titleTextView));
        assertEquals("0", text(rank.getView(), R.id.challengerank_scoreTextView));
        // The user has no team points, so the number shows the not-ranked string.
        assertEquals(main.getString(R.string.rank_not), text(rank.getView(), R.id.challengerank_numTextView));
    }
}
