/*
 * Drives a pre-challenge screen: it fetches a set of quizzes and prizes from the server, reveals
 * them tile by tile, then starts the challenge. The confirm button has two phases, switched by
 * readyStart. In the first, a press opens a coin picker; the chosen coin triggers the
 * get_fschallenge request. Its reply starts a chain of fade animations that fills the subject and
 * level tiles, appends a list row for each quiz, then shows the prize and turns the button into
 * Start. A second press sends begin_fschallenge and swaps this screen for the quiz screen. The
 * fetched DTO, the phase and the scroll position are saved, so a recreated instance rebuilds the
 * list without replaying the animations.
 */
package com.dorroria.dorroria.learncircle.fullfunChallenge;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.FullFunChallengeAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.BeginFSChallengeDTO;
import com.dorroria.dorroria.dto.BeginFSChallengeReqDTO;
import com.dorroria.dorroria.dto.GetFSChallengeDTO;
import com.dorroria.dorroria.dto.GetFSChallengeReqDTO;
import com.dorroria.dorroria.learncircle.common.CoinPickFragment;
import com.dorroria.dorroria.learncircle.quiz.QuizFragment;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.Prize;
import com.dorroria.dorroria.models.Quiz;
import com.dorroria.dorroria.models.QuizTool;
import com.dorroria.dorroria.payment.PaymentPlanFragment;
import com.dorroria.dorroria.services.LevelService;
import com.dorroria.dorroria.services.QuizToolService;
import com.dorroria.dorroria.utils.CoinType;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.LGButton;
import com.dorroria.dorroria.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * Serves as the confirm button's click listener, the coin picker's callback and the listener of
 * all three tile animations, so one instance routes every step of the flow.
 */
public class FullFunChallengeFragment extends BaseFragment implements View.OnClickListener, CoinPickFragment.CoinPickListener, Animation.AnimationListener {
    private LGButton subjectLGButton;
    private LGButton levelLGButton;
    private LGButton prizeLGButton;
    private TextView prizeTextView;
    private Button confirmButton;
    private ImageView headerImageView;

    private View view;
    private RecyclerView recyclerView;
    private FastItemAdapter<FullFunChallengeAdapterItem> fastItemAdapter;
    private ClickListenerHelper<FullFunChallengeAdapterItem> mClickListenerHelper;
    /**
     * Layout manager state of the list, captured in onPause and carried in the saved bundle;
     * applied only after doFSQuizs has rebuilt the rows.
     */
    private Parcelable rvState = null;
    /**
     * Server reply holding the quizzes, prizes and time period; null until get_fschallenge
     * succeeds or a saved copy is restored.
     */
    private GetFSChallengeDTO fsChallengeDTO;
    private ProgressView progressView;
    /**
     * False means the confirm button fetches a challenge; true means it starts the fetched one.
     * Set only in the fetch reply or from saved state.
     */
    private boolean readyStart = false;
    /**
     * When true, the tiles show each quiz's topic instead of its subject; the value is also sent
     * with the fetch request.
     */
    public boolean isVF = false;
    /**
     * Marks which animation just ran (0 subject, 1 level, 2 prize); onAnimationEnd needs it
     * because the three animations share one listener.
     */
    private int state;
    private int coinType;
    CoinPickFragment coinPickFragment;

    /**
     * onCreate reads isVF back from these arguments on a fresh start, so the instance must come
     * from this factory for getArguments to be non-null.
     */
    public static FullFunChallengeFragment newInstance(boolean vf) {
        Bundle args = new Bundle();
        args.putBoolean("isVF", vf);
        FullFunChallengeFragment fragment = new FullFunChallengeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved values take precedence over the arguments, so a recreated instance keeps the
        // fetched challenge and the button phase.
        if (savedInstanceState != null) {
            rvState = savedInstanceState.getParcelable("rvState");
            readyStart = savedInstanceState.getBoolean("readyStart");
            fsChallengeDTO = Parcels.unwrap(savedInstanceState.getParcelable("fsChallengeDTO"));
            isVF = savedInstanceState.getBoolean("isVF");
        }else{
            isVF = getArguments().getBoolean("isVF");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putParcelable("fsChallengeDTO", Parcels.wrap(fsChallengeDTO));
        outState.putParcelable("rvState", rvState);
        outState.putBoolean("readyStart", readyStart);
        outState.putBoolean("isVF", isVF);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Captured on every pause so the next onSaveInstanceState writes the current scroll
        // position.
        rvState = recyclerView.getLayoutManager().onSaveInstanceState();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view already built by this instance is returned as is, keeping the tiles, list rows
        // and button text without running setup again.
        if (view != null) {
            return view;
        }

        view = inflater.inflate(R.layout.fullfunchallenge_fragment_fullfunchallenge, container, false);
        subjectLGButton = (LGButton)view.findViewById(R.id.fullfunchallenge_subjectLGButton);
        levelLGButton = (LGButton)view.findViewById(R.id.fullfunchallenge_levelLGButton);
        prizeLGButton = (LGButton)view.findViewById(R.id.fullfunchallenge_prizeLGButton);
        prizeTextView = (TextView) view.findViewById(R.id.fullfunchallenge_prizeTextView);
        confirmButton = (Button) view.findViewById(R.id.fullfunchallenge_confirmButton);
        headerImageView = (ImageView) view.findViewById(R.id.fullfunchallenge_headerImageView);
        ImageUtil.imageLocal(getContext(), headerImageView, R.drawable.fullfunchallenge);
        ScreenUtil.getInstance().scaleFont(prizeTextView);
        ScreenUtil.getInstance().scaleFont(confirmButton);

        ImageUtil.imageLocal(getContext(), subjectLGButton.imageButton, R.drawable.owl);
        // The subject and prize icons are made non-interactive; they only display what the
        // animations reveal.
        subjectLGButton.imageButton.setBackgroundColor(Color.LTGRAY);
        subjectLGButton.textView.setText(R.string.subject);
        ShapeUtil.roundViewOnly(subjectLGButton);
        subjectLGButton.imageButton.setEnabled(false);
        subjectLGButton.imageButton.setClickable(false);

        ImageUtil.imageLocal(getContext(), levelLGButton.imageButton, R.drawable.levelstar);
        levelLGButton.imageButton.setBackgroundColor(Color.LTGRAY);
        levelLGButton.textView.setText("Level");
        ShapeUtil.roundViewOnly(levelLGButton);

        ImageUtil.imageLocal(getContext(), prizeLGButton.imageButton, R.drawable.prize150);
        prizeLGButton.textView.setText(R.string.prize);
        ShapeUtil.roundView(confirmButton);
        prizeLGButton.imageButton.setEnabled(false);
        prizeLGButton.imageButton.setClickable(false);

        // Only the confirm button is registered, so onClick never needs to look at its view
        // argument.
        confirmButton.setOnClickListener(this);
        progressView = (ProgressView)view.findViewById(R.id.fullfunchallenge_progressView);

        progressView.setTitle(getString(R.string.dorroria));
        progressView.setImage(ProgressView.INFO);
        progressView.setMsg(getString(R.string.fsc_notice));
        // The notice stays up until a challenge is shown, either in the fetch reply or in
        // doFSQuizs.
        progressView.setVisibility(View.VISIBLE);

        recyclerView = (RecyclerView)view.findViewById(R.id.fullfunchallenge_fullfunchallengeRV);
        fastItemAdapter = new FastItemAdapter<>();
        fastItemAdapter.withSelectable(false);
        fastItemAdapter.withPositionBasedStateManagement(true);
        recyclerView.setAdapter(fastItemAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));;

        // After recreation with a fetched challenge, the list is rebuilt at once instead of
        // replaying the animations, and the button label follows the restored phase.
        if(savedInstanceState != null && fsChallengeDTO != null){
            recyclerViewGLL();
            if(readyStart){
                confirmButton.setText(getString(R.string.start));
            }
            else{
                confirmButton.setText(getString(R.string.confirm));
            }
        }
        return view;
    }

    /**
     * Before a challenge is fetched, a press leads to the coin picker; afterwards, it leads to the
     * begin request.
     */
    @Override
    public void onClick(View view) {
        if (!readyStart) {
            selectCoinType();
        }else{
            beginFSChallenge();
        }
    }

    public void selectCoinType() {
        // Opens the coin picker as a dialog; the user's choice is handled in onCoinSelected.
        coinPickFragment = CoinPickFragment.newInstance(2);
        coinPickFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
        mFragmentNavigation.showDialogFragment(coinPickFragment);
    }

    @Override
    public void onCoinSelected(int coinType) {
        coinPickFragment.dismiss();
        // CoinType.NA sends the user to the payment plans instead of fetching; any other value is
        // stored and sent in the fetch request.
        if (coinType == CoinType.NA) {
            mFragmentNavigation.pushFragment(PaymentPlanFragment.newInstance(false));
        } else {
            this.coinType = coinType;
            getFSQuizs();
        }
    }

    /**
     * Defers building the list until after the next layout pass, when its measured height is
     * known.
     */
    void recyclerViewGLL(){

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // The listener removes itself before building, so the rows are added once
                        // rather than on every later layout.
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        doFSQuizs(recyclerView.getMeasuredHeight());
                    }
                });
    }

    /**
     * The button stays disabled during the request and the animation; it is enabled again on error,
     * on timeout or once the prize animation finishes.
     */
    void getFSQuizs(){
        confirmButton.setEnabled(false);
        GetFSChallengeReqDTO request = new GetFSChallengeReqDTO();
        request.setCoinType(this.coinType);
        request.setVF(this.isVF);
        new APIService<GetFSChallengeDTO>().request(request).messageType("get_fschallenge").addListener(GetFSChallengeDTO.class, new APIServiceListener<GetFSChallengeDTO>() {
            @Override
            public void onResponse(GetFSChallengeDTO obj) {
                // The list is shown empty here; the animation chain adds rows one by one as each
                // quiz and then the prize is revealed.
                fsChallengeDTO = obj;
                progressView.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                readyStart = true;
                quizSubjectAnimation();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

                // The error code is mapped to text by StringUtil.getError; errorMsg is not shown.
                ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
                confirmButton.setEnabled(true);
            }

            // A timeout enables the confirm button again so the fetch can be retried.
            @Override
            public void onTimeout() {
                confirmButton.setEnabled(true);
            }
        }).process();
    }

    void beginFSChallenge(){
        BeginFSChallengeReqDTO request = new BeginFSChallengeReqDTO();
        // Only the first quiz's aId is sent, together with the quiz count and time period, so the
        // challenge must hold at least one quiz.
        request.setaId((fsChallengeDTO.getQuizs().get(0)).getaId());
        request.setTimePeriod(fsChallengeDTO.getTimePeriod());
        request.setNumQuiz(fsChallengeDTO.getQuizs().size());
        new APIService<BeginFSChallengeDTO>().request(request).messageType("begin_fschallenge").addListener(BeginFSChallengeDTO.class, new APIServiceListener<BeginFSChallengeDTO>() {
            @Override
            public void onResponse(BeginFSChallengeDTO obj) {
                // The current entry is popped before the quiz screen is pushed, so the quiz screen
                // takes this screen's place on the navigation stack.
                mFragmentNavigation.popFragment();
                mFragmentNavigation.pushFragment(QuizFragment.newInstance(2, fsChallengeDTO.getQuizs(), fsChallengeDTO.getTimePeriod()));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

                ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
            }

            // A timeout is ignored; the button stays enabled, so another press retries.
            @Override
            public void onTimeout() {

            }
        }).process();
    }

    /**
     * Rebuilds the whole list at once from a restored challenge: all quiz rows first, then every
     * prize row, each 15% of the given height. With a 1000 px list, each row is 150 px. The saved
     * scroll position is applied only after the rows exist.
     */
    void doFSQuizs(int heigth){


        progressView.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

        List<FullFunChallengeAdapterItem> items = new ArrayList<>();
        for(Quiz q : fsChallengeDTO.getQuizs()){

            items.add(new FullFunChallengeAdapterItem().withParent(this).withHeight((int) (heigth * 0.15)).withRecord(null, q));
        }

        for(Prize p : fsChallengeDTO.getPrizes()){
            items.add(new FullFunChallengeAdapterItem().withParent(this).withHeight((int) (recyclerView.getMeasuredHeight() * 0.15)).withRecord(p, null));
        }

        fastItemAdapter.add(items);

        if(rvState != null){
            recyclerView.getLayoutManager().onRestoreInstanceState(rvState);
        }
    }

    /**
     * The subject fade goes from alpha 1 to 0 over 1000 ms and repeats once, so it plays twice
     * (about 2 s) before onAnimationEnd fills the subject tile for quizRow.
     */
    void quizSubjectAnimation(){

        state = 0;
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(1000);
        animation.setRepeatCount(1);
        animation.setAnimationListener(this);
        subjectLGButton.startAnimation(animation);
    }

    /**
     * Index of the quiz being revealed; it advances in the level step, and only while more quizzes
     * remain.
     */
    private int quizRow = 0;

    /**
     * The level fade plays once (1000 ms); state 1 makes its end fill the level tile and append
     * the quiz row.
     */
    void quizLevelAnimation(){

        state = 1;
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(1000);
        animation.setAnimationListener(this);
        levelLGButton.startAnimation(animation);
    }

    /**
     * Last step of the chain; state 2 makes its end show the prize and enable Start.
     */
    void prizeAnimation(){
        state = 2;
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(1000);
        animation.setAnimationListener(this);
        prizeLGButton.startAnimation(animation);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // Each branch clears its tile's animation and starts the next step, looping subject then
        // level for each quiz before the prize step.
        if(state == 0){

            String imageName;
            String titleName;
            // isVF selects the topic image and name over the subject image and name.
            if(isVF){
                imageName = fsChallengeDTO.getQuizs().get(quizRow).getTopicImageName();
                titleName = fsChallengeDTO.getQuizs().get(quizRow).getTopicName();
            }
            else{
                imageName = fsChallengeDTO.getQuizs().get(quizRow).getSubjectImageName();
                titleName = fsChallengeDTO.getQuizs().get(quizRow).getSubjectName();
            }
            ImageUtil.imageLocalRemote(getContext(), subjectLGButton.imageButton, imageName);
            subjectLGButton.textView.setText(titleName);
            subjectLGButton.clearAnimation();
            quizLevelAnimation();
        }

        else if(state == 1){
            // LevelService maps the numeric level to a display name and a tile colour.
            double level = fsChallengeDTO.getQuizs().get(quizRow).getLevel();
            levelLGButton.textView.setText(new LevelService().getLevelNameById(level));
            levelLGButton.imageButton.setBackgroundColor(new LevelService().getLevelColor(level));
            ShapeUtil.roundViewDirect(levelLGButton.imageButton);
            levelLGButton.clearAnimation();

            // Row height is 15% of the list's current measured height, the same ratio doFSQuizs
            // uses.
            FullFunChallengeAdapterItem item = new FullFunChallengeAdapterItem().withParent(this).withHeight((int) (recyclerView.getMeasuredHeight() * 0.15)).withRecord(null, fsChallengeDTO.getQuizs().get(quizRow));
            fastItemAdapter.add(item);
            fastItemAdapter.notifyAdapterDataSetChanged();

            // With three quizzes, the chain loops back to the subject step after quizRow 0 and 1.
            // After quizRow 2, 3 > 3 is false and the prize step runs, so each quiz gets one row.
            if(fsChallengeDTO.getQuizs().size() > (quizRow + 1)){
                quizRow++;
                quizSubjectAnimation();
            }
            else{
                prizeAnimation();
            }
        }

        else if(state == 2){
            prizeLGButton.clearAnimation();
            // Only the first prize is shown and listed, so the prize list must be non-empty.
            // Category 1 shows the score amount and category 3 a tool image; any other category
            // leaves the tile as set up in onCreateView.
            int cat = fsChallengeDTO.getPrizes().get(0).category;
            if(cat == 1){
                prizeLGButton.textView.setText(getString(R.string.additional_score) + "+"+ String.valueOf(fsChallengeDTO.getPrizes().get(0).amount));
            }

            if(cat == 3){
                QuizTool qt = new QuizToolService().getTool(fsChallengeDTO.getPrizes().get(0).type);
                // The tool's image name is resolved to a drawable id at runtime; getIdentifier
                // returns 0 when no drawable has that name.
                int id = getContext().getResources().getIdentifier(qt.image, "drawable", getContext().getPackageName());
                prizeLGButton.imageButton.setImageResource(id);
            }

            FullFunChallengeAdapterItem item = new FullFunChallengeAdapterItem().withParent(this).withHeight((int) (recyclerView.getMeasuredHeight() * 0.15)).withRecord(fsChallengeDTO.getPrizes().get(0), null);
            fastItemAdapter.add(item);
            fastItemAdapter.notifyAdapterDataSetChanged();

            // This ends the reveal. readyStart is already true, so the next press calls
            // beginFSChallenge.
            confirmButton.setText(getString(R.string.start));
            confirmButton.setEnabled(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
