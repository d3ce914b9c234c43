package com.dorroria.dorroria.parent;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.dorroria.dorroria.AppTestBase;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.main.MainActivity;

import org.robolectric.shadows.ShadowDialog;

/** Helpers of the parent award, payment and admin tests: finding screens, rows and dialogs as a user sees them. */
public abstract class ParentAreaTest extends AppTestBase
{
    /** The first view of that class in the tree, or null. */
    protected static <T extends View> T find(View view, Class<T> type)
    {
        // Depth-first with the parent checked before its children, so a view that is itself of
        // that type is returned without searching below it.
        if (type.isInstance(view))
        {
            return type.cast(view);
        }
        // A view that is not a ViewGroup runs the loop zero times and yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            T t = find(((ViewGroup) view).getChildAt(i), type);
            if (t != null)
            {
                return t;
            }
        }
        return null;
    }

    /** Waits for a dialog other than {@code before} to be shown, and returns it. */
    protected static Dialog dialogAfter(Dialog before)
    {
        // getLatestDialog can still return the dialog passed in, so that one is ruled out, and a
        // new dialog counts only once it is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the profile tab and taps its menu row with that text. */
    protected static void profileMenu(MainActivity main, int text)
    {
        main.findViewById(R.id.main_profileButton).performClick();
        View page = main.currentFragment().getView();
        row(page.findViewById(R.id.learnerprofile_rv), main.getString(text)).performClick();
    }
}
