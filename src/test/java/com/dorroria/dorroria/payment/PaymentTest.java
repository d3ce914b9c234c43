/*
 * Each test logs in its own new learner and walks the payment screens of MainActivity, checking
 * both the screen texts and the requests the test server received. openPlan leaves the payment
 * method screen on top for an ordinary plan. cardForm must run while that screen is current, so
 * tests go back to it with onBackPressed before filling the form again. Stripe's approveNextToken
 * and approveNextSource set the card token or redirect source that comes next. The wallet checks,
 * 20 gold after the 10-coin plan and 110 after the 100-coin plan, fit a new account that starts
 * with 10 gold.
 */
package com.dorroria.dorroria.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.main.MainActivity;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.parent.ParentAreaTest;
import com.stripe.android.Stripe;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying coins from the learner's profile: plans, payment method, card payment and redirect payment. */
public class PaymentTest extends ParentAreaTest
{
    /** Logs in a new learner, opens "buy gold coins" of its profile and taps the pay button of the plan. */
    static MainActivity openPlan(String name, String plan) throws Exception
    {
        server.addAccount(name, "secret", "P4");
        MainActivity main = loginToMain(name, "secret");
        profileMenu(main, R.string.buy_goldcoin_own);
        PaymentPlanFragment plans = top(main, PaymentPlanFragment.class);
        // The row is found by its plan text; a parent-award plan opens an alert here instead of
        // the method screen.
        row(plans.getView().findViewById(R.id.paymentplan_paymentplanRV), plan)
                .findViewById(R.id.paymentplan_cell_payButton).performClick();
        return main;
    }

    /** Opens the card form from the payment method screen and fills it in. */
    public static View cardForm(MainActivity main, String number, String month, String year, String cvc)
    {
        // Acts on the current fragment, so the payment method screen has to be on top when this is
        // called.
        main.currentFragment().getView().findViewById(R.id.paymentmethod_creditCardButton).performClick();
        View form = top(main, PaymentCreditCardFragment.class).getView();
        type(form, R.id.paymentcreditcard_creditcardEditCredit, number);
        type(form, R.id.paymentcreditcard_holderEditText, "Pat Lee");
        type(form, R.id.paymentcreditcard_expiryMonthEditText, month);
        type(form, R.id.paymentcreditcard_expiryYearEditText, year);
        type(form, R.id.paymentcreditcard_cvcEditText, cvc);
        return form;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cardPaymentFailsUnpaidAndCompletesOnceTheCardIsCharged() throws Exception
    {
        MainActivity main = openPlan("paycard", "10 gold coins");
        // Going back from the method screen shows the plan list again, and the row is looked up
        // anew in its view.
        main.onBackPressed();
        View plan = row(top(main, PaymentPlanFragment.class).getView().findViewById(R.id.paymentplan_paymentplanRV), "10 gold coins");
        // The test runs with Robolectric's native graphics so that text is really measured when
        // checking that the row's texts fit.
        textsFit(plan);
        plan.findViewById(R.id.paymentplan_cell_payButton).performClick();
        View method = top(main, PaymentMethodFragment.class).getView();
        assertTrue(texts(method), texts(method).contains("10 gold coins\nStarter pack\nPrice: USD 1 (HKD 8)\n"));

        // Deposit requests are counted before the first submit, which comes before any token is
        // approved and must fail without sending one.
        int deposits = server.received("deposit_creditcard").size();
        View form = cardForm(main, "4242 4242 4242 4242", "12", "35", "123");
        form.findViewById(R.id.paymentcreditcard_submitButton).performClick();
        shows(form, "Transaction failed\nPlease contact customer service.\n");
        assertEquals(deposits, server.received("deposit_creditcard").size());

        main.onBackPressed();
        form = cardForm(main, "4242424242424242", "12", "35", "123");
        // The next card token comes out as tok_paycard, which the deposit request must carry as
        // sourceId.
        Stripe.approveNextToken("tok_paycard");
        form.findViewById(R.id.paymentcreditcard_submitButton).performClick();
        shows(form, "Transaction completed\nThank you for your payment.\n");
        String sent = last("deposit_creditcard");
        // dpId 1 is the 10-coin plan here, and the redirect test's 100-coin plan sends 2;
        // parentAccess is false on a learner's own profile.
        assertTrue(sent, sent.contains("\"dpId\":1") && sent.contains("\"instrument\":\"creditcard\"")
                && sent.contains("\"sourceId\":\"tok_paycard\"") && sent.contains("\"parentAccess\":false"));
        // On success the submit button is hidden, while failed field checks leave it visible.
        assertEquals(View.INVISIBLE, form.findViewById(R.id.paymentcreditcard_submitButton).getVisibility());
        waitFor(() -> UserSpace.getUserProfile().wallet.gold == 20);
    }

    static void type(View form, int field, String text)
    {
        ((EditText) form.findViewById(field)).setText(text);
    }

    static String submitWith(View form, int field, String text)
    {
        type(form, field, text);
        form.findViewById(R.id.paymentcreditcard_submitButton).performClick();
        // The field checks answer with a toast straight away, so the latest toast is read right
        // after the click.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void cardFormChecksEachField() throws Exception
    {
        MainActivity main = openPlan("paycardbad", "10 gold coins");
        top(main, PaymentMethodFragment.class);
        View form = cardForm(main, "4242424242424242", "12", "35", "123");
        // Each case breaks one field and the next line restores it, so only one field is wrong per
        // submit. The cases are the month empty then 13, a number that differs from the valid one
        // only in its last digit, and a two-digit CVC.
        assertEquals("Invalid expiry date.", submitWith(form, R.id.paymentcreditcard_expiryMonthEditText, ""));
        assertEquals("Invalid expiry date.", submitWith(form, R.id.paymentcreditcard_expiryMonthEditText, "13"));
        type(form, R.id.paymentcreditcard_expiryMonthEditText, "12");
        assertEquals("Invalid card number.", submitWith(form, R.id.paymentcreditcard_creditcardEditCredit, "4242424242424241"));
        type(form, R.id.paymentcreditcard_creditcardEditCredit, "4242424242424242");
        assertEquals("Invalid CVC.", submitWith(form, R.id.paymentcreditcard_cvcEditText, "12"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.paymentcreditcard_submitButton).getVisibility());
    }

    @Test
    public void withdrawnPlanIsNotCharged() throws Exception
    {
        MainActivity main = openPlan("paygone", "10 gold coins");
        top(main, PaymentMethodFragment.class);
        // The plan record is saved first and put back in finally whether or not the checks pass,
        // so later requests see the plans again.
        String plans = server.record("get_depositplans").toString();
        // With an empty plan list, the plan being paid no longer exists when the server is
        // charged.
        server.seed("get_depositplans", "{\"depositPlans\": []}");
        try
        {
            View form = cardForm(main, "4242424242424242", "12", "35", "123");
            Stripe.approveNextToken("tok_paygone");
            form.findViewById(R.id.paymentcreditcard_submitButton).performClick();
            shows(form, "Transaction failed\n");
            // The charge is still sent once with the approved token; the failure comes from the
            // server's answer.
            assertEquals(1, server.received("deposit_creditcard").stream().filter(s -> s.contains("tok_paygone")).count());
        }
        finally
        {
            server.seed("get_depositplans", plans);
        }
    }

    @Test
    public void redirectPaymentOpensThePaymentPageAndCompletesWithItsFreeGift() throws Exception
    {
        MainActivity main = openPlan("payredirect", "100 gold coins");
        View method = top(main, PaymentMethodFragment.class).getView();
        method.findViewById(R.id.paymentmethod_redirectTypeButton).performClick();
        View page = top(main, PaymentRedirectTypeFragment.class).getView();
        // No source has been approved yet, so the page ends with the failure text and no
        // begin_deposit names src_payredirect.
        shows(page, "Connecting to the payment service…\nUnable to process the payment.\n");
        assertTrue(server.received("begin_deposit").stream().noneMatch(s -> s.contains("src_payredirect")));

        main.onBackPressed();
        // The next redirect source gets this id and URL; the URL has to reach
        // PaymentAlipayActivity as its PAYMENTURL extra.
        Stripe.approveNextSource("src_payredirect", "https://pay.example/src_payredirect");
        method.findViewById(R.id.paymentmethod_redirectTypeButton).performClick();
        View paying = top(main, PaymentRedirectTypeFragment.class).getView();
        // The payment page is not started at once, so the test waits until an activity has started
        // before taking it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent payPage = shadowOf(main).getNextStartedActivity();
        assertEquals(PaymentAlipayActivity.class.getName(), payPage.getComponent().getClassName());
        assertEquals("https://pay.example/src_payredirect", payPage.getStringExtra(PaymentAlipayActivity.PAYMENTURL));
        String sent = last("begin_deposit");
        assertTrue(sent, sent.contains("\"dpId\":2") && sent.contains("\"instrument\":\"alipay\"") && sent.contains("\"sourceId\":\"src_payredirect\""));
        // The page completes after the payment page has opened, and its gift button leads to the
        // gift shop claim screen.
        shows(paying, "Transaction completed\nThank you for your payment.\n");
        waitFor(() -> UserSpace.getUserProfile().wallet.gold == 110);
        paying.findViewById(R.id.paymentredirecttype_giftButton).performClick();
        top(main, com.dorroria.dorroria.learncircle.giftshop.GiftShopClaimUpdateFragment.class);
    }

    @Test
    public void leavingBeforeTheFreeGiftStatusComesKeepsThePlans() throws Exception
    {
        server.addAccount("payleave", "secret", "P4");
        // The free-gift claim is set up before login so the account already has one when the plan
        // screens ask get_freegiftstatus.
        com.dorroria.standin.GiftShopAnswers.freeGiftClaim(server, server.account("payleave"), 1, 2);
        MainActivity main = loginToMain("payleave", "secret");
        profileMenu(main, R.string.buy_goldcoin_own);
        PaymentPlanFragment plans = top(main, PaymentPlanFragment.class);
        // Requests are counted before the tap. Leaving the method screen at once lets the answer
        // arrive afterwards, and the plan list must still be on top when it does.
        int asked = server.received("get_freegiftstatus").size();
        row(plans.getView().findViewById(R.id.paymentplan_paymentplanRV), "100 gold coins")
                .findViewById(R.id.paymentplan_cell_payButton).performClick();
        main.onBackPressed();
        awaitAnswer("get_freegiftstatus", asked);
        assertTrue(main.currentFragment() instanceof PaymentPlanFragment);
    }

    @Test
    public void learnerCannotBuyParentAwards() throws Exception
    {
        MainActivity main = openPlan("paypaward", "50 parent awards");
        // A learner tapping a parent-award plan gets only this alert and stays on the plan list.
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Parent-award plans can only be bought by a parent.", shadowOf(info).getMessage().toString());
        assertTrue(main.currentFragment() instanceof PaymentPlanFragment);
    }
}
