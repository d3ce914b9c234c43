/*
 * Displays the learner's achievement plans in a list, under a header showing how many plans have
 * been won and the total reward of those won plans. On a fresh start the plans are fetched from
 * the server with a request that carries a status flag and whether a parent is viewing. After
 * recreation the saved plans are reused when there are any. The plan list, the scroll state and
 * the parent-access flag are saved in onSaveInstanceState and read back in onCreate. Both paths
 * end in doAchievePlans, which runs only after the RecyclerView has been laid out, so row heights
 * can come from its measured height.
 */
package com.dorroria.dorroria.learner;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.AchievePlanAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetAchievePlanDTO;
import com.dorroria.dorroria.dto.GetAchievePlanReqDTO;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.AchievePlan;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class AwardFragment extends BaseFragment {

    private View view;
    /**
     * Layout-manager scroll state captured in onPause, saved with the fragment and reapplied after
     * the rows are rebuilt.
     */
    private Parcelable rvState = null;
    private List<AchievePlan> achievePlans = new ArrayList<>();
    /**
     * True when a parent is viewing; it is sent with the fetch request and kept across recreation.
     */
    private boolean isParentAccess;
    private ProgressView progressView;
    private RecyclerView recyclerView;
    private FastItemAdapter<AchievePlanAdapterItem> fastItemAdapter;
    private ClickListenerHelper<AchievePlanAdapterItem> mClickListenerHelper;
    private ImageView headerImageView;
    private ImageButton awardImageButton;
    private ImageButton coinImageButton;
    private TextView countTextView;
    private TextView scoreTextView;

    /**
     * Stores the parent-access flag in the arguments so onCreate can read it on a fresh start.
     */
    public static AwardFragment newInstance(boolean isParentAccess) {
        Bundle args = new Bundle();
        args.putBoolean("isParentAccess", isParentAccess);
        AwardFragment fragment = new AwardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation all three values come from the bundle written by onSaveInstanceState, and
        // the arguments are not consulted.
        if (savedInstanceState != null) {
            rvState = savedInstanceState.getParcelable("rvState");
            achievePlans = (List<AchievePlan>) Parcels.unwrap(savedInstanceState.getParcelable("achievePlans"));
            isParentAccess = savedInstanceState.getBoolean("isParentAccess");
        } else {
            this.isParentAccess = getArguments().getBoolean("isParentAccess");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putParcelable("achievePlans", Parcels.wrap(achievePlans));
        savedInstanceState.putParcelable("rvState", rvState);
        savedInstanceState.putBoolean("isParentAccess", isParentAccess);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Captures the scroll position on each pause so onSaveInstanceState has the latest value
        // to save.
        rvState = recyclerView.getLayoutManager().onSaveInstanceState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(
                R.layout.learner_fragment_award, container, false);

        progressView = (ProgressView) view.findViewById(R.id.award_progressView);
        recyclerView = (RecyclerView) view.findViewById(R.id.award_awardRV);
        headerImageView = (ImageView) view.findViewById(R.id.award_headerImageView);
        // Header, award and coin images are loaded from local drawables through ImageUtil.
        ImageUtil.imageLocal(getContext(), headerImageView, R.drawable.awardwon);
        awardImageButton = (ImageButton) view.findViewById(R.id.award_awardImageButton);
        countTextView = (TextView) view.findViewById(R.id.award_countTextView);
        coinImageButton = (ImageButton) view.findViewById(R.id.award_coinImageButton);
        scoreTextView = (TextView) view.findViewById(R.id.award_scoreTextView);

        // The count and score labels are rounded and font-scaled to match the screen.
        ShapeUtil.roundView(countTextView);
        ShapeUtil.roundView(scoreTextView);

        ScreenUtil.getInstance().scaleFont(countTextView);
        ScreenUtil.getInstance().scaleFont(scoreTextView);

        ImageUtil.imageLocal(getContext(), awardImageButton, R.drawable.shield);
        ImageUtil.imageLocal(getContext(), coinImageButton, R.drawable.goldpoint);

        // Passes the saved-state bundle on so the layout listener can choose between fetching and
        // reusing plans.
        recyclerViewGLL(savedInstanceState);

        return view;
    }

    void recyclerViewGLL(final Bundle savedInstanceState) {
        ViewTreeObserver vto = recyclerView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs the setup once; without this removal every later layout pass would replace
                // the adapter and reload the plans.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                fastItemAdapter = new FastItemAdapter<>();

                fastItemAdapter.withSelectable(true);
                fastItemAdapter.withPositionBasedStateManagement(true);
                recyclerView.setAdapter(fastItemAdapter);
                // The layout manager is set here, so getLayoutManager used in doAchievePlans and
                // onPause depends on this listener having run.
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                // Fresh start loads from the server; a restored state reuses the saved plans, if any
                if (savedInstanceState == null || achievePlans.isEmpty()) {
                    getAchievePlans();
                } else {
                    doAchievePlans();
                }
            }
        });
    }

    private void getAchievePlans() {
        GetAchievePlanReqDTO getAchievePlanReqDTO = new GetAchievePlanReqDTO();
        // The request asks for plans with status true and tells the server whether the parent is
        // viewing.
        getAchievePlanReqDTO.setStatus(true);
        getAchievePlanReqDTO.setParentAccess(isParentAccess);
        APIService<GetAchievePlanDTO> apiService = new APIService<>();
        // Sent as message type get_achieveplans with progressView attached. On success the
        // returned plans replace the current list and the rows are built. On error a toast shows
        // the message mapped from the error code. A timeout does nothing.
        apiService.request(getAchievePlanReqDTO).messageType("get_achieveplans").
                progressView(progressView).addListener(GetAchievePlanDTO.class, new APIServiceListener<GetAchievePlanDTO>() {
            @Override
            public void onResponse(GetAchievePlanDTO getAchievePlanDTO) {
                achievePlans = getAchievePlanDTO.getAchievePlans();
                doAchievePlans();
            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onError(String errorCode, String s) {
                ToastUtil.showToast(getContext(),
                        StringUtil.getError(getContext(), errorCode), false, true);
            }
        }).process();
    }

    void doAchievePlans() {
        int count = 0;
        int score = 0;
        List<AchievePlanAdapterItem> items = new ArrayList<>();

        // Builds one row per plan and tallies won plans in the same pass; for example, eIds 3, -1
        // and 7 with rewards 10, 20 and 5 give a count of 2 and a score of 15.
        for (AchievePlan achievePlan : achievePlans) {
            // Unlike in AwardActivity, each row gets this fragment as its parent.
            items.add(new AchievePlanAdapterItem()
                    .withParent(this)
                    .withHeight((int) (recyclerView.getMeasuredHeight() * 0.15))
                    .withRecord(achievePlan));

            // An eId of -1 marks a plan that has not been won
            if (achievePlan.geteId() != -1) {
                count++;
                score += achievePlan.getReward();
            }
        }

        // All rows are added to the adapter in one batch after the loop.
        fastItemAdapter.add(items);

        // The labels show the tallies; an empty plan list makes both read 0.
        countTextView.setText(String.valueOf(count));
        scoreTextView.setText(String.valueOf(score));

        // Applied after the rows exist, so a position saved before recreation can be reached
        // again.
        if (rvState != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(rvState);
        }
    }
}
