package com.dorroria.dorroria.main;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

/**
 * A screen hosted by MainActivity; it moves between screens through mFragmentNavigation.
 */
public class BaseFragment extends Fragment
{
    protected FragmentNavigation mFragmentNavigation;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The field stays null if the host does not implement FragmentNavigation, so subclasses
        // need such a host.
        if (context instanceof FragmentNavigation)
        {
            mFragmentNavigation = (FragmentNavigation) context;
        }
    }

    /**
     * Implemented by the hosting activity.
     */
    public interface FragmentNavigation
    {
        void pushFragment(Fragment fragment);

        void popFragment();

        void showDialogFragment(DialogFragment dialogFragment);

        /**
         * In MainActivity the index is one of the TAB_ constants, from 0 to 2.
         */
        void selectTab(int index);
    }
}
