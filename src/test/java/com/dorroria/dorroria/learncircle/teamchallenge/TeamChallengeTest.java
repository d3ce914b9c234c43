/*
 * Plays team challenges between the app user and a second player, Peer, who talks to the test
 * server over its own WebSocket. Peer logs in at construction, sends each request under a fresh
 * messageId and blocks until the matching reply shows up in its message list; it reads pushes from
 * the same list under an empty messageId. In the first case the app user leads: they invite
 * contacts, are refused when joining too early, then play once the peer accepts. In the second
 * case the peer leads and the app user accepts through the invite dialog.
 */
package com.dorroria.dorroria.learncircle.teamchallenge;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorroria.dorroria.AppTestBase;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.challengehome.ChallengeHomeFragment;
import com.dorroria.dorroria.learncircle.common.CoinPickFragment;
import com.dorroria.dorroria.learncircle.quiz.QuizFragment;
import com.dorroria.dorroria.main.MainActivity;
import com.dorroria.dorroria.widget.LGButton;
import com.fasterxml.jackson.databind.JsonNode;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.dorroria.dorroria.learncircle.fullfunChallenge.FullFunChallengeTest.*;
import static com.dorroria.dorroria.learncircle.ringchallenge.RingChallengeTest.pickSubject;
import static com.dorroria.standin.StandInServer.M;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Team challenges of the app with a second player, who uses a socket of its own as another device would. */
public class TeamChallengeTest extends AppTestBase
{
    /** Another player's device: logs in, sends requests and reads pushes. */
    public static class Peer extends WebSocketClient
    {
        /**
         * Every parsed message from the server, replies and pushes alike; it is copy-on-write so
         * the socket thread can add to it while the test thread scans it.
         */
        final List<JsonNode> got = new CopyOnWriteArrayList<>();
        /**
         * Empty until login returns, so the login request itself goes out with an empty sessionId.
         */
        String session = "";
        public final long id;

        /**
         * The account is created before connecting, and connectBlocking waits for the handshake,
         * so the login send below has an open socket.
         */
        public Peer(String name) throws Exception
        {
            super(URI.create(server.url()));
            id = server.addAccount(name, "pw", "P4");
            connectBlocking();
            // path() gives a missing node rather than null, so an unexpected login reply yields an
            // empty session instead of an exception.
            session = call("login", "{\"name\":\"" + name + "\",\"password\":\"pw\"}").path("userDTO").path("sessionId").asText();
        }

        public JsonNode call(String type, String content) throws Exception
        {
            // A random id per call means a reply can only be matched to the request that asked for
            // it.
            String messageId = UUID.randomUUID().toString();
            send(M.createObjectNode().put("messageId", messageId).put("messageType", type).put("sessionId", session)
                    .put("content", content).toString());
            return received(messageId, type);
        }

        /** The content of the reply (or, with messageId "", the push) of that type, once it arrives. */
        public JsonNode received(String messageId, String type) throws Exception
        {
            // find returns the first match, so if two pushes of one type arrive, the earlier one
            // is the one returned.
            waitFor(() -> find(messageId, type) != null);
            // The test fails if the server set an error code; a message without errCode reads as
            // empty text and passes.
            assertEquals("", find(messageId, type).path("errCode").asText());
            // content is a JSON string inside the envelope, so it is parsed a second time here.
            return M.readTree(find(messageId, type).path("content").asText());
        }

        JsonNode find(String messageId, String type)
        {
            return got.stream().filter(m -> m.path("messageId").asText().equals(messageId)
                    && m.path("messageType").asText().equals(type)).findFirst().orElse(null);
        }

        @Override public void onMessage(String message)
        {
            // A message that does not parse is dropped, so anything waiting for it never finds a
            // match.
            try { got.add(M.readTree(message)); } catch (Exception e) { }
        }
        @Override public void onOpen(ServerHandshake handshake) { }
        @Override public void onClose(int code, String reason, boolean remote) { }
        @Override public void onError(Exception ex) { }
    }

    /**
     * An LGButton takes its click through the inner imageButton; idle(0) follows so the click's
     * work runs before the caller looks at the screen.
     */
    static void tap(View screen, int lgButtonId)
    {
        ((LGButton) screen.findViewById(lgButtonId)).imageButton.performClick();
        idle(0);
    }

    /**
     * Opens the contact lookup from the team button, taps each named row, then confirms.
     */
    static void pickContacts(TeamChallengeFragment team, String... names)
    {
        tap(team.getView(), R.id.teamchallenge_teamLGButton);
        // The lookup is a child fragment found by tag, so it is awaited before its view is used.
        waitFor(() -> team.getChildFragmentManager().findFragmentByTag("ChatLookupFragment") != null);
        View lookup = team.getChildFragmentManager().findFragmentByTag("ChatLookupFragment").getView();
        for (String name : names) row(lookup.findViewById(R.id.chatlookup_chatLookupRV), name).performClick();
        lookup.findViewById(R.id.chatlookup_confirmButton).performClick();
        idle(0);
    }

    @Test
    public void leaderInvitesContactsAndPlaysWithTheOneWhoAccepts() throws Exception
    {
        // The member connects first so it is online when invited; the other contacts get accounts
        // but no socket, which is why they later show as offline.
        Peer member = new Peer("tmcMember1");
        long leaderId = server.addAccount("tmcLeader1", "pw", "P4");
        MainActivity main = loginToMain("tmcLeader1", "pw");
        String[] contacts = {"tmcMember1", "tmcAway1", "tmcAway2", "tmcAway3"};
        for (String name : contacts)
        {
            // The first contact reuses the peer's account rather than creating a second one under
            // that name.
            long id = name.equals(contacts[0]) ? member.id : server.addAccount(name, "pw", "P4");
            // Each push makes the named account a contact of the leader, so the lookup list holds
            // all four names.
            server.push(leaderId, "invite_confirmcontact", "{\"sId\":" + id + ",\"name\":\"" + name + "\",\"imageURL\":\"\"}");
        }
        openTile(main, R.id.learngame_p2, ChallengeHomeFragment.class).getView().findViewById(R.id.challengehome_teamButton).performClick();
        TeamChallengeFragment team = top(main, TeamChallengeFragment.class);
        View screen = team.getView();

        // Tapping team before any subject is chosen is refused with a toast.
        tap(screen, R.id.teamchallenge_teamLGButton);
        assertEquals(main.getString(R.string.subject_not_selected), ShadowToast.getTextOfLatestToast());
        tap(screen, R.id.teamchallenge_subjectLGButton);
        pickSubject(team, 2);
        // Picking all four contacts draws the more-than-3 toast; the second pick, with two names,
        // goes through.
        pickContacts(team, contacts);
        assertEquals(main.getString(R.string.tmc_more_than_3), ShadowToast.getTextOfLatestToast());
        pickContacts(team, contacts[0], contacts[1]);

        RecyclerView members = screen.findViewById(R.id.teamchallenge_teamchallengeRV);
        // tmcAway1 has no socket, so its row turns offline while tmcMember1's row waits for
        // confirmation.
        waitFor(() -> texts(row(members, "tmcAway1")).contains(main.getString(R.string.user_is_offline)));
        assertTrue(texts(row(members, "tmcMember1")).contains(main.getString(R.string.tmc_invite_confirm)));
        JsonNode invite = member.received("", "invite_tmcmember").path("tmcInvite");
        assertEquals("Maths", invite.path("subjectName").asText());

        // Joining before any invitee has accepted is refused even after a coin is picked.
        tap(screen, R.id.teamchallenge_joinLGButton);
        clickInDialog(team, CoinPickFragment.class, R.id.coinpick_silverCoinButton);
        assertEquals(main.getString(R.string.at_least_one), ShadowToast.getTextOfLatestToast());

        String inviteId = invite.path("inviteId").asText();
        // The member accepts through its own socket, as the other device would, using the inviteId
        // from the push it received.
        member.call("confirminvite_teamchallenge", "{\"inviteId\":\"" + inviteId + "\",\"memberId\":" + member.id + ",\"accepted\":true}");
        waitFor(() -> texts(row(members, "tmcMember1")).contains(main.getString(R.string.user_accepted)));
        tap(screen, R.id.teamchallenge_joinLGButton);
        clickInDialog(team, CoinPickFragment.class, R.id.coinpick_silverCoinButton);
        QuizFragment quiz = top(main, QuizFragment.class);
        // Polled because the wallet change arrives as an update from the server after joining.
        waitFor(() -> com.dorroria.dorroria.models.UserSpace.getUserProfile().wallet.silver == 90);
        assertEquals(inviteId, member.received("", "enroll_tmcmember").path("inviteId").asText());
        JsonNode match = member.received("", "begin_teamchallenge").path("teamChallengeMatch");
        // aId ties the member's later answer to this match.
        long aId = match.path("aId").asLong();

        idle(0);
        assertTrue(texts(quiz.getView()).contains("Robot Cy"));
        answer(quiz, "C"); // the Maths quiz 1/2 + 1/4 = 3/4
        waitFor(() -> text(quiz.getView(), R.id.quiz_teamLeftScoreTextView).equals("10"));
        waitFor(() -> text(quiz.getView(), R.id.quiz_teamRightScoreTextView).equals("10"));
        // The member's answer goes in under the match's aId and the id of its first quiz.
        member.call("submit_tmcanswer", "{\"answer\":{\"aId\":" + aId + ",\"quizId\":" + match.path("quizs").get(0).path("id") + ",\"userAnswer\":\"B\"}}");
        awaitReport(main, aId);
        // Closes the peer's socket so it does not outlive the test.
        member.close();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inviteAcceptedThroughTheHubJoinsTheLeadersTeam() throws Exception
    {
        // The roles are swapped here: the peer leads and the app user is invited.
        Peer leader = new Peer("tmcLeader2");
        long memberId = server.addAccount("tmcMember2", "pw", "P4");
        MainActivity main = loginToMain("tmcMember2", "pw");
        JsonNode results = leader.call("invite_teamchallenge", "{\"tmcInvites\":[{\"inviteId\":\"inv2\",\"gradeDesc\":\"Primary 4\","
                + "\"leaderId\":" + leader.id + ",\"leaderName\":\"tmcLeader2\",\"subjectId\":3,\"subjectName\":\"Maths\",\"memberId\":" + memberId + "}]}");
        // Status 0 in the first invite result is what this test expects for the invite going
        // through.
        assertEquals(0, results.path("tmcInviteResults").get(0).path("status").asInt());

        // The invite reaches the app as an alert dialog; pressing its positive button accepts it
        // and opens the team screen.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        top(main, TeamChallengeFragment.class);
        assertTrue(leader.received("", "confirminvite_teamchallenge").path("accepted").asBoolean());

        // The leader enrolls both users with coinType 0, and the quiz then opens on the app
        // without the member picking coins.
        leader.call("enroll_teamchallenge", "{\"teamChallenge\":{\"inviteId\":\"inv2\",\"subjectId\":3,\"topicId\":0,"
                + "\"coinType\":0,\"users\":[{\"id\":" + leader.id + "},{\"id\":" + memberId + "}]}}");
        QuizFragment quiz = top(main, QuizFragment.class);
        idle(0);
        assertTrue(texts(quiz.getView()).contains("tmcLeader2"));
        assertTrue(texts(quiz.getView()).contains("Robot Di"));
        // The players' figures are seen whole in the narrow cells.
        for (int list : new int[]{R.id.quiz_teamChallengeLeftRV, R.id.quiz_teamChallengeRightRV})
        {
            // Each cell is a profile button, and each of its four figures is checked on its own.
            android.view.ViewGroup cells = quiz.getView().findViewById(list);
            for (int i = 0; i < cells.getChildCount(); i++)
            {
                for (int figure : new int[]{R.id.profilebutton_scoreTextView, R.id.profilebutton_timeTextView, R.id.profilebutton_countTextView, R.id.profilebutton_toolTextView})
                {
                    textsFit(cells.getChildAt(i).findViewById(figure));
                }
            }
        }
        leader.close();
    }
}
