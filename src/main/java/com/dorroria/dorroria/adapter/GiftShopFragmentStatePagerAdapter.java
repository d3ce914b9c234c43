/*
 * Builds the four tab pages of the gift shop pager. FragmentStatePagerAdapter calls getItem when
 * it needs a fragment for a position it holds no instance of, and each call creates a fresh
 * fragment through the matching newInstance factory. Positions map as 0 hot, 1 product, 2 favorite
 * and 3 search.
 */
package com.dorroria.dorroria.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dorroria.dorroria.learncircle.giftshop.GiftShopFavoriteFragment;
import com.dorroria.dorroria.learncircle.giftshop.GiftShopHotFragment;
import com.dorroria.dorroria.learncircle.giftshop.GiftShopProductFragment;
import com.dorroria.dorroria.learncircle.giftshop.GiftShopSearchFragment;
import com.dorroria.dorroria.main.BaseFragment;

public class GiftShopFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    //===== CONSTRUCTORS =========================================================================
    public GiftShopFragmentStatePagerAdapter(FragmentManager fm) {

        super(fm);
    }

    //===== PUBLIC METHODS IMPLEMENTED FROM SUPERCLASS ===========================================
    @Override
    public int getCount() {

        // Must match the number of cases handled in getItem; the pager only requests positions 0
        // to 3.
        return 4;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                BaseFragment fragment1 = GiftShopHotFragment.newInstance();

                return fragment1;
            case 1:
                BaseFragment fragment2 = GiftShopProductFragment.newInstance();

                return fragment2;
            case 2:
                BaseFragment fragment3 = GiftShopFavoriteFragment.newInstance();

                return fragment3;
            case 3:
                BaseFragment fragment4 = GiftShopSearchFragment.newInstance();

                return fragment4;
            // Not requested by the pager while getCount returns 4; any other position falls back
            // to a new hot page.
            default:
                BaseFragment fragment = GiftShopHotFragment.newInstance();

                return fragment;
        }
    }
}
