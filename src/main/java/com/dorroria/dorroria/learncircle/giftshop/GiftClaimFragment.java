/*
 * Shows two lists, a three-column grid of gifts above and a vertical list of gift-claim records
 * below. Each list builds its adapter only on its RecyclerView's first global layout, because item
 * heights come from the measured height; the same callback then starts the request that fills that
 * list. The gift grid asks for favorite gifts and falls back to hot gifts when the answer is
 * empty. The claim list reloads on every ClaimRefreshEvent from the EventBus. Tapping a claim or a
 * gift pushes an update or detail fragment through the inherited navigation.
 */
package com.dorroria.dorroria.learncircle.giftshop;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.GiftClaimHeaderAdapterItem;
import com.dorroria.dorroria.adapteritem.GiftClaimTxnAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetGiftClaimsDTO;
import com.dorroria.dorroria.dto.GetGiftClaimsReqDTO;
import com.dorroria.dorroria.dto.GetGiftsByFavoriteReqDTO;
import com.dorroria.dorroria.dto.GetGiftsByHotReqDTO;
import com.dorroria.dorroria.dto.GetGiftsDTO;
import com.dorroria.dorroria.event.ClaimRefreshEvent;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.Gift;
import com.dorroria.dorroria.models.GiftClaim;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftClaimFragment extends BaseFragment {

    private View view;
    private ProgressView progressView;
    private TextView headerTextView;
    private TextView bodyTextView;

    private RecyclerView headerRecyclerView;
    private FastItemAdapter<GiftClaimHeaderAdapterItem> headerFastItemAdapter;
    private ClickListenerHelper<GiftClaimHeaderAdapterItem> headerMClickListenerHelper;
    private RecyclerView txnRecyclerView;
    private FastItemAdapter<GiftClaimTxnAdapterItem> txnFastItemAdapter;
    private ClickListenerHelper<GiftClaimTxnAdapterItem> txnMClickListenerHelper;

    /**
     * Each gift response replaces this list outright, so it may become null when a response
     * carries no list.
     */
    List<Gift> gifts = new ArrayList<Gift>();
    /**
     * Each claims response replaces this list outright; doGiftClaims then rebuilds the lower list
     * from it.
     */
    List<GiftClaim> giftClaims = new ArrayList<GiftClaim>();
    /**
     * Sent with the favorites and claims requests but not with the hot-gifts request.
     */
    private boolean isParentAccess;

    /**
     * The flag goes into the arguments Bundle so that onCreate can read it back when the system
     * recreates the fragment.
     */
    public static GiftClaimFragment newInstance(boolean isParentAccess) {
        Bundle args = new Bundle();
        args.putBoolean("isParentAccess", isParentAccess);
        GiftClaimFragment giftClaimFragment = new GiftClaimFragment();
        giftClaimFragment.setArguments(args);
        return giftClaimFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments. Both use the same "isParentAccess" key,
        // which onSaveInstanceState writes.
        if(savedInstanceState != null) {
            isParentAccess = savedInstanceState.getBoolean("isParentAccess");
        }
        else {
            isParentAccess = getArguments().getBoolean("isParentAccess");
        }
        // Registration lasts from onCreate to onDestroy, which unregisters it, so refresh events
        // reach the fragment for its whole life and not only while its view is shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isParentAccess", isParentAccess);
        super.onSaveInstanceState(outState);
    }

    /**
     * MAIN delivery runs the reload on the UI thread, where the progress view and adapters may be
     * touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClaimRefreshEvent event) {
        getGiftClaims();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view is returned as it is. Its adapters, listeners and loaded items are kept,
        // and the layout listeners are not added again, so neither list is requested twice.
        if (view != null) return view;
        view = inflater.inflate(R.layout.giftshop_fragment_giftclaim, container, false);

        headerRecyclerView = (RecyclerView) view.findViewById(R.id.giftclaim_headerRV);
        txnRecyclerView = (RecyclerView) view.findViewById(R.id.giftclaim_txnRV);
        progressView = (ProgressView) view.findViewById(R.id.giftclaim_progressView);
        headerTextView = (TextView) view.findViewById(R.id.giftclaim_headerTextView);
        bodyTextView = (TextView) view.findViewById(R.id.giftclaim_bodyTextView);

        ScreenUtil.getInstance().scaleFont(headerTextView);
        ScreenUtil.getInstance().scaleFont(bodyTextView);

        // These listeners fire only after the views are measured, which is what the item heights
        // in doGiftsByFavorite and doGiftClaims depend on.
        headerRecyclerViewGlobalLayoutListener();
        txnRecyclerViewGlobalLayoutListener();

        return view;
    }

    /**
     * A non-empty favorites answer fills the grid directly; a null or empty one triggers the
     * hot-gifts request instead. Errors show a toast built from the error code, and timeouts do
     * nothing.
     */
    void getGiftsByFavorite() {
        GetGiftsByFavoriteReqDTO getGiftsByFavoriteReqDTO = new GetGiftsByFavoriteReqDTO();
        getGiftsByFavoriteReqDTO.setStatus(true);
        getGiftsByFavoriteReqDTO.setParentAccess(isParentAccess);

        new APIService<>().request(getGiftsByFavoriteReqDTO)
                .messageType("get_giftsbyfavorite")
                .addListener(GetGiftsDTO.class, new APIServiceListener<GetGiftsDTO>() {
                    @Override
                    public void onResponse(GetGiftsDTO response) {
                        gifts = response.getGifts();
                        // fall back to hot gifts when there are no favorites
                        if (gifts == null || gifts.size() == 0) {
                            getGiftsByHot();
                        } else {
                            doGiftsByFavorite();
                        }
                    }

                    @Override
                    public void onError(String code, String exception) {
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), code), false, true);
                    }

                    @Override
                    public void onTimeout() {

                    }
                }).process();
    }

    /**
     * Its result is passed to doGiftsByFavorite whatever it holds, including null or an empty
     * list.
     */
    void getGiftsByHot() {
        GetGiftsByHotReqDTO getGiftsByHotReqDTO = new GetGiftsByHotReqDTO();
        getGiftsByHotReqDTO.setStatus(true);

        new APIService<>().request(getGiftsByHotReqDTO)
                .messageType("get_giftsbyhot")
                .addListener(GetGiftsDTO.class, new APIServiceListener<GetGiftsDTO>() {
                    @Override
                    public void onResponse(GetGiftsDTO response) {
                        gifts = response.getGifts();
                        doGiftsByFavorite();
                    }

                    @Override
                    public void onError(String code, String exception) {
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), code), false, true);
                    }

                    @Override
                    public void onTimeout() {

                    }
                }).process();
    }

    /**
     * Called from the claim list's first layout and from every ClaimRefreshEvent. Attaching the
     * progress view lets the request show progress while it runs.
     */
    void getGiftClaims() {
        GetGiftClaimsReqDTO getGiftClaimsReqDTO = new GetGiftClaimsReqDTO();
        getGiftClaimsReqDTO.setStatus(true);
        getGiftClaimsReqDTO.setParentAccess(isParentAccess);

        new APIService<>().request(getGiftClaimsReqDTO)
                .messageType("get_giftclaims")
                .progressView(progressView)
                .addListener(GetGiftClaimsDTO.class, new APIServiceListener<GetGiftClaimsDTO>() {
                    @Override
                    public void onResponse(GetGiftClaimsDTO response) {
                        giftClaims = response.getGiftClaims();
                        doGiftClaims();
                    }

                    @Override
                    public void onError(String code, String exception) {
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), code), false, true);
                    }

                    @Override
                    public void onTimeout() {

                    }
                }).process();
    }

    /**
     * The listener removes itself on its first call, so the setup below runs once per listener.
     * The order matters: the adapter must exist before imageButtonClicked wraps it, and before the
     * request whose response adds items to it.
     */
    void headerRecyclerViewGlobalLayoutListener() {
        headerRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                headerFastItemAdapter = new FastItemAdapter<GiftClaimHeaderAdapterItem>();
                headerFastItemAdapter.withSelectable(true);
                headerFastItemAdapter.withPositionBasedStateManagement(true);
                imageButtonClicked();

                headerRecyclerView.setAdapter(headerFastItemAdapter);
                // Three columns per row; each cell takes its height from doGiftsByFavorite.
                headerRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));

                getGiftsByFavorite();
            }
        });
    }

    /**
     * Same one-shot pattern as the header. The adapter must exist before getGiftClaims, because
     * doGiftClaims clears it and adds into it.
     */
    void txnRecyclerViewGlobalLayoutListener() {
        txnRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                txnRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                txnFastItemAdapter = new FastItemAdapter<GiftClaimTxnAdapterItem>();
                txnFastItemAdapter.withSelectable(true);
                txnFastItemAdapter.withPositionBasedStateManagement(true);
                txnItemClicked();

                txnRecyclerView.setAdapter(txnFastItemAdapter);
                txnRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                getGiftClaims();
            }
        });
    }

    /**
     * Items are appended without clearing the adapter first, so a second call would add the gifts
     * a second time. Each cell is as tall as the whole header RecyclerView; for example, a
     * measured height of 300 px gives every gift cell a height of 300 px.
     */
    void doGiftsByFavorite() {
        List<GiftClaimHeaderAdapterItem> giftClaimHeaderAdapterItems = new ArrayList<GiftClaimHeaderAdapterItem>();

        // gifts is null when the hot-gift response carried no list, since getGiftsByHot passes
        // its result on without a check, and nothing is added then; the favorite path only
        // arrives with a non-empty list.
        if (gifts == null) return;
        for (Gift gift : gifts) {
            GiftClaimHeaderAdapterItem giftClaimHeaderAdapterItem = new GiftClaimHeaderAdapterItem()
                    .withParent(this)
                    .withHeight(headerRecyclerView.getMeasuredHeight())
                    .withRecord(gift);
            giftClaimHeaderAdapterItems.add(giftClaimHeaderAdapterItem);
        }
        headerFastItemAdapter.add(giftClaimHeaderAdapterItems);
    }

    /**
     * Rebuilds the claim list from giftClaims. Each row is 20% of the list's measured height,
     * truncated by the int cast; for example, 513 px gives rows of 102 px, so about five rows fit.
     */
    void doGiftClaims() {
        // clear the existing claim items
        txnFastItemAdapter.clear();

        List<GiftClaimTxnAdapterItem> giftClaimTxnAdapterItems = new ArrayList<GiftClaimTxnAdapterItem>();
        for (GiftClaim giftClaim : giftClaims) {
            GiftClaimTxnAdapterItem giftClaimTxnAdapterItem = new GiftClaimTxnAdapterItem()
                    .withParent(this)
                    .withHeight((int) (txnRecyclerView.getMeasuredHeight() * 0.2))
                    .withRecord(giftClaim);
            giftClaimTxnAdapterItems.add(giftClaimTxnAdapterItem);
        }
        txnFastItemAdapter.add(giftClaimTxnAdapterItems);
    }

    /**
     * A claim with flag 1 opens the update screen, and any other flag opens the read-only detail
     * screen, each keyed by the claim id. Returning false leaves the click unconsumed by this
     * listener.
     */
    void txnItemClicked() {
        txnFastItemAdapter.withOnClickListener(new FastAdapter.OnClickListener<GiftClaimTxnAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<GiftClaimTxnAdapterItem> adapter, GiftClaimTxnAdapterItem item, int position) {

                if (item.giftClaim.getFlag() == 1) {
                    mFragmentNavigation.pushFragment(
                            GiftShopClaimUpdateFragment.newInstance(item.giftClaim.id));
                } else {
                    mFragmentNavigation.pushFragment(
                            GiftShopClaimDetailFragment.newInstance(item.giftClaim.id));
                }
                return false;
            }
        });
    }

    /**
     * Needs headerFastItemAdapter to exist, so it is called only after that adapter is created.
     * The pre-click listener returns false, so it never intercepts a click.
     */
    void imageButtonClicked() {
        headerMClickListenerHelper = new ClickListenerHelper<>(headerFastItemAdapter);
        headerFastItemAdapter.withOnPreClickListener(new FastAdapter.OnClickListener<GiftClaimHeaderAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<GiftClaimHeaderAdapterItem> adapter, GiftClaimHeaderAdapterItem item, int position) {
                return false;
            }
        });

        // ButtonClickEvent is an inner class, so an outer GiftClaimHeaderAdapterItem instance is
        // created here only to construct it.
        headerFastItemAdapter.withItemEvent((new GiftClaimHeaderAdapterItem()).new ButtonClickEvent());
    }

    /**
     * Opens the detail screen for the gift held by the given header item.
     */
    public void hookEventListener(View v, int position, GiftClaimHeaderAdapterItem item){
        mFragmentNavigation.pushFragment(GiftShopDetailFragment.newInstance(item.gift));
    }
}
