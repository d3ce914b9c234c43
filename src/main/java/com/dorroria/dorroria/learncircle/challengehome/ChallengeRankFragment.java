/*
 * Shows a challenge leaderboard for one challenge type. newInstance stores the type in the
 * arguments, and onCreate reads it back or restores the type, rank list and scroll state from
 * saved state. onCreateView builds the header views once. After the RecyclerView's first layout,
 * the adapter is created and either getChallengeRank fetches ranks from the server or the restored
 * list is reused. Both paths end in doChallengeRank, which fills the user's own header row and the
 * list rows, reapplies scroll state captured in onPause, and lets a tapped row open
 * RankDetailFragment as a dialog.
 */
package com.dorroria.dorroria.learncircle.challengehome;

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

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.VFRobi.AnimateMedalRobi;
import com.dorroria.dorroria.VFRobi.VFRobi;
import com.dorroria.dorroria.adapteritem.ChallengeRankAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetChallengeRankDTO;
import com.dorroria.dorroria.dto.GetChallengeRankReqDTO;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.ChallengeRank;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

// 挑战排行
public class ChallengeRankFragment extends BaseFragment {

    /**
     * Key shared by the creation arguments and the saved-state bundle, so onCreate reads the type
     * the same way on both paths.
     */
    private static String ARGS_TYPE = "args_type";

    // challengehome_fragment_challengerank.xml
    private View view;
    private TextView numTextView;
    private TextView nameTextView;
    private TextView scoreTextView;
    private ProgressView progressView;
    private TextView titleTextView;
    private ImageButton numImageButton;
    private ImageView headerImageView;

    private RecyclerView recyclerView;
    /**
     * Built inside the first global-layout callback, so it is null until the RecyclerView has been
     * laid out once.
     */
    private FastItemAdapter<ChallengeRankAdapterItem> fastItemAdapter;
    private ClickListenerHelper<ChallengeRankAdapterItem> mClickListenerHelper;
    /**
     * Layout-manager scroll state, captured in onPause, carried through saved state, and reapplied
     * by doChallengeRank after rows are added.
     */
    private Parcelable rvState = null;

    /**
     * Server order with the current user's own entry last; starts empty so the restore check in
     * recyclerViewGLL can call isEmpty on it.
     */
    private List<ChallengeRank> challengeRanks = new ArrayList<>();
    /**
     * Challenge type sent with the request and used to pick the title: 3 and 4 have their own
     * titles, and any other value falls back to R.string.rank_v.
     */
    private int type;

    public static ChallengeRankFragment newInstance(int type){
        Bundle args = new Bundle();
        args.putInt(ARGS_TYPE, type);

        ChallengeRankFragment fragment = new ChallengeRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(savedInstanceState != null)
        {
            type = savedInstanceState.getInt(ARGS_TYPE);
            rvState = savedInstanceState.getParcelable("rvState");
            challengeRanks = Parcels.unwrap(savedInstanceState.getParcelable("challengeRanks"));
        }
        else
        {
            type = getArguments().getInt(ARGS_TYPE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("challengeRanks", Parcels.wrap(challengeRanks));
        outState.putParcelable("rvState", rvState);
        outState.putInt(ARGS_TYPE, type);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Captured on every pause so that a returning view or the saved state carries the latest
        // scroll position.
        rvState = recyclerView.getLayoutManager().onSaveInstanceState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view kept from an earlier onCreateView is returned as is, so the widgets, adapter and
        // loaded rows survive view recreation without a refetch.
        if (view != null) {

        } else {
            view = inflater.inflate(R.layout.challengehome_fragment_challengerank, container, false);

            numTextView = (TextView) view.findViewById(R.id.challengerank_numTextView);
            nameTextView = (TextView) view.findViewById(R.id.challengerank_nameTextView);
            scoreTextView = (TextView) view.findViewById(R.id.challengerank_scoreTextView);
            progressView = (ProgressView) view.findViewById(R.id.challengerank_progressView);
            titleTextView = (TextView) view.findViewById(R.id.challengerank_titleTextView);
            numImageButton = (ImageButton) view.findViewById(R.id.challengerank_numImageButton);
            headerImageView = (ImageView) view.findViewById(R.id.challengerank_headerImageView);

            ImageUtil.imageLocal(getContext(), headerImageView, R.drawable.challengehome);

            // numTextView gets an explicit 0.9 factor, unlike the other three text views.
            ScreenUtil.getInstance().scaleFont(numTextView, 0.9f);
            ScreenUtil.getInstance().scaleFont(nameTextView);
            ScreenUtil.getInstance().scaleFont(scoreTextView);
            ScreenUtil.getInstance().scaleFont(titleTextView);

            ShapeUtil.roundViewOnly(numTextView);
            ShapeUtil.roundViewOnly(scoreTextView);

            if(type == 3)
                titleTextView.setText(getString(R.string.rank_ringchallenge));
            else if(type == 4)
                titleTextView.setText(getString(R.string.rank_teamchallenge));
            else
                titleTextView.setText(getString(R.string.rank_v));

            recyclerViewGLL(savedInstanceState);
        }

        return view;
    }

    void recyclerViewGLL(final Bundle savedInstanceState)
    {
        // challengerank_challengerankRV
        recyclerView = (RecyclerView) view.findViewById(R.id.challengerank_challengerankRV);

        // Setup waits for the first global layout because doChallengeRank sizes each row from
        // recyclerView.getMeasuredWidth(), which is 0 before measurement.
        ViewTreeObserver vto = recyclerView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the adapter is created and data loaded only on the first
                // layout pass, not on every later relayout.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                fastItemAdapter = new FastItemAdapter<>();
                fastItemAdapter.withSelectable(false);
                fastItemAdapter.withPositionBasedStateManagement(false);

                // The click listener is attached to the adapter before the adapter is set on the
                // RecyclerView.
                itemClicked();

                recyclerView.setAdapter(fastItemAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                // A fresh start fetches from the server; a restore reuses the saved list from
                // onCreate when it holds entries, and fetches otherwise.
                if(savedInstanceState == null || challengeRanks.isEmpty())
                    getChallengeRank();
                else
                    doChallengeRank();
            }
        });
    }

    void getChallengeRank()
    {
        GetChallengeRankReqDTO getChallengeRankReqDTO = new GetChallengeRankReqDTO();
        // The type sent is the one from the arguments or saved state, so each instance asks only
        // for its own ranking.
        getChallengeRankReqDTO.setChallengeType(type);

        new APIService<GetChallengeRankReqDTO>()
                .request(getChallengeRankReqDTO)
                .messageType("get_challengerank")
                .progressView(progressView)
                .addListener(GetChallengeRankDTO.class, new APIServiceListener<GetChallengeRankDTO>() {
                    @Override
                    public void onResponse(final GetChallengeRankDTO response) {

                        // The response list replaces the current one, and that list is what
                        // onSaveInstanceState later wraps.
                        challengeRanks = response.getChallengeRanks();
                        doChallengeRank();
                    }

                    @Override
                    public void onError(String error, String message) {
                        // Error codes are mapped to display text by StringUtil.getError before the
                        // toast; the current list and views are left unchanged.
                        ToastUtil.showToast(getContext()
                                , StringUtil.getError(getContext(), error)
                                , false
                                , true);
                    }

                    @Override
                    public void onTimeout() {

                    }
                })
                .process();
    }

    /**
     * Expects at least one entry, because the final element fills the header and the rest become
     * rows; for example, 11 entries give a header from index 10 and 10 list rows from indexes 0 to
     * 9.
     */
    void doChallengeRank()
    {
        // the last entry is the current user's own rank
        ChallengeRank challengeRank = challengeRanks.get(challengeRanks.size() - 1);

        nameTextView.setText(challengeRank.getUserName());
        // A missing score counts as 0 and is then displayed and compared like any other score.
        final long score = challengeRank.getScore() == null ? 0 : challengeRank.getScore();
        scoreTextView.setText(String.valueOf(score));

        // The comparison is strict: a score equal to CommonUtil.getRankMinScore() shows
        // R.string.rank_not and the fail image instead of a position number.
        if(score > CommonUtil.getRankMinScore())
        {
            numTextView.setText(String.valueOf(challengeRank.getRank()));
            ImageUtil.imageLocal(getContext(), numImageButton, R.drawable.rankpass);
        }
        else
        {
            numTextView.setText(getString(R.string.rank_not));
            ImageUtil.imageLocal(getContext(), numImageButton, R.drawable.rankfail);
        }

        // The medal animation runs on numImageButton after its pass or fail image has been chosen.
        showRotate();

        List<ChallengeRankAdapterItem> challengeRankAdapterItems = new ArrayList<>();

        for(int i = 0; i < challengeRanks.size() - 1; i++)
        {
            ChallengeRank cItem = challengeRanks.get(i);
            ChallengeRankAdapterItem item = new ChallengeRankAdapterItem()
                    .withParent(this)
                    .withHeight((int) (recyclerView.getMeasuredWidth() * 0.17))
                    .withRecord(cItem);
            challengeRankAdapterItems.add(item);
        }

        fastItemAdapter.add(challengeRankAdapterItems);

        // Restoring after the rows are added lets the saved scroll position land on a populated
        // list.
        if(rvState != null)
            recyclerView.getLayoutManager().onRestoreInstanceState(rvState);
    }

    void itemClicked()
    {
        fastItemAdapter.withOnClickListener(new FastAdapter.OnClickListener<ChallengeRankAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<ChallengeRankAdapterItem> adapter, ChallengeRankAdapterItem item, int position) {
                // The tapped row's ChallengeRank is handed to the dialog, which parcels it into
                // its own arguments.
                RankDetailFragment profileInfoFragment = RankDetailFragment.newInstance(item.challengeRank);
                profileInfoFragment.setStyle(0, R.style.CustomDialog);
                mFragmentNavigation.showDialogFragment(profileInfoFragment);
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    // 旋转旋转
    private void showRotate()
    {
        // The shared VFRobi instance supplies the medal animator used for the header badge.
        AnimateMedalRobi medalRobi = VFRobi.getInstance().getAnimateMedalRobo();
        medalRobi.startMedalAnimation(numImageButton, 500, 1);
        medalRobi.addListener(new AnimateMedalRobi.AnimateMedalListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }
        });
    }



}
