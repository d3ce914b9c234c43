/*
 * Lets the user join a ring challenge: choose a subject (unless one was fixed when the fragment
 * was created), confirm, choose a coin type, then send an enroll request and wait. The subject and
 * the isVF flag come from the arguments on first creation and from saved state after recreation.
 * After enrolling, nothing moves on until a BeginRingChallengeEvent arrives through EventBus on
 * the main thread. That event replaces this screen with a quiz built from the event's content. The
 * fragment is registered with EventBus from onCreate to onDestroy, and an enroll error or timeout
 * re-enables the confirm button so the user can try again.
 */
package com.dorroria.dorroria.learncircle.ringchallenge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.BeginRingChallengeDTO;
import com.dorroria.dorroria.dto.EnrollRingChallengeDTO;
import com.dorroria.dorroria.dto.EnrollRingChallengeReqDTO;
import com.dorroria.dorroria.event.BeginRingChallengeEvent;
import com.dorroria.dorroria.json.Json;
import com.dorroria.dorroria.learncircle.common.CoinPickFragment;
import com.dorroria.dorroria.learncircle.quiz.QuizFragment;
import com.dorroria.dorroria.learncircle.subject.SubjectLookupFragment;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.RingChallenge;
import com.dorroria.dorroria.models.Subject;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.payment.PaymentPlanFragment;
import com.dorroria.dorroria.utils.CoinType;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.LevelView;
import com.dorroria.dorroria.widget.ProgressView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

public class RingChallengeFragment extends BaseFragment implements View.OnClickListener,
        SubjectLookupFragment.SubjectPickListener,CoinPickFragment.CoinPickListener {

    /**
     * Coin type last chosen in onCoinSelected; it is set before enrollRingChallenge reads it, and
     * a CoinType.NA choice never overwrites it.
     */
    private int coinType;

    /**
     * Cached inflated view: onCreateView hands it back on later calls, so the widget setup below
     * runs once per fragment instance.
     */
    public View view;
    private ImageView headerImageView;
    public ImageButton subjectImageButton;
    private ImageButton arrowImageButton;
    public Button confirmButton;
    public TextView subjectTextView;
    public LevelView levelView;
    private ProgressView progressView;

    /**
     * May be null when the fragment was built with newInstance(); validateInput stops the coin
     * pick and enrollment until the user has chosen one.
     */
    public Subject subject;
    /**
     * True only when created through newInstance(Subject), or restored from such a state; it locks
     * the subject button in onCreateView.
     */
    public boolean isVF = false;
    /**
     * Kept so onCoinSelected can dismiss the same dialog that selectCoinType showed.
     */
    CoinPickFragment coinPickFragment;

    /**
     * Puts no keys in the bundle, so onCreate reads isVF as false and the user must choose the
     * subject through the lookup dialog.
     */
    public static RingChallengeFragment newInstance() {
        Bundle args = new Bundle();
        RingChallengeFragment fragment = new RingChallengeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The subject is wrapped with Parceler, and isVF is set so the subject cannot be changed on
     * this screen.
     */
    public static RingChallengeFragment newInstance(Subject subject) {
        Bundle args = new Bundle();
        args.putParcelable("subject", Parcels.wrap(subject));
        args.putBoolean("isVF",true);
        RingChallengeFragment fragment = new RingChallengeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is read before the arguments, so a subject chosen later through
        // onSubjectSelected survives recreation instead of reverting to the argument.
        if (savedInstanceState != null) {
            subject = Parcels.unwrap(savedInstanceState.getParcelable("subject"));
            isVF = savedInstanceState.getBoolean("isVF");
        } else {
            subject = Parcels.unwrap(getArguments().getParcelable("subject"));
            isVF = getArguments().getBoolean("isVF");
        }

        // Paired with the unregister in onDestroy; both must stay in matching lifecycle calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys that onCreate reads back.
        outState.putParcelable("subject", Parcels.wrap(subject));
        outState.putBoolean("isVF",isVF);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.ringchallenge_fragment_ringchallenge, container, false);

        headerImageView = (ImageView) view.findViewById(R.id.ringchallenge_headerImageView);
        ImageUtil.imageLocal(getContext(), headerImageView, R.drawable.ringchallenge);

        subjectImageButton = (ImageButton) view.findViewById(R.id.ringchallenge_subjectImageButton);
        ImageUtil.imageLocal(getContext(), subjectImageButton, R.drawable.owl);
        subjectImageButton.setOnClickListener(this);
        ShapeUtil.roundView(subjectImageButton);

        arrowImageButton = (ImageButton) view.findViewById(R.id.ringchallenge_arrowImageButton);
        ImageUtil.imageLocal(getContext(), arrowImageButton, R.drawable.circleright);

        subjectTextView = (TextView) view.findViewById(R.id.ringchallenge_subjectTextView);

        // subject is fixed when opened for a given subject
        if(isVF){
            subjectImageButton.setEnabled(false);
            subjectImageButton.setAlpha(0.5f);
            // Relies on subject being non-null whenever isVF is true, which holds because only
            // newInstance(Subject) sets the flag.
            subjectTextView.setText(subject.name);
        }


        confirmButton = (Button) view.findViewById(R.id.ringchallenge_confirmButton);
        confirmButton.setOnClickListener(this);
        ShapeUtil.roundView(confirmButton);

        ScreenUtil.getInstance().scaleFont(confirmButton);
        ScreenUtil.getInstance().scaleFont(subjectTextView);

        // The progress view starts visible with an info notice, and onCoinSelected later reuses it
        // for the waiting message and animation.
        progressView = (ProgressView) view.findViewById(R.id.ringchallenge_progressView);
        progressView.setTitle(getString(R.string.dorroria));
        progressView.setImage(ProgressView.INFO);
        progressView.setMsg(getString(R.string.rgc_notice));
        progressView.setVisibility(View.VISIBLE);

        return view;
    }


    /**
     * Shows the coin picker as a dialog; the choice comes back through onCoinSelected.
     */
    public void selectCoinType(){
        coinPickFragment = CoinPickFragment.newInstance(3);
        coinPickFragment.setStyle(0, R.style.CustomDialog);
        mFragmentNavigation.showDialogFragment(coinPickFragment);
    }

    @Override
    public void onCoinSelected(int coinType) {
        // coinPickFragment is non-null here because the picker was created in selectCoinType
        // before it could report a choice.
        coinPickFragment.dismiss();
        // CoinType.NA sends the user to the payment plan screen instead of enrolling.
        if(coinType == CoinType.NA){
            mFragmentNavigation.pushFragment(PaymentPlanFragment.newInstance(false));
        }else {
            this.coinType = coinType;
            // Disabled so that a second tap cannot send another enroll request while waiting;
            // it is turned back on, and the waiting spinner stopped, only when the enroll request
            // fails or times out.
            confirmButton.setEnabled(false);
            progressView.setMsg(getString(R.string.wait_for_others_to_join) + ".....");
            progressView.startAni();
            progressView.startCountDown(10);
            enrollRingChallenge();
        }
    }

    /**
     * Returns false and shows a toast when no subject has been chosen yet.
     */
    private boolean validateInput() {
        boolean flag = true;

        if (subject == null) {
            ToastUtil.showToast(getContext(), getString(R.string.subject_not_selected), true, true);
            flag = false;

        }

        return flag;
    }

    @Override
    public void onClick(View v) {

        // The two checks are independent, but any one view matches at most one of them.
        if (v == confirmButton) {
            if (!validateInput()) {
                return;
            }
            selectCoinType();
        }

        // Opens the subject lookup, whose choice arrives in onSubjectSelected; when isVF is true
        // this button is disabled, so this branch is never reached.
        if (v == subjectImageButton) {
            SubjectLookupFragment subjectLookupFragment = SubjectLookupFragment.newInstance();
            subjectLookupFragment.setStyle(0, R.style.CustomDialog);
            mFragmentNavigation.showDialogFragment(subjectLookupFragment);
        }
    }

    @Override
    public void onSubjectSelected(Subject subject) {
        this.subject = subject;
        subjectTextView.setText(subject.name);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BeginRingChallengeEvent evt) {
        BeginRingChallengeDTO response = Json.decodeValue(evt.getContent(), BeginRingChallengeDTO.class);
        mFragmentNavigation.selectTab(0);
        mFragmentNavigation.popFragment();
        mFragmentNavigation.pushFragment(
                QuizFragment.newInstance(
                        3,
                        response.getQuizs(),
                        response.getUsers(),
                        response.getTimePeriod().intValue()
                )
        );
    }

    /**
     * Builds the enroll request from the current user's profile, the subject's id and topic id,
     * level 1 and the chosen coinType. It needs a non-null subject, which validateInput ensures
     * before the coin dialog can open.
     */
    void enrollRingChallenge() {
        final EnrollRingChallengeReqDTO request = new EnrollRingChallengeReqDTO();
        RingChallenge ringChallenge = new RingChallenge();
        ringChallenge.setUserId(UserSpace.getUserProfile().id);
        ringChallenge.setGrade(UserSpace.getUserProfile().grade);
        ringChallenge.setSubjectId(subject.id);
        ringChallenge.setTopicId(subject.topicId);
        ringChallenge.setLevel(1);
        ringChallenge.setCoinType(coinType);
        request.setRingChallenge(ringChallenge);
        new APIService<EnrollRingChallengeDTO>()
                .request(request)
                .messageType("enroll_ringchallenge")
                .addListener(EnrollRingChallengeDTO.class, new APIServiceListener<EnrollRingChallengeDTO>() {
                    @Override
                    public void onResponse(EnrollRingChallengeDTO response) {

                    }

                    @Override
                    public void onError(String errorCode, String exception) {
                        // The error code is turned into a readable message by StringUtil.getError
                        // before it is shown.
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
                        progressView.stopAni();
                        confirmButton.setEnabled(true);
                    }

                    @Override
                    public void onTimeout() {
                        // A timeout resets the same state as an error, but without a toast.
                        progressView.stopAni();
                        confirmButton.setEnabled(true);
                    }
                })
                .process();
    }
}
