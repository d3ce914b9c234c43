/*
 * Shows the report screen for one quiz activity identified by aid, fetched through an admin
 * request when a userId was given and through the plain report request otherwise. The response is
 * stored in quizResponse, and every populate step and deferred layout callback reads it from
 * there. Each of the three lists is filled only after its RecyclerView has been laid out, because
 * cell sizes come from the measured view. Building the score list starts a win or lose animation,
 * whose end reveals a gift notice and flashes the gift-shop button. For team activities,
 * challengers are grouped by invite id to find the winning and losing teams.
 */
package com.dorroria.dorroria.learncircle.quiz;

import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.VFRobi.AnimateViewRobi;
import com.dorroria.dorroria.adapteritem.QuizSTDReportChallengeAdapterItem;
import com.dorroria.dorroria.adapteritem.QuizSTDReportResultAdapterItem;
import com.dorroria.dorroria.adapteritem.QuizSTDReportUserScoreAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetAdminSearchReqDTO;
import com.dorroria.dorroria.dto.GetAvailableGiftNumDTO;
import com.dorroria.dorroria.dto.GetAvailableGiftNumReqDTO;
import com.dorroria.dorroria.dto.GetSTLQuizReportDTO;
import com.dorroria.dorroria.dto.GetSTLQuizReportReqDTO;
import com.dorroria.dorroria.learncircle.giftshop.GiftShopFragment;
import com.dorroria.dorroria.learner.ProfileInfoFragment;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.AchievePlan;
import com.dorroria.dorroria.models.STLQuizReportChallenge;
import com.dorroria.dorroria.models.STLQuizReportResult;
import com.dorroria.dorroria.models.STLQuizReportScore;
import com.dorroria.dorroria.models.UserInfo;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.TimeUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.ProgressView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fragment that implements the click listener itself; in this class only giftButton is registered
 * with it, so onClick serves that button alone.
 */
@SuppressWarnings({"unchecked", "WeakerAccess", "FieldCanBeLocal"})
public class QuizSTLReportFragment extends BaseFragment implements View.OnClickListener {

    // aid selects the activity to report on. userId is -1 for the learner or parent path and a
    // real id for the admin path; onCreateView branches on exactly that value.
    private long aid, userId;
    private boolean isParentAccess;
    private View view;
    private TextView headerTitleTextView, aidTextView, resultTimeTextView, countTextView, scoreActivityTextView,
            goldScoreTextView, silverScoreTextView, totalScoreTextView, noticeTextView;
    private Button giftButton;
    private ProgressView progressView;
    private PercentRelativeLayout challengeLayout;

    private ImageButton headerImageButton, silverScoreImageButton, goldScoreImageButton;
    private ImageView canonImageView, fireImageView;
    private RecyclerView resultRecyclerView, userScoreRecyclerView, challengeRecyclerView;
    private FastItemAdapter<QuizSTDReportResultAdapterItem> resultFastItemAdapter;
    private ClickListenerHelper<QuizSTDReportResultAdapterItem> resultMClickListenerHelper;
    private FastItemAdapter<QuizSTDReportUserScoreAdapterItem> userScoreFastItemAdapter;
    private ClickListenerHelper<QuizSTDReportUserScoreAdapterItem> userScoreMClickListenerHelper;

    private FastItemAdapter<QuizSTDReportChallengeAdapterItem> challengeFastItemAdapter;
    private ClickListenerHelper<QuizSTDReportChallengeAdapterItem> challengeMClickListenerHelper;

    // Last report received. It is shared by all populate and layout callbacks and must be set
    // before any of them runs.
    private GetSTLQuizReportDTO quizResponse;

    // Factory for the learner or parent path: userId is stored as -1 so that onCreateView uses the
    // non-admin request.
    public static QuizSTLReportFragment newInstance(boolean isParentAccess, long aid) {
        Bundle args = new Bundle();
        args.putBoolean("isParentAccess", isParentAccess);
        args.putLong("aid", aid);
        args.putLong("userId", -1);
        QuizSTLReportFragment fragment = new QuizSTLReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Factory for the admin path. isParentAccess is not put into the arguments, so onCreate reads
    // Bundle's default of false for it.
    public static QuizSTLReportFragment newInstance(long userId, long aid) {
        Bundle args = new Bundle();
        args.putLong("userId", userId);
        args.putLong("aid", aid);
        QuizSTLReportFragment fragment = new QuizSTLReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // A restored state takes precedence over the arguments. Both sources use the same three
        // keys, which onSaveInstanceState writes back.
        if (savedInstanceState != null) {
            aid = savedInstanceState.getLong("aid");
            userId = savedInstanceState.getLong("userId");
            isParentAccess = savedInstanceState.getBoolean("isParentAccess");
        } else {
            aid = getArguments().getLong("aid");
            userId = getArguments().getLong("userId");
            isParentAccess = getArguments().getBoolean("isParentAccess");
        }
	}

	public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("isParentAccess", isParentAccess);
        savedInstanceState.putLong("aid", aid);
        savedInstanceState.putLong("userId", userId);
		super.onSaveInstanceState(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The inflated view is kept in a field. When the fragment's view is recreated, the
		// existing hierarchy is returned as is, and the report is not requested again.
		if (view != null) {
			return view;
		} else {
			view = inflater.inflate(R.layout.quiz_fragment_quizstlreport, container, false);
            headerTitleTextView = (TextView) view.findViewById(R.id.quizstlreport_headerTitleTextView);
            aidTextView = (TextView) view.findViewById(R.id.quizstlreport_aidTextView);
            resultTimeTextView = (TextView) view.findViewById(R.id.quizstlreport_resultTimeTextView);
            countTextView = (TextView) view.findViewById(R.id.quizstlreport_countTextView);
            scoreActivityTextView = (TextView) view.findViewById(R.id.quizstlreport_scoreActivityTextView);
            goldScoreTextView = (TextView) view.findViewById(R.id.quizstlreport_goldScoreTextView);
            progressView = (ProgressView) view.findViewById(R.id.quizstlreport_progressView);
            giftButton = (Button) view.findViewById(R.id.quizstlreport_giftButton);
            noticeTextView = (TextView) view.findViewById(R.id.quizstlreport_noticeTextView);
            canonImageView = (ImageView) view.findViewById(R.id.quizstlreport_canonImageView);
            fireImageView = (ImageView) view.findViewById(R.id.quizstlreport_fireImageView);
            headerImageButton = (ImageButton) view.findViewById(R.id.quizstlreport_headerImageButton);
            goldScoreImageButton = (ImageButton) view.findViewById(R.id.quizstlreport_goldScoreImageButton);
            // Loads local drawables into the header, score and cannon images; the fire image is
            // left for the animations to drive.
            ImageUtil.imageLocal(getContext(), headerImageButton, R.drawable.reporthead);
            ImageUtil.imageLocal(getContext(), goldScoreImageButton, R.drawable.goldsilverpoint);
            ImageUtil.imageLocal(getContext(), canonImageView, R.drawable.endplaya);
            challengeLayout = (PercentRelativeLayout) view.findViewById(R.id.quizstlreport_challengeLayout);
            giftButton.setOnClickListener(this);

			ScreenUtil.getInstance().scaleFont(headerTitleTextView);
            ScreenUtil.getInstance().scaleFont(aidTextView);
            ScreenUtil.getInstance().scaleFont(resultTimeTextView);
            ScreenUtil.getInstance().scaleFont(countTextView);
            ScreenUtil.getInstance().scaleFont(scoreActivityTextView);
            ScreenUtil.getInstance().scaleFont(goldScoreTextView);
            ScreenUtil.getInstance().scaleFont(giftButton);

            resultRecyclerView = (RecyclerView) view.findViewById(R.id.quizstlreport_resultRV);
            userScoreRecyclerView = (RecyclerView) view.findViewById(R.id.quizstlreport_userScoreRV);
            challengeRecyclerView = (RecyclerView) view.findViewById(R.id.quizstlreport_challengeRV);
            giftButton = (Button) view.findViewById(R.id.quizstlreport_giftButton);

            ShapeUtil.roundView(giftButton);

			// -1 marks a factory call without a user id. Any other value routes the request
			// through the admin endpoint for that user.
			if (userId != -1) {
                getQuizSTLReportByAdmin();
            } else {
                getQuizSTLReport();
            }

			return view;
		}
	}

    // LOAD DATA

     void getQuizSTLReport() {

        // Requests the report for aid together with the parent-access flag; the progress view is
        // passed to the request while it runs. Success hands the response to doQuizSTLReport, an
        // error shows a toast from the error code, and a timeout does nothing.
        GetSTLQuizReportReqDTO request = new GetSTLQuizReportReqDTO();
        request.setaId(aid);
         request.setParentAccess(isParentAccess);
        new APIService<>().request(request)
                .messageType("get_stlquizreport")
                .progressView(progressView, true)
                .addListener(GetSTLQuizReportDTO.class, new APIServiceListener<GetSTLQuizReportDTO>() {
                    @Override
                    public void onResponse(GetSTLQuizReportDTO response) {
                        doQuizSTLReport(response);

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
                    }

                    @Override
                    public void onTimeout() {
                    }
                })
                .process();

    }

    void getQuizSTLReportByAdmin() {

        // Same flow as getQuizSTLReport, but the request carries the target userId and uses the
        // admin message type; the response type and its handling are identical.
        GetAdminSearchReqDTO request = new GetAdminSearchReqDTO();
        request.setaId(aid);
        request.setUserId(userId);
        new APIService<>().request(request)
                .messageType("get_stlquizreportbyadmin")
                .progressView(progressView, true)
                .addListener(GetSTLQuizReportDTO.class, new APIServiceListener<GetSTLQuizReportDTO>() {
                    @Override
                    public void onResponse(GetSTLQuizReportDTO response) {
                        doQuizSTLReport(response);

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
                    }

                    @Override
                    public void onTimeout() {
                    }
                })
                .process();

    }

    void getAvailableGiftNum() {

        GetAvailableGiftNumReqDTO request = new GetAvailableGiftNumReqDTO();
        request.setStatus(true);
        new APIService<>().request(request)
                .messageType("get_availablegiftnum")
                .addListener(GetAvailableGiftNumDTO.class, new APIServiceListener<GetAvailableGiftNumDTO>() {
                    @Override
                    public void onResponse(GetAvailableGiftNumDTO response) {

                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
                    }

                    @Override
                    public void onTimeout() {
                    }
                })
                .process();

    }

    void doQuizSTLReport(GetSTLQuizReportDTO response) {

        // Stores the response first, because the populate methods read quizResponse and the layout
        // listeners they register read it again later.
        quizResponse = response;

        // populateHeader sets the plain aid now. doQuizSTLUserScore runs later, from a layout
        // callback, and replaces it with "#" plus the aid, so that later text is the one that
        // remains.
        populateHeader();
        populateResult();
        populateUserScore();
        populateChallenge();

    }

    void populateHeader() {
        aidTextView.setText(String.valueOf(aid));
    }

    void populateResult() {
        UserInfo userInfo = quizResponse.getUserInfo();
        // Activity time goes through TimeUtil as minutes and seconds, and the count reads correct
        // over total. For example, 7 correct out of 10 shows "7/10".
        resultTimeTextView.setText(TimeUtil.longToMinSec(userInfo.getActivityTime()));
        countTextView.setText(String.format("%d/%d", userInfo.getQuizCorrect(), userInfo.getQuizNum()));

        resultRecyclerViewGlobalLayoutListener();
    }

    void populateUserScore() {
        userScoreRecyclerViewGlobalLayoutListener();
    }

    void populateChallenge() {
        challengeRecyclerViewGlobalLayoutListener();
    }

    // ONGLOBALLAYOUTLISTENER

    void resultRecyclerViewGlobalLayoutListener() {
        // Measured sizes are not usable before layout, so adapter setup waits for the next global
        // layout pass. The listener removes itself first so that the setup runs only once, even
        // though layout passes repeat.
        resultRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resultRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                resultFastItemAdapter = new FastItemAdapter();
                resultFastItemAdapter.withSelectable(true);
                resultFastItemAdapter.withPositionBasedStateManagement(true);
                itemClicked();
                resultRecyclerView.setAdapter(resultFastItemAdapter);
                // The column count equals the number of results, so all results sit in one row.
                // Each cell's width is the measured width divided by that count: 600 px and 4
                // results give 150 px cells at the full view height.
                resultRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), quizResponse.getStlQuizReportResults().size()));
                doQuizSTLResult(resultRecyclerView.getMeasuredWidth()/quizResponse.getStlQuizReportResults().size(),
                        resultRecyclerView.getMeasuredHeight());
            }
        });
    }

    // Builds one item per result, in response order, with a running 1-based number. The third
    // result gets count 3.
    private void doQuizSTLResult(int width, int height) {

        List<QuizSTDReportResultAdapterItem> itemList = new ArrayList();
        int count = 1;
        for (STLQuizReportResult record : quizResponse.getStlQuizReportResults()) {
            itemList.add(new QuizSTDReportResultAdapterItem().withParent(this)
                    .withHeight(height)
                    .withWidth(width)
                    .withCount(count++)
                    .withRecord(record));
        }

        resultFastItemAdapter.add(itemList);

    }

    void userScoreRecyclerViewGlobalLayoutListener() {

        // Same deferred setup as the result list, but as a vertical list. Each row height is 15%
        // of the measured height, so a 400 px view gives 60 px rows.
        userScoreRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                userScoreRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                userScoreFastItemAdapter = new FastItemAdapter();
                userScoreFastItemAdapter.withSelectable(true);
                userScoreFastItemAdapter.withPositionBasedStateManagement(true);
                userScoreRecyclerView.setAdapter(userScoreFastItemAdapter);
                userScoreRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                doQuizSTLUserScore((int) (userScoreRecyclerView.getMeasuredHeight() * 0.15));
            }
        });

    }

    private void doQuizSTLUserScore(int height) {

        // Score records come first and achievement plans are appended after them in the same list.
        // Each item carries either a record or a plan, with the other set to null.
        List<QuizSTDReportUserScoreAdapterItem> itemList = new ArrayList();
        long shopScore = 0;
        for (STLQuizReportScore record : quizResponse.getStlQuizReportScores()) {
            itemList.add(new QuizSTDReportUserScoreAdapterItem().withParent(this)
                    .withHeight(height)
                    .withRecord(record)
                    .withAchievePlan(null));
            // Only records with status 0 add their sumAmount to the activity total. For example,
            // amounts of 5 at status 0 and 7 at status 1 contribute 5.
            if (record.getStatus() == 0)
                shopScore += record.getSumAmount();
        }

        int achieveScore = 0;
        for (AchievePlan achievePlan : quizResponse.getAchievePlans()) {
            itemList.add(new QuizSTDReportUserScoreAdapterItem().withParent(this)
                    .withHeight(height)
                    .withRecord(null)
                    .withAchievePlan(achievePlan));
            // Every plan's reward is summed, whatever its state.
            achieveScore += achievePlan.getReward();
        }

        userScoreFastItemAdapter.add(itemList);

        UserInfo userInfo = quizResponse.getUserInfo();
        // The displayed figure is the sum of gold and silver scores, not either one alone.
        goldScoreTextView.setText(String.valueOf(userInfo.getGoldScore()+userInfo.getSilverScore()));

        aidTextView.setText("#" + String.valueOf(aid));
        // Total shown for the activity is status-0 amounts plus plan rewards. Continuing the
        // example, 5 plus rewards of 3 shows 8.
        shopScore += achieveScore;
        scoreActivityTextView.setText(String.valueOf(shopScore));
        try {
        // The win animation plays when the total is nonzero or any plan exists, and the lose
        // animation plays otherwise. Both branches show the cannon, hide it when the animation
        // stops, and then show the gift notice.
        if (shopScore != 0 || quizResponse.getAchievePlans().size() != 0) {
            canonImageView.setVisibility(View.VISIBLE);
            new AnimateViewRobi().addListener(new AnimateViewRobi.AnimateViewListener() {
                @Override
                public void onStop() {
                    canonImageView.setVisibility(View.INVISIBLE);
                    handleGiftNum();
                }
            }).aniEndWinPlay(fireImageView);
        } else {
            canonImageView.setVisibility(View.VISIBLE);
            new AnimateViewRobi().addListener(new AnimateViewRobi.AnimateViewListener() {
                @Override
                public void onStop() {
                    canonImageView.setVisibility(View.INVISIBLE);
                    handleGiftNum();
                }
            }).aniEndLosePlay(fireImageView);
        }
        } catch (Exception e) {
        }

    }

    void challengeRecyclerViewGlobalLayoutListener() {
        // Deferred setup like the result grid: one column per challenger in quizResponse, each
        // cell getting an equal share of the measured width. The click wiring runs after the
        // adapter exists, because it attaches to that adapter.
        challengeRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                challengeRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                challengeFastItemAdapter = new FastItemAdapter();
                challengeFastItemAdapter.withSelectable (true);
                challengeFastItemAdapter.withPositionBasedStateManagement(true);
                imageButtonClicked();
                challengeRecyclerView.setAdapter(challengeFastItemAdapter);
                challengeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), quizResponse.getChallenges().size()));
                doQuizSTLChallenge(challengeRecyclerView.getMeasuredWidth()/quizResponse.getChallenges().size(),
                        challengeRecyclerView.getMeasuredHeight());
            }
        });
    }

    void doQuizSTLChallenge (int width, int height) {

        // The activity type decides which challengers are shown and flagged. With 3, only the top
        // member of the winning team is marked as winner. With 4, the whole winning team is
        // marked, the losing team is appended, and the overall best is marked high. Any other type
        // shows the winning team without flags.
        int  activityType = quizResponse.getUserInfo().getActivityType();
        // modify for null invite id
        for (STLQuizReportChallenge challenge : quizResponse.getChallenges()) {
            // Null invite ids become the empty string, so the equals calls in getTeamInfo and
            // compileTeamList never run on null. All challengers without an id then form a single
            // group keyed by "".
            if (challenge.getInviteId() == null) {
                challenge.setInviteId("");
            }
        }
        // get info team
        CalTable calTable1 = getTeamInfo(true);
        // The winning team's members, ordered best first by compileTeamList.
        List<STLQuizReportChallenge> team1 = compileTeamList(calTable1.getTeam());

        // retrieve result
        List<STLQuizReportChallenge> resultTeam = new ArrayList<>();
        resultTeam.addAll(team1);

        if (activityType == 3) {
            // The first entry is the team's best player after sorting, so only that player gets
            // the win flag.
            resultTeam.get(0).setWin(true);
        }

        if (activityType == 4) {
            for (STLQuizReportChallenge stlQuizReportChallenge : resultTeam) {
                stlQuizReportChallenge.setWin(true);
            }
            CalTable calTable2 = getTeamInfo(false);
            List<STLQuizReportChallenge> team2 = compileTeamList(calTable2.getTeam());
            resultTeam.addAll(team2);
            // Runs on the combined list, so the high mark goes to the best individual across both
            // teams.
            handleHighest(resultTeam);
        }

        List<QuizSTDReportChallengeAdapterItem> challengeList = new ArrayList<>();

        for (STLQuizReportChallenge challenge : resultTeam) {
            challengeList.add(new QuizSTDReportChallengeAdapterItem().withParent(this)
                    .withHeight(height)
                    .withWidth(width)
                    .withRecord(challenge));
            }
        challengeFastItemAdapter.add(challengeList);

    }

    // LOGIC

    private CalTable getTeamInfo(boolean isWin) {
        // Groups challengers by invite id, keeping each group's summed sumPoint and summed
        // totalTime. Both the group lookup and the tie-break scan are linear.
        List<CalTable> calTables = new ArrayList<>();
        for (STLQuizReportChallenge b: quizResponse.getChallenges()) {
            boolean isHave = false;
            for (CalTable calTable : calTables) {
                if (calTable.getTeam().equals(b.getInviteId())) {
                    calTable.setTotalPoint(calTable.getTotalPoint() + b.getSumPoint());
                    calTable.setMaxTime(calTable.getMaxTime() + b.getTotalTime());
                    isHave = true;
                    break;
                }
            }
            if (! isHave) {
                CalTable calTable = new CalTable();
                calTable.setTeam(b.getInviteId());
                calTable.setTotalPoint(b.getSumPoint());
                calTable.setMaxTime(b.getTotalTime());
                calTables.add(calTable);
            }
        }
        // Picking starts from the first group, so at least one challenger must exist. With isWin
        // the group with the most points wins, and a tie goes to the smaller time. Otherwise the
        // group with the fewest points is picked, and a tie goes to the larger time. For A at 15
        // points and 70 s and B at 15 points and 60 s, the winner is B and the loser is A.
        CalTable tableImportant = calTables.get(0);
        if (isWin) {
            for (CalTable calTable : calTables) {
                if (calTable.getTotalPoint() > tableImportant.getTotalPoint()) {
                    // A strict comparison keeps the earlier group when points and time are both
                    // equal.
                    tableImportant = calTable;
                } else if (calTable.getTotalPoint() == tableImportant.getTotalPoint()) {
                    if (calTable.getMaxTime() < tableImportant.getMaxTime()) {
                        tableImportant = calTable;
                    }
                }
            }
        } else {
            for (CalTable calTable : calTables) {
                if (calTable.getTotalPoint() < tableImportant.getTotalPoint()) {
                    tableImportant = calTable;
                } else if (calTable.getTotalPoint() == tableImportant.getTotalPoint()) {
                    if (calTable.getMaxTime() > tableImportant.getMaxTime()) {
                        tableImportant = calTable;
                    }
                }
            }
        }
        return tableImportant;
    }

    private List<STLQuizReportChallenge> compileTeamList(String team) {
        // Collects the challengers whose invite id matches the team. Their order follows the
        // response until the sort below.
        List<STLQuizReportChallenge> teamList = new ArrayList<>();
        for (STLQuizReportChallenge b : quizResponse.getChallenges()) {
            if (b.getInviteId().equals(team)) {
                teamList.add(b);
            }
        }
        // sort: highest point first, then shortest time
        if (teamList.size() > 1) {
            // Points descending, then time ascending. For example, (10 points, 50 s) comes before
            // (10 points, 60 s), which comes before (8 points, 20 s). Entries equal in both keep
            // their relative order, because Collections.sort is stable.
            Collections.sort(teamList, new Comparator<STLQuizReportChallenge>() {
                @Override
                public int compare(STLQuizReportChallenge lhs, STLQuizReportChallenge rhs) {
                    if (lhs.getSumPoint() > rhs.getSumPoint()) {
                        return -1;
                    } else if (lhs.getSumPoint() < rhs.getSumPoint()) {
                        return 1;
                    } else {
                        if (lhs.getTotalTime() < rhs.getTotalTime()) {
                            return -1;
                        } else if (lhs.getTotalTime() > rhs.getTotalTime()) {
                            return 1;
                        }
                    }
                    return 0;
                }
            });
        }
        return teamList;
    }

    private void handleHighest(List<STLQuizReportChallenge> resultTeam) {
        // Same rule as the team pick, applied per challenger: most points, then least time, with
        // the earliest entry kept on a full tie. Only the single chosen entry gets setHigh(true).
        STLQuizReportChallenge tableHighest = resultTeam.get(0);
        for (STLQuizReportChallenge challenge : resultTeam) {
            if (challenge.getSumPoint() > tableHighest.getSumPoint()) {
                tableHighest = challenge;
            } else if (challenge.getSumPoint().longValue() == tableHighest.getSumPoint().longValue()) {
                if (challenge.getTotalTime() < tableHighest.getTotalTime())
                    tableHighest = challenge;
            }
        }
        tableHighest.setHigh(true);
    }

    // ON CLICK

    void itemClicked() {
        // Every result cell opens the quiz viewer for the same aid and access flag, whichever cell
        // was tapped. Returning false means the click is not reported as consumed.
        resultFastItemAdapter.withOnClickListener(new FastAdapter.OnClickListener<QuizSTDReportResultAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<QuizSTDReportResultAdapterItem> adapter, QuizSTDReportResultAdapterItem item, int position) {
                mFragmentNavigation.pushFragment(QuizViewerFragment.newInstance(isParentAccess, aid));
                return false;
            }
        });
    }

    void imageButtonClicked() {
        // The pre-click listener returns false, so normal click handling continues. The item event
        // registered below comes from the adapter item class and handles the button inside each
        // challenger cell.
        challengeMClickListenerHelper = new ClickListenerHelper<>(challengeFastItemAdapter);
        challengeFastItemAdapter.withOnPreClickListener(new FastAdapter.OnClickListener<QuizSTDReportChallengeAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<QuizSTDReportChallengeAdapterItem> adapter, QuizSTDReportChallengeAdapterItem item, int position) {
                return false;
            }
        });
        challengeFastItemAdapter.withItemEvent(((new QuizSTDReportChallengeAdapterItem()).new imageButtonClickEvent()));
    }

    // Opens a profile dialog for the tapped challenger's result, styled with CustomDialog. The
    // position and view are not used.
    public void hookEventListener(View v, int position, QuizSTDReportChallengeAdapterItem item) {
        ProfileInfoFragment profileInfoFragment = ProfileInfoFragment.newInstance(item.result);
        profileInfoFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
        mFragmentNavigation.showDialogFragment(profileInfoFragment);
    }

    @Override
    public void onClick(View view) {
        mFragmentNavigation.pushFragment(GiftShopFragment.newInstance());
    }

    void handleGiftNum() {

        try {
            // A positive count shows the "yes" message with that count. Otherwise the "no" message
            // gets the negated value: -3 shows 3, and 0 shows 0.
            long giftNum = quizResponse.getGiftNum();
        if (giftNum > 0)
            noticeTextView.setText(getString(R.string.available_gift_message_yes, giftNum));
        else
            noticeTextView.setText(getString(R.string.available_gift_message_no, -1*giftNum));
        // The notice slides in first, and only when that animation stops does the gift button
        // flash, with arguments 5, 0 and 3000.
        new AnimateViewRobi().addListener(new AnimateViewRobi.AnimateViewListener() {
            @Override
            public void onStop() {
                new AnimateViewRobi().aniFlash(giftButton, 5, 0, 3000);
            }
        }).aniSlideIn(noticeTextView);
        } catch (Exception e) {
        }

    }

    // Per-team totals used by getTeamInfo. maxTime accumulates the members' summed totalTime, not
    // a maximum.
    public class CalTable {

        private String team;
        private long totalPoint;
        private long maxTime;

        public String getTeam() {
            return team;
        }

        public void setTeam(String team) {
            this.team = team;
        }

        public long getTotalPoint() {
            return totalPoint;
        }

        public void setTotalPoint(long point) {
            this.totalPoint = point;
        }

        public long getMaxTime() {
            return maxTime;
        }

        public void setMaxTime(long maxTime) {
            this.maxTime = maxTime;
        }
    }
}
