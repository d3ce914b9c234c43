/*
 * Follows one notice pushed as actnotice_notification from arrival until it is read. The learn
 * home's p7 tile badge counts it, the notice list shows it, the viewer loads its HTML into a
 * WebView, and the unread count drops to zero. It relies on LearningTest's login, tile and row
 * helpers.
 */
package com.dorroria.dorroria.learncircle.activitynotice;

import android.view.View;
import android.webkit.WebView;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.common.LearningTest;
import com.dorroria.dorroria.services.ActNoticeService;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivityNoticeTest extends LearningTest
{
    /** A pushed notice is kept and counted on the notices tile; opening it shows it and marks it read, back on the tile too. */
    @Test
    public void pushedNoticeIsListedShownAndRead() throws Exception
    {
        long id = login("lq_notice", "P4", null);
        long now = System.currentTimeMillis();
        // validDT is one day (86,400,000 ms) after createDT, so the notice is current. The \\n in
        // the Java source is a JSON newline escape inside the content.
        server.push(id, "actnotice_notification", "{\"id\": 7, \"type\": 0, \"header\": \"Summer contest\", \"content\": \"<p>Join the\\ncontest</p>\", "
                + "\"imageURL\": \"p7\", \"createDT\": " + now + ", \"validDT\": " + (now + 86400000L) + ", \"enable\": true}");
        waitFor(() -> home().p7.badge.getVisibility() == View.VISIBLE && home().p7.badge.getText().toString().equals("1"));

        ActivityNoticeFragment list = tapTile(home().p7, ActivityNoticeFragment.class);
        View notice = row(list.getView(), R.id.activitynotice_activitynoticeRV, 0);
        assertTrue(texts(notice).contains("Summer contest"));
        notice.performClick();
        ActivityNoticeViewerFragment viewer = top(ActivityNoticeViewerFragment.class);
        WebView page = (WebView) viewer.getView().findViewById(R.id.activitynoticeviewer_contentWebView);
        // The loaded page has the newline removed: "Join the\ncontest" loads as "Join thecontest".
        assertEquals("<p>Join thecontest</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertEquals(0, new ActNoticeService().getUnreadCount());
        // Back on the learn home, the tile counts it read.
        main.onBackPressed();
        // Two backs: the first leaves the viewer for the list, the second leaves the list for the
        // learn home.
        main.onBackPressed();
        waitFor(() -> home().p7.badge.getVisibility() == View.INVISIBLE);
    }
}
