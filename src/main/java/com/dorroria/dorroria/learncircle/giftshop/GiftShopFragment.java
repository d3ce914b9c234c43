/*
 * Hosts the gift shop screen: four labeled image buttons sit above a ViewPager whose pages come
 * from GiftShopFragmentStatePagerAdapter. Tapping a button moves the pager to page 0, 1, 2 or 3 in
 * button order. Every page change recolors the labels so the current one is red and the rest
 * black. The fragment is both the click listener for all four buttons and the pager's page change
 * listener, so button taps and swipes end in the same recoloring path.
 */
package com.dorroria.dorroria.learncircle.giftshop;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapter.GiftShopFragmentStatePagerAdapter;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.widget.LGButton;

public class GiftShopFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager mPager;
    private GiftShopFragmentStatePagerAdapter mAdapter;

    private TextView giftShopNotice;
    private LGButton giftShopHotLGButton;
    private LGButton giftShopProductLGButton;
    private LGButton giftShopFavoriteLGButton;
    private LGButton giftShopSearchLGButton;

    public static GiftShopFragment newInstance() {
        Bundle args = new Bundle();
        GiftShopFragment fragment = new GiftShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.giftshop_fragment_giftshop, container, false);

        giftShopNotice = (TextView) view.findViewById(R.id.giftshop_giftshopNotice);
        // Scales the notice text size through the shared ScreenUtil instance.
        ScreenUtil.getInstance().scaleFont(giftShopNotice);

        giftShopHotLGButton = (LGButton) view.findViewById(R.id.giftshop_giftshopHot);
        // Each button gets a local drawable, the same click listener (this fragment) and its
        // label; onClick tells the buttons apart by comparing view references.
        ImageUtil.imageLocal(getContext(), giftShopHotLGButton.imageButton, R.drawable.gifthot);
        giftShopHotLGButton.imageButton.setOnClickListener(this);
        giftShopHotLGButton.textView.setText(R.string.hot);
        giftShopProductLGButton = (LGButton) view.findViewById(R.id.giftshop_giftshopProduct);
        ImageUtil.imageLocal(getContext(), giftShopProductLGButton.imageButton, R.drawable.giftproduct);
        giftShopProductLGButton.imageButton.setOnClickListener(this);
        giftShopProductLGButton.textView.setText(R.string.product);
        giftShopFavoriteLGButton = (LGButton) view.findViewById(R.id.giftshop_giftshopFavorite);
        ImageUtil.imageLocal(getContext(), giftShopFavoriteLGButton.imageButton, R.drawable.giftfavorite);
        giftShopFavoriteLGButton.imageButton.setOnClickListener(this);
        giftShopFavoriteLGButton.textView.setText(R.string.favorite);
        giftShopSearchLGButton = (LGButton) view.findViewById(R.id.giftshop_giftshopSearch);
        ImageUtil.imageLocal(getContext(), giftShopSearchLGButton.imageButton, R.drawable.giftsearch);
        giftShopSearchLGButton.imageButton.setOnClickListener(this);
        giftShopSearchLGButton.textView.setText(R.string.search);

        // Uses the child fragment manager because the pager's pages are nested inside this
        // fragment.
        mAdapter = new GiftShopFragmentStatePagerAdapter(getChildFragmentManager());
        mPager = (ViewPager) view.findViewById(R.id.giftshop_giftshopVP);
        mPager.setAdapter(mAdapter);
        // Starts on page 0. The listener is added only afterwards, so onPageSelected does not run
        // for this first page.
        mPager.setCurrentItem(0);

        // Colors the first label by hand to match the initial page, because onPageSelected has not
        // run yet and the other labels keep their layout color.
        giftShopHotLGButton.textView.setTextColor(Color.RED);

        mPager.addOnPageChangeListener(this);

        return view;
    }

    @Override
    public void onPageSelected(int position) {
        // Each case sets all four colors, so exactly one label is red; a position outside 0 to 3
        // leaves the colors as they were. For example, selecting page 2 turns the favorite label
        // red and the other three black.
        switch (position) {
            case 0:
                giftShopHotLGButton.textView.setTextColor(Color.RED);
                giftShopProductLGButton.textView.setTextColor(Color.BLACK);
                giftShopFavoriteLGButton.textView.setTextColor(Color.BLACK);
                giftShopSearchLGButton.textView.setTextColor(Color.BLACK);
                break;
            case 1:
                giftShopHotLGButton.textView.setTextColor(Color.BLACK);
                giftShopProductLGButton.textView.setTextColor(Color.RED);
                giftShopFavoriteLGButton.textView.setTextColor(Color.BLACK);
                giftShopSearchLGButton.textView.setTextColor(Color.BLACK);
                break;
            case 2:
                giftShopHotLGButton.textView.setTextColor(Color.BLACK);
                giftShopProductLGButton.textView.setTextColor(Color.BLACK);
                giftShopFavoriteLGButton.textView.setTextColor(Color.RED);
                giftShopSearchLGButton.textView.setTextColor(Color.BLACK);
                break;
            case 3:
                giftShopHotLGButton.textView.setTextColor(Color.BLACK);
                giftShopProductLGButton.textView.setTextColor(Color.BLACK);
                giftShopFavoriteLGButton.textView.setTextColor(Color.BLACK);
                giftShopSearchLGButton.textView.setTextColor(Color.RED);
                break;
            default:
                break;
        }
    }

    /**
     * Required by the listener interface; scroll state changes need no handling here.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * No-op; labels change only once a page is selected, not while scrolling.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onClick(View view) {
        // Compares the clicked view with each button's image view by reference. The pager moves
        // only when the page differs, and that move calls onPageSelected, which recolors the
        // labels.
        if (view == giftShopHotLGButton.imageButton) {
            if (mPager.getCurrentItem() != 0) {
                mPager.setCurrentItem(0);
            }
        }

        if (view == giftShopProductLGButton.imageButton) {
            if (mPager.getCurrentItem() != 1) {
                mPager.setCurrentItem(1);
            }
        }

        if (view == giftShopFavoriteLGButton.imageButton) {
            if (mPager.getCurrentItem() != 2) {
                mPager.setCurrentItem(2);
            }
        }

        if (view == giftShopSearchLGButton.imageButton) {
            if (mPager.getCurrentItem() != 3) {
                mPager.setCurrentItem(3);
            }
        }
    }
}
