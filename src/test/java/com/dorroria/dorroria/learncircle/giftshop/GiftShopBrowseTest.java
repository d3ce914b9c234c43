/*
 * Drives the gift shop screens through the app's own UI against the test backend, then checks the
 * texts shown, the toasts and the requests the server received. Each test logs in with openShop or
 * loginToMain, moves through tabs and grids with the static helpers rows, openGift, profileMenu
 * and tab, and then reads the screen on top. GiftShopClaimTest imports these same helpers. The
 * server is static and shared by every test in the run, so each test works on its own account
 * name, and a test that reseeds an answer puts the old one back in a finally block.
 */
package com.dorroria.dorroria.learncircle.giftshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dorroria.dorroria.AppTestBase;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.common.ImageViewerActivity;
import com.dorroria.dorroria.main.MainActivity;
import com.dorroria.dorroria.payment.PaymentMethodFragment;
import com.dorroria.dorroria.payment.PaymentPlanFragment;
import com.dorroria.dorroria.widget.LGButton;
import com.dorroria.standin.GiftShopAnswers;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Browsing the gift shop of the learn home: hot gifts, categories, search, favourites, a gift's detail. */
public class GiftShopBrowseTest extends AppTestBase
{
    /** Logs in a learner (made now if new) and taps the gift shop tile of the learn home. */
    static MainActivity openShop(String name) throws Exception
    {
        // The account is made only when missing, because the claim tests also call openShop; its
        // password has to match the one passed to loginToMain.
        if (server.account(name) == null) server.addAccount(name, "secret", "P4");
        MainActivity main = loginToMain(name, "secret");
        // The fragment switch runs through the main looper, so the click alone does not put the
        // shop on top; waitFor has to run the looper until it does.
        main.findViewById(R.id.learngame_p8).performClick();
        waitFor(() -> main.currentFragment() instanceof GiftShopFragment);
        return main;
    }

    /** The RecyclerView of the screen on top, once it shows {@code rows} rows. */
    static RecyclerView rows(MainActivity main, int id, int rows)
    {
        // Both counts must equal rows: the adapter count shows the answer has arrived, and the
        // child count shows that every row is laid out, so getChildAt(row) works. A list with more
        // rows than fit on screen never passes and times out.
        waitFor(() -> {
            RecyclerView rv = main.currentFragment().getView().findViewById(id);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows && rv.getChildCount() == rows;
        });
        // The view is looked up again because the lambda's local cannot leave it; by now the wait
        // has shown it is there and filled.
        return main.currentFragment().getView().findViewById(id);
    }

    /** Taps the gift image of a grid's row and waits for the gift's detail. */
    static String openGift(MainActivity main, RecyclerView grid, int row)
    {
        // The tap goes to the row's image button, not to the row itself.
        grid.getChildAt(row).findViewById(R.id.giftButton_imageButton).performClick();
        waitFor(() -> main.currentFragment() instanceof GiftShopDetailFragment);
        // All texts of the detail, one per line, for the caller to check with contains.
        return texts(main.currentFragment().getView());
    }

    /** Opens the profile tab and taps its menu row {@code label}. */
    static void profileMenu(MainActivity main, String label)
    {
        main.findViewById(R.id.main_profileButton).performClick();
        // The wait covers both the list and the label, because the menu rows can be bound after
        // the list view exists.
        waitFor(() -> main.currentFragment().getView().findViewById(R.id.learnerprofile_rv) != null
                && texts(main.currentFragment().getView()).contains(label));
        RecyclerView menu = main.currentFragment().getView().findViewById(R.id.learnerprofile_rv);
        for (int i = 0; i < menu.getChildCount(); i++)
        {
            // Every row whose texts contain the label is clicked, so the label must match only one
            // row.
            if (texts(menu.getChildAt(i)).contains(label)) menu.getChildAt(i).performClick();
        }
    }

    /**
     * The tab is an LGButton, and the click goes to its imageButton field.
     */
    static void tab(MainActivity main, int id)
    {
        ((LGButton) main.currentFragment().getView().findViewById(id)).imageButton.performClick();
    }

    @Test
    public void hotGiftOpensItsDetailAndPictures() throws Exception
    {
        MainActivity main = openShop("gifthot");
        RecyclerView hot = rows(main, R.id.giftshop_giftshopHotRV, 3);
        // texts puts each shown TextView on its own line, so the three hot gifts show their
        // amounts in the server's order: 30, 60, 500.
        assertEquals("30\n60\n500\n", texts(hot));
        String detail = openGift(main, hot, 0);
        assertTrue(detail, detail.contains("Pencil case\n") && detail.contains("Dorroria") && detail.contains("G001")
                && detail.contains("30\n40\n"));

        // The picture button may be built after the detail fragment, so the test waits for it
        // before tapping.
        waitFor(() -> main.currentFragment().getView().findViewById(R.id.giftshop_giftImageButton) != null);
        main.currentFragment().getView().findViewById(R.id.giftshop_giftImageButton).performClick();
        // getNextStartedActivity takes the intent off the queue; launch then starts the viewer
        // with that intent.
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringExtra(ImageViewerActivity.IMAGEURL).endsWith("/images/g1-0.jpg"));
        ImageViewerActivity image = launch(ImageViewerActivity.class, viewer);
        assertTrue(image.findViewById(R.id.imageviewer_mainPhotoView).isShown());
    }

    @Test
    public void freeGiftOfACoinPlanOpensItsDetail() throws Exception
    {
        // Seeds a free-gift claim of gift 2 for plan 71, and saves the current get_depositplans
        // record so the finally block can restore it for later tests on the shared server.
        server.addAccount("giftplan", "secret", "P4");
        GiftShopAnswers.freeGiftClaim(server, server.account("giftplan"), 2, 71);
        JsonNode seeded = server.record("get_depositplans");
        server.seed("get_depositplans", "{\"depositPlans\": [{\"id\": 71, \"type\": 1, \"description\": \"100 gold coins\", \"promo\": \"\","
                + " \"baseCurrency\": \"USD\", \"baseAmount\": 10, \"txnCurrency\": \"HKD\", \"txnAmount\": 78, \"giftId\": 2}]}");
        try
        {
            MainActivity main = loginToMain("giftplan", "secret");
            profileMenu(main, "Buy gold coins");
            waitFor(() -> main.currentFragment() instanceof PaymentPlanFragment);
            rows(main, R.id.paymentplan_paymentplanRV, 1).getChildAt(0).findViewById(R.id.paymentplan_cell_payButton).performClick();
            // "(already claimed)" can only show because of the claim seeded above, so waiting for
            // it also waits for the plan's data.
            waitFor(() -> main.currentFragment() instanceof PaymentMethodFragment
                    && texts(main.currentFragment().getView()).contains("(already claimed)"));
            main.currentFragment().getView().findViewById(R.id.paymentmethod_freeGiftButton).performClick();
            waitFor(() -> main.currentFragment() instanceof GiftShopDetailFragment);
            View detail = main.currentFragment().getView();
            // A free gift reached from a plan is shown read-only: its claim and favourite buttons
            // are INVISIBLE.
            assertTrue(texts(detail), texts(detail).contains("Story book\n") && texts(detail).contains("This is a free gift and cannot be claimed here"));
            assertEquals(View.INVISIBLE, detail.findViewById(R.id.giftshopdetail_claimButton).getVisibility());
            assertEquals(View.INVISIBLE, detail.findViewById(R.id.giftshopdetail_favoriteButton).getVisibility());
        }
        finally
        {
            // Puts back the record saved before this test, or null if there was none, so later
            // tests don't get plan 71.
            server.seed("get_depositplans", seeded == null ? null : seeded.toString());
        }
    }

    @Test
    public void categoryListsItsGifts() throws Exception
    {
        MainActivity main = openShop("giftcat");
        tab(main, R.id.giftshop_giftshopProduct);
        // The first category, Stationery, holds two gifts: one at 30, and one at 20 that is out of
        // stock.
        RecyclerView categories = rows(main, R.id.giftshopproduct_selectRV, 3);
        assertEquals("Stationery\nBooks\nToys\n", texts(categories));
        categories.getChildAt(0).findViewById(R.id.giftshopprodselect_typeNameButtonView).performClick();
        RecyclerView gifts = rows(main, R.id.giftshopproduct_productRV, 2);
        assertEquals("30\n20\nOut of stock\n", texts(gifts));
        String detail = openGift(main, gifts, 1);
        assertTrue(detail, detail.contains("Sticker set\n") && detail.contains("Out of stock\n"));
        // An out-of-stock gift hides its claim button.
        assertEquals(View.INVISIBLE, main.currentFragment().getView().findViewById(R.id.giftshopdetail_claimButton).getVisibility());
    }

    @Test
    public void searchFindsGiftsInTheScoreRange() throws Exception
    {
        MainActivity main = openShop("giftsearch");
        tab(main, R.id.giftshop_giftshopSearch);
        // The search page is built after the tab click, so its fields are looked up only once they
        // exist.
        waitFor(() -> main.currentFragment().getView().findViewById(R.id.giftshopsearch_fromEditText) != null);
        View page = main.currentFragment().getView();
        ((EditText) page.findViewById(R.id.giftshopsearch_fromEditText)).setText("50");
        ((EditText) page.findViewById(R.id.giftshopsearch_toEditText)).setText("100");
        page.findViewById(R.id.giftshopsearch_searchButton).performClick();
        // The range 50 to 100 brings back the gifts at 60 and 80; a gift at 30 or 500 would fall
        // outside it.
        assertEquals("60\n80\n", texts(rows(main, R.id.giftshopsearch_searchRV, 2)));
        assertTrue(openGift(main, rows(main, R.id.giftshopsearch_searchRV, 2), 1).contains("Jigsaw puzzle\n"));
    }

    @Test
    public void searchNeedsAnOrderedRange() throws Exception
    {
        MainActivity main = openShop("giftsearchbad");
        tab(main, R.id.giftshop_giftshopSearch);
        waitFor(() -> main.currentFragment().getView().findViewById(R.id.giftshopsearch_fromEditText) != null);
        View page = main.currentFragment().getView();
        page.findViewById(R.id.giftshopsearch_searchButton).performClick();
        // The checks run in order: a missing lowest score, then a missing highest score, then one
        // that does not parse, then lowest above highest.
        assertEquals("Please enter the lowest score", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.giftshopsearch_fromEditText)).setText("100");
        page.findViewById(R.id.giftshopsearch_searchButton).performClick();
        assertEquals("Please enter the highest score", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.giftshopsearch_toEditText)).setText("99999999999999999999");
        page.findViewById(R.id.giftshopsearch_searchButton).performClick();
        assertEquals("Please enter the highest score", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.giftshopsearch_toEditText)).setText("50");
        page.findViewById(R.id.giftshopsearch_searchButton).performClick();
        assertEquals("The lowest score cannot be above the highest score", ShadowToast.getTextOfLatestToast());
        // Each check stops the search before any request goes out.
        assertTrue(server.received("get_giftsbysearch").isEmpty());
    }

    @Test
    public void favouritesAreAddedFromTheDetailAndRemovedByLongPress() throws Exception
    {
        MainActivity main = openShop("giftfav");
        tab(main, R.id.giftshop_giftshopProduct);
        RecyclerView categories = rows(main, R.id.giftshopproduct_selectRV, 3);
        // Row 2 is Toys; its first gift is the one at 500.
        categories.getChildAt(2).findViewById(R.id.giftshopprodselect_typeNameButtonView).performClick();
        openGift(main, rows(main, R.id.giftshopproduct_productRV, 2), 0);
        main.currentFragment().getView().findViewById(R.id.giftshopdetail_favoriteButton).performClick();
        // The toast shows only after the server has answered.
        waitFor(() -> "Added to favorites".equals(ShadowToast.getTextOfLatestToast()));
        main.onBackPressed();
        tab(main, R.id.giftshop_giftshopFavorite);
        RecyclerView favourites = rows(main, R.id.giftshop_giftshopFavoriteRV, 1);
        assertEquals("500\n", texts(favourites));

        // A long press asks first; only the positive button removes the gift, after which the
        // empty list shows "No record found".
        favourites.getChildAt(0).findViewById(R.id.giftButton_imageButton).performLongClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove this gift from your favorites?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> texts(main.currentFragment().getView()).contains("No record found"));
        assertEquals(0, favourites.getAdapter().getItemCount());

        // left before the server has answered
        tab(main, R.id.giftshop_giftshopProduct);
        openGift(main, rows(main, R.id.giftshopproduct_productRV, 2), 0);
        int asked = server.received("add_giftfavorite").size();
        // The favourite is tapped and the screen left at once. awaitAnswer fails if an EventBus
        // handler threw on the late answer, and the shop must still be on top afterwards.
        main.currentFragment().getView().findViewById(R.id.giftshopdetail_favoriteButton).performClick();
        main.onBackPressed();
        awaitAnswer("add_giftfavorite", asked);
        assertTrue(main.currentFragment() instanceof GiftShopFragment);
    }
}
