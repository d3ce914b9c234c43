/*
 * Lists activity notices in a RecyclerView under a header image, and opens a viewer for the tapped
 * notice after marking it read. Adapter setup waits for the first global layout, so that each item
 * can be built with the RecyclerView's measured height. On a fresh start the notices come from
 * ActNoticeService. After recreation, the list saved in the instance state is rebuilt instead, and
 * the layout manager's saved scroll position is reapplied once the items are added. The inflated
 * view is cached, so later onCreateView calls return it without running setup again.
 */
package com.dorroria.dorroria.learncircle.activitynotice;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.ActivityNoticeAdapterItem;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.ActNoticeDB;
import com.dorroria.dorroria.services.ActNoticeService;
import com.dorroria.dorroria.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * Show the activity notice
 */
public class ActivityNoticeFragment extends BaseFragment {
    private View view;
    private ImageView headerImageView;
    private FastItemAdapter<ActivityNoticeAdapterItem> fastItemAdapter;
    private ClickListenerHelper<ActivityNoticeAdapterItem> mClickListenerHelper;
    private RecyclerView recyclerView;
    /**
     * Scroll state of the layout manager, recorded in onPause and kept across recreation through
     * the instance state. doActNoticeDB reapplies it after adding items.
     */
    private Parcelable rvState = null;

    /**
     * Backs the adapter. It starts empty and is replaced either by the service result or by the
     * list unwrapped from saved state.
     */
    private List<ActNoticeDB> actNoticeDBs = new ArrayList<>();

    public static ActivityNoticeFragment newInstance() {
        Bundle args = new Bundle();

        ActivityNoticeFragment fragment = new ActivityNoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState!=null){
            // Reads back the same two keys that onSaveInstanceState writes.
            rvState = savedInstanceState.getParcelable("rvState");
            actNoticeDBs = Parcels.unwrap(savedInstanceState.getParcelable("actNoticeDBs"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("actNoticeDBs", Parcels.wrap(actNoticeDBs));
        outState.putParcelable("rvState", rvState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Captured on each pause, so that onSaveInstanceState can store it and doActNoticeDB can
        // reapply it.
        rvState = recyclerView.getLayoutManager().onSaveInstanceState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view keeps its adapter and items as they were, and the savedInstanceState
        // passed here is then not used.
        if (view != null) {
            return view;
        }

        view = inflater.inflate(R.layout.activitynotice_fragment_activitynotice, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.activitynotice_activitynoticeRV);

        headerImageView = (ImageView) view.findViewById(R.id.activitynotice_headerImageView);
        ImageUtil.imageLocal(getContext(), headerImageView, R.drawable.actnoticehead);

        recyclerViewGlobalLayoutListener(savedInstanceState);

        return view;
    }

    void recyclerViewGlobalLayoutListener(final Bundle savedInstanceState) {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the setup below runs once. Otherwise every
                // later layout pass would rebuild the adapter and reload the notices.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                fastItemAdapter = new FastItemAdapter<>();
                fastItemAdapter.withSelectable(true);
                fastItemAdapter.withPositionBasedStateManagement(true);

                itemClicked();

                recyclerView.setAdapter(fastItemAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                // A null bundle means a fresh start, so the notices are fetched. Otherwise
                // actNoticeDBs already holds the list restored in onCreate.
                if(savedInstanceState==null) {
                    getActNoticeDB();
                } else {
                    doActNoticeDB();
                }
            }
        });
    }

    void getActNoticeDB() {
        ActNoticeService anService = new ActNoticeService();
        actNoticeDBs = anService.getActNoticesDB(true);
        doActNoticeDB();
    }

    void doActNoticeDB() {
        // Clearing first means a repeated call replaces the items instead of appending duplicates.
        fastItemAdapter.clear();
        List<ActivityNoticeAdapterItem> adapterItems = new ArrayList<>();
        for (ActNoticeDB m : this.actNoticeDBs) {
            ActivityNoticeAdapterItem aItem = new ActivityNoticeAdapterItem().withParent(this)
                    .withHeight(recyclerView.getMeasuredHeight())
                    .withRecord(m);
            adapterItems.add(aItem);
        }
        fastItemAdapter.add(adapterItems);
        // Restored after the add, so the layout manager has rows to position. rvState stays null
        // until onCreate restores it or onPause records it.
        if (rvState != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(rvState);
        }
    }

    void itemClicked() {
        fastItemAdapter.withOnClickListener(new FastAdapter.OnClickListener<ActivityNoticeAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<ActivityNoticeAdapterItem> adapter, ActivityNoticeAdapterItem item, int position) {
                ActNoticeService anService = new ActNoticeService();
                // Persists the read flag, updates the in-memory record and redraws only this row
                // before navigating, so the row already shows as read on return. Returning true
                // consumes the click.
                anService.updateActNoticeRead(item.actNoticeDB.getId());
                item.actNoticeDB.setRead(true);
                fastItemAdapter.notifyAdapterItemChanged(position);

                // Only the id is passed, and the viewer loads the notice again through
                // ActNoticeService.
                mFragmentNavigation.pushFragment(ActivityNoticeViewerFragment.newInstance(item.actNoticeDB.getId()));
                return true;
            }
        });
    }
}
