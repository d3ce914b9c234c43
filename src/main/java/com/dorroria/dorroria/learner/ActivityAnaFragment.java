/*
 * Shows activity history as a numbered, endlessly scrolling list, with a flag for parent access.
 * Pages are fetched as the user scrolls and appended both to the adapter and to activityHistories.
 * That list is saved along with the scroll position, current page and flag, so a recreated
 * fragment can rebuild the rows without refetching. The adapter is built on the RecyclerView's
 * first layout pass, which either loads page 0 or replays the restored records. Tapping a row
 * opens the quiz viewer for that activity, and hookEventListener opens its report.
 */
package com.dorroria.dorroria.learner;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.adapters.FooterAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.mikepenz.fastadapter_extensions.items.ProgressItem;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.ActivityAnaAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetActivityHistoriesDTO;
import com.dorroria.dorroria.dto.GetActivityHistoriesReqDTO;
import com.dorroria.dorroria.learncircle.quiz.QuizSTLReportFragment;
import com.dorroria.dorroria.learncircle.quiz.QuizViewerFragment;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.ActivityHistory;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class ActivityAnaFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private ProgressView progressView;

    private View view;
    private FastItemAdapter<ActivityAnaAdapterItem> fastItemAdapter;
    private FooterAdapter<ProgressItem> footerAdapter;
    private ClickListenerHelper<ActivityAnaAdapterItem> mClickListenerHelper;

    private ImageView headerImageView;

    /**
     * Layout manager state captured in onPause and reapplied after restored rows are re-added.
     */
    private Parcelable rvState = null;
    /**
     * Every record fetched so far, across all pages; this list is what gets saved and what
     * doActivityHistories replays on restore.
     */
    private List<ActivityHistory> activityHistories = new ArrayList<>();
    /**
     * Scroll listener that asks for the next page; it stays null until the first layout pass has
     * run.
     */
    private EndlessRecyclerOnScrollListener endLess;
    /**
     * Page restored in onCreate; it is written back only while no scroll listener exists yet.
     */
    private int savedPage = 0;

    private boolean isParentAccess;

    /**
     * Running row number that starts at 1 and rises once per row across pages, so a second page of
     * ten rows after a first page of ten is numbered 11 to 20.
     */
    int count = 1;

    /**
     * The flag travels in the arguments so it survives recreation; onCreate prefers the
     * saved-state copy when one exists.
     */
    public static ActivityAnaFragment newInstance(boolean isParentAccess) {
        Bundle args = new Bundle();
        args.putBoolean("isParentAccess", isParentAccess);
        ActivityAnaFragment fragment = new ActivityAnaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the records, scroll state, flag and page come from the saved bundle
        // instead of the arguments.
        if (savedInstanceState != null) {
            rvState = savedInstanceState.getParcelable("rvState");
            activityHistories = Parcels.unwrap(savedInstanceState.getParcelable("activityHistories"));
            isParentAccess = savedInstanceState.getBoolean("isParentAccess");
            savedPage = savedInstanceState.getInt("page");
        }
        else {
            isParentAccess = getArguments().getBoolean("isParentAccess");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Records are wrapped with Parceler so the whole list can be put into the bundle.
        outState.putParcelable("activityHistories", Parcels.wrap(activityHistories));
        outState.putParcelable("rvState", rvState);
        // The page comes from the scroll listener created in recyclerViewGLL, or the restored page
        // if no view was created.
        outState.putInt("page", endLess != null ? endLess.getCurrentPage() : savedPage);
        outState.putBoolean("isParentAccess", isParentAccess);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is taken each time the fragment pauses and is written to the bundle later
        // in onSaveInstanceState.
        rvState = recyclerView.getLayoutManager().onSaveInstanceState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Returns the cached view, so the adapter and loaded pages are kept and the layout setup
        // runs only once per fragment instance.
        if(view != null) {
            return view;
        }
        else
        {
            view = inflater.inflate(R.layout.learner_fragment_activityana, container, false);

            recyclerView = (RecyclerView) view.findViewById(R.id.activityana_activityAnaRV);
            progressView = (ProgressView) view.findViewById(R.id.activityana_progressView);
            headerImageView = (ImageView) view.findViewById(R.id.activityana_headerImageView);
            ImageUtil.imageLocal(getContext(), headerImageView, R.drawable.anahead);

            recyclerViewGLL(savedInstanceState);

            return view;
        }
    }

    /**
     * Waits for the first layout so that row heights can be computed from the RecyclerView's
     * measured height.
     */
    void recyclerViewGLL(Bundle savedInstanceState) {

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // avoid multiple firing
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                fastItemAdapter = new FastItemAdapter<>();
                fastItemAdapter.withSelectable(true);
                fastItemAdapter.withPositionBasedStateManagement(true);
                footerAdapter = new FooterAdapter<>();

                itemClicked();
                buttonImageClicked();

                recyclerView.setItemAnimator(new DefaultItemAnimator());

                // The item adapter is wrapped by the footer adapter, the same one handed to the
                // scroll listener, so both work on one RecyclerView adapter.
                recyclerView.setAdapter(footerAdapter.wrap(fastItemAdapter));
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.addOnScrollListener(endLess = new EndlessRecyclerOnScrollListener(footerAdapter) {
                    @Override
                    public void onLoadMore(int currentPage) {
                        getActivityHistories(currentPage);
                    }
                });

                if (savedInstanceState == null) {
                    // get activityHistories
                    getActivityHistories(0);
                }
                else {
                    // restore records from saved state
                    int page = savedInstanceState.getInt("page");
                    // Seeds the listener with one past the saved page (a saved page of 2 gives 3),
                    // then replays every restored record instead of fetching.
                    endLess.resetPageCount(page + 1);
                    doActivityHistories(null);
                }
            }
        });

    }


    /**
     * Only page 0 shows the full-screen progress view; later pages pass null. An error becomes a
     * toast of the localized message for its code, and a timeout does nothing.
     */
    void getActivityHistories(int page) {

        GetActivityHistoriesReqDTO request = new GetActivityHistoriesReqDTO();
        request.setPage(page);
        request.setParentAccess(isParentAccess);

        ProgressView pv = null;

        if(page == 0)
            pv = progressView;

        APIService<GetActivityHistoriesDTO> apiService = new APIService<>();
        apiService.request(request)
                .messageType("get_activityhistories")
                .progressView(pv)
                .addListener(GetActivityHistoriesDTO.class, new APIServiceListener<GetActivityHistoriesDTO>() {
                    @Override
                    public void onResponse(GetActivityHistoriesDTO activityHistoryDTO) {

                        // Records are added to the saved list before rendering, so a later save
                        // includes this page. doActivityHistories gets only the new records, so
                        // earlier rows are not added twice.
                        activityHistories.addAll(activityHistoryDTO.getActivityHistories());
                        doActivityHistories(activityHistoryDTO.getActivityHistories());
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);

                    }

                    @Override
                    public void onTimeout() {

                    }
                })
                .process();
    }


    /**
     * Given a list, builds rows from just that page. Given null, builds rows from the whole
     * accumulated list and then reapplies the saved scroll position. Each row is 15% of the
     * measured height and takes the next count value.
     */
    void doActivityHistories(List<ActivityHistory> activityHistoryList) {

        List<ActivityHistory> activityHistoryList1 ;
        if (activityHistoryList == null)
            activityHistoryList1 = activityHistories;
        else
            activityHistoryList1 = activityHistoryList;
        List<ActivityAnaAdapterItem> items = new ArrayList<>();

        for (ActivityHistory activityHistory : activityHistoryList1) {

            items.add(new ActivityAnaAdapterItem()
                    .withParent(this)
                    .withHeight((int) (recyclerView.getMeasuredHeight() * 0.15))
                    .withNum(count)
                    .withRecord(activityHistory)
            );
            count++;
        }

        fastItemAdapter.add(items);

        // Scroll state is restored only on the replay path, and only after the adapter holds the
        // rows, so the position has items to land on.
        if (activityHistoryList == null)
            recyclerView.getLayoutManager().onRestoreInstanceState(rvState);
    }

    /**
     * item clicked listener
     */
    void itemClicked() {

        // A row tap opens the quiz viewer for the row's activity id with the parent-access flag;
        // returning false leaves the click unconsumed.
        fastItemAdapter.withOnClickListener(new FastAdapter.OnClickListener<ActivityAnaAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<ActivityAnaAdapterItem> adapter, ActivityAnaAdapterItem item, int position) {

                mFragmentNavigation.pushFragment(QuizViewerFragment.newInstance(isParentAccess, item.activityHistory.getaId()));
                return false;
            }
        });

    }

    /**
     * button clicked listener
     */
    void buttonImageClicked() {

        mClickListenerHelper = new ClickListenerHelper<>(fastItemAdapter);
        // The pre-click listener returns false, so clicks continue to the normal listener; the
        // item event registered next handles the row's button.
        fastItemAdapter.withOnPreClickListener(new FastAdapter.OnClickListener<ActivityAnaAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<ActivityAnaAdapterItem> adapter, ActivityAnaAdapterItem item, int position) {

                return false;
            }
        });
        fastItemAdapter.withItemEvent(new ActivityAnaAdapterItem().new ButtonClickEvent());

    }

    /**
     * Opens the report for the item's activity id, passing the parent-access flag.
     */
    public void hookEventListener(View v, int position, ActivityAnaAdapterItem item) {

        mFragmentNavigation.pushFragment(QuizSTLReportFragment.newInstance(isParentAccess, item.activityHistory.getaId()));

    }

}
