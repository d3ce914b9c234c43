/*
 * Drives the parent-award screen first as a learner and then as a parent. status() waits for the
 * plan list and returns a named plan's status button; find, dialogAfter and profileMenu come from
 * ParentAreaTest. The learner test checks that tapping a status only explains that parents set
 * values and sends no update. It then opens the transaction list. The parent test sets a value
 * within the child's balance and then tries one above it. The top-up prompt then leads through the
 * payment plans to a card payment that raises the child's parent-award balance.
 */
package com.dorroria.dorroria.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.main.MainActivity;
import com.dorroria.dorroria.payment.PaymentMethodFragment;
import com.dorroria.dorroria.payment.PaymentPlanFragment;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.widget.LGButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The parent award screen: a learner sees the plan and its award transactions, a parent sets the award values. */
public class ParentAwardTest extends ParentAreaTest
{
    /**
     * Waits for the plan list to exist before looking up the row, since the screen builds it after
     * opening.
     */
    static View status(View plans, String item)
    {
        waitFor(() -> plans.findViewById(R.id.paward_pawardPlanRV) != null);
        return row(plans.findViewById(R.id.paward_pawardPlanRV), item).findViewById(R.id.pawardplan_cell_statusButton);
    }

    @Test
    public void learnerSeesThePlanAndTheAwardTransactions() throws Exception
    {
        long id = server.addAccount("awardkid", "secret", "P4");
        // Seeds one award-transaction summary for this learner: activity 41, total amount 6.
        server.seed("get_walletactivitysum", "{\"" + id + "\": [{\"aId\": 41, \"aName\": \"Star learning\", \"createDT\": 1700000000000, \"totalAmount\": 6}]}");
        MainActivity main = loginToMain("awardkid", "secret");
        main.findViewById(R.id.learngame_p6).performClick();
        View award = top(main, PawardFragment.class).getView();
        // The count is taken before the tap, so the assertion below shows that a learner's tap
        // sends no update.
        int updates = server.received("update_pawarditemactive").size();
        status(award, "Star learning").performClick();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Only a parent can set award values.", shadowOf(info).getMessage().toString());
        assertEquals(updates, server.received("update_pawarditemactive").size());
        info.dismiss();

        ((LGButton) award.findViewById(R.id.paward_pawardTxn)).imageButton.performClick();
        String txn = texts(row(award.findViewById(R.id.paward_pawardTxnRV), "Star learning"));
        // The row text begins with index 1, the activity name and its id 41, and ends with the
        // total 6.
        assertTrue(txn, txn.startsWith("1\nStar learning\n41\n") && txn.endsWith("6\n"));
    }

    @Test
    public void parentSetsAnAwardValueWithinItsBalance() throws Exception
    {
        long child = server.addAccount("awardchild", "secret", "P4");
        server.addAccount("awardparent", "secret", "X");
        // Links the parent account to the learner, whose profile the parent's screens use.
        server.account("awardparent").put("childId", child);
        // The balance is the learner's, which the parent's screens show.
        ((com.fasterxml.jackson.databind.node.ObjectNode) server.account("awardchild").get("wallet")).put("pAward", 5);
        MainActivity main = loginToMain("awardparent", "secret");
        // Parent mode needs the child's profile in the login answer (LoginDTO.childDTO).
        assertTrue(CommonUtil.isParent());
        profileMenu(main, R.string.parent_award);
        View award = top(main, PawardFragment.class).getView();

        Dialog before = ShadowDialog.getLatestDialog();
        status(award, "Star learning").performClick();
        Dialog values = dialogAfter(before);
        // A value of 3 fits within the child's balance of 5, so the update goes through.
        row(find(values.getWindow().getDecorView(), RecyclerView.class), "+3").performClick();
        waitFor(() -> "Updated successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // After the update, the status button shows the value that was set.
        assertEquals("3", ((TextView) status(award, "Star learning")).getText().toString());

        before = ShadowDialog.getLatestDialog();
        status(award, "Ring challenge").performClick();
        // A value of 10 is above the balance of 5, so the screen offers a top-up instead of saving
        // it.
        row(find(dialogAfter(before).getWindow().getDecorView(), RecyclerView.class), "+10").performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()
                .toString().startsWith("Not enough parent-award balance"));
        // The refused value leaves this plan's status at Not set.
        assertEquals("Not set", ((TextView) status(award, "Ring challenge")).getText().toString());
        // Accepting the prompt opens the payment plans, which show the child's wallet.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View plans = top(main, PaymentPlanFragment.class).getView();
        shows(plans, "Child's wallet");
        row(plans.findViewById(R.id.paymentplan_paymentplanRV), "50 parent awards").findViewById(R.id.paymentplan_cell_payButton).performClick();
        top(main, PaymentMethodFragment.class);
        View form = com.dorroria.dorroria.payment.PaymentTest.cardForm(main, "4242424242424242", "12", "35", "123");
        // Makes the next card tokenization succeed with this token, so the payment can complete.
        com.stripe.android.Stripe.approveNextToken("tok_paward");
        form.findViewById(R.id.paymentcreditcard_submitButton).performClick();
        // The child's balance of 5 plus the 50 bought gives 55.
        waitFor(() -> com.dorroria.dorroria.models.UserSpace.getChildProfile().wallet.pAward == 55);
    }
}
