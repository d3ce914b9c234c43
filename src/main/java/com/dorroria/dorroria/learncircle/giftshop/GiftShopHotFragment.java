/*
 * Shows the hot gifts as a three-column grid and opens a gift's detail screen on tap. The view is
 * inflated anew each time. A one-shot global layout callback builds the adapter after the list is
 * measured, then either fetches the list or rebuilds it from gifts held in memory or restored from
 * the saved bundle. After the items are added, doGifts applies the adapter's saved state and the
 * scroll position captured in onPause, in that order.
 */
package com.dorroria.dorroria.learncircle.giftshop;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.GiftShopHotAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetGiftsByHotReqDTO;
import com.dorroria.dorroria.dto.GetGiftsDTO;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.Gift;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class GiftShopHotFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private FastItemAdapter<GiftShopHotAdapterItem> fastItemAdapter;
    private ProgressView progressView;

    private ClickListenerHelper<GiftShopHotAdapterItem> mClickListenerHelper;
    /**
     * Layout manager state, captured in onPause, saved and restored through the bundle, and
     * applied in doGifts after items exist.
     */
    private Parcelable rvState = null;
    /**
     * Null means no list is held and the next layout fetches one. An empty list marks a request in
     * flight; otherwise it holds the last server response.
     */
    private List<Gift> gifts = null;

    public static GiftShopHotFragment newInstance() {
        Bundle args = new Bundle();
        GiftShopHotFragment fragment = new GiftShopHotFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Present only after recreation; restores the scroll state and the gift list written by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            rvState = savedInstanceState.getParcelable("rvState");
            gifts = Parcels.unwrap(savedInstanceState.getParcelable("gifts"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // An empty list is only the placeholder of a pending request, so it is not kept.
        outState.putParcelable("gifts", Parcels.wrap(gifts != null && gifts.isEmpty() ? null : gifts));
        outState.putParcelable("rvState", rvState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause records the current scroll position so that a later rebuild can return to it.
        rvState = recyclerView.getLayoutManager().onSaveInstanceState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated on every call, so each new view runs the layout callback and rebuilds its
        // items.
        View view = inflater.inflate(R.layout.giftshop_fragment_giftshophot, container, false);
        progressView = (ProgressView) view.findViewById(R.id.giftshop_hotProgressView);
        recyclerViewGLL(this, view, savedInstanceState);
        return view;
    }

    /**
     * The bundle is passed through to doGifts so that the adapter's saved state can be applied
     * once items exist.
     */
    void getGifts(final Bundle savedInstanceState) {

        GetGiftsByHotReqDTO reqDTO = new GetGiftsByHotReqDTO();
        reqDTO.setStatus(true);

        new APIService().request(reqDTO).messageType("get_giftsbyhot")
                .progressView(progressView)
                .addListener(GetGiftsDTO.class, new APIServiceListener<GetGiftsDTO>() {
                    @Override
                    public void onResponse(GetGiftsDTO result) {
                        gifts = result.getGifts();
                        doGifts(savedInstanceState);
                    }

                    @Override
                    public void onError(String errCode, String errorHint) {
                        // Resetting to null, instead of leaving the empty placeholder, makes the
                        // next view creation request the list again.
                        gifts = null;
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errCode), false, true);
                    }

                    @Override
                    public void onTimeout() {
                        gifts = null;
                    }
                })
                .process();
    }

    void recyclerViewGLL(final Fragment fragment, View view, final Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.giftshop_giftshopHotRV);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                fastItemAdapter = new FastItemAdapter<>();
                fastItemAdapter.withSelectable(false);
                // With this on, FastAdapter tracks item state by adapter position.
                fastItemAdapter.withPositionBasedStateManagement(true);
                imageButtonClicked();
                recyclerView.setAdapter(fastItemAdapter);

                recyclerView.setLayoutManager(new GridLayoutManager(fragment.getContext(), 3));

                // Fetch only when no list is held. A restored or still-held list is rebuilt directly,
                // so recreating the view does not hit the network again.
                if (gifts == null) {
                    gifts = new ArrayList<>();
                    getGifts(savedInstanceState);
                } else {
                    doGifts(savedInstanceState);
                }
            }
        });
    }

    /**
     * Adds to the adapter without clearing it; each layout callback creates a fresh adapter before
     * this runs for it.
     */
    void doGifts(final Bundle savedInstanceState) {

        List<GiftShopHotAdapterItem> giftShopHotAdapterItems = new ArrayList<>();
        for (Gift record : gifts) {
            GiftShopHotAdapterItem giftThumbAdapterItem = new GiftShopHotAdapterItem()
                    .withParent(this)
                    .withHeight(recyclerView.getMeasuredWidth() / 3)
                    .withRecord(record);
            giftShopHotAdapterItems.add(giftThumbAdapterItem);
        }

        fastItemAdapter.add(giftShopHotAdapterItems);

        // Applied after the items are added so that the saved item state has items to attach to.
        fastItemAdapter.withSavedInstanceState(savedInstanceState);

        // Scroll state is restored last, once the items it refers to are in the adapter.
        if (rvState != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(rvState);
        }
    }

    void imageButtonClicked() {
        mClickListenerHelper = new ClickListenerHelper<>(fastItemAdapter);
        fastItemAdapter.withOnPreClickListener(new FastAdapter.OnClickListener<GiftShopHotAdapterItem>() {
            @Override
            public boolean onClick(View v,
                                   IAdapter<GiftShopHotAdapterItem> adapter,
                                   GiftShopHotAdapterItem item,
                                   int position) {
                // False lets the click continue on to the item's button event hook.
                return false;
            }
        });
        fastItemAdapter.withItemEvent(new GiftShopHotAdapterItem().new ButtonClickEvent());
    }

    /**
     * Public so the item click event can reach it; pushes the detail screen for the tapped gift
     * through the base fragment's navigation.
     */
    public void hookEventListener(View imageButton, int position, GiftShopHotAdapterItem item) {
        mFragmentNavigation.pushFragment(
                GiftShopDetailFragment.newInstance(item.gift));
    }
}
