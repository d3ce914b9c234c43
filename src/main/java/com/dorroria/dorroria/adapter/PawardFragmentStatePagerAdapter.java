/*
 * Supplies the two pages of a pager: page 0 is the plan fragment, built with the isParent flag
 * given to the constructor, and page 1 is the transaction fragment. Each getItem call makes a new
 * fragment, which FragmentStatePagerAdapter then keeps or saves.
 */
package com.dorroria.dorroria.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.parent.PawardPlanFragment;
import com.dorroria.dorroria.parent.PawardTxnFragment;

public class PawardFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    //===== VARIABLES ============================================================================
    boolean isParent;

    //===== CONSTRUCTORS =========================================================================
    public PawardFragmentStatePagerAdapter(FragmentManager fm, boolean isParent) {

        super(fm);

        this.isParent = isParent;
    }

    //===== PUBLIC METHODS IMPLEMENTED FROM SUPERCLASS ===========================================
    @Override
    public int getCount() {

        // Keep in step with the cases in getItem.
        return 2;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                BaseFragment fragment1 = PawardPlanFragment.newInstance(isParent);

                return fragment1;
            case 1:
                BaseFragment fragment2 = PawardTxnFragment.newInstance();

                return fragment2;
            // Fallback for positions other than 0 and 1, which the pager does not request while
            // getCount returns 2.
            default:
                BaseFragment fragment = PawardPlanFragment.newInstance(isParent);

                return fragment;
        }
    }
}
