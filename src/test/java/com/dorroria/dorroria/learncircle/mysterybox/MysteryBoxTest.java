package com.dorroria.dorroria.learncircle.mysterybox;

import android.graphics.Rect;
import android.view.View;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.common.LearningTest;
import com.dorroria.dorroria.models.UserSpace;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MysteryBoxTest extends LearningTest
{
    /**
     * Today's prize (coins and a tool): the box tile is flashed at login, the box shows the prize and
     * credits it once; then the box is empty and the next login flashes nothing.
     */
    @Test
    public void boxShowsTodaysPrize() throws Exception
    {
        // Two prizes are seeded; the 50 is expected in silver (100 to 150), and the other as one
        // new tool entry.
        server.seed("get_dailyprize", "{\"prizes\": [{\"category\": 2, \"type\": 0, \"amount\": 50}, {\"category\": 3, \"type\": 6, \"amount\": 1}]}");
        try
        {
            login("lq_box", "P4", null);
            // The flag stays false until the box is opened.
            assertFalse(UserSpace.isDailyPrize);
            MysteryBoxFragment box = tapTile(home().p4, MysteryBoxFragment.class);
            shows(box.getView(), "+50");
            assertEquals(View.VISIBLE, box.getView().findViewById(R.id.mysterybox_prizeImageView).getVisibility());
            assertTrue(UserSpace.isDailyPrize);
            // The new account's 100 silver plus the 50 prize give 150.
            waitFor(() -> UserSpace.getUserProfile().wallet.silver == 150 && UserSpace.getUserProfile().toolTxns.size() == 1);

            main.onBackPressed();
            MysteryBoxFragment again = tapTile(home().p4, MysteryBoxFragment.class);
            shows(again.getView(), again.getString(R.string.today_not_available));
            // Signing in again keeps the flag set and the silver at 150, so the prize is credited
            // once.
            signIn("lq_box");
            assertTrue(UserSpace.isDailyPrize);
            assertEquals(150, UserSpace.getUserProfile().wallet.silver.intValue());
        }
        finally
        {
            // The server is shared by all tests, so the prize record is cleared whatever the
            // outcome.
            server.seed("get_dailyprize", null);
        }
    }

    /** Code 800: nothing today, said in the box rather than as an error. */
    @Test
    public void boxIsEmptyOnceToday() throws Exception
    {
        // Without seeded prizes, the box gets the server's nothing-today answer.
        login("lq_boxempty", "P4", null);
        MysteryBoxFragment box = tapTile(home().p4, MysteryBoxFragment.class);
        shows(box.getView(), box.getString(R.string.today_not_available));
        // The notice leaves the chest and the text under it in sight.
        Rect notice = onScreen(box.getView().findViewById(R.id.mysterybox_noticeImageView));
        // Rect.intersects counts overlap only, so boxes whose edges merely touch pass.
        assertFalse(Rect.intersects(notice, onScreen(box.getView().findViewById(R.id.mysterybox_chestImageView))));
        assertFalse(Rect.intersects(notice, onScreen(box.getView().findViewById(R.id.mysterybox_coinTextView))));
    }

    private static Rect onScreen(View view)
    {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Screen position plus size, e.g. at (10, 20) with size 30×40 gives left 10, top 20, right
        // 40, bottom 60.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
