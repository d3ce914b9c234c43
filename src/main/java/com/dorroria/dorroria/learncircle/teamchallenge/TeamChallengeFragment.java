/*
 * Runs a team challenge screen in two roles: a leader who builds and enrolls a team, and an
 * invitee, created with an invite id, who only sees a waiting notice. The leader picks a subject,
 * then up to three chat members, which fills the list and sends one invitation per member. Replies
 * come back through the request callback and through EventBus events that update each row's status
 * and notice. Picking a coin type then enrolls the leader plus every member who accepted. Events
 * are matched to this screen by inviteId, and a begin event carrying that id replaces this
 * fragment with the quiz.
 */
package com.dorroria.dorroria.learncircle.teamchallenge;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.TeamChallengeAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.communication.ChatLookupFragment;
import com.dorroria.dorroria.dto.BeginTeamChallengeDTO;
import com.dorroria.dorroria.dto.ConfirmInviteTeamChallengeDTO;
import com.dorroria.dorroria.dto.EnrollTeamChallengeDTO;
import com.dorroria.dorroria.dto.EnrollTeamChallengeReqDTO;
import com.dorroria.dorroria.dto.InviteTeamChallengeDTO;
import com.dorroria.dorroria.dto.InviteTeamChallengeReqDTO;
import com.dorroria.dorroria.event.BeginTeamChallengeEvent;
import com.dorroria.dorroria.event.ConfirmInviteTeamChallengeEvent;
import com.dorroria.dorroria.event.EnrollTMCMemberEvent;
import com.dorroria.dorroria.json.Json;
import com.dorroria.dorroria.learncircle.common.CoinPickFragment;
import com.dorroria.dorroria.learncircle.quiz.QuizFragment;
import com.dorroria.dorroria.learncircle.subject.SubjectLookupFragment;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.ChatDB;
import com.dorroria.dorroria.models.Subject;
import com.dorroria.dorroria.models.TMCInvite;
import com.dorroria.dorroria.models.TMCInviteResult;
import com.dorroria.dorroria.models.TeamChallenge;
import com.dorroria.dorroria.models.TeamChallengeDisplay;
import com.dorroria.dorroria.models.User;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.payment.PaymentPlanFragment;
import com.dorroria.dorroria.services.GradeService;
import com.dorroria.dorroria.utils.CoinType;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.LGButton;
import com.dorroria.dorroria.widget.ProgressView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

/**
 * Clicks are registered on the three buttons' images, and results from the subject, chat and coin
 * pick dialogs arrive through the implemented listener interfaces. Fields declared further down
 * (inviteId, isLeader, subject, chatDBs, coinType) carry the team state across these callbacks.
 */
public class TeamChallengeFragment extends BaseFragment implements View.OnClickListener, SubjectLookupFragment.SubjectPickListener, ChatLookupFragment.ChatPickListener, CoinPickFragment.CoinPickListener {
    /**
     * Inflated layout kept for the life of the instance, so a later onCreateView reuses the same
     * buttons and list instead of inflating again.
     */
    private View view;
    private ImageView headerImageView;
    private LGButton subjectLGButton,teamLGButton,joinLGButton;
    private ProgressView progressView;
    private RecyclerView recyclerView;
    /**
     * One row per invited member; sendInvitation, enrollTeamChallenge and findUser all read these
     * rows, so the rows must exist before any reply or event for them arrives.
     */
    private FastItemAdapter<TeamChallengeAdapterItem> fastItemAdapter;

    private ClickListenerHelper<TeamChallengeAdapterItem> mClickListenerHelper;
    private Parcelable rvState = null;

    /**
     * Leader instance: no invite id in the arguments, so onCreate keeps the random inviteId and
     * isLeader stays true.
     */
    public static TeamChallengeFragment newInstance() {
        Bundle args = new Bundle();
        TeamChallengeFragment fragment = new TeamChallengeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Invitee instance: a non-empty inviteId makes onCreate adopt it and clear isLeader, so the
     * screen shows the invite notice with all buttons disabled.
     */
    public static TeamChallengeFragment newInstance(String inviteId) {
        Bundle args = new Bundle();
        args.putString("inviteId", inviteId);
        TeamChallengeFragment fragment = new TeamChallengeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fixed-subject variant: isVF locks the subject button to subject.topicName and makes
     * sendInvitation use a fixed grade label instead of the user's grade. A non-empty inviteId
     * here also makes the instance an invitee.
     */
    public static TeamChallengeFragment newInstance(String inviteId, Subject subject) {
        Bundle args = new Bundle();
        args.putString("inviteId", inviteId);
        args.putParcelable("subject", Parcels.wrap(subject));
        args.putBoolean("isVF", true);
        TeamChallengeFragment fragment = new TeamChallengeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ( savedInstanceState != null ) {
            // On restore inviteId is read back, so events for the earlier invite id still match
            // this instance.
            inviteId = savedInstanceState.getString("inviteId", inviteId);
            // subject and chatDBs come back through Parceler wrappers, so the chosen subject and
            // picked members are kept across a restore.
            subject = Parcels.unwrap(savedInstanceState.getParcelable("subject"));
            isVF = savedInstanceState.getBoolean("isVF");
            chatDBs = Parcels.unwrap(savedInstanceState.getParcelable("chatDBs"));
            isLeader = savedInstanceState.getBoolean("isLeader");
        } else {
            String id = getArguments().getString("inviteId");
            // a given invite id means this user joins someone else's team
            if ( id != null && !id.equals("") )
            {
                this.inviteId = id;
                isLeader = false;
            }
            // Only the three-argument factory stores subject and isVF; for the other factories
            // getBoolean yields false and the subject is left to the dialog.
            try {
                subject = Parcels.unwrap(getArguments().getParcelable("subject"));
                isVF = getArguments().getBoolean("isVF");
            } catch ( NullPointerException e ) {}
        }
        // Registration spans onCreate to onDestroy rather than the view's lifetime, so the three
        // onEvent handlers run whenever this instance exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the same keys that onCreate reads on restore; without inviteId, later events for
        // this team would no longer match the new random id.
        savedInstanceState.putString("inviteId",inviteId);
        savedInstanceState.putParcelable("subject",Parcels.wrap(subject));
        savedInstanceState.putParcelable("chatDBs",Parcels.wrap(chatDBs));
        savedInstanceState.putBoolean("isLeader",isLeader);
        savedInstanceState.putBoolean("isVF",isVF);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Set from the arguments in onCreate, before onCreateView reads it to lock the subject button.
     */
    public boolean isVF = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the cached view means the setup below runs once per instance, so the adapter
        // and its rows survive navigating away and back.
        if ( this.view != null )
            return this.view;
        else
            this.view = inflater.inflate(R.layout.teamchallenge_fragment_teamchallenge, container, false);

        headerImageView = (ImageView)this.view.findViewById(R.id.teamchallenge_headerImageView);
        ImageUtil.imageLocal(getContext(),headerImageView, R.drawable.teamchallengeheader);

        subjectLGButton = (LGButton)this.view.findViewById(R.id.teamchallenge_subjectLGButton);
        teamLGButton = (LGButton)this.view.findViewById(R.id.teamchallenge_teamLGButton);
        joinLGButton = (LGButton)this.view.findViewById(R.id.teamchallenge_joinLGButton);
        ImageUtil.imageLocal(getContext(),subjectLGButton.imageButton,R.drawable.owl);
        subjectLGButton.imageButton.setBackgroundColor(Color.rgb(247,201,92));
        subjectLGButton.textView.setText(R.string.subject);

        ShapeUtil.roundViewOnly(subjectLGButton);

        // In this mode subject must already be set, since its topicName is shown on the button.
        if ( isVF ) {
            subjectLGButton.setEnabled(false);
            subjectLGButton.setAlpha(0.5f);
            subjectLGButton.textView.setText(subject.topicName);
        }

        ImageUtil.imageLocal(getContext(),teamLGButton.imageButton,R.drawable.grouptc);
        teamLGButton.textView.setText(R.string.team_max);
        ShapeUtil.roundViewOnly(teamLGButton);
        ImageUtil.imageLocal(getContext(),joinLGButton.imageButton,R.drawable.enter120);
        joinLGButton.imageButton.setBackgroundColor(Color.LTGRAY);
        joinLGButton.textView.setText(R.string.join);
        ShapeUtil.roundViewOnly(joinLGButton);

        subjectLGButton.imageButton.setOnClickListener(this);
        teamLGButton.imageButton.setOnClickListener(this);
        joinLGButton.imageButton.setOnClickListener(this);
        // Starts visible with the rules notice; showMember hides it once members are chosen, and
        // enrollment shows it again.
        progressView = (ProgressView)this.view.findViewById(R.id.teamchallenge_progressView);
        progressView.setTitle(getString(R.string.dorroria));
        progressView.setImage(ProgressView.INFO);
        progressView.setMsg(getString(R.string.tmc_notice));
        progressView.setVisibility(View.VISIBLE);

        // Invitees get every button disabled on both the LGButton and its image, because clicks
        // are registered on the image, and they see the invite notice instead.
        if ( !isLeader ) {
            subjectLGButton.setEnabled(false);
            subjectLGButton.imageButton.setEnabled(false);
            subjectLGButton.setAlpha(0.5f);
            teamLGButton.setEnabled(false);
            teamLGButton.imageButton.setEnabled(false);
            teamLGButton.setAlpha(0.5f);
            joinLGButton.setEnabled(false);
            joinLGButton.imageButton.setEnabled(false);
            joinLGButton.setAlpha(0.5f);
            progressView.setMsg(getString(R.string.invite_notice));
        }


        recyclerView = (RecyclerView) this.view.findViewById(R.id.teamchallenge_teamchallengeRV);
        fastItemAdapter = new FastItemAdapter<>();
        fastItemAdapter.withSelectable(false);

        fastItemAdapter.withPositionBasedStateManagement(true);

        recyclerView.setAdapter(fastItemAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        return this.view;
    }

    /**
     * Random for a leader; an invitee replaces it with the leader's id in onCreate, so every
     * member of one team holds the same value, which each event handler compares against.
     */
    private String inviteId = UUID.randomUUID().toString();
    private boolean isLeader = true;

    /**
     * Handles one member's answer to the invitation, touching only rows of this team. Status 2
     * marks the row as answered, after status 0 (listed) and 1 (invitation delivered) are set
     * elsewhere. The accepted flag set here is what enrollTeamChallenge later counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent( ConfirmInviteTeamChallengeEvent evt ) {
        ConfirmInviteTeamChallengeDTO dto = Json.decodeValue(evt.getContent(), ConfirmInviteTeamChallengeDTO.class);
        if ( dto.getInviteId().equals(inviteId) ) {
            TeamChallengeAdapterItem item = findUser(dto.getMemberId());
            if ( item != null ) {
                item.teamChallengeDisplay.setStatus(2);
                if ( dto.isAccepted() ) {
                    item.teamChallengeDisplay.setAcccepted(true);
                    item.teamChallengeDisplay.setUserNotice(getString(R.string.user_accepted));
                } else {
                    item.teamChallengeDisplay.setAcccepted(false);
                    item.teamChallengeDisplay.setUserNotice(getString(R.string.user_rejected));
                }
                fastItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs for leader and invitees alike when an enrollment with this inviteId is reported: the
     * list is hidden and a 10-second countdown is shown while the team waits for its match.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent( EnrollTMCMemberEvent evt ) {
        EnrollTeamChallengeDTO dto = Json.decodeValue(evt.getContent(), EnrollTeamChallengeDTO.class);
        if ( dto.getInviteId().equals(inviteId) ) {
            recyclerView.setVisibility(View.INVISIBLE);
            progressView.startAni();
            progressView.setVisibility(View.VISIBLE);
            progressView.setMsg(getString(R.string.tmc_enrolled));
            progressView.startCountDown(10);
        }
    }

    /**
     * Opens the quiz only if any team in the match carries this screen's inviteId. The fragment is
     * popped before the push, so going back from the quiz skips this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent( BeginTeamChallengeEvent evt ) {
        BeginTeamChallengeDTO dto = Json.decodeValue(evt.getContent(), BeginTeamChallengeDTO.class);
        boolean found = false;
        for ( TeamChallenge t : dto.getTeamChallengeMatch().getTeamChallenges() ) {
            if ( t.getInviteId().equals(inviteId) ) {
                found = true;
                break;
            }
        }
        if ( found ) {
            mFragmentNavigation.popFragment();
            mFragmentNavigation.pushFragment( QuizFragment.newInstance(4,dto.getTeamChallengeMatch(),dto.getTeamChallengeMatch().getDuration().intValue()));
        }
    }

    private Subject subject;
    private List<ChatDB> chatDBs = new ArrayList<>();

    /**
     * Builds one TMCInvite per listed row, all sharing this team's inviteId, leader, subject and
     * grade label, and sends them in one request. Needs subject set and rows added by showMember
     * first; with no rows the request carries an empty list.
     */
    void sendInvitation() {
        String gradeDesc;
        if ( isVF ) {
            gradeDesc = getString(R.string.learngame_p3);
        } else {
            GradeService gradeService = new GradeService();
            gradeDesc = gradeService.getGradeName(UserSpace.getUserProfile().grade);
        }

        List<TMCInvite> tmcInvites = new ArrayList<>();
        for ( TeamChallengeAdapterItem m : fastItemAdapter.getAdapterItems() )  {
            TMCInvite tmcInvite = new TMCInvite();
            tmcInvite.setInviteId(inviteId);
            tmcInvite.setGradeDesc(gradeDesc);
            tmcInvite.setLeaderId(UserSpace.getUserProfile().id);
            tmcInvite.setLeaderName(UserSpace.getUserProfile().name);
            tmcInvite.setSubjectId(subject.id);
            tmcInvite.setSubjectName(subject.name);
            tmcInvite.setTopicId(subject.topicId);
            tmcInvite.setTopicName(subject.topicName);
            tmcInvite.setMemberId(m.teamChallengeDisplay.getUserId());
            tmcInvites.add(tmcInvite);
        }

        InviteTeamChallengeReqDTO request = new InviteTeamChallengeReqDTO();
        request.setTmcInvite(tmcInvites);
        APIService<InviteTeamChallengeDTO> api = new APIService<>();
        api.request(request).messageType("invite_teamchallenge").addListener(InviteTeamChallengeDTO.class, new APIServiceListener<InviteTeamChallengeDTO>() {
            @Override
            public void onResponse(InviteTeamChallengeDTO response) {
                // Each result moves its row to status 1 with a notice for that member.
                handleTMCInvite(response.getTmcInviteResults());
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
     * Collects the leader plus every row whose accepted flag the confirm event set. Example: three
     * invited and one accepted gives two users, so the request is sent; none accepted gives one
     * user, a toast, and the join button unlocked so the leader can try again.
     */
    void enrollTeamChallenge() {
        List<User> users = new ArrayList<>();
        User leader = new User();
        leader.id = UserSpace.getUserProfile().id;
        users.add(leader);
        for ( TeamChallengeAdapterItem m : fastItemAdapter.getAdapterItems() )  {
            if ( m.teamChallengeDisplay.getAcccepted() ) {
                User user = new User();
                user.id = m.teamChallengeDisplay.getUserId();
                users.add(user);
            }
        }
        if ( users.size() < 2 ) {
            ToastUtil.showToast(getContext(), getString(R.string.at_least_one), true, true);
            joinLGButton.setAlpha(1.0f);
            joinLGButton.setEnabled(true);
        } else {
            TeamChallenge teamChallenge = new TeamChallenge();
            teamChallenge.setInviteId(inviteId);
            teamChallenge.setSubjectId(subject.id);
            teamChallenge.setTopicId(subject.topicId);
            // coinType was stored by onCoinSelected just before this method was called.
            teamChallenge.setCoinType(coinType);
            teamChallenge.setUsers(users);

            EnrollTeamChallengeReqDTO request = new EnrollTeamChallengeReqDTO();
            request.setTeamChallenge(teamChallenge);

            APIService<EnrollTeamChallengeDTO> api = new APIService<>();

            api.request(request).messageType("enroll_teamchallenge").addListener(EnrollTeamChallengeDTO.class, new APIServiceListener<EnrollTeamChallengeDTO>() {
                @Override
                public void onResponse(EnrollTeamChallengeDTO response) {
                    // Same display as the enroll event handler, so the leader sees the enrolled
                    // state as soon as the request succeeds; the countdown was already started in
                    // onCoinSelected.
                    recyclerView.setVisibility(View.INVISIBLE);
                    progressView.setMsg(getString(R.string.tmc_enrolled));
                    progressView.startAni();
                    progressView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(String errorCode, String exception) {
                    ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
                    joinLGButton.setAlpha(1.0f);
                    joinLGButton.setEnabled(true);
                }

                @Override
                public void onTimeout() {
                    joinLGButton.setAlpha(1.0f);
                    joinLGButton.setEnabled(true);
                }
            }).process();
        }

    }

    @Override
    public void onClick(View view) {
        // Compares against the inner image views, since those carry the click listener; the checks
        // are separate ifs, but a given view matches at most one.
        if ( view == subjectLGButton.imageButton ) {
            showSubject();
        }
        if ( view == teamLGButton.imageButton ) {
            showTeam();
        }
        if ( view == joinLGButton.imageButton ) {
            processJoin();
        }
    }

    @Override
    public void onSubjectSelected(Subject subject) {
        this.subject = subject;
        subjectLGButton.textView.setText(subject.name);
    }

    @Override
    public void onChatSelected(List<ChatDB> chatDBs) {
        this.chatDBs = chatDBs;
        if ( chatDBs.size() > 3 )
            ToastUtil.showToast(getContext(),getString(R.string.tmc_more_than_3), false,true);
        else {
            showMember();
            sendInvitation();
        }
    }

    private void showSubject() {
        SubjectLookupFragment mfragment = SubjectLookupFragment.newInstance();
        mfragment.setStyle(0, R.style.CustomDialog);
        mFragmentNavigation.showDialogFragment(mfragment);
    }

    /**
     * Locks the subject button before the member dialog opens, because invitations carry the
     * subject and it should not change after they are sent.
     */
    private void showTeam() {
        if ( subject == null ) {
            ToastUtil.showToast(getContext(), getString(R.string.subject_not_selected), true, true);
        } else {
            subjectLGButton.setEnabled(false);
            subjectLGButton.imageButton.setEnabled(false);
            subjectLGButton.setAlpha(0.5f);
            ChatLookupFragment mfragment = ChatLookupFragment.newInstance();
            mfragment.setStyle(0, R.style.CustomDialog);
            mFragmentNavigation.showDialogFragment(mfragment);
        }
    }

    /**
     * Joining also needs a subject; the coin dialog's answer arrives in onCoinSelected, which then
     * starts enrollment.
     */
    private void processJoin() {
        if ( subject == null ) {
            ToastUtil.showToast(getContext(), getString(R.string.subject_not_selected), true, true);
        } else {
            selectCoinType();
        }
    }

    CoinPickFragment coinPickFragment;

    /**
     * The dialog is kept in a field so onCoinSelected can dismiss it.
     */
    public void selectCoinType() {
        coinPickFragment  = CoinPickFragment.newInstance(4);
        coinPickFragment.setStyle(0, R.style.CustomDialog);
        mFragmentNavigation.showDialogFragment(coinPickFragment);
    }

    private int coinType;

    @Override
    public void onCoinSelected(int coinType) {
        coinPickFragment.dismiss();
        // CoinType.NA opens the payment plan screen and leaves coinType and every button as they
        // were.
        if ( coinType == CoinType.NA ) {
            mFragmentNavigation.pushFragment(PaymentPlanFragment.newInstance(false));
        } else {
            this.coinType = coinType;
            // All buttons are locked before the request so the leader cannot enroll twice;
            // enrollTeamChallenge re-enables only the join button, when nobody has accepted or the
            // enroll request fails or times out.
            subjectLGButton.setEnabled(false);
            subjectLGButton.setAlpha(0.5f);
            teamLGButton.setEnabled(false);
            teamLGButton.setAlpha(0.5f);
            joinLGButton.setEnabled(false);
            joinLGButton.setAlpha(0.5f);
            progressView.startCountDown(10);
            enrollTeamChallenge();
        }
    }

    /**
     * Rebuilds the list from the picked chats; clear runs first so a second pick replaces the rows
     * instead of appending. Each room id is parsed as the member's user id, so it must be a
     * numeric string or Long.valueOf throws. Row height is 30% of the list height; for example,
     * 600 px gives 180 px.
     */
    private void showMember() {
        if (chatDBs.size()!=0)
        {
            progressView.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            fastItemAdapter.clear();
            List<TeamChallengeAdapterItem> items = new ArrayList<>();
            for ( ChatDB m : chatDBs )  {
                TeamChallengeDisplay display = new TeamChallengeDisplay();
                display.setUserId(Long.valueOf(m.getRoomId()));
                display.setUserName(m.getRoomName());
                display.setUserImage(m.getImageURL());
                display.setUserNotice(getString(R.string.tmc_invite_send));
                display.setStatus(0);
                display.setAcccepted(false);
                items.add(new TeamChallengeAdapterItem().withParent(this).withHeight((int)(recyclerView.getHeight()*0.3)).withRecord(display));
            }
            fastItemAdapter.add(items);;
        }
    }

    /**
     * Checks only the first result's inviteId and treats the whole batch as one team's. Every
     * matched row moves to status 1: result status 0 shows the awaiting-confirmation notice, 1 the
     * offline notice, and any other value the unable-to-join notice. The team button is then
     * locked so the same team cannot be invited again.
     */
    private void handleTMCInvite(List<TMCInviteResult> results) {
        if ( results.size() == 0 )
            return;
        if ( results.get(0).getInviteId().equals(inviteId) ) {
            for ( TMCInviteResult result : results ) {
                TeamChallengeAdapterItem item = findUser(result.getUserId());
                if ( item != null ) {
                    item.teamChallengeDisplay.setStatus(1);
                    if ( result.getStatus() == 0 ) {
                        item.teamChallengeDisplay.setUserNotice(getString(R.string.tmc_invite_confirm));
                    } else if ( result.getStatus() == 1 ) {
                        item.teamChallengeDisplay.setUserNotice(getString(R.string.user_is_offline));
                    } else
                        item.teamChallengeDisplay.setUserNotice(getString(R.string.user_unable_join));
                }
            }
            fastItemAdapter.notifyDataSetChanged();
            teamLGButton.setEnabled(false);
            teamLGButton.setAlpha(0.5f);
        }
    }

    @Nullable
    private TeamChallengeAdapterItem findUser(long userId) {
        TeamChallengeAdapterItem result = null;
        for ( TeamChallengeAdapterItem item : fastItemAdapter.getAdapterItems() ) {
            if ( item.teamChallengeDisplay.getUserId() == userId ) {
                result = item;
                break;
            }
        }
        return  result;
    }

}
