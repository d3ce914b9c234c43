/*
 * Exercises the chat list tab end to end. Accounts are created on the test server, the user logs
 * in to MainActivity, and server pushes (invitations, confirmations, messages, group invites)
 * drive what the list shows. The static helpers here are also used by ChatRoomTest. Screens
 * started for a result (search, group) are launched by hand from the intent MainActivity
 * requested, and their result is handed back with receiveResult. Most checks go through waitFor,
 * since pushes and replies arrive asynchronously.
 */
package com.dorroria.dorroria.communication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorroria.dorroria.AppTestBase;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.main.MainActivity;
import com.dorroria.dorroria.models.ChatDB;
import com.dorroria.dorroria.services.ChatService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatListTest extends AppTestBase
{

    /**
     * The test's app process ends: its screens stop listening for events, as they would when the
     * process dies, so they don't act on the next test's data.
     */

    /** Logs in as a new account and opens the chat tab; returns the hub. */
    static MainActivity openChat(String name) throws Exception
    {
        // Every account here gets the password "pw", and the login below relies on that.
        server.addAccount(name, "pw", "P4");
        MainActivity main = loginToMain(name, "pw");
        main.findViewById(R.id.main_chatButton).performClick();
        // The list's adapter is set once the chat tab has loaded, so a non-null adapter marks the
        // tab as ready.
        waitFor(() -> list(main).getAdapter() != null);
        return main;
    }

    /** {@code contact} (a new account) has accepted {@code user}'s invitation. */
    static void accepted(String user, String contact) throws Exception
    {
        server.addAccount(contact, "pw", "P4");
        // Pushes invite_confirmcontact to user, carrying contact's id and name as if contact had
        // accepted. The JSON is built by string concatenation, so the names must not contain
        // quotes.
        server.push(id(user), "invite_confirmcontact", "{\"sId\":" + id(contact) + ",\"name\":\"" + contact + "\"}");
    }

    static long id(String name)
    {
        // Reads the id field of the server's record for that account name. The account must have
        // been added first.
        return server.account(name).get("id").asLong();
    }

    static RecyclerView list(MainActivity main)
    {
        // Looks the list up in the fragment MainActivity shows now, so it only works while the
        // chat tab is on top.
        return (RecyclerView) main.currentFragment().getView().findViewById(R.id.chatcomm_chatcommRV);
    }

    /** The row of the chat list whose texts contain {@code text}, once it shows, laid out. */
    static View row(MainActivity main, String text)
    {
        // A one-slot array lets the lambda hand the found row out, because a lambda may only
        // capture effectively final locals.
        View[] found = new View[1];
        waitFor(() -> {
            RecyclerView rv = list(main);
            // The loop runs only while no adapter update and no layout is pending. That way a
            // returned row is bound and positioned, and a click on it reaches the right item;
            // otherwise waitFor tries again.
            for (int i = 0; !rv.hasPendingAdapterUpdates() && !rv.isLayoutRequested() && i < rv.getChildCount(); i++)
            {
                // Matches by substring over all of the row's texts, so "listBob" finds the row
                // that shows that name next to its last message.
                if (texts(rv.getChildAt(i)).contains(text))
                {
                    found[0] = rv.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void acceptedContactOpensItsRoomAndIsDeleted() throws Exception
    {
        MainActivity main = openChat("listAnn");
        accepted("listAnn", "listBob");
        row(main, "listBob").performClick();
        // Also waits for the message list's layout before texts are read from the room.
        waitFor(() -> main.currentFragment() instanceof ChatMsgFragment && ChatRoomTest.messages(main).isLaidOut());
        assertTrue(texts(main.currentFragment().getView()).contains("listBob"));
        // Goes back to the chat list, so the next push arrives while the list shows.
        main.onBackPressed();
        // Deleted with a message unread, the room leaves the chat tab's count too.
        server.push(id("listAnn"), "send_chatmsg", ChatRoomTest.message("listBob", id("listBob"), id("listAnn"), "bye"));
        // The message arrives while the room is closed, so it stays unread: the row's badge reads
        // 1 and the tab reads "Chat (1)".
        waitFor(() -> "1".equals(badge(main, "listBob")));
        assertEquals("Chat (1)", ((TextView) main.findViewById(R.id.main_chatButton)).getText().toString());
        // A long click opens the row's dialog, and its positive button deletes the room.
        row(main, "listBob").performLongClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !texts(list(main)).contains("listBob"));
        assertEquals("Chat", ((TextView) main.findViewById(R.id.main_chatButton)).getText().toString());
        // The local store keeps no record for the room. A one-to-one room's id is the contact's id
        // as a string.
        assertNull(new ChatService().getChatDBsByRoomId(String.valueOf(id("listBob"))));
    }

    /** Finds {@code name} on the search screen that the chat list's search button opens. */
    static ChatSearchActivity search(MainActivity main, String name)
    {
        main.currentFragment().getView().findViewById(R.id.chatcomm_searchImageButton).performClick();
        // Robolectric does not start the next activity by itself, so the intent MainActivity
        // requested is taken and launched here.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        ChatSearchActivity search = launch(ChatSearchActivity.class, intent);
        ((EditText) search.findViewById(R.id.chatsearch_nameEditText)).setText(name);
        // Returns with the search sent. Results come asynchronously, so callers wait on the result
        // list or on a toast.
        search.findViewById(R.id.chatsearch_searchButton).performClick();
        return search;
    }

    /** Taps the first result and hands the search screen's result back to the hub. */
    static void pickFirst(MainActivity main, ChatSearchActivity search)
    {
        RecyclerView rv = (RecyclerView) search.findViewById(R.id.chatsearch_chatSearchRV);
        waitFor(() -> rv.getChildCount() > 0);
        // Tapping a result must finish the search screen with a result.
        rv.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        // Delivers the search screen's result code and data to MainActivity as the system would on
        // return. The main looper is then idled so the hub acts on it.
        shadowOf(main).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The unread count shown on a room's row, "" when hidden. */
    static String badge(MainActivity main, String room)
    {
        TextView badge = (TextView) row(main, room).findViewById(R.id.chatcomm_cell_unreadTextView);
        // A hidden badge counts as "", so callers can wait for "" to see a count cleared.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    static String dialogMessage()
    {
        // Message of the most recently shown AlertDialog. String.valueOf turns a null message into
        // "null" instead of throwing.
        return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    /**
     * Clicks one button (BUTTON_POSITIVE, BUTTON_NEUTRAL and so on) of the latest dialog. A dialog
     * must already have been shown.
     */
    static void clickDialog(int which)
    {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    @Test
    public void foundContactIsInvitedAndAccepts() throws Exception
    {
        server.addAccount("invBob", "pw", "P4");
        MainActivity main = openChat("invAnn");
        // Picking invBob sends an invitation, and the list then shows a pending row for it.
        pickFirst(main, search(main, "invBob"));
        row(main, "Invitation sent, waiting for acceptance");
        // The server must have recorded an invite_contact whose tId is Bob's id.
        waitFor(() -> server.received("invite_contact").stream().anyMatch(r -> r.contains("\"tId\":" + id("invBob"))));
        // Bob's reply has sId Bob, tId Ann and status 0. After it, the row shows the default
        // greeting and opens a room.
        server.push(id("invAnn"), "invitereply_contact", "{\"sId\":" + id("invBob") + ",\"tId\":" + id("invAnn") + ",\"status\":0}");
        row(main, "I'm using Dorroria chat.").performClick();
        waitFor(() -> main.currentFragment() instanceof ChatMsgFragment);
    }

    @Test
    public void searchRefusesUnknownSelfAndKnownContacts() throws Exception
    {
        MainActivity main = openChat("refAnn");
        search(main, "nobodyCalledThis");
        // An unknown name ends in a toast instead of result rows.
        waitFor(() -> "No user found".equals(ShadowToast.getTextOfLatestToast()));
        // Picking oneself ends in a dialog, not an invitation.
        pickFirst(main, search(main, "refAnn"));
        assertEquals("You cannot chat with yourself.", dialogMessage());
        accepted("refAnn", "refBob");
        row(main, "refBob");
        pickFirst(main, search(main, "refBob"));
        assertEquals("You already have a chat with this user.", dialogMessage());
        // In none of the refused cases did an invite_contact from Ann reach the server.
        assertTrue(server.received("invite_contact").stream().noneMatch(r -> r.contains("\"sId\":" + id("refAnn"))));
    }

    @Test
    public void inviteIsAnsweredFromTheList() throws Exception
    {
        server.addAccount("ansBob", "pw", "P4");
        MainActivity main = openChat("ansAnn");
        String invite = "{\"sId\":" + id("ansBob") + ",\"tId\":" + id("ansAnn") + ",\"name\":\"ansBob\"}";
        server.push(id("ansAnn"), "invite_contact", invite);
        // A pushed invitation shows a waiting row. Tapping it opens a dialog whose positive button
        // accepts.
        row(main, "Waiting for your acceptance").performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        row(main, "I'm using Dorroria chat.");
        String reply = "{\"sId\":" + id("ansAnn") + ",\"tId\":" + id("ansBob") + ",\"status\":0}";
        // The reply swaps the ids: sId Ann, tId Bob, status 0. It is compared as an exact JSON
        // string, so field order matters.
        waitFor(() -> server.received("invitereply_contact").contains(reply));
        // a repeated invite for a known room is answered at once; then Bob writes
        server.push(id("ansAnn"), "invite_contact", invite);
        // A repeated invite for the known room gets a second identical reply without any dialog
        // being tapped.
        waitFor(() -> server.received("invitereply_contact").stream().filter(reply::equals).count() == 2);
        server.push(id("ansAnn"), "send_chatmsg", ChatRoomTest.message("ansBob", id("ansBob"), id("ansAnn"), "hello"));
        // Bob's later message then shows 1 unread on the room's row.
        waitFor(() -> "1".equals(badge(main, "ansBob")));
    }

    /** Taps every row of the list on a screen once it shows {@code rows} of them. */
    static void tapAll(Activity screen, int listId, int rows)
    {
        RecyclerView rv = (RecyclerView) screen.findViewById(listId);
        // Waits for exactly rows children before tapping, so every tap lands on a row that has
        // been laid out.
        waitFor(() -> rv.getChildCount() == rows);
        for (int i = 0; i < rows; i++)
        {
            rv.getChildAt(i).performClick();
        }
    }

    @Test
    public void groupChatIsMadeFromContacts() throws Exception
    {
        MainActivity main = openChat("grpAnn");
        accepted("grpAnn", "grpBob");
        accepted("grpAnn", "grpCid");
        // Waits for the second contact's row, so both contacts are known before the group screen
        // opens.
        row(main, "grpCid");
        main.currentFragment().getView().findViewById(R.id.chatcomm_groupImageButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        ChatGroupActivity group = launch(ChatGroupActivity.class, intent);
        // Selects both contacts, Bob and Cid.
        tapAll(group, R.id.chatgroup_chatGroupRV, 2);
        ((EditText) group.findViewById(R.id.chatgroup_groupNameEditText)).setText("Team");
        group.findViewById(R.id.chatgroup_confirmButton).performClick();
        // Hands the group screen's result back to MainActivity together with the intent it
        // requested.
        shadowOf(main).receiveResult(intent, shadowOf(group).getResultCode(), shadowOf(group).getResultIntent());
        row(main, "Team");
        String sent = server.received("invite_groupchat").stream().filter(r -> r.contains("Team")).findFirst().get();
        // The group invitation lists the creator first and then the picked members. Ids and names
        // are in the same order.
        assertTrue(sent, sent.contains("\"memberArray\":[" + id("grpAnn") + "," + id("grpBob") + "," + id("grpCid") + "]"));
        assertTrue(sent, sent.contains("\"memberNameArray\":[\"grpAnn\",\"grpBob\",\"grpCid\"]"));
    }

    @Test
    public void profileShowsGroupMembersAndNewPicture() throws Exception
    {
        MainActivity main = openChat("proAnn");
        // Pushes a group room of type 1 with three members, two of them unknown ids, and then an
        // image change for that same room.
        server.push(id("proAnn"), "invite_groupchat", "{\"type\":1,\"roomId\":\"g-pro\",\"roomName\":\"Club\",\"imageURL\":\"\","
                + "\"memberArray\":[7,8," + id("proAnn") + "],\"memberNameArray\":[\"Kim\",\"Lee\",\"proAnn\"]}");
        server.push(id("proAnn"), "update_chatimage", "{\"roomId\":\"g-pro\",\"imageURL\":\"club.jpg\",\"recipients\":[]}");
        row(main, "Club");
        // The image change must be stored locally before the profile is opened.
        waitFor(() -> "club.jpg".equals(new ChatService().getChatDBsByRoomId("g-pro").getImageURL()));
        row(main, "Club").findViewById(R.id.chatcomm_cell_userImageButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ChatProfileActivity profile = launch(ChatProfileActivity.class, intent);
        RecyclerView rv = (RecyclerView) profile.findViewById(R.id.chatprofile_chatProfileRV);
        // One member row for each of the three entries of memberNameArray.
        waitFor(() -> rv.getChildCount() == 3);
        // Texts of the whole window, in order: the room name, the heading, then the members as
        // sent.
        assertTrue(texts(profile.getWindow().getDecorView()), texts(profile.getWindow().getDecorView()).contains("Club\nMembers\nKim\nLee\nproAnn"));
        // The ChatDB handed to the profile screen is unwrapped from its Parcel extra and must
        // already carry the new image.
        ChatDB shown = Parcels.unwrap(intent.getParcelableExtra(ChatProfileActivity.CHATPROFILE_CHATDB));
        assertEquals("club.jpg", shown.getImageURL());
    }

    @Test
    public void settingsAreKeptAndHiddenChatComesBack() throws Exception
    {
        MainActivity main = openChat("cfgAnn");
        main.currentFragment().getView().findViewById(R.id.chatcomm_configImageButton).performClick();
        ChatConfigActivity config = launch(ChatConfigActivity.class, shadowOf(main).getNextStartedActivity());
        // Switches vibrate off, switches full-name search on and picks the large font. The checks
        // below show which way each one was set.
        config.findViewById(R.id.chatconfig_vibrateCheckBox).performClick();
        config.findViewById(R.id.chatconfig_fullNameSearchCheckBox).performClick();
        config.findViewById(R.id.chatconfig_fontLargeRadioButton).performClick();
        // Full-name search is sent to the server as {"fnSearch":1}.
        waitFor(() -> server.received("update_fnsearch").contains("{\"fnSearch\":1}"));
        // Closes the config screen, so the later launch has to read the settings back.
        config.finish();
        accepted("cfgAnn", "cfgBob");
        row(main, "cfgBob").performLongClick();
        // The neutral button hides the room instead of deleting it.
        clickDialog(DialogInterface.BUTTON_NEUTRAL);
        waitFor(() -> !texts(list(main)).contains("cfgBob"));
        config = launch(ChatConfigActivity.class, new Intent(main, ChatConfigActivity.class));
        RecyclerView hidden = (RecyclerView) config.findViewById(R.id.chatconfig_chatHideRV);
        waitFor(() -> hidden.getChildCount() == 1 && texts(hidden).contains("cfgBob"));
        // Unhides the room from the config screen's hidden list, and it shows on the chat list
        // again.
        hidden.getChildAt(0).findViewById(R.id.chathide_cell_confirmButton).performClick();
        row(main, "cfgBob");
        // The settings chosen on the first config screen read back as vibrate off, full-name
        // search on and large font.
        assertEquals(false, ((CheckBox) config.findViewById(R.id.chatconfig_vibrateCheckBox)).isChecked());
        assertEquals(true, ((CheckBox) config.findViewById(R.id.chatconfig_fullNameSearchCheckBox)).isChecked());
        assertEquals(R.id.chatconfig_fontLargeRadioButton, ((RadioGroup) config.findViewById(R.id.chatconfig_fontRadioGroup)).getCheckedRadioButtonId());

        // Hidden again, a message brings it back, counted once.
        row(main, "cfgBob").performLongClick();
        clickDialog(DialogInterface.BUTTON_NEUTRAL);
        waitFor(() -> !texts(list(main)).contains("cfgBob"));
        server.push(id("cfgAnn"), "send_chatmsg", ChatRoomTest.message("cfgBob", id("cfgBob"), id("cfgAnn"), "back"));
        waitFor(() -> "1".equals(badge(main, "cfgBob")));
        // Runs 200 ms more of main-looper time, so a late second count would have raised the badge
        // to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("1", badge(main, "cfgBob"));
        // The room shows it in the large font: 15sp text to the 12sp sender's name, a quarter up.
        row(main, "cfgBob").performClick();
        RecyclerView messages = ChatRoomTest.messages(main);
        waitFor(() -> messages.getChildCount() == 1);
        TextView name = messages.getChildAt(0).findViewById(R.id.chatnote_headerTextView);
        TextView content = messages.getChildAt(0).findViewById(R.id.chatnote_contentTextView);
        // The expected ratio is 15 × 1.25 / 12 = 1.5625. Comparing the two sizes as a ratio leaves
        // screen density out of the check.
        assertEquals(15 * 1.25 / 12, content.getTextSize() / name.getTextSize(), 0.01);
    }
}
