/*
 * Lists one user's gift claims for an admin and opens claim or gift detail screens from the list.
 * After the RecyclerView's first layout pass, the adapter is built and one request for all claims
 * is sent. The response replaces the giftClaims field, and doGiftClaims clears the adapter and
 * adds one row per claim, sized from the list's measured height. Only the user id is saved across
 * recreation, so a recreated fragment fetches its claims again.
 */
package com.dorroria.dorroria.admin;

import android.os.Bundle;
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
import com.dorroria.dorroria.dto.GetAdminSearchReqDTO;
import com.dorroria.dorroria.dto.GetGiftClaimsDTO;
import com.dorroria.dorroria.learncircle.giftshop.GiftShopClaimDetailFragment;
import com.dorroria.dorroria.learncircle.giftshop.GiftShopDetailFragment;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.Gift;
import com.dorroria.dorroria.models.GiftClaim;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class AdminGiftFragment extends BaseFragment {
    private View view;
    private FastItemAdapter<GiftClaimTxnAdapterItem> txnFastItemAdapter;
    private RecyclerView txnRecyclerView;
    private ProgressView progressView;
    /**
     * The user whose claims are listed. It comes from the arguments on first creation and from
     * saved state afterwards, and it is sent with the request.
     */
    private Long userId;
    private TextView bodyTextView;
    private ClickListenerHelper<GiftClaimTxnAdapterItem> txnMClickListenerHelper;

    List<Gift> gifts = new ArrayList<>();
    /**
     * The latest claims from the server; each response replaces this list rather than adding to
     * it.
     */
    List<GiftClaim> giftClaims = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the user id survives recreation; the claim list is requested again once layout
        // completes.
        if (savedInstanceState != null) {
            this.userId = savedInstanceState.getLong("userId");
        }
        else {
            this.userId = getArguments().getLong("userId");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("userId", this.userId);

        super.onSaveInstanceState(outState);
    }

    /**
     * putLong unboxes the Long, so a null userId throws here.
     */
    public static AdminGiftFragment newInstance(Long userId) {

        Bundle args = new Bundle();
        args.putLong("userId", userId);

        AdminGiftFragment fragment = new AdminGiftFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Returns the view kept from an earlier call so the list is not set up twice; only the
        // first call inflates and starts setup.
        if (view != null) {
            return view;
        }

        view = inflater.inflate(R.layout.admin_fragment_gift, container, false);
        this.txnRecyclerView = (RecyclerView) view.findViewById(R.id.admingift_txnRV);
        this.progressView = (ProgressView) view.findViewById(R.id.giftclaim_progressView);
        this.bodyTextView = (TextView) view.findViewById(R.id.admingift_bodyTextView);

        ScreenUtil.getInstance().scaleFont(bodyTextView);

        //get gift claims
        txnRecyclerViewGlobalLayoutListener();

        return view;
    }

    /**
     * No page is set on this request, so one call asks for the whole claim list, with the progress
     * view shown while it runs. An error only shows a toast.
     */
    void getGiftClaimsByAdmin() {

        GetAdminSearchReqDTO request = new GetAdminSearchReqDTO();
        request.setUserId(this.userId);

        new APIService<GetAdminSearchReqDTO>()
                .request(request)
                .messageType("get_giftclaimsbyadmin")
                .progressView(progressView)
                .addListener(GetGiftClaimsDTO.class, new APIServiceListener<GetGiftClaimsDTO>() {
                    @Override
                    public void onResponse(GetGiftClaimsDTO response) {

                        // The list is replaced and the rows are rebuilt from it, so repeated
                        // responses do not duplicate rows.
                        giftClaims = response.getGiftClaims();

                        doGiftClaims();
                    }

                    @Override
                    public void onError(String errorCode, String exception) {
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
                    }

                    @Override
                    public void onTimeout() {
                    }
                }).process();
    }

    /**
     * Defers adapter setup and the request until the first layout, because rows need the list's
     * measured height.
     */
    void txnRecyclerViewGlobalLayoutListener() {

        //set up the list once its dimensions are known
        txnRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener
                (
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                {
                                    // Removed immediately, so the setup and the request run only
                                    // once.
                                    txnRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                    //active adapter
                                    txnFastItemAdapter = new FastItemAdapter<>();

                                    txnFastItemAdapter.withSelectable(true);

                                    txnFastItemAdapter.withPositionBasedStateManagement(true);

                                    //item clicked
                                    txnItemClicked();

                                    //adapter
                                    txnRecyclerView.setAdapter(txnFastItemAdapter);

                                    txnRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                                    // Sent last, after the adapter is assigned, because the
                                    // response handler writes into txnFastItemAdapter.
                                    getGiftClaimsByAdmin();
                                }
                            }
                        });
    }

    void doGiftClaims() {

        // Cleared first, so each call shows only the current claims.
        txnFastItemAdapter.clear();

        List<GiftClaimTxnAdapterItem> dadarTxnItems = new ArrayList<GiftClaimTxnAdapterItem>();
        for (final GiftClaim giftClaim: giftClaims) {

            // Each row is 20% of the list's measured height, so 800 px gives 160 px.
            dadarTxnItems.add(
                    new GiftClaimTxnAdapterItem()
                            .withParent(this)
                            .withHeight((int) (txnRecyclerView.getMeasuredHeight() * 0.2))
                            .withRecord(giftClaim)
            );
        }

        txnFastItemAdapter.add(dadarTxnItems);
    }

    void txnItemClicked() {

        txnFastItemAdapter.withOnClickListener(new FastAdapter.OnClickListener<GiftClaimTxnAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<GiftClaimTxnAdapterItem> adapter, GiftClaimTxnAdapterItem item, int position) {
                // A tap opens the claim detail screen for the claim's id. Returning false leaves
                // the click unconsumed.
                mFragmentNavigation.pushFragment(GiftShopClaimDetailFragment.newInstance(item.giftClaim.id));
                return false;
            }
        });
    }

    /**
     * Opens the gift detail screen for the gift held by the given header item.
     */
    public void hookEventListener(View v, int position, GiftClaimHeaderAdapterItem item) {

        mFragmentNavigation.pushFragment(GiftShopDetailFragment.newInstance(item.gift));
    }
}
