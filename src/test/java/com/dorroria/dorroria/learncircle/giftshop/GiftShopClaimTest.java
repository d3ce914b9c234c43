/*
 * Claims gifts from the hot grid and checks the claim both on screen and in the server's account
 * data. A claim goes buyScreen, type, confirm, and then waits for the claim's detail with
 * screenOnTop; coins reads the wallet from the server, so the asserts check what was charged, not
 * what the app shows. The free-gift flow starts from the claims list in the profile and fills the
 * contact details on the claim-update screen, which type also serves.
 */
package com.dorroria.dorroria.learncircle.giftshop;

import static com.dorroria.dorroria.learncircle.giftshop.GiftShopBrowseTest.openGift;
import static com.dorroria.dorroria.learncircle.giftshop.GiftShopBrowseTest.openShop;
import static com.dorroria.dorroria.learncircle.giftshop.GiftShopBrowseTest.profileMenu;
import static com.dorroria.dorroria.learncircle.giftshop.GiftShopBrowseTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorroria.dorroria.AppTestBase;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.main.MainActivity;
import com.dorroria.standin.GiftShopAnswers;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Claiming a gift with coins, the claim's detail, my claims and a claim's contact details. */
public class GiftShopClaimTest extends AppTestBase
{
    /** Opens the buy screen of the hot gift in {@code row} (0 pencil case 30, 2 robot kit 500). */
    static View buyScreen(MainActivity main, int row)
    {
        // Row 0 is the pencil case at 30, row 1 the gift at 60, and row 2 the robot kit at 500.
        openGift(main, rows(main, R.id.giftshop_giftshopHotRV, 3), row);
        main.currentFragment().getView().findViewById(R.id.giftshopdetail_claimButton).performClick();
        waitFor(() -> main.currentFragment() instanceof GiftShopBuyFragment);
        return main.currentFragment().getView();
    }

    static void type(View screen, String name, String phone, String address)
    {
        // One helper fills both the buy screen and the claim-update screen; the buy screen is
        // picked when its name field is found.
        boolean buy = screen.findViewById(R.id.giftshopbuy_contactNameEditText) != null;
        ((EditText) screen.findViewById(buy ? R.id.giftshopbuy_contactNameEditText : R.id.giftshopclaimupdate_contactNameEditText)).setText(name);
        ((EditText) screen.findViewById(buy ? R.id.giftshopbuy_phoneEditText : R.id.giftshopclaimupdate_phoneEditText)).setText(phone);
        ((EditText) screen.findViewById(buy ? R.id.giftshopbuy_addressEditText : R.id.giftshopclaimupdate_addressEditText)).setText(address);
    }

    /** Taps a button that asks first, and answers yes. */
    static void confirm(View button)
    {
        button.performClick();
        yes();
    }

    /** Answers the dialog on top with yes; the dialog hands the click on through the main looper. */
    static void yes()
    {
        // The click is passed on through the main looper, so idle must run before the claim
        // request goes out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String screenOnTop(MainActivity main, Class<?> screen, String shows)
    {
        // The fragment can be on top before its data arrives, so the wait also needs the expected
        // text.
        waitFor(() -> screen.isInstance(main.currentFragment()) && texts(main.currentFragment().getView()).contains(shows));
        return texts(main.currentFragment().getView());
    }

    static int coins(String name, String kind)
    {
        // Reads the account JSON held by the server.
        return server.account(name).get("wallet").get(kind).asInt();
    }

    @Test
    public void claimPaysWithCoinsAndShowsTheClaim() throws Exception
    {
        MainActivity main = openShop("giftbuy");
        View buy = buyScreen(main, 0);
        type(buy, "Ann Lee", "5550100", "1 Main Street");
        confirm(buy.findViewById(R.id.giftshopbuy_confirmButton));
        String claim = screenOnTop(main, GiftShopClaimDetailFragment.class, "Gift claimed (G001)");
        // The wallet starts with 100 silver and 10 gold; the pencil case at 30 is paid in silver,
        // 100 - 30 = 70, and gold stays at 10.
        assertTrue(claim, claim.contains("Pencil case\n30\nAnn Lee\n5550100\n1 Main Street\nProcessing\n"));
        assertEquals(70, coins("giftbuy", "silver"));
        assertEquals(10, coins("giftbuy", "gold"));
        // The app's own profile must also show the new balance, not just the server.
        waitFor(() -> com.dorroria.dorroria.models.UserSpace.getUserProfile().wallet.silver == 70);

        // the next claim starts with the contact details of the last one
        main.currentFragment().getView().findViewById(R.id.giftshopclaimdetail_closeButton).performClick();
        main.onBackPressed();
        View next = buyScreen(main, 1);
        // The next buy screen fills in the address of the last claim; the field is filled after
        // the screen opens, so the test waits for it.
        waitFor(() -> ((EditText) next.findViewById(R.id.giftshopbuy_addressEditText)).getText().toString().equals("1 Main Street"));
    }

    @Test
    public void discountToolTakesFivePercentOff() throws Exception
    {
        server.addAccount("giftdisc", "secret", "P4");
        // Gives the account one unit of tool 9, which the buy screen's tool button offers.
        server.account("giftdisc").withArray("toolTxns").addObject().put("toolId", 9).put("amount", 1).put("createDT", 0);
        MainActivity main = openShop("giftdisc");
        View buy = buyScreen(main, 0);
        buy.findViewById(R.id.giftshopbuy_toolButton).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        yes();
        // Five percent off 30 is 28.5, and the screen shows 28.
        assertEquals("28", ((TextView) buy.findViewById(R.id.giftshopbuy_exePriceTextView)).getText().toString());
        type(buy, "Bo", "5550101", "2 Main Street");
        confirm(buy.findViewById(R.id.giftshopbuy_confirmButton));
        assertTrue(screenOnTop(main, GiftShopClaimDetailFragment.class, "Gift claimed").contains("Pencil case\n28\n"));
        // 100 - 28 = 72 silver; the charge is the discounted price.
        assertEquals(72, coins("giftdisc", "silver"));
        JsonNode used = server.account("giftdisc").get("toolTxns").get(1);
        // Using the tool adds a second transaction with amount -1 after the seeded +1.
        assertEquals(-1, used.get("amount").asInt());
    }

    @Test
    public void claimChecksContactToolAndCoins() throws Exception
    {
        MainActivity main = openShop("giftpoor");
        View buy = buyScreen(main, 2);
        View confirmButton = buy.findViewById(R.id.giftshopbuy_confirmButton);
        confirm(confirmButton);
        // Contact fields are checked in order: name, then mobile number, then address, one toast
        // each.
        assertEquals("Please enter a contact name", ShadowToast.getTextOfLatestToast());
        type(buy, "Cy", "", "");
        confirm(confirmButton);
        assertEquals("Please enter a mobile number", ShadowToast.getTextOfLatestToast());
        type(buy, "Cy", "5550102", "");
        confirm(confirmButton);
        assertEquals("Please enter the address", ShadowToast.getTextOfLatestToast());
        // None of the incomplete forms reached the server.
        assertTrue(server.received("claim_gift").stream().noneMatch(c -> c.contains("\"Cy\"")));

        buy.findViewById(R.id.giftshopbuy_toolButton).performClick();
        // This account holds no tools, so the tool button only shows a toast.
        waitFor(() -> "No discount tool available".equals(ShadowToast.getTextOfLatestToast()));

        // the robot kit costs 500 coins, the wallet holds 110
        type(buy, "Cy", "5550102", "3 Main Street");
        confirm(confirmButton);
        // The server refuses the claim, and the app shows its error with code 610 as a toast. The
        // screen stays on buy and the server's silver is unchanged at 100.
        waitFor(() -> "Error:Something went wrong. Please try again.(610)".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(main.currentFragment() instanceof GiftShopBuyFragment);
        assertEquals(100, coins("giftpoor", "silver"));
    }

    @Test
    public void myClaimsOpenTheFreeGiftForItsContactDetails() throws Exception
    {
        server.addAccount("giftmine", "secret", "P4");
        // Seeds a claimed free gift 2 for plan 7, with no contact details yet.
        GiftShopAnswers.freeGiftClaim(server, server.account("giftmine"), 2, 7);
        MainActivity main = loginToMain("giftmine", "secret");
        profileMenu(main, "Gifts claimed");
        waitFor(() -> main.currentFragment() instanceof GiftClaimFragment);
        assertEquals("30\n60\n500\n", texts(rows(main, R.id.giftclaim_headerRV, 3)));
        RecyclerView claims = rows(main, R.id.giftclaim_txnRV, 1);
        assertTrue(texts(claims), texts(claims).contains("Delivery details\n") && texts(claims).contains("Free gift\n"));
        // A claim without contact details opens the update screen, not the claim's detail.
        claims.getChildAt(0).performClick();

        String update = screenOnTop(main, GiftShopClaimUpdateFragment.class, "Story book");
        assertTrue(update, update.contains("Free gift"));
        View screen = main.currentFragment().getView();
        screen.findViewById(R.id.giftshopclaimupdate_confirmButton).performClick();
        assertEquals("Please enter a contact name", ShadowToast.getTextOfLatestToast());
        type(screen, "Di", "5550103", "4 Main Street");
        screen.findViewById(R.id.giftshopclaimupdate_confirmButton).performClick();
        // After the update is saved, the claim's detail shows the gift, "Free gift" in place of a
        // price, and the new contacts.
        String claim = screenOnTop(main, GiftShopClaimDetailFragment.class, "Gift claimed (G002)");
        assertTrue(claim, claim.contains("Story book\nFree gift\nDi\n5550103\n4 Main Street\nProcessing\n"));

        main.onBackPressed();
        // Back on the list, the row now reads Processing, and tapping it opens the claim's detail
        // rather than the update screen.
        waitFor(() -> texts(rows(main, R.id.giftclaim_txnRV, 1)).contains("Processing"));
        rows(main, R.id.giftclaim_txnRV, 1).getChildAt(0).performClick();
        assertTrue(screenOnTop(main, GiftShopClaimDetailFragment.class, "Gift claimed (G002)").contains("Di\n"));

        // closed before the claim has come
        main.onBackPressed();
        // The claim is opened and left before its answer comes back; awaitAnswer fails on a
        // handler throw, and the claims list must stay on top.
        int asked = server.received("get_giftclaimsingle").size();
        rows(main, R.id.giftclaim_txnRV, 1).getChildAt(0).performClick();
        main.onBackPressed();
        awaitAnswer("get_giftclaimsingle", asked);
        assertTrue(main.currentFragment() instanceof GiftClaimFragment);
    }
}
