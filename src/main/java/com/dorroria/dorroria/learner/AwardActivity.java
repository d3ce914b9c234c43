/*
 * Shows a list of achievement plans passed in by the starting intent, one row per plan, with an Up
 * button that closes the screen. The plans arrive wrapped with Parceler under the ACHIEVEPLANS
 * key. They are written back under the same key on save, so a recreated activity rebuilds the same
 * list. The list is built only after the first layout pass, because each row's height is taken
 * from the measured height of the RecyclerView.
 */
package com.dorroria.dorroria.learner;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewTreeObserver;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.AchievePlanAdapterItem;
import com.dorroria.dorroria.models.AchievePlan;
import com.dorroria.dorroria.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class AwardActivity extends AppCompatActivity {

    /**
     * Scroll state to reapply once rows are added; doAchievePlans restores it only when it is
     * non-null.
     */
    private Parcelable rvState = null;
    private List<AchievePlan> achievePlans = new ArrayList<>();
    /**
     * Key used both for the intent extra and for the saved-state bundle that hold the
     * Parceler-wrapped plan list.
     */
    public static String ACHIEVEPLANS = "achieveplans";
    private ProgressView progressView;
    private RecyclerView recyclerView;
    private FastItemAdapter<AchievePlanAdapterItem> fastItemAdapter;
    private ClickListenerHelper<AchievePlanAdapterItem> mClickListenerHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A first launch reads the plans from the intent; a recreation reads the copy written by
        // onSaveInstanceState instead.
        if (savedInstanceState == null) {
            this.achievePlans = (List<AchievePlan>) Parcels.unwrap(getIntent().getParcelableExtra(ACHIEVEPLANS));
        } else {
            this.achievePlans = (List<AchievePlan>) Parcels.unwrap(savedInstanceState.getParcelable(ACHIEVEPLANS));
        }

        setContentView(R.layout.learner_activity_awardwon);

        progressView = (ProgressView) findViewById(R.id.award_awardWonProgressView);
        recyclerView = (RecyclerView) findViewById(R.id.award_awardWonRV);

        // Adapter setup waits for a layout pass, since row heights depend on the list's measured
        // height.
        recyclerViewGLL();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putParcelable(ACHIEVEPLANS, Parcels.wrap(achievePlans));
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow simply finishes this activity; the call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    void recyclerViewGLL() {
        ViewTreeObserver vto = recyclerView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so setup runs once; global layout fires on every layout pass, and
                // keeping the listener would build a new adapter each time.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                fastItemAdapter = new FastItemAdapter<>();
                fastItemAdapter.withSelectable(true);
                fastItemAdapter.withPositionBasedStateManagement(true);
                recyclerView.setAdapter(fastItemAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

                doAchievePlans();
            }
        });
    }

    void doAchievePlans() {
        List<AchievePlanAdapterItem> items = new ArrayList<>();

        for (AchievePlan achievePlan : achievePlans) {
            // Each row is 15% of the list's measured height, truncated by the cast; for example, a
            // 1000 px list gives 150 px rows.
            items.add(new AchievePlanAdapterItem()
                    .withParent(null)
                    .withHeight((int) (recyclerView.getMeasuredHeight() * 0.15))
                    .withRecord(achievePlan));
        }

        fastItemAdapter.add(items);

        // Applied after the rows are added, so the saved position refers to rows that exist.
        if (rvState != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(rvState);
        }
    }
}
