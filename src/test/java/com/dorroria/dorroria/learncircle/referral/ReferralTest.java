package com.dorroria.dorroria.learncircle.referral;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
    /** A learner names a chat contact as referrer; the learner then sees the name, the referrer the learner. */
    @Test
    public void learnerNamesAContactWhoSeesTheReferee() throws Exception
    {
        long referrer = login("lq_referrer", "P4", null);
        long referee = login("lq_referee", "P4", null);
        server.push(referee, "invite_confirmcontact", "{\"sId\": " + referrer + ", \"name\": \"lq_referrer\", \"imageURL\": \"x.jpg\"}");
        waitFor(() -> new ChatService().getAllChatUserChatDBs().size() == 1);

        int asked = server.received("get_referees").size();
        ReferralFragment referral = tapTile(home().p9, ReferralFragment.class);
        waitFor(() -> server.received("get_referees").size() > asked);
        referral.getView().findViewById(R.id.referral_referByButton).performClick();
        ReferByFragment referBy = top(ReferByFragment.class);
        View contact = row(referBy.getView(), R.id.referby_referbyRV, 0);
        assertTrue(texts(contact).contains("lq_referrer"));
        contact.findViewById(R.id.referby_cell_confirmButton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast(referral.getString(R.string.update_successful));
        assertEquals(referral, top(ReferralFragment.class));

        referral.getView().findViewById(R.id.referral_referByButton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Your referrer is already set: lq_referrer"));

        signIn("lq_referrer");
        ReferralFragment mine = tapTile(home().p9, ReferralFragment.class);
        assertTrue(texts(row(mine.getView(), R.id.referral_referralRV, 0)).contains("lq_referee"));
        assertTrue(texts(mine.getView()).contains(mine.getString(R.string.no_purchase_record)));
    }
}
