/*
 * Tests the referral flow end to end. Two chat contacts are pushed to the referee: one is a real
 * account, and the other has an id with no account behind it. Each is then confirmed as referrer
 * from the refer-by screen. The server refuses the unknown contact, and the real one succeeds and
 * returns to the referral screen. A second tap then shows who is already set. After signing in as
 * the referrer, the referral list names the referee and shows no purchases.
 */
package com.dorroria.dorroria.learncircle.referral;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.common.LearningTest;
import com.dorroria.dorroria.services.ChatService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReferralTest extends LearningTest
{
    /**
     * A learner names a chat contact as referrer (one with no account is refused); the learner then
     * sees the name, the referrer (not logged in meanwhile) the learner.
     */
    @Test
    public void learnerNamesAContactWhoSeesTheReferee() throws Exception
    {
        // addAccount returns the new account's id, which becomes the sId of the pushed contact.
        long referrer = server.addAccount("lq_referrer", "pw", "P4");
        long referee = login("lq_referee", "P4", null);
        server.push(referee, "invite_confirmcontact", "{\"sId\": " + referrer + ", \"name\": \"lq_referrer\", \"imageURL\": \"x.jpg\"}");
        // The sId 999999 has no account, so confirming it later draws a 404.
        server.push(referee, "invite_confirmcontact", "{\"sId\": 999999, \"name\": \"lq_ghost\", \"imageURL\": null}");
        // Both pushes must be stored in the chat database before the refer-by screen lists its
        // contacts.
        waitFor(() -> new ChatService().getAllChatUserChatDBs().size() == 2);

        // Counting the requests first lets the wait see the screen's own fetch, not an earlier
        // one.
        int asked = server.received("get_referees").size();
        ReferralFragment referral = tapTile(home().p9, ReferralFragment.class);
        waitFor(() -> server.received("get_referees").size() > asked);
        referral.getView().findViewById(R.id.referral_referByButton).performClick();
        ReferByFragment referBy = top(ReferByFragment.class);
        RecyclerView contacts = referBy.getView().findViewById(R.id.referby_referbyRV);
        // The unknown contact is tried first; its refusal keeps the refer-by screen open, so the
        // real contact can be picked on the same list.
        pick(row(contacts, "lq_ghost"));
        waitToast("(404)");
        pick(row(contacts, "lq_referrer"));
        waitToast(referral.getString(R.string.update_successful));
        assertEquals(referral, top(ReferralFragment.class));

        // Once a referrer is set, the button shows a dialog that names the referrer instead of
        // opening the contact list.
        referral.getView().findViewById(R.id.referral_referByButton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Your referrer is already set: lq_referrer"));

        signIn("lq_referrer");
        ReferralFragment mine = tapTile(home().p9, ReferralFragment.class);
        assertTrue(texts(row(mine.getView(), R.id.referral_referralRV, 0)).contains("lq_referee"));
        assertTrue(texts(mine.getView()).contains(mine.getString(R.string.no_purchase_record)));
    }

    /** Confirms the contact of that row as referrer. */
    private static void pick(View contact)
    {
        // Remembering the latest dialog lets the wait find the new confirmation dialog, whose
        // positive button then confirms the pick.
        Dialog before = ShadowDialog.getLatestDialog();
        contact.findViewById(R.id.referby_cell_confirmButton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
