/*
 * Shows wallet activity summaries in a RecyclerView with endless scrolling. A FooterAdapter wraps
 * the item adapter so EndlessRecyclerOnScrollListener can show a progress footer while it asks
 * getWalletActivitySums for the next page of the "get_walletactivitysum" message. Each page's
 * records are added to walletActivitySums and appended to the adapter as numbered rows. The record
 * list, scroll state and current page are saved in state. On restore the whole saved list is
 * rebuilt in one pass, the scroll position is reapplied, and page counting resumes after the saved
 * page.
 */
package com.dorroria.dorroria.parent;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.mikepenz.fastadapter.adapters.FooterAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.mikepenz.fastadapter_extensions.items.ProgressItem;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.PawardTxnAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetWalletActivitySumDTO;
import com.dorroria.dorroria.dto.GetWalletActivitySumReqDTO;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.WalletActivitySum;
import com.dorroria.dorroria.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class PawardTxnFragment extends BaseFragment {
    private View view;
    private RecyclerView recyclerView;
    private ProgressView progressView;

    /**
     * Scroll state of the layout manager, captured in onPause, saved in state and reapplied after
     * a restored list is rebuilt.
     */
    private Parcelable rvState = null;

    /**
     * Every record fetched so far, in arrival order; it is what gets saved and rebuilt on restore.
     */
    private List<WalletActivitySum> walletActivitySums = new ArrayList<>();
    private FastItemAdapter<PawardTxnAdapterItem> fastItemAdapter;
    private FooterAdapter<ProgressItem> footerAdapter;
    private ClickListenerHelper<PawardTxnAdapterItem> mClickListenerHelper;
    /**
     * Kept as a field so onSaveInstanceState can read the current page from it.
     */
    private EndlessRecyclerOnScrollListener endLess;

    /**
     * Running 1-based row number given to each item; with pages of 10 the rows are numbered 1 to
     * 10, then 11 to 20. It is not saved, so a restore numbers the rebuilt list from 1 again.
     */
    private int count = 1;

    public static PawardTxnFragment newInstance() {
        Bundle bundle = new Bundle();

        PawardTxnFragment pawardTxnFragment = new PawardTxnFragment();
        pawardTxnFragment.setArguments(bundle);

        return pawardTxnFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            rvState = savedInstanceState.getParcelable("rvState");
            // Restores the accumulated records; no page or count is read here, since the page is
            // handled in the layout step.
            walletActivitySums = Parcels.unwrap(savedInstanceState.getParcelable("walletActivitySums"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("walletActivitySums", Parcels.wrap(walletActivitySums));
        outState.putParcelable("rvState", rvState);
        // The current page is saved so endless loading resumes after the pages already fetched;
        // before the first layout pass there is no scroll listener and no page is stored.
        if (endLess != null) {
            outState.putInt("page", endLess.getCurrentPage());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The scroll position saved in state is the one captured at the last pause.
        rvState = recyclerView.getLayoutManager().onSaveInstanceState();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is returned as is, so the layout-driven setup runs only for the first
        // inflation.
        if (view != null) return view;
        view = layoutInflater.inflate(R.layout.paward_fragment_pawardtxn, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.paward_pawardTxnRV);
        progressView = (ProgressView) view.findViewById(R.id.paward_txnProgressView);

        recyclerViewGLL(savedInstanceState);

        return view;
    }

    /**
     * Requests one page of summaries and, on success, stores them and appends them as rows.
     */
    void getWalletActivitySums(int page) {
        GetWalletActivitySumReqDTO request = new GetWalletActivitySumReqDTO();
        request.setPage(page);
        new APIService<GetWalletActivitySumDTO>().request(request)
                .messageType("get_walletactivitysum")
                .progressView(page == 0 ? progressView : null)
                .addListener(GetWalletActivitySumDTO.class, new APIServiceListener<GetWalletActivitySumDTO>() {
                    @Override
                    public void onResponse(GetWalletActivitySumDTO response) {
                        // The records are stored for state saving first, and then only this page's
                        // batch is turned into rows.
                        walletActivitySums.addAll(response.getWalletActivitySum());
                        doWalletActivitySums(response.getWalletActivitySum());
                    }

                    @Override
                    public void onTimeout() {
                    }

                    @Override
                    public void onError(String ErrorCode, String ErrorBasicMessage) {
                        Toast.makeText(getContext(), "Error:" + ErrorCode, Toast.LENGTH_SHORT).show();

                    }
                })
                .process();
    }

    /**
     * Registers a one-shot global layout listener that builds the wrapped adapter and scroll
     * listener, then loads the first page or rebuilds from saved state.
     */
    void recyclerViewGLL(final Bundle savedInstanceState) {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so this setup runs only once even though
                // global layout fires repeatedly.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                fastItemAdapter = new FastItemAdapter();
                fastItemAdapter.withSelectable(false);
                fastItemAdapter.withPositionBasedStateManagement(true);

                footerAdapter = new FooterAdapter<>();

                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                // footerAdapter.wrap returns the combined adapter, which puts the footer after the
                // items; the RecyclerView gets that combined adapter, not fastItemAdapter itself.
                recyclerView.setAdapter(footerAdapter.wrap(fastItemAdapter));
                // endLess is assigned inside the call so onSaveInstanceState can read its page;
                // onLoadMore passes the listener's page number on to the request.
                recyclerView.addOnScrollListener(endLess = new EndlessRecyclerOnScrollListener(footerAdapter) {
                    @Override
                    public void onLoadMore(int currentPage) {
                        getWalletActivitySums(currentPage);
                    }
                });

                // With no saved page, whether on a fresh start or when state was saved before
                // layout, loading starts from page 0.
                if (savedInstanceState == null || !savedInstanceState.containsKey("page")) {
                    getWalletActivitySums(0);
                } else {
                    int page = savedInstanceState.getInt("page");
                    // The counter is set to one more than the saved page (a saved 2 gives 3), so
                    // further loads do not start over from the first page.
                    endLess.resetPageCount(++page);
                    // Passing null rebuilds rows from the whole restored list instead of a new
                    // batch.
                    doWalletActivitySums(null);
                }
            }
        });
    }

    /**
     * A null argument means rebuild from every stored record and then restore scrolling. A
     * non-null list adds only that batch, which the caller has already stored.
     */
    void doWalletActivitySums(List<WalletActivitySum> walletActivitySums) {
        List<WalletActivitySum> _walletActivitySums = walletActivitySums == null ? this.walletActivitySums : walletActivitySums;

        List<PawardTxnAdapterItem> items = new ArrayList<>();

        for (WalletActivitySum walletActivitySum : _walletActivitySums) {
            PawardTxnAdapterItem pawardTxnAdapterItem = new PawardTxnAdapterItem()
                    .withParent(this)
                    .withHeight(recyclerView.getMeasuredHeight())
                    .withRecord(walletActivitySum)
                    .withNum(count);
            items.add(pawardTxnAdapterItem);
            count++;
        }

        // Items are appended, so each page lands after the rows already shown.
        fastItemAdapter.add(items);

        // The scroll state is applied only after a rebuild, when the rows it refers to exist
        // again.
        if (walletActivitySums == null)
            recyclerView.getLayoutManager().onRestoreInstanceState(rvState);
    }
}
