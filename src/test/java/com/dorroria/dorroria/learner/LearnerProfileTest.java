/*
 * Learner profile tests, plus helpers that the other learner tests import: opening the profile tab
 * for a new account, waiting on a screen's list, tapping a menu row and picking a picture. The
 * helpers always work on the fragment on top of MainActivity, so they must be called in the order
 * a user would move through the screens. The tests cover the profile header and tool history, the
 * FAQ, and setting a profile picture as a learner and as a parent.
 */
package com.dorroria.dorroria.learner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.dorroria.dorroria.AppTestBase;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.UserProfileMenuAdapterItem;
import com.dorroria.dorroria.main.MainActivity;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.services.ChatService;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import gun0912.tedbottompicker.TedBottomPicker;

public class LearnerProfileTest extends AppTestBase
{
    /** Logs in a new learner (with {@code json} set as {@code field} of its account, if given) and opens the profile tab. */
    static MainActivity openProfile(String name, String field, String json) throws Exception
    {
        server.addAccount(name, "secret", "P4");
        // The JSON is parsed into a node before it is set, so the account field holds structure
        // rather than a string.
        if (field != null)
        {
            server.account(name).set(field, com.dorroria.standin.StandInServer.M.readTree(json));
        }
        MainActivity main = loginToMain(name, "secret");
        main.findViewById(R.id.main_profileButton).performClick();
        // Waits until the profile menu has rows, so callers can tap it straight away.
        rows(main, R.id.learnerprofile_rv, -1);
        return main;
    }

    /** The RecyclerView of the screen on top, once its adapter holds {@code n} rows (-1: any) and some show. */
    static RecyclerView rows(MainActivity main, int id, int n)
    {
        waitFor(() -> {
            // The view is looked up again on each poll, because the fragment on top may change
            // while the wait runs.
            RecyclerView rv = main.currentFragment().getView().findViewById(id);
            return rv.getAdapter() != null && rv.getChildCount() > 0 && (n < 0 || rv.getAdapter().getItemCount() == n);
        });
        return main.currentFragment().getView().findViewById(id);
    }

    /** Taps the profile menu row with that title, scrolled into view as a user would. */
    @SuppressWarnings("unchecked")
    static void tapMenu(MainActivity main, int title)
    {
        RecyclerView rv = rows(main, R.id.learnerprofile_rv, -1);
        List<UserProfileMenuAdapterItem> items = ((FastItemAdapter<UserProfileMenuAdapterItem>) rv.getAdapter()).getAdapterItems();
        int pos = 0;
        // Scans the adapter's items rather than the shown children, so rows off screen are found
        // too; a title that is not in the menu runs past the end and throws.
        while (items.get(pos).menuName != title)
        {
            pos++;
        }
        rv.scrollToPosition(pos);
        // The scroll only takes effect once the main looper runs, after which the view holder for
        // pos exists.
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileDetailsAndDiscountToolItems() throws Exception
    {
        long day = 86400000L;
        // createDT values are epoch milliseconds: one day, and ten and a half days.
        MainActivity main = openProfile("profdetail", "toolTxns", "[{\"toolId\": 1, \"amount\": 3, \"createDT\": " + day
                + "}, {\"toolId\": 9, \"amount\": 2, \"createDT\": " + (10 * day + day / 2) + "}]");
        String shown = texts(main.currentFragment().getView());
        assertTrue(shown, shown.startsWith("profdetail\n0\n0\n5\n100\n10\n"));

        main.currentFragment().getView().findViewById(R.id.learnerprofile_headerImageView).performClick();
        assertTrue(main.currentFragment() instanceof ProfileDetailFragment);
        // Nine detail rows; the ninth carries the visible button that opens the tool list.
        RecyclerView rv = rows(main, R.id.profiledetail_profiledetailRV, 9);
        rv.scrollToPosition(8);
        shadowOf(Looper.getMainLooper()).idle();
        View detail = rv.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.profiledetail_cell_detailButton);
        assertEquals(View.VISIBLE, detail.getVisibility());
        detail.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tool detail opens as the first child fragment of the screen on top.
        ToolDetailFragment tools = (ToolDetailFragment) main.currentFragment().getChildFragmentManager().getFragments().get(0);
        waitFor(() -> {
            RecyclerView list = tools.getView().findViewById(R.id.tooldetail_tooldetailRV);
            return list.getAdapter() != null && list.getChildCount() == 2;
        });
        assertEquals("11-01-70\n09-02-70\n11-01-70\n09-02-70\n", texts(tools.getView().findViewById(R.id.tooldetail_tooldetailRV)));
    }

    @Test
    public void faqShowsTheBundledText() throws Exception
    {
        MainActivity main = openProfile("proffaq", null, null);
        tapMenu(main, R.string.faq);
        assertTrue(main.currentFragment() instanceof FaqFragment);
        WebView web = main.currentFragment().getView().findViewById(R.id.faq_faqwebView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("How do I earn coins?"));
        main.currentFragment().getView().findViewById(R.id.faq_closeButton).performClick();
        assertTrue(main.currentFragment() instanceof LearnerProfileFragment);
    }

    /** Lets the profile's image button open the picker, and picks a picture in it. */
    static void pickPicture(MainActivity main) throws Exception
    {
        // Permissions are granted first, because without them the image button opens no picker, as
        // the next test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        main.currentFragment().getView().findViewById(R.id.learnerprofile_headerProfileButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File file = new File(main.getCacheDir(), "pick.png");
        // Writes a real 40×30 PNG to the cache directory so the picker has a file to hand back.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        ((TedBottomPicker) main.getSupportFragmentManager().findFragmentByTag(TedBottomPicker.TAG)).selectImage(Uri.fromFile(file));
    }

    @Test
    public void pickedPictureBecomesTheProfileImage() throws Exception
    {
        MainActivity main = openProfile("profpic", null, null);
        long friend = server.addAccount("profpicpal", "secret", "P4");
        // A contact is added first, giving one chat room whose recipient should hear about the new
        // image.
        server.push(UserSpace.getUserProfile().id, "invite_confirmcontact", "{\"sId\": " + friend + ", \"name\": \"profpicpal\", \"imageURL\": null}");
        waitFor(() -> new ChatService().getAllUserChatRooms().size() == 1);
        View imageButton = main.currentFragment().getView().findViewById(R.id.learnerprofile_headerProfileButton);
        FragmentManager fm = main.getSupportFragmentManager();
        imageButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap happens before pickPicture grants permissions, so no picker opens.
        assertNull(fm.findFragmentByTag(TedBottomPicker.TAG));

        pickPicture(main);
        waitFor(() -> UserSpace.getUserProfile().imageURL != null);
        assertEquals(UserSpace.getUserProfile().imageURL, server.account("profpic").get("imageURL").asText());
        // The image data travels inline in the first save_profileimage request.
        assertTrue(server.received("save_profileimage").get(0).contains("\"image\":\"/9j/"));
        // The image update names the one contact as its only recipient and carries the new URL.
        waitFor(() -> server.received("update_chatimage").stream().anyMatch(s -> s.contains("\"recipients\":[" + friend + "]")
                && s.contains(UserSpace.getUserProfile().imageURL)));
    }

    @Test
    public void parentsPictureBecomesTheLearnersImage() throws Exception
    {
        long child = server.addAccount("profpickid", "secret", "P4");
        // The parent account has grade X and a childId that points at the learner.
        server.addAccount("profpicparent", "secret", "X");
        server.account("profpicparent").put("childId", child);
        MainActivity main = loginToMain("profpicparent", "secret");
        main.findViewById(R.id.main_profileButton).performClick();
        rows(main, R.id.learnerprofile_rv, -1);
        pickPicture(main);
        // When a parent picks a picture, it is set on the child's profile, and the parent's own
        // imageURL stays null.
        waitFor(() -> UserSpace.childProfile.imageURL != null);
        assertEquals(UserSpace.childProfile.imageURL, server.account("profpickid").get("imageURL").asText());
        assertTrue(server.account("profpicparent").get("imageURL").isNull());
    }
}
