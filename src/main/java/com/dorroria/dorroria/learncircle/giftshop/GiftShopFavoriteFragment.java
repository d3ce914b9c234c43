/*
 * Shows the user's favorite gifts as a three-column grid and lets the user open or remove one. The
 * root view is inflated once and cached. The adapter is built inside a one-shot global layout
 * callback so that cell heights can use the measured list width, and that callback also starts the
 * first fetch. Each fetch replaces the gifts list and rebuilds every item. A long press asks for
 * confirmation, sends a removal request and fetches the list again on success, while a
 * ShopFavoriteRefresh event only sets a flag that makes the next onCreateView fetch again.
 */
package com.dorroria.dorroria.learncircle.giftshop;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.dorroria.dorroria.adapteritem.GiftShopFavoriteAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetGiftsByFavoriteReqDTO;
import com.dorroria.dorroria.dto.GetGiftsDTO;
import com.dorroria.dorroria.dto.RemoveGiftFavoriteDTO;
import com.dorroria.dorroria.dto.RemoveGiftFavoriteReqDTO;
import com.dorroria.dorroria.event.ShopFavoriteRefresh;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.Gift;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

public class GiftShopFavoriteFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private FastItemAdapter<GiftShopFavoriteAdapterItem> fastItemAdapter;
    private ProgressView progressView;

    private ClickListenerHelper<GiftShopFavoriteAdapterItem> mClickListenerHelper;
    /**
     * Layout manager state, taken in onPause and carried through the saved instance bundle under
     * the key rvState.
     */
    private Parcelable rvState = null;
    /**
     * Last list received from the server. doGifts iterates it, so it must be non-null whenever
     * doGifts runs; that holds because doGifts is called only right after a response sets it.
     */
    private List<Gift> gifts = null;
    /**
     * Set by onEvent; while true, every onCreateView that reuses the cached view starts a new
     * fetch.
     */
    private boolean refresh = false;

    /**
     * Cached root view. Once it is non-null, the layout, adapter and grid already exist, so
     * onCreateView returns it instead of inflating again.
     */
    private View view;

    public static GiftShopFavoriteFragment newInstance() {
        Bundle args = new Bundle();
        GiftShopFavoriteFragment fragment = new GiftShopFavoriteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bundle is null on first creation; after recreation it brings back the scroll state
        // and the gift list written by onSaveInstanceState.
        if (savedInstanceState != null) {
            rvState = savedInstanceState.getParcelable("rvState");
            gifts = Parcels.unwrap(savedInstanceState.getParcelable("gifts"));
        }
        // Registered here and unregistered in onDestroy, so refresh events arrive for the
        // fragment's whole life, including while its view is detached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("gifts", Parcels.wrap(gifts));
        outState.putParcelable("rvState", rvState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Snapshots the grid's scroll state each time the fragment pauses, so that
        // onSaveInstanceState stores the latest position.
        rvState = recyclerView.getLayoutManager().onSaveInstanceState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A cached view keeps its adapter and items; only a pending refresh triggers a new fetch,
        // which rebuilds the grid in place.
        if (view != null) {
            if (refresh) {
                getGifts();
            }
            return view;
        }

        view = inflater.inflate(R.layout.giftshop_fragment_giftshopfavorite, container, false);
        progressView = (ProgressView) view.findViewById(R.id.giftshop_favoriteProgressView);
        // Adapter setup and the first fetch wait for layout inside recyclerViewGLL.
        recyclerViewGLL(this, view, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShopFavoriteRefresh event) {
        try {
            refresh = true;
        } catch (Exception e) {

        }
    }

    /**
     * Sends the gift's id without a progress view. On success the whole list is fetched again
     * rather than removing the item locally; an error becomes a toast built from the error code,
     * and a timeout does nothing.
     */
    void removeGiftFavorite(Gift gift) {
        RemoveGiftFavoriteReqDTO reqDTO = new RemoveGiftFavoriteReqDTO();
        reqDTO.setgId(gift.getId());

        new APIService().request(reqDTO).messageType("remove_giftfavorite")
                .progressView(null)
                .addListener(RemoveGiftFavoriteDTO.class, new APIServiceListener<RemoveGiftFavoriteDTO>() {
                    @Override
                    public void onResponse(RemoveGiftFavoriteDTO result) {
                        getGifts();
                    }

                    @Override
                    public void onError(String errCode, String errorHint) {
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errCode), false, true);
                    }

                    @Override
                    public void onTimeout() {

                    }
                })
                .process();
    }

    /**
     * Requests favorites with status true while progressView is shown, then replaces gifts and
     * rebuilds the grid. doGifts needs fastItemAdapter, which exists only after the layout
     * callback, and that callback makes the first call.
     */
    void getGifts() {

        GetGiftsByFavoriteReqDTO reqDTO = new GetGiftsByFavoriteReqDTO();
        reqDTO.setStatus(true);

        new APIService().request(reqDTO).messageType("get_giftsbyfavorite")
                .progressView(progressView)
                .addListener(GetGiftsDTO.class, new APIServiceListener<GetGiftsDTO>() {
                    @Override
                    public void onResponse(GetGiftsDTO result) {
                        gifts = result.getGifts();
                        doGifts();
                    }

                    @Override
                    public void onError(String errCode, String errorHint) {
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errCode), false, true);
                    }

                    @Override
                    public void onTimeout() {

                    }
                })
                .process();
    }

    void recyclerViewGLL(final Fragment fragment, View view, final Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.giftshop_giftshopFavoriteRV);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Global layout fires on every layout pass; removing the listener first makes the
                // setup and the initial fetch run once.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                fastItemAdapter = new FastItemAdapter<>();
                fastItemAdapter.withSelectable(false);
                // With this off, FastAdapter tracks item state by item identity rather than by
                // adapter position.
                fastItemAdapter.withPositionBasedStateManagement(false);
                // Each of these two calls installs a pre-click listener and an item event hook.
                // FastAdapter holds a single pre-click listener, so the second replaces the first;
                // both return false.
                imageButtonClicked();
                imageButtonLongClicked();
                recyclerView.setAdapter(fastItemAdapter);

                // Three columns, matching the width divisor used for cell height in doGifts.
                recyclerView.setLayoutManager(new GridLayoutManager(fragment.getContext(), 3));

                getGifts();
            }
        });
    }

    void doGifts() {

        // Clearing first makes each fetch replace the grid rather than append to it.
        fastItemAdapter.clear();

        List<GiftShopFavoriteAdapterItem> giftShopFavoriteAdapterItems = new ArrayList<>();
        for (Gift record : gifts) {
            // Height is a third of the measured list width, which gives square cells: a list 1080
            // pixels wide gives 360-pixel cells. The width is only valid because this runs after
            // the first layout.
            GiftShopFavoriteAdapterItem giftThumbAdapterItem = new GiftShopFavoriteAdapterItem()
                    .withParent(this)
                    .withHeight(recyclerView.getMeasuredWidth() / 3)
                    .withRecord(record);
            giftShopFavoriteAdapterItems.add(giftThumbAdapterItem);
        }

        fastItemAdapter.add(giftShopFavoriteAdapterItems);
    }

    void imageButtonClicked() {
        mClickListenerHelper = new ClickListenerHelper<>(fastItemAdapter);
        fastItemAdapter.withOnPreClickListener(new FastAdapter.OnClickListener<GiftShopFavoriteAdapterItem>() {
            @Override
            public boolean onClick(View v,
                                   IAdapter<GiftShopFavoriteAdapterItem> adapter,
                                   GiftShopFavoriteAdapterItem item,
                                   int position) {
                // Returning false leaves the click unconsumed, so normal handling and the item
                // event hook still run.
                return false;
            }
        });
        fastItemAdapter.withItemEvent(new GiftShopFavoriteAdapterItem().new ButtonClickEvent());
    }

    /**
     * Public so the item click event can reach it; opens the detail screen for the tapped gift
     * through the base fragment's navigation.
     */
    public void hookEventListener(View imageButton, int position, GiftShopFavoriteAdapterItem item) {
        mFragmentNavigation.pushFragment(
                GiftShopDetailFragment.newInstance(item.gift));
    }

    void imageButtonLongClicked() {
        mClickListenerHelper = new ClickListenerHelper<>(fastItemAdapter);
        fastItemAdapter.withOnPreClickListener(new FastAdapter.OnClickListener<GiftShopFavoriteAdapterItem>() {
            @Override
            public boolean onClick(View v,
                                   IAdapter<GiftShopFavoriteAdapterItem> adapter,
                                   GiftShopFavoriteAdapterItem item,
                                   int position) {
                return false;
            }
        });
        fastItemAdapter.withItemEvent(new GiftShopFavoriteAdapterItem().new ButtonLongClickEvent());
    }

    /**
     * Asks for confirmation before removing the favorite. The dialog is cancelable, so back or a
     * touch outside dismisses it without a request; only the positive button calls
     * removeGiftFavorite.
     */
    public void hookLongEventListener(View imageButton, int position, final GiftShopFavoriteAdapterItem item) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.want_to_delete));
        builder.setCancelable(true);

        builder.setPositiveButton(
                getString(R.string.dialog_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // item is final so this listener can capture it; the removal fetches the
                        // list again on success.
                        removeGiftFavorite(item.gift);
                    }
                });

        builder.setNegativeButton(
                getString(R.string.dialog_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }
}
