/*
 * Hosts two pages in a ViewPager, with pages supplied by PawardFragmentStatePagerAdapter built
 * from the isParent argument, and two labeled image buttons acting as tabs. Tapping a button moves
 * the pager to page 0 or 1. Each page change recolours the labels so the selected one is red and
 * the other black. The view is inflated once and reused on later onCreateView calls.
 */
package com.dorroria.dorroria.parent;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapter.PawardFragmentStatePagerAdapter;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.widget.LGButton;

public class PawardFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private View view;
    /**
     * Bundle key shared by newInstance and onCreate for the parent flag.
     */
    private static String ARG_ISPARENT = "ARG_ISPARENT";
    private Boolean isParent;

    private PawardFragmentStatePagerAdapter mAdapter;
    private ViewPager mPager;
    private LGButton pawardPlanLGButton;
    private LGButton pawardTxnLGButton;

    public static PawardFragment newInstance(boolean isParent) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_ISPARENT, isParent);

        PawardFragment pawardFragment = new PawardFragment();
        pawardFragment.setArguments(bundle);

        return pawardFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // When the saved state has no value under the key, the flag falls back to the one
            // passed in the arguments.
            isParent = savedInstanceState.getBoolean(ARG_ISPARENT, getArguments().getBoolean(ARG_ISPARENT));
        } else {
            isParent = getArguments().getBoolean(ARG_ISPARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view skips rebuilding the pager, adapter and listeners; the cached
        // view keeps the ones already attached.
        if (view != null) return view;
        view = layoutInflater.inflate(R.layout.paward_fragment_paward, container, false);

        pawardPlanLGButton = (LGButton) view.findViewById(R.id.paward_pawardPlan);
        ImageUtil.imageLocal(getContext(), pawardPlanLGButton.imageButton, R.drawable.awardplan);
        pawardPlanLGButton.imageButton.setOnClickListener(this);
        pawardPlanLGButton.textView.setText(R.string.award_plan);

        pawardTxnLGButton = (LGButton) view.findViewById(R.id.paward_pawardTxn);
        ImageUtil.imageLocal(getContext(), pawardTxnLGButton.imageButton, R.drawable.awardtran);
        pawardTxnLGButton.imageButton.setOnClickListener(this);
        pawardTxnLGButton.textView.setText(R.string.transaction);

        mAdapter = new PawardFragmentStatePagerAdapter(getChildFragmentManager(), isParent);

        mPager = (ViewPager) view.findViewById(R.id.paward_pawardVP);
        mPager.setAdapter(mAdapter);
        // The page-change listener is registered only below, so page 0's label is coloured red
        // here directly rather than through onPageSelected.
        mPager.setCurrentItem(0);
        pawardPlanLGButton.textView.setTextColor(Color.RED);

        mPager.addOnPageChangeListener(this);

        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each label is set on every selection, so a stale red never remains; for example,
        // position 1 gives a black plan label and a red transaction label.
        if (position == 0) pawardPlanLGButton.textView.setTextColor(Color.RED);
        else pawardPlanLGButton.textView.setTextColor(Color.BLACK);
        if (position == 1) pawardTxnLGButton.textView.setTextColor(Color.RED);
        else pawardTxnLGButton.textView.setTextColor(Color.BLACK);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        // The current-item check avoids setting the page that is already shown.
        if (view == pawardPlanLGButton.imageButton && mPager.getCurrentItem() != 0) mPager.setCurrentItem(0);
        if (view == pawardTxnLGButton.imageButton && mPager.getCurrentItem() != 1) mPager.setCurrentItem(1);
    }
}
