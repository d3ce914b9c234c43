/*
 * Checks duties of the main activity that belong to no single screen, each test first logging a
 * fresh account in. Server pushes go to the account's id through server.push. The test then waits
 * for the visible effect: the chat button's count, the profile's score, coin and tool figures, a
 * started award activity, the notice badge, or an invitation dialog. The push-message test sends
 * the message-arrived broadcast to the app and reads the posted notification. invite() pushes a
 * team invitation and waits for the new dialog it brings up.
 */
package com.dorroria.dorroria.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorroria.dorroria.AppTestBase;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.activitynotice.ActivityNoticeFragment;
import com.dorroria.dorroria.learncircle.learngame.LearnGameFragment;
import com.dorroria.dorroria.learncircle.teamchallenge.TeamChallengeFragment;
import com.dorroria.dorroria.learner.AwardActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The hub's own duties: back pops a pushed screen, the chat count, push notices, server pushes. */
public class HubTest extends AppTestBase
{
    /**
     * Kept in a field so the waitFor lambdas and invite() can reach the current activity.
     */
    private MainActivity main;

    /**
     * After login the hub opens on the learn-game screen, so this cast holds only while no other
     * screen is pushed on top.
     */
    private static LearnGameFragment home(MainActivity main)
    {
        return (LearnGameFragment) main.currentFragment();
    }

    @Test
    public void pushedScreenPopsBackAndChatCountShows() throws Exception
    {
        long id = server.addAccount("acct_hub", "secret", "P4");
        main = loginToMain("acct_hub", "secret");
        // This tile pushes the activity-notice screen; back must pop it and leave the learn-game
        // screen visible again.
        home(main).p7.performClick();
        waitFor(() -> main.currentFragment() instanceof ActivityNoticeFragment);
        main.onBackPressed();
        assertTrue(main.currentFragment() instanceof LearnGameFragment);
        assertTrue(main.currentFragment().isVisible());

        Button chat = main.findViewById(R.id.main_chatButton);
        // Before any message arrives, the chat button shows its plain label without a count.
        assertEquals(main.getString(R.string.main_chat), chat.getText().toString());
        // A chat message with this account's id among its recipients raises the chat button's
        // count to one.
        server.push(id, "send_chatmsg", "{\"chatMsg\": {\"id\": \"acct-m1\", \"opMode\": 0, \"cType\": 0, \"cFunc\": 0,"
                + " \"senderId\": 1, \"senderName\": \"Service\", \"roomId\": \"1\", \"content\": \"Hello\","
                + " \"sendDT\": 0, \"recipients\": [" + id + "], \"role\": 1}}");
        waitFor(() -> chat.getText().toString().equals(main.getString(R.string.main_chat_count, 1)));
    }

    @Test
    public void miPushMessagePostsNotification() throws Exception
    {
        server.addAccount("acct_mipush", "secret", "P4");
        main = loginToMain("acct_mipush", "secret");
        MiPushMessage message = new MiPushMessage();
        message.setTitle("News");
        message.setDescription("A new quiz is out");
        Context app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to the app's package, so it reaches only the app's own push
        // receiver.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE_ARRIVED).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification text joins the message's title and description with a newline.
        assertEquals("News\nA new quiz is out", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /* Server pushes that no screen subscribes to, received by the hub. */

    @Test
    public void userWalletAndToolUpdatesShowOnProfile() throws Exception
    {
        long id = server.addAccount("acct_updates", "secret", "P4");
        main = loginToMain("acct_updates", "secret");
        main.findViewById(R.id.main_profileButton).performClick();
        View profile = main.currentFragment().getView();
        TextView score = profile.findViewById(R.id.learnerprofile_scoreText);
        TextView gold = profile.findViewById(R.id.learnerprofile_goldCoinText);
        TextView tools = profile.findViewById(R.id.learnerprofile_userToolText);
        // A fresh account shows score 0, gold 10 and no tools.
        assertEquals("0 10 0", score.getText() + " " + gold.getText() + " " + tools.getText());

        // The expected score of 42 matches silverScore 30 plus goldScore 12 from this push.
        server.push(id, "user_update", "{\"userId\": " + id + ", \"chTotal\": 4, \"chSuccess\": 3, \"cpTotal\": 2,"
                + " \"cpSuccess\": 1, \"silverScore\": 30, \"goldScore\": 12}");
        waitFor(() -> score.getText().toString().equals("42"));
        // The profile's gold figure follows the wallet push's gold field, 10 becoming 7.
        server.push(id, "wallet_update", "{\"id\": " + id + ", \"gold\": 7, \"silver\": 90, \"pAward\": 0}");
        waitFor(() -> gold.getText().toString().equals("7"));
        // Two tool transactions with amounts 2 and 1 give the expected figure of 3.
        server.push(id, "tool_update", "{\"userId\": " + id + ", \"toolTxns\": [{\"toolId\": 6, \"amount\": 2, \"createDT\": 0},"
                + " {\"toolId\": 7, \"amount\": 1, \"createDT\": 0}]}");
        waitFor(() -> tools.getText().toString().equals("3"));
    }

    @Test
    public void achieveUpdateOpensAwards() throws Exception
    {
        long id = server.addAccount("acct_achieve", "secret", "P4");
        main = loginToMain("acct_achieve", "secret");
        // An achievement push makes the hub start the award activity. It is launched from the
        // recorded intent and shows the plan's name with its reward as +20.
        server.push(id, "achieve_update", "{\"achievePlans\": [{\"eId\": 5, \"name\": \"Star learner\","
                + " \"imageURL\": \"starfilled\", \"reward\": 20}]}");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        AwardActivity awards = launch(AwardActivity.class, intent);
        waitFor(() -> texts(awards.getWindow().getDecorView()).contains("Star learner\n+20"));
    }

    @Test
    public void actNoticeIsStoredAndCounted() throws Exception
    {
        long id = server.addAccount("acct_notice", "secret", "P4");
        main = loginToMain("acct_notice", "secret");
        // The badge view is read once; the assertions below track the same view.
        TextView badge = home(main).p7.badge;
        String notice = "{\"id\": 71, \"type\": 0, \"header\": \"Summer quiz week\", \"content\": \"<p>Join</p>\","
                + " \"imageURL\": \"vfround\", \"createDT\": 0, \"validDT\": 0, \"enable\": true}";
        // The same notice, id 71, is pushed twice; the badge must read 1 after the first push and
        // still after the second.
        server.push(id, "actnotice_notification", notice);
        waitFor(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("1"));
        server.push(id, "actnotice_notification", notice);
        home(main).p7.performClick();
        waitFor(() -> main.currentFragment() instanceof ActivityNoticeFragment);
        waitFor(() -> texts(main.currentFragment().getView()).contains("Summer quiz week"));
        // The badge still reads 1 after the notice screen has opened and shown the notice.
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void teamInviteAsksThenOpensTeamScreen() throws Exception
    {
        long id = server.addAccount("acct_invitee", "secret", "P4");
        main = loginToMain("acct_invitee", "secret");
        // Switching to the chat tab first means an accepted invitation has to move the hub back to
        // the learn tab, which the later check on the learn button confirms.
        main.findViewById(R.id.main_chatButton).performClick();
        // A leader who picked only a subject sends no topic.
        AlertDialog dialog = invite(id, "acct-inv-0", "");
        // Without a topic, the invitation text ends after the grade and subject.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Leo invites you to a team challenge: P4 Maths.\n"));
        // Declining closes the dialog without leaving the chat screen, so a second invitation can
        // follow.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // With a topic name, it is added after the subject, separated by a comma.
        dialog = invite(id, "acct-inv-1", ", \"topicId\": 0, \"topicName\": \"Fractions\"");
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Leo invites you to a team challenge: P4 Maths, Fractions.\n"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> main.currentFragment() instanceof TeamChallengeFragment);
        assertTrue(main.findViewById(R.id.main_learnButton).isSelected());
        assertTrue(texts(main.currentFragment().getView()).contains(main.getString(R.string.invite_notice)));
        // The acceptance reaches the server with the invitation id, this member's id and accepted
        // true.
        waitFor(() -> server.received("confirminvite_teamchallenge").stream()
                .anyMatch(c -> c.contains("\"acct-inv-1\"") && c.contains("\"memberId\":" + id) && c.contains("\"accepted\":true")));
        // The leader enrolls the team: this member's screen follows.
        server.push(id, "enroll_tmcmember", "{\"inviteId\": \"acct-inv-1\"}");
        waitFor(() -> texts(main.currentFragment().getView()).contains(main.getString(R.string.tmc_enrolled)));
    }

    /**
     * Pushes a team invitation to this account, with the topic fields spliced into the JSON as
     * given, and returns the dialog it opens.
     */
    private AlertDialog invite(long id, String inviteId, String topic) throws Exception
    {
        // The dialog shown before the push is remembered, so the wait ignores an earlier
        // invitation dialog that is still the latest recorded one.
        Dialog before = ShadowDialog.getLatestDialog();
        server.push(id, "invite_tmcmember", "{\"tmcInvite\": {\"inviteId\": \"" + inviteId + "\", \"gradeDesc\": \"P4\","
                + " \"leaderId\": 9, \"leaderName\": \"Leo\", \"subjectId\": 3, \"subjectName\": \"Maths\"" + topic
                + ", \"memberId\": " + id + "}}");
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
