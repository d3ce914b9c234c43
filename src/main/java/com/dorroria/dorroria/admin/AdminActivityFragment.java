/*
 * Shows an admin a paged, endlessly scrolling list of one user's activity history and opens quiz
 * screens from it. The list is set up only after the first global layout, because row heights are
 * 12% of the RecyclerView's measured height. Each page is then fetched with an API request and
 * appended both to the activityHistories field and to the adapter, and more pages are requested as
 * the user scrolls. The stored records, the layout state and the last page number are saved across
 * recreation, so a restored fragment rebuilds its rows from memory instead of refetching them. A
 * row tap opens the quiz viewer and a row button opens the report.
 */
package com.dorroria.dorroria.admin;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.adapters.FooterAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.mikepenz.fastadapter_extensions.items.ProgressItem;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.AdminActivityAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetActivityHistoriesDTO;
import com.dorroria.dorroria.dto.GetAdminSearchReqDTO;
import com.dorroria.dorroria.learncircle.quiz.QuizSTLReportFragment;
import com.dorroria.dorroria.learncircle.quiz.QuizViewerFragment;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.ActivityHistory;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class AdminActivityFragment extends BaseFragment {

    private View view;
    private FastItemAdapter<AdminActivityAdapterItem> fastItemAdapter;
    private RecyclerView recyclerView;
    private ProgressView progressView;
    private FooterAdapter<ProgressItem> footerAdapter;
    /**
     * The user whose history is listed. It comes from the arguments on first creation and from
     * saved state afterwards, and it is sent with every page request.
     */
    private Long userId;
    private EndlessRecyclerOnScrollListener endLess;
    /**
     * Read from the saved bundle and handed to the layout manager once restored rows are re-added;
     * on save it is written back unchanged.
     */
    private Parcelable rvState = null;
    /**
     * Every record received so far across all pages, in arrival order. This list is what gets
     * saved and what rebuilds the rows after recreation.
     */
    private List<ActivityHistory> activityHistories = new ArrayList<>();
    private ClickListenerHelper<AdminActivityAdapterItem> mClickListenerHelper;

    /**
     * The running row number given to each new row. It starts at 1 and increases per row, so
     * numbering continues across pages: after a first page of 10, the next page starts at 11.
     */
    int count = 1;

    public AdminActivityFragment() {
    }

    /**
     * putLong unboxes the Long, so a null userId throws here.
     */
    public static AdminActivityFragment newInstance(Long userId) {

        Bundle args = new Bundle();
        args.putLong("userId", userId);

        AdminActivityFragment fragment = new AdminActivityFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the records, layout state and user id all come from the bundle written in
        // onSaveInstanceState; on first creation only the user id from the arguments is available.
        if (savedInstanceState != null) {
            this.rvState = savedInstanceState.getParcelable("rvState");
            this.activityHistories = Parcels.unwrap(savedInstanceState.getParcelable("activityHistories"));
            this.userId = savedInstanceState.getLong("userId");
        }
        else {
            this.userId = getArguments().getLong("userId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Parcels.wrap makes the model list storable in the Bundle, and onCreate unwraps it again.
        outState.putParcelable("activityHistories", Parcels.wrap(activityHistories));
        outState.putParcelable("rvState", rvState);
        // endLess exists only after the first layout pass; if the state is saved before that, no
        // page is stored.
        if (endLess != null) {
            outState.putInt("page", endLess.getCurrentPage());
        }
        outState.putLong("userId", userId);

        super.onSaveInstanceState(outState);
    }

    /**
     * An already inflated view is returned as is, so coming back to this fragment keeps its
     * adapter and rows instead of building a second set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        if (view != null) {
            return view;
        }

        view = inflater.inflate(R.layout.admin_fragment_activity, container, false);

        this.recyclerView = (RecyclerView) view.findViewById(R.id.adminactivity_adminactivityRV);
        this.progressView = (ProgressView) view.findViewById(R.id.adminactivity_progressView);

        recyclerViewGLL(savedInstanceState);

        return view;
    }

    /**
     * Waits for the first layout pass so getMeasuredHeight is not zero when rows are sized, then
     * wires the adapters, listeners and paging in order.
     */
    void recyclerViewGLL(final Bundle savedInstanceState) {

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener
                (
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                {
                                    // Removed at once, so this setup runs only one time even
                                    // though global layout fires on every pass.
                                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                    //active adapter
                                    fastItemAdapter = new FastItemAdapter<>();

                                    fastItemAdapter.withSelectable(true);

                                    fastItemAdapter.withPositionBasedStateManagement(true);

                                    //footer adapter
                                    footerAdapter = new FooterAdapter<>();

                                    //item clicked
                                    itemClicked();

                                    //button image clicked
                                    buttonImageClicked();

                                    //item animator & adapter
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    // The footer adapter wraps the item adapter and is also given
                                    // to the endless listener, which uses it for its loading
                                    // footer below the rows.
                                    recyclerView.setAdapter(footerAdapter.wrap(fastItemAdapter));

                                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                                    //endless
                                    recyclerView.addOnScrollListener(endLess = new EndlessRecyclerOnScrollListener(footerAdapter) {
                                        @Override
                                        public void onLoadMore(int currentPage) {
                                            getActivityHistories(currentPage);
                                        }
                                    });

                                    // A saved page means the records are already in memory. The
                                    // listener's page count is reset to one past that page, and
                                    // rows are rebuilt from the field by passing null, with no API
                                    // call. Without a saved page, page 0 is requested.
                                    if (savedInstanceState != null && savedInstanceState.containsKey("page")) {
                                        int page = savedInstanceState.getInt("page");
                                        endLess.resetPageCount(page + 1);
                                        doActivityHistories(null);
                                    }
                                    else {
                                        getActivityHistories(0);
                                    }
                                }

                            }
                        });
    }

    /**
     * Requests one page of this user's history. Only page 0 passes the progress view; later pages
     * pass null, so the request shows no progress view.
     */
    void getActivityHistories(int page) {

        GetAdminSearchReqDTO request = new GetAdminSearchReqDTO();
        request.setPage(page);
        request.setUserId(this.userId);

        ProgressView pv = page == 0 ? progressView : null;

        new APIService<GetAdminSearchReqDTO>()
                .request(request)
                .messageType("get_activityhistoriesbyadmin")
                .progressView(pv)
                .addListener(GetActivityHistoriesDTO.class, new APIServiceListener<GetActivityHistoriesDTO>() {
                    @Override
                    public void onResponse(GetActivityHistoriesDTO response) {

                        // The page is appended to the stored list for saving, but only the new
                        // page is turned into rows, so earlier rows are not added again.
                        activityHistories.addAll(response.getActivityHistories());

                        doActivityHistories(response.getActivityHistories());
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
     * A null argument rebuilds rows from every stored record, which is the restore path; a
     * non-null list adds just that page.
     */
    void doActivityHistories(List<ActivityHistory> activityHistories) {

        List<ActivityHistory> aHList = activityHistories == null ? this.activityHistories : activityHistories;

        //load activityHistories
        List<AdminActivityAdapterItem> adminActivityItems = new ArrayList<AdminActivityAdapterItem>();

        for (ActivityHistory activityHistory : aHList) {

            // Each row is 12% of the list's measured height, so 1000 px gives 120 px, and it takes
            // the current value of count.
            adminActivityItems.add(
                    new AdminActivityAdapterItem()
                            .withParent(this)
                            .withHeight((int) (recyclerView.getMeasuredHeight() * 0.12))
                            .withNum(count)
                            .withRecord(activityHistory)
            );

            count++;
        }

        // Rows are only appended, never cleared, so pages accumulate in order.
        fastItemAdapter.add(adminActivityItems);

        //after adding restored items, restore the list state
        if (activityHistories == null) {
            // Only the restore path applies the saved layout state, after the rows exist so the
            // saved position can be reached.
            recyclerView.getLayoutManager().onRestoreInstanceState(rvState);
        }
    }

    void itemClicked() {
        fastItemAdapter.withOnClickListener(new FastAdapter.OnClickListener<AdminActivityAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<AdminActivityAdapterItem> adapter, AdminActivityAdapterItem item, int position) {
                // A row tap opens the quiz viewer for this user and the tapped record's aId.
                // Returning false does not mark the click as consumed.
                mFragmentNavigation.pushFragment(QuizViewerFragment.newInstance(userId.longValue(), item.activityHistory.getaId().longValue()));
                return false;
            }
        });
    }

    /**
     * The pre-click listener returns false, so it never intercepts a click. ButtonClickEvent is an
     * inner class of the item, so a throwaway item is created just to construct it.
     */
    void buttonImageClicked() {

        mClickListenerHelper = new ClickListenerHelper<AdminActivityAdapterItem>(fastItemAdapter);

        fastItemAdapter.withOnPreClickListener(new FastAdapter.OnClickListener<AdminActivityAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<AdminActivityAdapterItem> adapter, AdminActivityAdapterItem item, int position) {
                return false;
            }
        });

        fastItemAdapter.withItemEvent(new AdminActivityAdapterItem().new ButtonClickEvent());
    }

    /**
     * Pushes the STL report screen for this user and the aId of the given row's record.
     */
    public void hookEventListener(View v, int position, AdminActivityAdapterItem item) {

        mFragmentNavigation.pushFragment(QuizSTLReportFragment.newInstance(this.userId.longValue(), item.activityHistory.getaId().longValue()));
    }
}
