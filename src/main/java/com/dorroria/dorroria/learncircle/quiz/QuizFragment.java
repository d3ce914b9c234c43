/*
 * Runs a timed multiple-choice quiz session. One quiz at a time is rendered as HTML in a WebView,
 * the user taps letter buttons, and each valid selection is submitted to the server, whose reply
 * fills in the correct answer and explanation. The fragment owns the shared state (quizs,
 * curIndex, activityType, timePeriod, view) and splits the work among inner managers: QuizManager
 * handles navigation, submission, tools and the countdown; AnsButtonManager handles the answer
 * grid; ProfileManager keeps scoreboards fed by EventBus answer updates; AnimationManager plays
 * reactions; ChatManager runs the team chat. onCreateView builds them in a fixed order and
 * registers ProfileManager and QuizManager on the EventBus, and onDestroy unregisters them.
 * activityType 3 adds a grid of the other ring users, and activityType 4 swaps in two team grids,
 * team totals and a chat.
 */
package com.dorroria.dorroria.learncircle.quiz;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.vanniktech.emoji.EmojiTextView;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.VFRobi.AnimateViewRobi;
import com.dorroria.dorroria.adapteritem.AnsButtonAdapterItem;
import com.dorroria.dorroria.adapteritem.QuizProfileAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.EndChallengeDTO;
import com.dorroria.dorroria.dto.GetAnswersRemoveDTO;
import com.dorroria.dorroria.dto.GetAnswersRemoveReqDTO;
import com.dorroria.dorroria.dto.QuizAnswerDTO;
import com.dorroria.dorroria.dto.QuizAnswerUpdateDTO;
import com.dorroria.dorroria.dto.SubmitAnswerReqDTO;
import com.dorroria.dorroria.event.EndFSChallengeEvent;
import com.dorroria.dorroria.event.EndRingChallengeEvent;
import com.dorroria.dorroria.event.EndStarLearningEvent;
import com.dorroria.dorroria.event.EndTeamChallengeEvent;
import com.dorroria.dorroria.event.EndVFLearningEvent;
import com.dorroria.dorroria.event.RobotAnswerUpdateRingChallengeEvent;
import com.dorroria.dorroria.event.RobotAnswerUpdateTeamChallengeEvent;
import com.dorroria.dorroria.event.UserAnswerUpdateFSChallengeEvent;
import com.dorroria.dorroria.event.UserAnswerUpdateRingChallengeEvent;
import com.dorroria.dorroria.event.UserAnswerUpdateStarLearningEvent;
import com.dorroria.dorroria.event.UserAnswerUpdateTeamChallengeEvent;
import com.dorroria.dorroria.event.UserAnswerUpdateVFLearningEvent;
import com.dorroria.dorroria.json.Json;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.ChatDB;
import com.dorroria.dorroria.models.ProfileButtonInfo;
import com.dorroria.dorroria.models.Quiz;
import com.dorroria.dorroria.models.QuizAnswer;
import com.dorroria.dorroria.models.QuizAnswerUpdate;
import com.dorroria.dorroria.models.QuizTool;
import com.dorroria.dorroria.models.TeamChallenge;
import com.dorroria.dorroria.models.TeamChallengeMatch;
import com.dorroria.dorroria.models.User;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.services.QuizToolService;
import com.dorroria.dorroria.utils.ColorUtil;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.LayoutUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.TimeUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.ChatView;
import com.dorroria.dorroria.widget.ProfileButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

public class QuizFragment extends BaseFragment implements QuizToolFragment.ToolPickListener {

    /**
     * Inflated once and kept. Because the instance is retained, onCreateView hands this same view
     * back on later calls instead of inflating it and rebuilding the managers.
     */
    private View view;
    /**
     * Session length in seconds. countDown multiplies it by 1000, so the default 300 becomes a
     * 300000 ms timer. onCreate overwrites it with the bundled value.
     */
    private int timePeriod = 300;
    /**
     * Quizzes in display order. Every manager reads the current one as quizs.get(curIndex).
     * quizs.get(0).getaId() is the key that filters incoming EventBus updates and end events. For
     * activityType 4 the list is replaced by the match's own list in onCreateView.
     */
    private List<Quiz> quizs = new ArrayList<Quiz>();
    /**
     * Participants for the ring layout, including the current user, who is skipped when the grid
     * is built. Only the four-argument newInstance supplies it.
     */
    private List<User> ringUsers = new ArrayList<User>();
    /**
     * Two-team match for activityType 4. It supplies the quizzes, both team rosters (teams at
     * index 0 and 1) and the aId used for the chat.
     */
    private TeamChallengeMatch teamChallengeMatch = new TeamChallengeMatch();
    /**
     * Selects the variant. 3 and 4 get an options menu, 3 builds the ring grid, and 4 uses the
     * team layout and chat and never shows answers or explanations. Types 1, 2, 3, 4 and 6 each
     * map to their own submit message type.
     */
    private int activityType;
    /**
     * Index of the quiz on screen, shared by all managers. Only the arrow handling in
     * QuizManager.onClick changes it, and that handling keeps it between 0 and quizs.size() - 1.
     */
    private int curIndex = 0;
    /**
     * AnsButtonManager reaches quizManager by casting its stored fragment reference to
     * QuizFragment, so these fields must be set before any answer button is tapped.
     */
    public QuizManager quizManager;
    public AnimationManager animationManager;
    public ProfileManager profileManager;
    public AnsButtonManager ansButtonManager;
    public ChatManager chatManager;

    public QuizFragment() {
    }

    /**
     * Factory for activities that need only quizzes. The bundle uses the same keys that onCreate
     * and onSaveInstanceState use, and leaves the ring users and the match unset.
     */
    public static QuizFragment newInstance(int activityType, List<Quiz> quizs, int timePeriod) {
        Bundle args = new Bundle();
        args.putInt("activityType", activityType);
        args.putParcelable("quizs", Parcels.wrap(quizs));
        args.putInt("timePeriod", timePeriod);
        QuizFragment fragment = new QuizFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory for the ring variant. ringUsers sets the size and content of the ring grid that is
     * built when activityType is 3.
     */
    public static QuizFragment newInstance(int activityType, List<Quiz> quizs, List<User> ringUsers, int timePeriod) {
        Bundle args = new Bundle();
        args.putInt("activityType", activityType);
        args.putParcelable("quizs", Parcels.wrap(quizs));
        args.putParcelable("ringUsers", Parcels.wrap(ringUsers));
        args.putInt("timePeriod", timePeriod);
        QuizFragment fragment = new QuizFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory for team matches. No quiz list is passed because onCreateView takes it from
     * teamChallengeMatch.getQuizs() when activityType is 4.
     */
    public static QuizFragment newInstance(int activityType, TeamChallengeMatch teamChallengeMatch, int timePeriod) {
        Bundle args = new Bundle();
        args.putInt("activityType", activityType);
        args.putParcelable("teamChallengeMatch", Parcels.wrap(teamChallengeMatch));
        args.putInt("timePeriod", timePeriod);
        QuizFragment fragment = new QuizFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state, written by onSaveInstanceState under the same keys, takes precedence over
        // the original arguments.
        if (savedInstanceState != null) {
            quizs = Parcels.unwrap(savedInstanceState.getParcelable("quizs"));
            ringUsers = Parcels.unwrap(savedInstanceState.getParcelable("ringUsers"));
            teamChallengeMatch = Parcels.unwrap(savedInstanceState.getParcelable("teamChallengeMatch"));
            activityType = savedInstanceState.getInt("activityType");
            timePeriod = savedInstanceState.getInt("timePeriod");
        } else {
            quizs = Parcels.unwrap(getArguments().getParcelable("quizs"));
            ringUsers = Parcels.unwrap(getArguments().getParcelable("ringUsers"));
            teamChallengeMatch = Parcels.unwrap(getArguments().getParcelable("teamChallengeMatch"));
            activityType = getArguments().getInt("activityType");
            timePeriod = getArguments().getInt("timePeriod");
        }
        // Only the ring (3) and team (4) variants show a menu. onCreateOptionsMenu inflates the
        // matching menu resource.
        if (activityType == 4 || activityType == 3) {
            setHasOptionsMenu(true);
        }
        // Retaining the instance keeps the fields, the view and the managers across configuration
        // changes. This is what lets the early return in onCreateView reach a view that was
        // already built.
        setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores the current field values under the keys that onCreate reads back first.
        savedInstanceState.putParcelable("quizs", Parcels.wrap(quizs));
        savedInstanceState.putParcelable("ringUsers", Parcels.wrap(ringUsers));
        savedInstanceState.putParcelable("teamChallengeMatch", Parcels.wrap(teamChallengeMatch));
        savedInstanceState.putInt("activityType", activityType);
        savedInstanceState.putInt("timePeriod", timePeriod);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // chatManager exists only for activityType 4, hence the null check. The two unregister
        // calls pair with the single registration in onCreateView, which runs once per instance
        // because later calls return the kept view early.
        if (chatManager != null) {
            chatManager.unRegisterEventBus();
        }
        EventBus.getDefault().unregister(profileManager);
        EventBus.getDefault().unregister(quizManager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        if (activityType == 4) {
            menuInflater.inflate(R.menu.teamchallenge, menu);
        }
        if (activityType == 3) {
            menuInflater.inflate(R.menu.ringchallenge, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_chat:
                // Toggles the chat panel between 30% (max) and 10% (min) of the layout height, and
                // keeps ChatView's own max/min setup in step with that size. chatManager is
                // created only for activityType 4.
                if (chatManager.chatView.isMaxSize) {
                    chatManager.setChatSize(false);
                    chatManager.chatView.setupTCMin();
                } else {
                    chatManager.setChatSize(true);
                    chatManager.chatView.setupTCMax();
                }
                return true;
            case R.id.action_tools:
                // Opens a fresh tool dialog. The chosen tool comes back through onToolSelected.
                quizManager.showQuizToolDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the kept view, so managers are built and registered on the EventBus
        // only once per instance.
        if (view != null) {
            return view;
        }

        view = inflater.inflate(R.layout.quiz_fragment_quiz, container, false);

        // Must run before quizClean and before manager setup, because all of them read quizs.
        if (activityType == 4) {
            quizs = teamChallengeMatch.getQuizs();
        }

        // Runs before QuizManager.init renders the first quiz, so the HTML already uses <br> line
        // breaks.
        quizClean();

        animationManager = new AnimationManager();
        profileManager = new ProfileManager();
        quizManager = new QuizManager();
        ansButtonManager = new AnsButtonManager();

        // The order matters. quizManager.init renders quiz 0 and may call profileManager.setMsg,
        // so profileManager.init must run first. ChatManager.init reads the own-team roster from
        // profileManager. AnsButtonManager.init only schedules its grid for after the first
        // layout.
        profileManager.init(this);
        quizManager.init(this);
        ansButtonManager.init(this);

        if (activityType == 4) {
            chatManager = new ChatManager();
            chatManager.init(this);
        }

        // Registration comes after every init, so EventBus handlers find their views already
        // bound.
        EventBus.getDefault().register(profileManager);
        EventBus.getDefault().register(quizManager);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (chatManager != null) {
            // Scrolls the team chat to its newest entries each time the fragment resumes.
            chatManager.moveToBottom();
        }
    }

    /**
     * Converts newlines to <br> in the question, options and explanation so they break lines
     * inside the WebView HTML; for example "Q1\nA) 3" becomes "Q1<br>A) 3". The question is
     * dereferenced without a null check, while quesOpt and answer may be null and are then left
     * unchanged.
     */
    private void quizClean() {
        for (Quiz q : quizs) {
            q.question = q.getQuestion().replaceAll("\n", "<br>");
            if (q.quesOpt != null) {
                q.quesOpt = q.quesOpt.replaceAll("\n", "<br>");
            }
            if (q.answer != null) {
                q.answer = q.answer.replaceAll("\n", "<br>");
            }
        }
    }

    /**
     * Callback for a pick in QuizToolFragment. It is forwarded to QuizManager, which holds the
     * current quiz and the tool button.
     */
    @Override
    public void onToolSelected(int toolId) {
        quizManager.onToolSelected(toolId);
    }

    /**
     * Keeps the scoreboard. profileButtonInfos holds per-user stats and updates holds every
     * QuizAnswerUpdate accepted from the EventBus. The views shown depend on activityType: the
     * self button and message line outside team matches, or two four-column team grids with team
     * totals for type 4.
     */
    public class ProfileManager implements View.OnClickListener {

        PercentRelativeLayout profileSTLLayout;
        PercentRelativeLayout profileTMCLayout;
        ProfileButton selfProfileButton;

        RecyclerView ringRecyclerView;
        private FastItemAdapter<QuizProfileAdapterItem> ringFastItemAdapter;

        private ClickListenerHelper<QuizProfileAdapterItem> ringMClickListenerHelper;

        QuizUserFragment quizUserFragment;

        private EmojiTextView msgTextView;

        public ImageView actionImageView;

        private Fragment fragment;

        RecyclerView leftRecyclerView;
        private FastItemAdapter<QuizProfileAdapterItem> leftFastItemAdapter;

        private ClickListenerHelper<QuizProfileAdapterItem> leftMClickListenerHelper;

        RecyclerView rightRecyclerView;
        private FastItemAdapter<QuizProfileAdapterItem> rightFastItemAdapter;

        private ClickListenerHelper<QuizProfileAdapterItem> rightMClickListenerHelper;

        private TextView teamLeftTimeTextView;
        private TextView teamLeftScoreTextView;
        private TextView teamRightTimeTextView;
        private TextView teamRightScoreTextView;

        /**
         * Per-user stats. Outside team matches the current user's entry is added first and
         * showUpdate writes to index 0; ring users are appended when the ring grid is built, and
         * ranking re-sorts the list. In team matches it holds the left team followed by the right
         * team.
         */
        private List<ProfileButtonInfo> profileButtonInfos = new ArrayList<ProfileButtonInfo>();
        /**
         * Append-only log of accepted updates in arrival order. AnimationManager reads its last
         * element and walks it backwards, and the copy-on-write list allows iteration while
         * handlers append.
         */
        List<QuizAnswerUpdate> updates = new CopyOnWriteArrayList<>();

        public void init(Fragment fragment) {
            this.fragment = fragment;

            profileSTLLayout = (PercentRelativeLayout) view.findViewById(R.id.quiz_profileSTLLayout);
            profileTMCLayout = (PercentRelativeLayout) view.findViewById(R.id.quiz_profileTMCLayout);
            actionImageView = (ImageView) view.findViewById(R.id.quiz_actionImageView);

            // Team matches (4) use the TMC layout with team score and time. Every other type uses
            // the single-player layout with the self button and message line.
            if (activityType != 4) {
                profileSTLLayout.setVisibility(View.VISIBLE);
                profileTMCLayout.setVisibility(View.INVISIBLE);
                msgTextView = (EmojiTextView) view.findViewById(R.id.quiz_msgTextView);
                selfProfileButton = (ProfileButton) view.findViewById(R.id.quiz_selfProfileButton);

                selfProfileButton.userImageButton.setOnClickListener(this);
                selfProfileButton.nameTextView.setText(String.valueOf(UserSpace.getUserProfile().name));
                selfProfileButton.scoreTextView.setText("0");
                selfProfileButton.timeTextView.setText("00:00");
                selfProfileButton.countTextView.setText("0");
                selfProfileButton.toolTextView.setText("x0");

                selfProfileButton.toolImageButton.setImageResource(R.drawable.support104);

                ScreenUtil.getInstance().scaleFont(msgTextView);

                ProfileButtonInfo selfProfileButtonInfo =
                        new ProfileButtonInfo(
                                UserSpace.getUserProfile().id,
                                UserSpace.getUserProfile().name,
                                UserSpace.getUserProfile().imageURL,
                                UserSpace.getUserProfile().slogan,
                                UserSpace.getUserProfile().chTotal,
                                UserSpace.getUserProfile().chSuccess,
                                UserSpace.getUserProfile().cpTotal,
                                UserSpace.getUserProfile().cpSuccess);
                // The self entry is added first. showUpdate writes into index 0, and the ring
                // handler finds the entry by user id.
                profileButtonInfos.add(selfProfileButtonInfo);

                // The ring grid and the self image are set up only after the self button has been
                // measured, because its measured size sets the ring cell size.
                imageButtonGlobalLayoutListener();

            } else {
                profileSTLLayout.setVisibility(View.INVISIBLE);
                profileTMCLayout.setVisibility(View.VISIBLE);

                // The team score and time labels show placeholders until the first update for that
                // side arrives.
                teamLeftTimeTextView = (TextView) view.findViewById(R.id.quiz_teamLeftTimeTextView);
                teamLeftScoreTextView = (TextView) view.findViewById(R.id.quiz_teamLeftScoreTextView);
                teamRightTimeTextView = (TextView) view.findViewById(R.id.quiz_teamRightTimeTextView);
                teamRightScoreTextView = (TextView) view.findViewById(R.id.quiz_teamRightScoreTextView);
                ScreenUtil.getInstance().scaleFont(teamLeftTimeTextView);
                ScreenUtil.getInstance().scaleFont(teamLeftScoreTextView);
                ScreenUtil.getInstance().scaleFont(teamRightTimeTextView);
                ScreenUtil.getInstance().scaleFont(teamRightScoreTextView);

                teamLeftTimeTextView.setText("-:-");
                teamLeftScoreTextView.setText("0");
                teamRightTimeTextView.setText("-:-");
                teamRightScoreTextView.setText("0");

                recyclerGlobalLayoutListener();
            }
        }

        /**
         * Each answer-update handler decodes the event JSON and drops updates whose aId differs
         * from the first quiz's, so updates for another session are ignored. addUpdate must run
         * before answerReceiveEvent, which animates from the last logged update. The star, VF and
         * FS handlers refresh the self totals through showUpdate, the ring handlers re-rank
         * through showUpdateRingChallenge, and the team handlers use showUpdateTeamChallenge.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(UserAnswerUpdateStarLearningEvent evt) {
            QuizAnswerUpdate update = Json.decodeValue(evt.getContent(), QuizAnswerUpdateDTO.class).getQuizAnswerUpdate();
            if (update.getaId().longValue() == quizs.get(0).getaId().longValue()) {
                addUpdate(update);
                animationManager.answerReceiveEvent(actionImageView);
                showUpdate();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(UserAnswerUpdateVFLearningEvent evt) {
            QuizAnswerUpdate update = Json.decodeValue(evt.getContent(), QuizAnswerUpdateDTO.class).getQuizAnswerUpdate();
            if (update.getaId().longValue() == quizs.get(0).getaId().longValue()) {
                addUpdate(update);
                animationManager.answerReceiveEvent(actionImageView);
                showUpdate();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(UserAnswerUpdateFSChallengeEvent evt) {
            QuizAnswerUpdate update = Json.decodeValue(evt.getContent(), QuizAnswerUpdateDTO.class).getQuizAnswerUpdate();
            if (update.getaId().longValue() == quizs.get(0).getaId().longValue()) {
                addUpdate(update);
                animationManager.answerReceiveEvent(actionImageView);
                showUpdate();
            }
        }

        /**
         * User and robot ring updates follow the same path. Either kind is ranked as long as its
         * sender's id has a ProfileButtonInfo.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(UserAnswerUpdateRingChallengeEvent evt) {
            QuizAnswerUpdate update = Json.decodeValue(evt.getContent(), QuizAnswerUpdateDTO.class).getQuizAnswerUpdate();
            if (update.getaId().longValue() == quizs.get(0).getaId().longValue()) {
                addUpdate(update);
                animationManager.answerReceiveEvent(actionImageView);
                showUpdateRingChallenge(update);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(RobotAnswerUpdateRingChallengeEvent evt) {
            QuizAnswerUpdate update = Json.decodeValue(evt.getContent(), QuizAnswerUpdateDTO.class).getQuizAnswerUpdate();
            if (update.getaId().longValue() == quizs.get(0).getaId().longValue()) {
                addUpdate(update);
                animationManager.answerReceiveEvent(actionImageView);
                showUpdateRingChallenge(update);
            }
        }

        /**
         * User and robot team updates are filtered the same way. showUpdateTeamChallenge credits
         * them to whichever grid holds the sender.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(UserAnswerUpdateTeamChallengeEvent evt) {
            QuizAnswerUpdate update = Json.decodeValue(evt.getContent(), QuizAnswerUpdateDTO.class).getQuizAnswerUpdate();
            if (update.getaId().longValue() == quizs.get(0).getaId().longValue()) {
                addUpdate(update);
                animationManager.answerReceiveEvent(actionImageView);
                showUpdateTeamChallenge(update);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(RobotAnswerUpdateTeamChallengeEvent evt) {
            QuizAnswerUpdate update = Json.decodeValue(evt.getContent(), QuizAnswerUpdateDTO.class).getQuizAnswerUpdate();
            if (update.getaId().longValue() == quizs.get(0).getaId().longValue()) {
                addUpdate(update);
                animationManager.answerReceiveEvent(actionImageView);
                showUpdateTeamChallenge(update);
            }
        }

        private void addUpdate(QuizAnswerUpdate update) {
            updates.add(update);
        }

        /**
         * Registered only on the self image button. It opens the current user's stats together
         * with that user's logged updates.
         */
        @Override
        public void onClick(View view) {
            ProfileButtonInfo profileButtonInfo = findProfileButtonInfo(UserSpace.getUserProfile().id);
            if (profileButtonInfo != null) {
                showQuizUserDialog(profileButtonInfo, getUpdateByUserId(UserSpace.getUserProfile().id));
            }
        }

        /**
         * Creates a new dialog on each call. The reference is kept so dismissQuizUserDialog closes
         * the latest one.
         */
        public void showQuizUserDialog(ProfileButtonInfo profileButtonInfo, List<QuizAnswerUpdate> quizAnswerUpdates) {
            quizUserFragment = QuizUserFragment.newInstance(profileButtonInfo, quizAnswerUpdates);
            quizUserFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
            mFragmentNavigation.showDialogFragment(quizUserFragment);
        }

        public void dismissQuizUserDialog() {
            if (quizUserFragment != null) {
                quizUserFragment.dismiss();
            }
        }

        /**
         * Returns a new list in arrival order, which is empty when the user has no updates yet.
         */
        List<QuizAnswerUpdate> getUpdateByUserId(long userId) {
            List<QuizAnswerUpdate> results = new ArrayList<>();
            for (QuizAnswerUpdate update : updates) {
                if (update.getUserId() == userId) {
                    results.add(update);
                }
            }
            return results;
        }

        /**
         * Returns the first entry with that id, or null when the user has no entry.
         */
        ProfileButtonInfo findProfileButtonInfo(long userId) {
            for (ProfileButtonInfo info : profileButtonInfos) {
                if (info.getUserId() == userId) {
                    return info;
                }
            }
            return null;
        }

        /**
         * One-shot listener. It removes itself first so the body runs on the first layout only,
         * when measured sizes are available.
         */
        private void imageButtonGlobalLayoutListener() {
            selfProfileButton.userImageButton.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            selfProfileButton.userImageButton.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            if (activityType == 3) {
                                buildRingProfileButtons(
                                        selfProfileButton.getMeasuredWidth(),
                                        selfProfileButton.getMeasuredHeight());
                            }
                            ImageUtil.imageLoad(getContext(), selfProfileButton.userImageButton,
                                    CommonUtil.getImagePath() + UserSpace.getUserProfile().imageURL, true,
                                    R.drawable.vfbgsquare, R.drawable.singleprofile);
                        }
                    });
        }

        /**
         * Each ring cell takes the self button's size, and the grid is one row of the other users
         * with 10% extra each. A 200 px button with 5 ring users (self included) gives 200 * 1.1 *
         * 4 = 880 px and 4 columns. The current user is skipped by id, and each other user's info
         * is appended to profileButtonInfos for ranking.
         */
        private void buildRingProfileButtons(int width, int height) {
            ringRecyclerView = (RecyclerView) view.findViewById(R.id.quiz_ringChallengeRV);
            ringRecyclerView.getLayoutParams().height = height;
            ringRecyclerView.getLayoutParams().width = (int) (width * 1.1 * (ringUsers.size() - 1));
            ringRecyclerView.setVisibility(View.VISIBLE);

            ringFastItemAdapter = new FastItemAdapter<>();
            ringFastItemAdapter.withSelectable(true);
            ringFastItemAdapter.withPositionBasedStateManagement(true);
            ringImageButtonClicked();
            ringRecyclerView.setAdapter(ringFastItemAdapter);

            GridLayoutManager gm = new GridLayoutManager(fragment.getContext(), ringUsers.size() - 1);
            ringRecyclerView.setLayoutManager(gm);

            List<QuizProfileAdapterItem> items = new ArrayList<>();
            for (User user : ringUsers) {
                if (user.id.longValue() != UserSpace.getUserProfile().id.longValue()) {
                    ProfileButtonInfo profileButtonInfo =
                            new ProfileButtonInfo(
                                    user.id,
                                    user.name,
                                    user.getImageURL(),
                                    user.getSlogan(),
                                    user.getChTotal(),
                                    user.getChSuccess(),
                                    user.getCpTotal(),
                                    user.getCpSuccess());
                    profileButtonInfos.add(profileButtonInfo);
                    items.add(new QuizProfileAdapterItem()
                            .withParent(fragment)
                            .withHeight(height)
                            .withWidth(width)
                            .withUser(user)
                            .withRecord(profileButtonInfo));
                }
            }
            ringFastItemAdapter.add(items);
        }

        /**
         * The pre-click listener returns false, so FastAdapter's normal click handling still runs.
         * The item event attached after it is the image-button hook defined in
         * QuizProfileAdapterItem.
         */
        void ringImageButtonClicked() {
            ringMClickListenerHelper = new ClickListenerHelper<>(ringFastItemAdapter);
            ringFastItemAdapter.withOnPreClickListener(new FastAdapter.OnClickListener<QuizProfileAdapterItem>() {
                @Override
                public boolean onClick(View v, IAdapter<QuizProfileAdapterItem> adapter, QuizProfileAdapterItem item, int position) {
                    return false;
                }
            });
            ringFastItemAdapter.withItemEvent((new QuizProfileAdapterItem()).new imageButtonClickEvent());
        }

        /**
         * item.update is the ProfileButtonInfo passed to showQuizUserDialog, and its user id
         * selects that user's logged updates.
         */
        public void hookEventListener(View v, int position, QuizProfileAdapterItem item) {
            showQuizUserDialog(item.update, getUpdateByUserId(item.update.getUserId()));
        }

        /**
         * Both grids are sized from one layout pass on the left grid. Each cell is a quarter of
         * its measured width (800 px gives 200 px cells), matching the four-column grids, and the
         * right grid reuses the same size.
         */
        private void recyclerGlobalLayoutListener() {
            leftRecyclerView = (RecyclerView) view.findViewById(R.id.quiz_teamChallengeLeftRV);
            rightRecyclerView = (RecyclerView) view.findViewById(R.id.quiz_teamChallengeRightRV);

            leftRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            leftRecyclerView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            buildTeamProfileButtons(
                                    leftRecyclerView.getMeasuredWidth() / 4,
                                    leftRecyclerView.getMeasuredHeight());
                        }
                    });
        }

        /**
         * The left grid gets the current user's team and the right grid the other team. Both
         * teams' infos go into profileButtonInfos, so ranking spans the whole match.
         */
        private void buildTeamProfileButtons(int width, int height) {
            leftFastItemAdapter = new FastItemAdapter<>();
            leftFastItemAdapter.withSelectable(true);
            leftFastItemAdapter.withPositionBasedStateManagement(true);
            leftImageButtonClicked();
            leftRecyclerView.setAdapter(leftFastItemAdapter);

            GridLayoutManager gml = new GridLayoutManager(fragment.getContext(), 4);
            leftRecyclerView.setLayoutManager(gml);

            List<QuizProfileAdapterItem> lItems = new ArrayList<>();
            for (User user : findTeam(true).getUsers()) {
                ProfileButtonInfo profileButtonInfo =
                        new ProfileButtonInfo(
                                user.id,
                                user.name,
                                user.getImageURL(),
                                user.getSlogan(),
                                user.getChTotal(),
                                user.getChSuccess(),
                                user.getCpTotal(),
                                user.getCpSuccess());
                profileButtonInfos.add(profileButtonInfo);
                lItems.add(new QuizProfileAdapterItem()
                        .withParent(fragment)
                        .withHeight(height)
                        .withWidth(width)
                        .withUser(user)
                        .withRecord(profileButtonInfo));
            }
            leftFastItemAdapter.add(lItems);

            rightFastItemAdapter = new FastItemAdapter<>();
            rightFastItemAdapter.withSelectable(true);
            rightFastItemAdapter.withPositionBasedStateManagement(true);
            rightImageButtonClicked();
            rightRecyclerView.setAdapter(rightFastItemAdapter);

            GridLayoutManager gmr = new GridLayoutManager(fragment.getContext(), 4);
            rightRecyclerView.setLayoutManager(gmr);

            List<QuizProfileAdapterItem> rItems = new ArrayList<>();
            for (User user : findTeam(false).getUsers()) {
                ProfileButtonInfo profileButtonInfo =
                        new ProfileButtonInfo(
                                user.id,
                                user.name,
                                user.getImageURL(),
                                user.getSlogan(),
                                user.getChTotal(),
                                user.getChSuccess(),
                                user.getCpTotal(),
                                user.getCpSuccess());
                profileButtonInfos.add(profileButtonInfo);
                rItems.add(new QuizProfileAdapterItem()
                        .withParent(fragment)
                        .withHeight(height)
                        .withWidth(width)
                        .withUser(user)
                        .withRecord(profileButtonInfo));
            }
            rightFastItemAdapter.add(rItems);
        }

        void leftImageButtonClicked() {
            leftMClickListenerHelper = new ClickListenerHelper<>(leftFastItemAdapter);
            leftFastItemAdapter.withOnPreClickListener(new FastAdapter.OnClickListener<QuizProfileAdapterItem>() {
                @Override
                public boolean onClick(View v, IAdapter<QuizProfileAdapterItem> adapter, QuizProfileAdapterItem item, int position) {
                    return false;
                }
            });
            leftFastItemAdapter.withItemEvent((new QuizProfileAdapterItem()).new imageButtonClickEvent());
        }

        void rightImageButtonClicked() {
            rightMClickListenerHelper = new ClickListenerHelper<>(rightFastItemAdapter);
            rightFastItemAdapter.withOnPreClickListener(new FastAdapter.OnClickListener<QuizProfileAdapterItem>() {
                @Override
                public boolean onClick(View v, IAdapter<QuizProfileAdapterItem> adapter, QuizProfileAdapterItem item, int position) {
                    return false;
                }
            });
            rightFastItemAdapter.withItemEvent((new QuizProfileAdapterItem()).new imageButtonClickEvent());
        }

        /**
         * Reads team indices 0 and 1 only. If the current user is in team 0, the own team is 0 and
         * the other is 1. Otherwise the own team is 1 and the other is 0, even when the user is in
         * neither team.
         */
        private TeamChallenge findTeam(boolean isOwnTeam) {
            boolean found = false;
            for (User user : teamChallengeMatch.getTeamChallenges().get(0).getUsers()) {
                if (user.id.longValue() == UserSpace.getUserProfile().id.longValue()) {
                    found = true;
                }
            }

            return isOwnTeam ? (found ? teamChallengeMatch.getTeamChallenges().get(0) : teamChallengeMatch.getTeamChallenges().get(1)) :
                    (found ? teamChallengeMatch.getTeamChallenges().get(1) : teamChallengeMatch.getTeamChallenges().get(0));
        }

        /**
         * Ids and names come from the same roster in the same order, so ChatManager can pass them
         * as parallel arrays.
         */
        public List<Long> getOwnTeamMemberIds() {
            TeamChallenge teamChallenge = findTeam(true);
            List<Long> ids = new ArrayList<>();
            for (User user : teamChallenge.getUsers()) {
                ids.add(user.getId());
            }

            return ids;
        }

        public List<String> getOwnTeamMemberNames() {
            TeamChallenge teamChallenge = findTeam(true);
            List<String> names = new ArrayList<>();
            for (User user : teamChallenge.getUsers()) {
                names.add(user.getName());
            }

            return names;
        }

        /**
         * msgTextView is bound only outside team matches, so this must not run when activityType
         * is 4.
         */
        public void setMsg(String msg) {
            msgTextView.setText(msg);
        }

        /**
         * For a submitted quiz, shows correct or wrong based on an exact, untrimmed comparison of
         * ans and userAnswer. Otherwise it shows the prompt to answer. Team matches get no
         * message.
         */
        public void showMsg() {
            if (activityType != 4) {
                Quiz quiz = quizs.get(curIndex);
                if (quiz.getSubmitted()) {
                    if (quiz.getAns().equals(quiz.getUserAnswer())) {
                        profileManager.setMsg(getString(R.string.correct_answer) + " \uD83D\uDE03");
                    } else {
                        profileManager.setMsg(getString(R.string.wrong_answer) + " \uD83D\uDE10");
                    }
                } else {
                    msgTextView.setText(getString(R.string.buttom_button_to_answer));
                }
            }
        }

        /**
         * Recomputes the self totals from the whole update log, without filtering by user id.
         * Updates scoring 10, 0 and 20 with tool types 0, 3 and 0 give score 30, tools x1 and
         * count 3. Time is the last update's total time and rank stays 0. It runs only right after
         * addUpdate, so the log is not empty here.
         */
        private void showUpdate() {
            long score = 0L;
            int toolCount = 0;
            for (QuizAnswerUpdate update : updates) {
                score += update.getScore();
                if (update.getToolType() > 0) {
                    toolCount++;
                }
            }

            ProfileButtonInfo profileButtonInfo = profileButtonInfos.get(0);
            profileButtonInfo.setScore((int) score);
            profileButtonInfo.setTools(toolCount);
            profileButtonInfo.setRank(0);
            profileButtonInfo.setCount(updates.size());
            profileButtonInfo.setTime(updates.get(updates.size() - 1).getTotalTime());

            selfProfileButton.scoreTextView.setText(String.valueOf(score));
            selfProfileButton.countTextView.setText(String.valueOf(updates.size()));
            String ms = TimeUtil.longToMinSec(updates.get(updates.size() - 1).getTotalTime());
            selfProfileButton.timeTextView.setText(ms);
            selfProfileButton.toolTextView.setText("x" + String.valueOf(toolCount));
        }

        /**
         * Applies one update incrementally. The sender's score grows by the update score, count
         * grows by 1, tools grow by 1 when toolType > 0, and time is overwritten with the update's
         * total time. An update from a user without an entry changes nothing.
         */
        private void showUpdateRingChallenge(QuizAnswerUpdate update) {
            ProfileButtonInfo p = null;
            for (ProfileButtonInfo info : profileButtonInfos) {
                if (update.getUserId() == info.getUserId()) {
                    p = info;
                }
            }
            if (p != null) {
                p.setScore(p.getScore() + update.getScore().intValue());
                p.setTime(update.getTotalTime());
                p.setCount(p.getCount() + 1);

                if (update.getToolType() > 0) {
                    p.setTools(p.getTools() + 1);
                }

                // Sorts by higher score first, then lower time. A at score 30/time 90, B at 30/70
                // and C at 40/200 sort to C, B, A with ranks 1, 2, 3. After the sort, index 0
                // holds the current leader.
                Collections.sort(profileButtonInfos, new Comparator<ProfileButtonInfo>() {
                    @Override
                    public int compare(ProfileButtonInfo o1, ProfileButtonInfo o2) {
                        return o1.getScore() > o2.getScore() ? -1 : (o1.getScore() < o2.getScore() ? 1 : (o1.getTime() < o2.getTime() ? -1 : (o1.getTime() > o2.getTime() ? 1 : 0)));
                    }
                });

                int rank = 1;
                for (ProfileButtonInfo info : profileButtonInfos) {
                    info.setRank(rank);
                    if (info.getUserId() == UserSpace.getUserProfile().id) {
                        selfProfileButton.rankTextView.setText(String.valueOf(rank));
                        selfProfileButton.rankTextView.setBackgroundColor(ColorUtil.getRankColor(rank));
                    }
                    rank++;
                }

                // The self labels change only when the update belongs to the current user. Here
                // the tool label shows the plain count, with no x prefix.
                if (update.getUserId().longValue() == UserSpace.getUserProfile().id.longValue()) {
                    selfProfileButton.scoreTextView.setText(String.valueOf(p.getScore()));
                    selfProfileButton.timeTextView.setText(TimeUtil.longToMinSec(p.getTime()));
                    selfProfileButton.countTextView.setText(String.valueOf(p.getCount()));
                    selfProfileButton.toolTextView.setText(String.valueOf(p.getTools()));
                }
                // Redraws the ring cells so they show the changed stats and ranks.
                ringFastItemAdapter.notifyAdapterDataSetChanged();

                // Replays the rank-first animation on every ring update while the current user is
                // in the lead.
                if (profileButtonInfos.get(0).getUserId() == UserSpace.getUserProfile().id) {
                    animationManager.showRankFirst(selfProfileButton.rankTextView);
                }
            }
        }

        /**
         * Accumulates the same way as the ring case, but every entry with the sender's id is
         * updated, and ranks run over both teams together.
         */
        private void showUpdateTeamChallenge(QuizAnswerUpdate update) {
            for (ProfileButtonInfo info : profileButtonInfos) {
                if (update.getUserId() == info.getUserId()) {
                    info.setScore(info.getScore() + update.getScore().intValue());
                    info.setTime(update.getTotalTime());
                    info.setCount(info.getCount() + 1);

                    if (update.getToolType() > 0) {
                        info.setTools(info.getTools() + 1);
                    }
                }
            }

            Collections.sort(profileButtonInfos, new Comparator<ProfileButtonInfo>() {
                @Override
                public int compare(ProfileButtonInfo o1, ProfileButtonInfo o2) {
                    return o1.getScore() > o2.getScore() ? -1 : (o1.getScore() < o2.getScore() ? 1 : (o1.getTime() < o2.getTime() ? -1 : (o1.getTime() > o2.getTime() ? 1 : 0)));
                }
            });

            int rank = 1;
            for (ProfileButtonInfo info : profileButtonInfos) {
                info.setRank(rank);
                rank++;
            }
            leftFastItemAdapter.notifyAdapterDataSetChanged();
            rightFastItemAdapter.notifyAdapterDataSetChanged();

            // The sender's side total is rebuilt from that grid's items: scores are summed and the
            // time is the largest member time. Left members at score/time 10/50, 20/80 and 0/0
            // give score 30 and time 80. Only the sender's side is refreshed.
            int teamScore = 0;
            long teamTime = 0;
            if (isOwnTeam(update.getUserId())) {
                for (QuizProfileAdapterItem adapterItem : leftFastItemAdapter.getAdapterItems()) {
                    teamScore += adapterItem.update.getScore();
                    if (adapterItem.update.getTime() > teamTime) {
                        teamTime = adapterItem.update.getTime();
                    }
                }
                teamLeftScoreTextView.setText(String.valueOf(teamScore));
                teamLeftTimeTextView.setText(TimeUtil.longToMinSec(teamTime));
            } else {
                for (QuizProfileAdapterItem adapterItem : rightFastItemAdapter.getAdapterItems()) {
                    teamScore += adapterItem.update.getScore();
                    if (adapterItem.update.getTime() > teamTime) {
                        teamTime = adapterItem.update.getTime();
                    }
                }
                teamRightScoreTextView.setText(String.valueOf(teamScore));
                teamRightTimeTextView.setText(TimeUtil.longToMinSec(teamTime));
            }
        }

        /**
         * A sender counts as own team when any left-grid item has that id. Anyone else, including
         * unknown ids, is treated as the right team.
         */
        private boolean isOwnTeam(long userId) {
            for (QuizProfileAdapterItem adapterItem : leftFastItemAdapter.getAdapterItems()) {
                if (adapterItem.update.getUserId() == userId) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Drives the quiz flow. It renders the current quiz, moves between quizzes, validates and
     * submits answers, applies tools, runs the countdown, and ends the session on timeout or on an
     * end event.
     */
    public class QuizManager implements View.OnClickListener {
        private ImageButton prevImageButton;
        private ImageButton nextImageButton;
        private Button countButton;
        private Button submitButton;
        private ImageButton correctImageButton;
        private ImageButton toolImageButton;
        private WebView contentWebView;
        private TextView topicTextView;

        private TextView countDownTextView;

        private ImageView aniImageView;
        private CountDownTimer countDownTimer;
        private Fragment fragment;
        /**
         * Set by endProcess. Afterwards submit and tool picks are refused and the submit label
         * reads finished.
         */
        public boolean finished = false;
        /**
         * Time of the last submit, or of the countdown start. AnimationManager plays the sleep
         * animation once more than 20 seconds have passed since this time.
         */
        public Date lastSubmitDT = null;
        QuizToolFragment quizToolFragment;

        /**
         * Only the two arrows get this listener here. Answer taps reach submit through
         * AnsButtonManager.handleButtons.
         */
        public void init(Fragment fragment) {
            this.fragment = fragment;

            prevImageButton = (ImageButton) view.findViewById(R.id.quiz_leftImageButton);
            nextImageButton = (ImageButton) view.findViewById(R.id.quiz_rightImageButton);
            countButton = (Button) view.findViewById(R.id.quiz_countButton);
            submitButton = (Button) view.findViewById(R.id.quiz_submitButton);
            contentWebView = (WebView) view.findViewById(R.id.quiz_contentWebView);
            countDownTextView = (TextView) view.findViewById(R.id.quiz_countdownTextView);
            toolImageButton = (ImageButton) view.findViewById(R.id.quiz_toolImageButton);
            correctImageButton = (ImageButton) view.findViewById(R.id.quiz_correctImageButton);
            aniImageView = (ImageView) view.findViewById(R.id.quiz_aniImageView);

            ImageUtil.imageLocal(fragment.getContext(), prevImageButton, R.drawable.back104);
            ImageUtil.imageLocal(fragment.getContext(), nextImageButton, R.drawable.forward104);

            ScreenUtil.getInstance().scaleFont(countButton);
            ScreenUtil.getInstance().scaleFont(submitButton);
            ScreenUtil.getInstance().scaleFont(countDownTextView);
            ScreenUtil.getInstance().scaleFont(contentWebView);

            prevImageButton.setOnClickListener(this);
            nextImageButton.setOnClickListener(this);

            contentWebView.getSettings().setBuiltInZoomControls(true);
            contentWebView.getSettings().setDisplayZoomControls(false);

            // Long presses are consumed and disabled, so the WebView shows no selection or context
            // menu. Pinch zoom stays enabled with the on-screen zoom controls hidden.
            contentWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
            contentWebView.setLongClickable(false);
            contentWebView.setHapticFeedbackEnabled(false);

            // Renders quiz 0 immediately. profileManager must already be initialised because the
            // first-quiz prompt goes through setMsg.
            move(curIndex);

            // The countdown and the submit clock start only when the intro animation stops, so
            // before then countDownTimer is still null.
            new AnimateViewRobi().addListener(new AnimateViewRobi.AnimateViewListener() {
                @Override
                public void onStop() {
                    countDown((long) timePeriod);
                    lastSubmitDT = new Date();
                }
            }).aniStartPlay(aniImageView, countDownTextView);
        }

        /**
         * An end event for this session (matched by the first quiz's aId) stops the timer and
         * opens the report. A local timeout ends the session without the report.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(EndStarLearningEvent evt) {
            EndChallengeDTO dto = Json.decodeValue(evt.getContent(), EndChallengeDTO.class);
            if (dto.getaId() == quizs.get(0).getaId().longValue()) {
                endProcess(true);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(EndVFLearningEvent evt) {
            EndChallengeDTO dto = Json.decodeValue(evt.getContent(), EndChallengeDTO.class);
            if (dto.getaId() == quizs.get(0).getaId().longValue()) {
                endProcess(true);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(EndFSChallengeEvent evt) {
            EndChallengeDTO dto = Json.decodeValue(evt.getContent(), EndChallengeDTO.class);
            if (dto.getaId() == quizs.get(0).getaId().longValue()) {
                endProcess(true);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(EndRingChallengeEvent evt) {
            EndChallengeDTO dto = Json.decodeValue(evt.getContent(), EndChallengeDTO.class);
            if (dto.getaId() == quizs.get(0).getaId().longValue()) {
                endProcess(true);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(EndTeamChallengeEvent evt) {
            EndChallengeDTO dto = Json.decodeValue(evt.getContent(), EndChallengeDTO.class);
            if (dto.getaId() == quizs.get(0).getaId().longValue()) {
                endProcess(true);
            }
        }

        @Override
        public void onClick(View view) {
            Quiz quiz = quizs.get(curIndex);

            if (view == prevImageButton) {
                if (curIndex - 1 >= 0) {
                    curIndex--;
                    move(curIndex);
                    ansButtonManager.move();
                    profileManager.showMsg();
                }
            }
            // Forward navigation requires the current quiz to be submitted, so quizzes are
            // answered in order: with 5 quizzes and quiz 3 unanswered, next does nothing. Each
            // move re-renders the quiz, then rebuilds the answer grid, then updates the message.
            if (view == nextImageButton) {
                if (quizs.size() > curIndex + 1 && quiz.getSubmitted()) {
                    curIndex++;
                    move(curIndex);
                    ansButtonManager.move();
                    profileManager.showMsg();
                }
            }
            if (view == countButton || view == submitButton) {
                if (!finished) {
                    submit();
                }
            }
        }

        /**
         * Uses panel state 0 for an empty list or curIndex -1, and otherwise state 1 for the quiz
         * at curIndex.
         */
        private void move(int step) {
            if (curIndex == -1 || quizs.size() == 0) {
                quizPanelState(0);
            } else {
                quizPanelState(1);
            }
        }

        /**
         * State 0 blanks the controls. State 1 fills them from quizs.get(curIndex) and its
         * submitted flag.
         */
        private void quizPanelState(int state) {
            if (state == 0) {
                prevImageButton.setVisibility(View.INVISIBLE);
                nextImageButton.setVisibility(View.INVISIBLE);
                countButton.setText("0/0");
                countButton.setEnabled(false);
                submitButton.setText(getString(R.string.no_submit));
                submitButton.setEnabled(false);
            } else if (state == 1) {
                Quiz quiz = quizs.get(curIndex);
                // Shows the 1-based position, so curIndex 2 of 5 quizzes reads 3/5.
                countButton.setText(String.format("%d/%d", (curIndex + 1), quizs.size()));

                // An unsubmitted quiz keeps the count and submit buttons enabled and shows no
                // mark. A submitted quiz disables them and shows a check or a cross, based on an
                // exact comparison of ans and userAnswer.
                if (!quiz.getSubmitted()) {
                    countButton.setEnabled(true);
                    if (!finished) {
                        submitButton.setText(R.string.submit);
                    } else {
                        submitButton.setText(R.string.finished);
                    }
                    submitButton.setEnabled(true);
                    correctImageButton.setImageDrawable(null);
                } else {
                    countButton.setEnabled(false);
                    if (!finished) {
                        submitButton.setText(R.string.submited);
                    } else {
                        submitButton.setText(R.string.finished);
                    }
                    submitButton.setEnabled(false);

                    if (quiz.getAns().equals(quiz.getUserAnswer())) {
                        correctImageButton.setImageResource(R.drawable.checkmark200);
                    } else {
                        correctImageButton.setImageResource(R.drawable.delete200);
                    }
                }

                // Arrow visibility follows position: the first quiz shows only next, the last only
                // prev, and middle quizzes both. A single-quiz list matches the first case, so
                // next stays visible, but onClick ignores it because there is no next index.
                if (curIndex == 0) {
                    prevImageButton.setVisibility(View.INVISIBLE);
                    nextImageButton.setVisibility(View.VISIBLE);
                } else if (curIndex == quizs.size() - 1) {
                    prevImageButton.setVisibility(View.VISIBLE);
                    nextImageButton.setVisibility(View.INVISIBLE);
                } else {
                    prevImageButton.setVisibility(View.VISIBLE);
                    nextImageButton.setVisibility(View.VISIBLE);
                }
                prevImageButton.requestLayout();
                nextImageButton.requestLayout();

                // The topic name replaces the submit/finished label set above and is what the
                // button finally shows.
                submitButton.setText(quiz.getTopicName());

                // The answer-now prompt appears only for an unanswered first quiz outside team
                // matches.
                if (curIndex == 0 && quiz.submitted == false && activityType != 4) {
                    profileManager.setMsg("\uD83D\uDCA5" + getString(R.string.answer_now) + "\uD83D\uDCA5");
                }

                // The question is black and the options blue. The correct answer (red) and the
                // explanation (grey) are added only after submission, and never in team matches.
                String content = "";
                String beginHTML = "<html><body>";
                String endHTML = "</body></html>";
                content += "<div style=\"color:black\">" + quiz.question + "</div>";
                content += "<br>" + "<div style=\"color:blue\">" + quiz.quesOpt + "</div>";
                if (quiz.getSubmitted() && activityType != 4) {
                    content += "<br><br>" + "<div style=\"color:red\">" + "Answer: " + quiz.ans + "</div>";
                    content += "<br><br>" + "<div style=\"color:grey\">" + quiz.answer + "</div>";
                }
                content = beginHTML + content + endHTML;
                // The endpoint is used as the base URL, so relative links in the quiz HTML resolve
                // against it. about:blank is the history URL.
                contentWebView.loadDataWithBaseURL(CommonUtil.getEndPoint(),content,"text/html; charset=utf-8", "UTF-8", "about:blank");

                // Tool type 0 means no tool, so the icon is cleared. Otherwise the stored image
                // name is resolved to a drawable id.
                if (quiz.getToolType() == 0) {
                    toolImageButton.setImageDrawable(null);
                } else {
                    toolImageButton.setImageResource(ImageUtil.getDrawableResId(getContext(), quiz.getToolImage()));
                }
            }
        }

        /**
         * Enables or disables both arrows and both bottom buttons together. submit disables them,
         * and each reply path turns them back on.
         */
        private void buttonControl(boolean enable) {
            prevImageButton.setEnabled(enable);
            nextImageButton.setEnabled(enable);
            countButton.setEnabled(enable);
            submitButton.setEnabled(enable);
        }

        /**
         * Sends the current quiz's saved answer and any applied tool. The quiz captured here is
         * the one unmarked on error or timeout, so it can be submitted again. The arrows stay
         * disabled during the request, so curIndex still points at this quiz when showAnswer runs.
         */
        void submitAnswer() {
            final Quiz quiz = quizs.get(curIndex);

            SubmitAnswerReqDTO request = new SubmitAnswerReqDTO();
            QuizAnswer answer = new QuizAnswer();
            answer.setaId(quiz.getaId());
            answer.setQuizId(quiz.id);
            answer.setUserAnswer(quiz.getUserAnswer());
            answer.setActualAnswer("");
            answer.setToolType(quiz.getToolType());
            answer.setToolValue(quiz.getToolValue());
            request.setAnswer(answer);

            new APIService<QuizAnswerDTO>()
                    .request(request)
                    .messageType(getSubmitMessageType())
                    .addListener(QuizAnswerDTO.class, new APIServiceListener<QuizAnswerDTO>() {
                        @Override
                        public void onResponse(QuizAnswerDTO response) {
                            showAnswer(response.getAnswer());
                            buttonControl(true);
                        }

                        @Override
                        public void onError(String code, String msg) {
                            // Clearing the flag lets validateAnswer accept this quiz again. The
                            // toast shows the localised text for the error code.
                            quiz.setSubmitted(false);
                            ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), code), false, true);
                            buttonControl(true);
                        }

                        @Override
                        public void onTimeout() {
                            quiz.setSubmitted(false);
                            buttonControl(true);
                        }
                    })
                    .process();
        }

        /**
         * Maps activityType to the server message used for submissions. Type 5 and any unknown
         * type fall back to the type 1 message.
         */
        private String getSubmitMessageType() {
            switch (activityType) {
                case 1:
                    return "submit_stlanswer";
                case 2:
                    return "submit_fscanswer";
                case 3:
                    return "submit_rscanswer";
                case 4:
                    return "submit_tmcanswer";
                case 6:
                    return "submit_vflanswer";
                default:
                    return "submit_stlanswer";
            }
        }

        /**
         * Asks the server which letters a removal tool takes away. The reply rebuilds the answer
         * grid with those letters disabled and every selection cleared. On error the buttons are
         * re-enabled; a timeout leaves everything as it is.
         */
        void getAnswersRemove(long quizId, int toolType) {
            GetAnswersRemoveReqDTO request = new GetAnswersRemoveReqDTO();
            request.setQuizId(quizId);
            request.setToolType(toolType);

            new APIService<GetAnswersRemoveDTO>()
                    .request(request)
                    .messageType("get_answersremove")
                    .addListener(GetAnswersRemoveDTO.class, new APIServiceListener<GetAnswersRemoveDTO>() {
                        @Override
                        public void onResponse(GetAnswersRemoveDTO response) {
                            ansButtonManager.doRemoveAnswers(response.getAnswersRemove());
                        }

                        @Override
                        public void onError(String code, String msg) {
                            ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), code), false, true);
                            buttonControl(true);
                        }

                        @Override
                        public void onTimeout() {

                        }
                    })
                    .process();
        }

        /**
         * Refused once the session is finished. Otherwise it validates, saves, sends, and then
         * resets the idle clock.
         */
        public void submit() {
            if (finished) {
                ToastUtil.showToast(getContext(), getString(R.string.finished), true, true);
                return;
            }

            // The buttons stay disabled until the server replies, returns an error or times out.
            buttonControl(false);
            // A validation failure re-enables the controls here, since no request will send a
            // reply.
            if (!validateAnswer()) {
                buttonControl(true);
                return;
            }

            // The quiz is marked submitted locally before the request is sent, and unmarked if the
            // request fails. Until the reply arrives, quiz.getAns() still holds whatever the quiz
            // carried.
            saveAnswer();
            submitAnswer();
            // Counts as activity for the sleep animation even if the request later fails.
            lastSubmitDT = new Date();
        }

        /**
         * Rejects a second submission, an empty selection, and a selection whose size differs from
         * ansOpt. With ansOpt 2 and only B picked, the toast asks for 2 answers.
         */
        private boolean validateAnswer() {
            if (quizs.get(curIndex).getSubmitted()) {
                ToastUtil.showToast(getContext(), getString(R.string.submited), true, true);
                return false;
            }

            List<String> answers = ansButtonManager.getSelectedAnswers();
            if (answers.size() == 0) {
                ToastUtil.showToast(getContext(), getString(R.string.no_answer_selected), true, true);
                return false;
            }

            if (quizs.get(curIndex).ansOpt != answers.size()) {
                ToastUtil.showToast(getContext(), getString(R.string.should_select_x_answer, quizs.get(curIndex).ansOpt), true, true);
                return false;
            }

            return true;
        }

        /**
         * Joins the selected letters with CommonUtil.stringArrayToString. isUserAnswer later
         * splits the stored string with CommonUtil.stringToStringArray to re-check the buttons.
         */
        private void saveAnswer() {
            List<String> answers = ansButtonManager.getSelectedAnswers();
            String ansString = CommonUtil.stringArrayToString(answers.toArray(new String[answers.size()]));
            quizs.get(curIndex).setUserAnswer(ansString);
            quizs.get(curIndex).setSubmitted(true);
        }

        /**
         * Stores the server's actual answer and explanation on the quiz, then compares with
         * whitespace trimmed, while showMsg and quizPanelState compare untrimmed. The HTML is then
         * rebuilt the same way as in quizPanelState.
         */
        private void showAnswer(QuizAnswer answer) {
            Quiz quiz = quizs.get(curIndex);
            quiz.setAns(answer.getActualAnswer());
            quiz.setAnswer(answer.getAnswer());

            profileManager.showMsg();
            if (quiz.getUserAnswer().trim().equals(quiz.getAns().trim())) {
                correctImageButton.setImageResource(R.drawable.checkmark200);
            } else {
                correctImageButton.setImageResource(R.drawable.delete200);
            }

            String content = "";
            String beginHTML = "<html><body>";
            String endHTML = "</body></html>";
            content += "<div style=\"color:black\">" + quiz.question + "</div>";
            content += "<br>" + "<div style=\"color:blue\">" + quiz.quesOpt + "</div>";
            if (activityType != 4) {
                content += "<br><br>" + "<div style=\"color:red\">" + getString(R.string.answer) + ": " + quiz.ans + "</div>";
                content += "<br><br>" + "<div style=\"color:grey\">" + quiz.answer + "</div>";
            }
            content = beginHTML + content + endHTML;
            contentWebView.loadDataWithBaseURL(CommonUtil.getEndPoint(),content,"text/html; charset=utf-8", "UTF-8", "about:blank");
        }

        /**
         * Ticks every 1000 ms from timePeriod * 1000, so 300 gives 5 minutes. step counts ticks
         * and fires at 20 before resetting to 0, so countDownEvent runs on every 21st tick,
         * roughly every 21 seconds.
         */
        private void countDown(final Long timePeriod) {
            countDownTimer = new CountDownTimer(timePeriod * 1000, 1000) {
                int step = 0;

                public void onTick(long millisUntilFinished) {
                    countDownTextView.setText(TimeUtil.longToMinSec(millisUntilFinished));

                    if (step == 20) {
                        step = 0;
                        animationManager.countDownEvent(profileManager.actionImageView);
                    } else {
                        step++;
                    }
                }

                // Timeout ends the session without opening the report.
                public void onFinish() {
                    countDownTextView.setText("00:00");
                    endProcess(false);
                }
            }.start();
        }

        /**
         * cancel runs first, so if it throws (for instance when the timer was never started) the
         * flag and label are skipped. The catch discards the exception.
         */
        private void endProcess(boolean showReport) {
            try {
                countDownTimer.cancel();
                finished = true;
                submitButton.setText(getString(R.string.finished));
                if (showReport) {
                    showQuizSTLReport();
                }
            } catch (Exception ex) {

            }
        }

        /**
         * Closes any open tool dialog, then pushes the report for the session's aId, taken from
         * the first quiz. quizManager refers to this same instance, so both calls dismiss the same
         * dialog.
         */
        private void showQuizSTLReport() {
            quizManager.dismissQuizToolDialog();
            dismissQuizToolDialog();
            mFragmentNavigation.pushFragment(QuizSTLReportFragment.newInstance(false, quizs.get(0).aId));
        }

        /**
         * Builds a new dialog over all quizzes on each call and keeps the reference for dismissal.
         */
        public void showQuizToolDialog() {
            quizToolFragment = QuizToolFragment.newInstance(quizs);
            quizToolFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
            mFragmentNavigation.showDialogFragment(quizToolFragment);
        }

        public void dismissQuizToolDialog() {
            if (quizToolFragment != null) {
                quizToolFragment.dismiss();
            }
        }

        /**
         * A tool is refused when the session is finished, the quiz is submitted, or the quiz
         * already holds tool 6 or 7. Tool 6 needs more than 2 choices and tool 7 more than 3, so
         * on a 3-choice quiz tool 6 is allowed and tool 7 is refused with a toast. Both also ask
         * the server which letters to remove. The tool fields are set locally right away, while
         * the removal reply arrives later.
         */
        public void onToolSelected(int toolId) {
            Quiz quiz = quizs.get(curIndex);
            if (finished || quiz.submitted || quiz.getToolType() == 6 || quiz.getToolType() == 7) {
                return;
            }

            if (toolId == 6) {
                if (quiz.ansQty <= 2) {
                    ToastUtil.showToast(getContext(), getString(R.string.less_than_question, quiz.ansQty), true, true);
                    return;
                }
                getAnswersRemove(quiz.getId(), toolId);
            }

            if (toolId == 7) {
                if (quiz.ansQty <= 3) {
                    ToastUtil.showToast(getContext(), getString(R.string.less_than_question, quiz.ansQty), true, true);
                    return;
                }
                getAnswersRemove(quiz.getId(), toolId);
            }

            // The chosen tool's type, value and image are stored on the quiz and sent with its
            // next submission.
            QuizTool quizTool = new QuizToolService().getTool(toolId);
            quiz.setToolType(quizTool.type);
            quiz.setToolValue(quizTool.value);
            quiz.setToolImage(quizTool.image);
            if (quiz.getToolType() == null) {
                toolImageButton.setImageDrawable(null);
            } else {
                toolImageButton.setImageResource(ImageUtil.getDrawableResId(getContext(), quiz.getToolImage()));
            }
        }

        public boolean isFinished() {
            return finished;
        }
    }

    /**
     * Builds one row of letter buttons for the current quiz and tracks which are checked. The
     * adapter is created after the first layout, so move, doAnsButton and getSelectedAnswers need
     * that layout to have happened.
     */
    public class AnsButtonManager {

        private RecyclerView recyclerView;
        private FastItemAdapter<AnsButtonAdapterItem> fastItemAdapter;

        private ClickListenerHelper<AnsButtonAdapterItem> mClickListenerHelper;

        private Fragment fragment;

        /**
         * Measured grid size, -1 until the first layout. Each button takes width / ansQty.
         */
        int width = -1;
        int height = -1;

        public void init(Fragment fragment) {
            this.fragment = fragment;
            recyclerView = (RecyclerView) view.findViewById(R.id.quiz_ansButtonRV);
            recyclerViewGLL();
        }

        /**
         * One-shot listener. The adapter is created here because the button width depends on the
         * measured grid width.
         */
        void recyclerViewGLL() {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            recyclerView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);

                            fastItemAdapter = new FastItemAdapter<>();
                            fastItemAdapter.withSelectable(true);
                            fastItemAdapter.withPositionBasedStateManagement(true);
                            buttonImageClicked();
                            recyclerView.setAdapter(fastItemAdapter);

                            Quiz quiz = quizs.get(curIndex);
                            width = recyclerView.getMeasuredWidth();
                            height = recyclerView.getMeasuredHeight();
                            doAnsButton();
                        }
                    });
        }

        void buttonImageClicked() {
            mClickListenerHelper = new ClickListenerHelper<>(fastItemAdapter);
            fastItemAdapter.withOnPreClickListener(new FastAdapter.OnClickListener<AnsButtonAdapterItem>() {
                @Override
                public boolean onClick(View v, IAdapter<AnsButtonAdapterItem> adapter, AnsButtonAdapterItem item, int position) {
                    return false;
                }
            });
            fastItemAdapter.withItemEvent((new AnsButtonAdapterItem()).new ButtonClickEvent());
        }

        public void move() {
            doAnsButton();
        }

        /**
         * Rebuilds the buttons from scratch. ansQty 4 gives A, B, C and D (codes 65 to 68) in 4
         * columns, each width / 4 wide, with the letters of a submitted answer re-checked and none
         * disabled.
         */
        public void doAnsButton() {
            Quiz quiz = quizs.get(curIndex);

            fastItemAdapter.clear();
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), quiz.ansQty));

            List<AnsButtonAdapterItem> items = new ArrayList<>();
            for (int i=0; i<quiz.ansQty; i++) {
                String name = String.valueOf((char) (65 + i));
                items.add(new AnsButtonAdapterItem()
                        .withParent(fragment)
                        .withHeight(height)
                        .withWidth(width / quiz.ansQty)
                        .withName(name)
                        .withChecked(isUserAnswer(name))
                        .withDisable(false)
                        .withRecord(quiz));
            }
            fastItemAdapter.add(items);
        }

        /**
         * Rebuilds the same way, but no letter is checked and each letter in removeAnswers is
         * disabled. Removing ["B", "D"] from four choices leaves A and C usable.
         */
        public void doRemoveAnswers(List<String> removeAnswers) {
            Quiz quiz = quizs.get(curIndex);

            fastItemAdapter.clear();
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), quiz.ansQty));

            List<AnsButtonAdapterItem> items = new ArrayList<>();
            for (int i=0; i<quiz.ansQty; i++) {
                String name = String.valueOf((char) (65 + i));
                items.add(new AnsButtonAdapterItem()
                        .withParent(fragment)
                        .withHeight(height)
                        .withWidth(width / quiz.ansQty)
                        .withName(name)
                        .withChecked(false)
                        .withDisable(findAnswer(removeAnswers, name))
                        .withRecord(quiz));
            }
            fastItemAdapter.add(items);
        }

        /**
         * Exact, case-sensitive match against the letters from the server.
         */
        boolean findAnswer(List<String> answers, String name) {
            for (String answer : answers) {
                if (answer.equals(name)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Entry point for the answer buttons' item event.
         */
        public void hookEventListener(View view, int position, AnsButtonAdapterItem item) {
            handleButtons(item, position);
        }

        private void itemClicked() {
            fastItemAdapter.withOnClickListener(new FastAdapter.OnClickListener<AnsButtonAdapterItem>() {
                @Override
                public boolean onClick(View v, IAdapter<AnsButtonAdapterItem> adapter, AnsButtonAdapterItem item, int position) {
                    handleButtons(item, position);
                    return true;
                }
            });
        }

        /**
         * Counts the checked buttons first. Once the count has reached ansOpt, a tap makes the
         * tapped button the only checked one; below that count the tap toggles the button. With
         * ansOpt 1, tapping A checks it, and tapping B then unchecks A and checks B. Every tap
         * ends in submit, which validateAnswer rejects until exactly ansOpt letters are checked,
         * so a single-answer quiz submits on its first tap.
         */
        private void handleButtons(AnsButtonAdapterItem item, int position) {
            Quiz quiz = quizs.get(curIndex);

            int count = 0;
            for (AnsButtonAdapterItem adapterItem : fastItemAdapter.getAdapterItems()) {
                if (adapterItem.checked) {
                    count++;
                }
            }

            if (count >= quiz.ansOpt) {
                for (AnsButtonAdapterItem adapterItem : fastItemAdapter.getAdapterItems()) {
                    if (adapterItem != item) {
                        if (adapterItem.checked) {
                            adapterItem.checked = false;
                        }
                    } else {
                        adapterItem.checked = true;
                    }
                }
            } else {
                item.checked = !item.checked? true: false;
            }
            // Redraws the new check state. submit then reads the same items through
            // getSelectedAnswers.
            fastItemAdapter.notifyAdapterDataSetChanged();

            ((QuizFragment)fragment).quizManager.submit();
        }

        /**
         * Follows adapter order, so letters come out ascending, for example [A, C].
         */
        public List<String> getSelectedAnswers() {
            List<String> answers = new ArrayList<>();
            for (AnsButtonAdapterItem adapterItem : fastItemAdapter.getAdapterItems()) {
                if (adapterItem.checked) {
                    answers.add(adapterItem.name);
                }
            }
            return answers;
        }

        /**
         * Only a submitted quiz has letters to restore, so an unsubmitted quiz starts with nothing
         * checked.
         */
        public Boolean isUserAnswer(final String answer) {
            Quiz quiz = quizs.get(curIndex);

            List<String> results = new ArrayList<>();
            if (quiz.getSubmitted()) {
                for (String name : Arrays.asList(CommonUtil.stringToStringArray(quiz.getUserAnswer()))) {
                    if (name.equals(answer)) {
                        return true;
                    }
                }
                return false;
            }

            return false;
        }
    }

    /**
     * Chooses reaction animations for the action image from the update log and the submit clock.
     */
    public class AnimationManager {

        /**
         * Plays the sleep animation when more than 20 seconds separate lastSubmitDT from now. The
         * countdown calls this about every 21 seconds.
         */
        public void countDownEvent(View view) {
            Date now = new Date();
            long diffInSec = TimeUtil.diffInSec(quizManager.lastSubmitDT, now);
            if (diffInSec > 20) {
                new AnimateViewRobi().aniSleepPlay(view);
            }
        }

        /**
         * Only the newest logged update counts, and only when it belongs to the current user.
         * correct == 1 takes the correct branch and any other value the wrong branch. The streak
         * length picks the animation: 3, 5 and 10 have their own, and every other length uses the
         * single one, so a streak of 4 plays the once animation.
         */
        public void answerReceiveEvent(View view) {
            QuizAnswerUpdate update = profileManager.updates.get(profileManager.updates.size() - 1);
            if (update.getUserId().longValue() == UserSpace.getUserProfile().id.longValue()) {
                if (update.getCorrect().intValue() == 1) {
                    int count = searchAnswerMultiple(true);
                    if (count == 1) {
                        new AnimateViewRobi().aniAnswerCorrectOncePlay(view);
                    } else if (count == 3) {
                        new AnimateViewRobi().aniAnswerCorrectThreePlay(view);
                    } else if (count == 5) {
                        new AnimateViewRobi().aniAnswerCorrectFivePlay(view);
                    } else if (count == 10) {
                        new AnimateViewRobi().aniAnswerCorrectTenPlay(view);
                    } else {
                        new AnimateViewRobi().aniAnswerCorrectOncePlay(view);
                    }
                } else {
                    int count = searchAnswerMultiple(false);
                    if (count == 1) {
                        new AnimateViewRobi().aniAnswerWrongOncePlay(view);
                    } else if (count == 3) {
                        new AnimateViewRobi().aniAnswerWrongThreePlay(view);
                    } else if (count == 5) {
                        new AnimateViewRobi().aniAnswerWrongFivePlay(view);
                    } else if (count == 10) {
                        new AnimateViewRobi().aniAnswerWrongTenPlay(view);
                    } else {
                        new AnimateViewRobi().aniAnswerWrongOncePlay(view);
                    }
                }
            }
        }

        /**
         * Walks the log from newest to oldest, skipping other users, and counts the current user's
         * consecutive results with correct == 1 (or == 2 when checkCorrect is false). It stops at
         * the first own update that breaks the run, so own results 2, 1, 1 (oldest to newest) give
         * 2 for correct. A correct value other than 1 or 2 ends both kinds of streak.
         */
        private int searchAnswerMultiple(boolean checkCorrect) {
            int count = 0;
            int size = profileManager.updates.size();
            for (int i=0; i<size; i++) {
                QuizAnswerUpdate update = profileManager.updates.get(size - i - 1);
                if (update.getUserId().longValue() == UserSpace.getUserProfile().id.longValue()) {
                    if (checkCorrect && update.getCorrect().intValue() == 1) {
                        count++;
                    } else if (!checkCorrect && update.getCorrect().intValue() == 2) {
                        count++;
                    } else {
                        return count;
                    }
                }
            }
            return count;
        }

        private void showRankFirst(View view) {
            new AnimateViewRobi().aniRankFirstPlay(view);
        }
    }

    /**
     * Team-only chat panel below the quiz, sized as a fraction of the layout.
     */
    public class ChatManager {
        private ChatView chatView;
        private PercentRelativeLayout chatLayout;
        private Fragment fragment;

        /**
         * Opens a group chat built from a random UUID generated on each init, the match aId, and
         * the own team's ids and names. It runs after profileManager.init because it reads the
         * team roster.
         */
        public void init(Fragment fragment) {
            if (activityType == 4) {
                this.fragment = fragment;
                chatView = (ChatView) view.findViewById(R.id.quiz_chatView);
                chatLayout = (PercentRelativeLayout) view.findViewById(R.id.quiz_chatLayout);

                // The chat starts collapsed at 10%.
                setChatSize(false);

                List<Long> members = profileManager.getOwnTeamMemberIds();
                List<String> memberNames = profileManager.getOwnTeamMemberNames();
                ChatDB chatDB = new ChatDB(UUID.randomUUID().toString(), ChatDB.GROUP, String.valueOf(teamChallengeMatch.getaId()), "TC", "", members.toArray(new Long[members.size()]), memberNames.toArray(new String[memberNames.size()]), ChatDB.STATUSOK);
                chatView.initLoadTC(fragment, chatDB);
            }
        }

        /**
         * Uses 0.1 when collapsed and 0.3 when expanded, applied as a fraction through
         * LayoutUtil.setPercentLayoutHeight.
         */
        public void setChatSize(boolean isMax) {
            if (!isMax) {
                LayoutUtil.setPercentLayoutHeight(chatLayout, 0.1f);
            } else {
                LayoutUtil.setPercentLayoutHeight(chatLayout, 0.3f);
            }
        }

        /**
         * Called from onDestroy. ChatView unregisters its own EventBus subscription.
         */
        public void unRegisterEventBus() {
            chatView.unRegisterEventBus();
        }

        public void moveToBottom() {
            chatView.moveToBottom();
        }
    }

}
